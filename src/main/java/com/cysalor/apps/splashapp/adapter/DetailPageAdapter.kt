/*
 * Supplies a pager with one PageFragment per Entry. Each page is an HTML document that shows the
 * entry's question and answer in white text on a coloured background. Only the visible fragment is
 * resumed, and the fragment manager must not be null.
 */
package com.cysalor.apps.splashapp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cysalor.apps.splashapp.Category.Entry

class DetailPageAdapter(fragmentManager: FragmentManager?, private val lists: List<Entry>) : FragmentStatePagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(i: Int): Fragment {
        // bodyText and bodyAnswer are inserted without escaping, so any markup they contain is
        // rendered. The font URL resolves against the app's assets.
        val page = "<!DOCTYPE html><html><head><style type=\"text/css\">@font-face {font-family:webfont; src: url(\"file:///android_asset/font/alata.ttf\")} body {font-family: webfont; font-size: medium;}</style></head><body style=\"background-color: rgb(66, 83, 204);   \"><div style=\"margin: 5px; padding:5px; background-color: transparent; \"><div style=\"font: 28px arial, sans-serif; color: rgb(255,255,255);\">${lists[i].bodyText}</div><span style=\"font: 17px arial, sans-serif; color: rgb(255,255,255) !important;\">${lists[i].bodyAnswer}</span><div></body></html>"
        // The entry's question becomes the fragment's title argument.
        return PageFragment.newInstance(lists[i].bodyText, page)
    }

    override fun getCount(): Int = lists.size
}
