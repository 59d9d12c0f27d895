/*
 * Checks the detail pages end to end. Each test seeds three Kotlin entries Q1–Q3. It then opens
 * the Kotlin list, taps a card and starts DetailActivity with exactly the intent the tap produced.
 * One test checks the page count, the starting page and the loaded answer. The other marks an
 * entry, finds it in the favourites list, opens it from there and unmarks it.
 */
package com.cysalor.apps.splashapp

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cysalor.apps.splashapp.Category.Entry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DetailActivityTest : AppTest() {
    @Before
    fun entries() {
        // Each entry starts unmarked (flag 0).
        for (i in 1..3) db.addEntry(Entry("Kotlin", "Q$i", "A$i: C# is 100% ü", 0))
    }

    /** Taps a list's card and opens the detail pages that the tap asks for. */
    private fun tapCard(category: String, source: String, index: Int): DetailActivity {
        val list = openList(category, source)
        idle()
        list.findViewById<RecyclerView>(R.id.recyclerViewList).getChildAt(index).performClick()
        // Robolectric records the started intent instead of launching the activity, so the helper
        // checks its target and starts it by hand.
        val intent: Intent = shadowOf(list).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        return start(DetailActivity::class.java, intent)
    }

    @Test
    fun cardTapOpensTheDetailPagesAtThatEntry() {
        val detail = tapCard("Kotlin", "kotlin.json", 1)
        val pager = detail.findViewById<ViewPager>(R.id.viewPagerDetail)
        // Card index 1 is Q2, so the pager holds all three entries and opens on the second.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // single fails unless exactly one page fragment is resumed, which picks out the page on
        // screen.
        val page = detail.supportFragmentManager.fragments.single { it.isResumed }
        // The markup goes in as it is, so '#', '%' and 'ü' in an answer are not read as URL escapes.
        assertTrue(shadowOf(page.requireView().findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data.contains("A2: C# is 100% ü"))
    }

    @Test
    fun markingAnEntryListsItInFavoritesAndUnmarkingRemovesIt() {
        val detail = tapCard("Kotlin", "kotlin.json", 1)
        val favorite = detail.findViewById<View>(R.id.textViewFavorite)
        assertFalse(favorite.isSelected)
        favorite.performClick()
        assertTrue(favorite.isSelected)
        // Only Q2, the entry at index 1, was marked.
        assertEquals(listOf("Q2"), cards(openList("Favorites", "favorites")))

        val fromFavorites = tapCard("Favorites", "favorites", 0)
        // Opened from favourites, the pager holds only the one marked entry.
        assertEquals(1, fromFavorites.findViewById<ViewPager>(R.id.viewPagerDetail).adapter!!.count)
        val unmark = fromFavorites.findViewById<View>(R.id.textViewFavorite)
        assertTrue(unmark.isSelected)
        unmark.performClick()
        assertFalse(unmark.isSelected)
        // Unmarking writes 0 back, so the favourites list is empty again.
        assertEquals(listOf<String>(), cards(openList("Favorites", "favorites")))
    }
}
