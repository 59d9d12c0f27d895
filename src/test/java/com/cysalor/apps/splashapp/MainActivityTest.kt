/*
 * Drives MainActivity, the question list, through each kind of source. A JSON asset is stored into
 * the database on first open and shown after a delay. An HTML asset's page scripts return
 * '~'-separated questions and answers. The favourites list collects marked entries. The tests also
 * check the share and back buttons and how often the interstitial ad is loaded, which the activity
 * records under "adLastShown" in shared preferences.
 */
package com.cysalor.apps.splashapp

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.cysalor.apps.splashapp.Category.Entry
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {
    @Test
    fun jsonCategoryIsStoredOnFirstOpenAndReadFromTheDatabaseLater() {
        val items = JSONArray(app.assets.open("kotlin.json").bufferedReader().readText())
        val first = openList("Kotlin", "kotlin.json")
        // The rows are stored by the time openList returns, even though the list does not show
        // them yet.
        assertEquals(items.length(), db.entriesCount("Kotlin"))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.loadingLayout).visibility)
        assertEquals(listOf<String>(), cards(first))
        // The cards appear only after a real-time delay, so the test sleeps before cards() drains
        // the looper.
        Thread.sleep(3300)
        assertEquals(items.getJSONObject(0).getString("question"), cards(first)[0])
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.loadingLayout).visibility)

        // A second open finds the rows present and reads them back without adding more, so the
        // count stays at the asset's length.
        val later = openList("Kotlin", "kotlin.json")
        assertEquals(items.getJSONObject(0).getString("question"), cards(later)[0])
        assertEquals(items.length(), db.entriesCount("Kotlin"))
    }

    @Test
    fun htmlCategoryListsWhatThePageScriptsReturn() {
        val list = openList("Java", "java.html")
        val webView = list.findViewById<WebView>(R.id.MyWebView)
        val page = shadowOf(webView)
        assertEquals("file:///android_asset/java.html", page.lastLoadedUrl)
        // The page has finished: the stand-in browser runs no script, so the test answers for it.
        page.webViewClient.onPageFinished(webView, page.lastLoadedUrl)
        // The first script asks the page for the questions. Its result comes back JSON-quoted,
        // with '~' after each item.
        assertTrue(page.lastEvaluatedJavascript.contains("'question'"))
        page.lastEvaluatedJavascriptCallback.onReceiveValue("\"What is final?~Why is String immutable?~\"")
        assertTrue(page.lastEvaluatedJavascript.contains("'answer'"))
        // The answers carry an escaped '<' and a trailing newline.
        page.lastEvaluatedJavascriptCallback.onReceiveValue("\"\\u003Cb>No reassigning\\u003C/b>\\n~Sharing is safe~\"")

        assertEquals(listOf("What is final?", "Why is String immutable?"), cards(list))
        // The first answer is stored with '<' restored and the newline dropped.
        assertEquals("<b>No reassigning</b>", db.getList("Java")[0].bodyAnswer)
    }

    @Test
    fun favoritesListShowsOnlyFavorites() {
        db.addEntry(Entry("Kotlin", "Q1", "A1", 1))
        db.addEntry(Entry("Kotlin", "Q2", "A2", 0))
        db.addEntry(Entry("Java", "Q3", "A3", 1))
        // Marked entries from any category are listed, here Q1 from Kotlin and Q3 from Java, but
        // not the unmarked Q2.
        assertEquals(listOf("Q1", "Q3"), cards(openList("Favorites", "favorites")))
    }

    @Test
    fun shareSendsTheStoreLinkAndBackLeaves() {
        val list = openList("Favorites", "favorites")
        list.findViewById<View>(R.id.imageMainShare).performClick()
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text ends with the share_app_url string followed by the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.getString(R.string.share_app_url) + app.packageName))

        list.findViewById<View>(R.id.imageBackMain).performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun interstitialLoadsAtMostOnceEvery15Minutes() {
        // The preferences file is named after the package and opened with mode 0, which is
        // MODE_PRIVATE.
        val preferences = app.getSharedPreferences(app.packageName, 0)
        openList("Favorites", "favorites")
        idle()
        // With no stored time the first open shows the ad and records a nonzero time.
        assertTrue(preferences.getLong("adLastShown", 0) > 0)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val minute = 60 * 1000L
        // 14 minutes ago is inside the 15-minute window, so no ad loads and the stored time stays
        // as it is.
        val recent = System.currentTimeMillis() - 14 * minute
        preferences.edit().putLong("adLastShown", recent).commit()
        openList("Favorites", "favorites")
        idle()
        assertEquals(recent, preferences.getLong("adLastShown", 0))

        // 16 minutes ago is outside the window, so a newer time is stored.
        val old = System.currentTimeMillis() - 16 * minute
        preferences.edit().putLong("adLastShown", old).commit()
        openList("Favorites", "favorites")
        idle()
        assertTrue(preferences.getLong("adLastShown", 0) > old)
    }
}
