// Stand-in for the ad service's banner classes (the real SDK is not rebuilt): no network, no ad
// shown. AdView loads at once and tells its AdListener, as the real one does once an ad arrives.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    /** Reports the load from the message queue, after the caller has set its listener. */
    fun loadAd(request: AdRequest) {
        post { adListener?.onAdLoaded() }
    }
}
