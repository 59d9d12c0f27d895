/*
 * Checks small rules directly: how a list card previews an answer, how trimQuotesIfAny cleans a
 * script result, and how the database handler lists, counts, marks and deletes entries. preview
 * binds one entry through MainListAdapter into a detached FrameLayout and returns the answer text
 * the card shows.
 */
package com.cysalor.apps.splashapp

import android.widget.FrameLayout
import android.widget.TextView
import com.cysalor.apps.splashapp.Category.Entry
import com.cysalor.apps.splashapp.adapter.MainListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest : AppTest() {
    private fun preview(answer: String): String {
        val adapter = MainListAdapter(app, listOf(Entry("Kotlin", "Q", answer, 0)))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView.findViewById<TextView>(R.id.textView_answer).text.toString()
    }

    @Test
    fun cardPreviewCutsAt100CharactersThenStripsTags() {
        // Even a short answer gets '...', and its tags and surrounding spaces end up as single
        // spaces.
        assertEquals(" short ...", preview("  <p>short</p>  "))
        assertEquals("x".repeat(100) + "...", preview("x".repeat(150)))
        // The cut comes first. The first 100 characters are '<br>', 94 'y' and '<b'. The complete
        // '<br>' becomes a space, but '<b' has no closing '>' and stays.
        assertEquals(" " + "y".repeat(94) + "<b...", preview("<br>" + "y".repeat(94) + "<b class=z>tail</b>"))
    }

    @Test
    fun trimQuotesIfAnyDropsTheQuotesAndLastSeparatorAndDecodesEscapes() {
        val main = MainActivity()
        assertEquals("<p>a</p>~b", main.trimQuotesIfAny("\"\\u003Cp>a\\u003C/p>\\n\\t~b~\""))
        // Without quotes the text comes back unchanged, trailing '~' included.
        assertEquals("plain~", main.trimQuotesIfAny("plain~"))
    }

    @Test
    fun databaseListsByCategoryIdAndFavorite() {
        db.addEntry(Entry("Kotlin", "Q1", "A1", 0))
        db.addEntry(Entry("Kotlin", "Q2", "A2", 1))
        db.addEntry(Entry("Java", "Q1", "A3", 0))
        assertEquals(listOf("Q1", "Q2"), db.getList("Kotlin").map { it.bodyText })
        assertEquals("A2", db.getList("Kotlin")[1].bodyAnswer)
        // getAllEntries looks an entry up by its id given as text. The third insert here has id 3.
        assertEquals(listOf("A3"), db.getAllEntries("3").map { it.bodyAnswer })
        assertEquals(2, db.entriesCount("Kotlin"))

        assertEquals(listOf("favorites"), db.getFavoriteEntries().map { it.titleText })
        // updateFavorite matches by question text and returns the rows changed: two here, because
        // Q1 exists in both categories.
        assertEquals(2, db.updateFavorite("Q1", 1))
        // Q2 plus both Q1 rows.
        assertEquals(3, db.favoritesCount())
        // An unknown question changes nothing and returns 0.
        assertEquals(0, db.updateFavorite("Q9", 1))
    }

    @Test
    fun databaseDeletesOneCategoryOrAll() {
        db.addEntry(Entry("Kotlin", "Q1", "A1", 0))
        db.addEntry(Entry("Java", "Q2", "A2", 0))
        db.deleteEntriesOf("Kotlin")
        assertEquals(0, db.entriesCount("Kotlin"))
        assertEquals(1, db.entriesCount("Java"))
        db.deleteAllEntries()
        assertEquals(0, db.entriesCount("Java"))
    }
}
