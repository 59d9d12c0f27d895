/*
 * Checks the first two screens. The splash starts HomeActivity and finishes itself after a
 * real-time wait. Tapping the second home tile starts MainActivity with that tile's name and
 * source.
 */
package com.cysalor.apps.splashapp

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashHomeTest : AppTest() {
    @Test
    fun splashHandsOverToHome() {
        val splash = start(SplashActivity::class.java)
        // The handover is timed, so the test sleeps in real time before checking.
        Thread.sleep(1000)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun tileTapOpensItsQuestionList() {
        val home = start(HomeActivity::class.java)
        idle()
        // Child 1 is the second tile, Java.
        home.findViewById<RecyclerView>(R.id.recyclerViewHome).getChildAt(1).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("Java", intent.getStringExtra("category"))
        assertEquals("java.html", intent.getStringExtra("source"))
    }
}
