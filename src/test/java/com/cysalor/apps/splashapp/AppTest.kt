/*
 * Base class for the Robolectric tests. It gives them the application and its database handler,
 * and clears the handler's shared instance before every test. Its helpers drain the main looper,
 * start an activity through its full setup, open MainActivity for a category and source, and read
 * the question texts off a list's cards.
 */
package com.cysalor.apps.splashapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysalor.apps.splashapp.DBManager.DatabaseHandler
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs each test under Robolectric on a fresh database, with the app's screens at hand. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    val db get() = DatabaseHandler.getDbManager(app)!!

    @Before
    fun freshDatabase() = DatabaseHandler.setDbManager(null)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun openList(category: String, source: String) = start(MainActivity::class.java,
        Intent(app, MainActivity::class.java).putExtra("category", category).putExtra("source", source))

    /** The questions on the cards that a list shows. */
    fun cards(list: Activity): List<String> {
        // Runs pending main-thread work first, so the RecyclerView has laid out its cards before
        // they are read.
        idle()
        val view = list.findViewById<RecyclerView>(R.id.recyclerViewList)
        // Only children the RecyclerView currently holds are counted, so cards scrolled out of
        // view are not listed.
        return (0 until view.childCount).map { view.getChildAt(it).findViewById<TextView>(R.id.textView_question).text.toString() }
    }
}
