/*
 * Shows a category's entries, or all favourite entries, as swipeable pages, and lets the user mark
 * or unmark the shown entry as a favourite. The pager and the favourite view share one entries
 * list. showFavorite reads the entry on the current page and runs three times: after the starting
 * page from the "index" extra is set, on every page change and after every toggle. A toggle
 * changes the in-memory entry first, then writes its new flag to the database.
 */
package com.cysalor.apps.splashapp

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.cysalor.apps.splashapp.DBManager.DatabaseHandler
import com.cysalor.apps.splashapp.adapter.DetailPageAdapter

class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val category = intent.getStringExtra("category").toString()
        val dbHandler = DatabaseHandler.getDbManager(this)!!
        // Favourite entries carry the fixed label "favorites" instead of their category.
        val entries = if (category == "favorites") dbHandler.getFavoriteEntries() else dbHandler.getList(category)

        val viewPager = findViewById<ViewPager>(R.id.viewPagerDetail)
        val favorite = findViewById<TextView>(R.id.textViewFavorite)
        val showFavorite = { favorite.isSelected = entries[viewPager.currentItem].isFavorite == 1 }
        viewPager.adapter = DetailPageAdapter(supportFragmentManager, entries)
        viewPager.currentItem = intent.getIntExtra("index", 0)
        showFavorite()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showFavorite()
        })

        favorite.setOnClickListener {
            val entry = entries[viewPager.currentItem]
            // 1 - isFavorite flips the flag: 1 - 0 = 1 marks the entry and 1 - 1 = 0 unmarks it.
            entry.setFavorite(1 - entry.isFavorite)
            // The row is found by its question text.
            dbHandler.updateFavorite(entry.bodyText, entry.isFavorite)
            showFavorite()
        }
    }
}
