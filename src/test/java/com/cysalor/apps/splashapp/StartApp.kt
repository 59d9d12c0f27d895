package com.cysalor.apps.splashapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command runs this (it is no test): it starts the manifest's MAIN/LAUNCHER
 * activity under Robolectric, lets the splash hand over, and prints what the next screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun startApp() {
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        Thread.sleep(1000)
        idle()
        val screen = launch(shadowOf(splash).nextStartedActivity)
        println("Screen: ${screen.javaClass.simpleName}")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return start(type, intent)
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> listOf()
    }
}
