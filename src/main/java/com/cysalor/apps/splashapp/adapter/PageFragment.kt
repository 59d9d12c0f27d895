/*
 * Shows an HTML string in a WebView. newInstance stores the title and content in the arguments
 * Bundle. onCreateView inflates the layout, and onActivityCreated loads the content once the view
 * exists.
 */
package com.cysalor.apps.splashapp.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.cysalor.apps.splashapp.R

class PageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_webscrolling, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireArguments().getString("title")
        val content = requireArguments().getString("content")
        // The asset base URL lets relative asset references in the page resolve. If content is
        // missing, !! throws.
        requireView().findViewById<WebView>(R.id.webview).loadDataWithBaseURL("file:///android_asset/", content!!, "text/html", "UTF-8", null)
    }

    companion object {

        /**
         * Create instances through this method, because requireArguments throws when no arguments
         * are set.
         */
        fun newInstance(title: String?, content: String?): Fragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }
}
