/*
 * Builds the home screen: three fixed category tiles in a vertical, two-column staggered grid,
 * handed to CategoryAdapter with this activity.
 */
package com.cysalor.apps.splashapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cysalor.apps.splashapp.Category.Category
import com.cysalor.apps.splashapp.adapter.CategoryAdapter

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Name, source (an asset, or "favorites" for the favourites list), image.
        val categories = arrayListOf(
            Category("Kotlin", "kotlin.json", R.drawable.category_kotlin),
            Category("Java", "java.html", R.drawable.category_java),
            Category("Favorites", "favorites", R.drawable.category_favorites)
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewHome)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // A tap on a tile opens MainActivity with the tile's name and source as the "category" and
        // "source" extras. SplashHomeTest checks this for the Java tile.
        recyclerView.adapter = CategoryAdapter(categories, null, this)
    }
}
