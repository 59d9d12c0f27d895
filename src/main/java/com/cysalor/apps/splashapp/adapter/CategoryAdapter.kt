/*
 * Feeds a RecyclerView with one tile per category, inflated from category_view and filled with the
 * category's name and image. Tile heights depend on the position, so neighbouring tiles differ in
 * height. Tapping a tile starts MainActivity and passes the category's name and source as intent
 * extras. Binding reads the list by position, so changes to the list must be reported to the
 * adapter.
 */
package com.cysalor.apps.splashapp.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cysalor.apps.splashapp.Category.Category
import com.cysalor.apps.splashapp.MainActivity
import com.cysalor.apps.splashapp.R

class CategoryAdapter(private val categories: ArrayList<Category>, index: Int?, private val context: Context) : RecyclerView.Adapter<CategoryAdapter.ItemHolder>() {
    /**
     * Splits positions after the first two into even and odd for the height choice in
     * onBindViewHolder.
     */
    private var divider = 2

    //implement adapter functions
    override fun getItemCount(): Int = categories.size

    //create new wrapper objects to hold a tile layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.category_view, parent, false)
        return ItemHolder(inflatedView)
    }

    //display the tile at the specified position
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val tileLayout = holder.tileView.findViewById<LinearLayout>(R.id.linearLayout)
        val category = categories[position]
        val catImg = holder.tileView.findViewById<ImageView>(com.cysalor.apps.iqandroid.R.id.imageView)
        val catTxt = holder.tileView.findViewById<TextView>(com.cysalor.apps.iqandroid.R.id.textView)
        catTxt.text = category.catName
        // Heights are raw pixels set on the existing layout params, for example: position 0 gets
        // 420, 1 gets 470, 2 gets 400, 3 gets 450, 4 gets 400.
        if (position == 0) {
            tileLayout.layoutParams.height = 420
        } else if (position == 1) {
            tileLayout.layoutParams.height = 470
        } else if (position % divider == 0) {
            tileLayout.layoutParams.height = 400
        } else {
            tileLayout.layoutParams.height = 450
        }
        // catImage must hold a drawable resource id. If it is null, !! throws a
        // NullPointerException.
        catImg.setImageResource(category.catImage!!)
        // The listener is set again on every bind and captures this position's category, so a
        // recycled tile opens the category it currently shows.
        tileLayout.setOnClickListener {
            val intent = Intent(context.applicationContext, MainActivity::class.java)
            intent.putExtra("category", category.catName)
            intent.putExtra("source", category.catSource)
            context.startActivity(intent)
        }
    }

    class ItemHolder(val tileView: View) : RecyclerView.ViewHolder(tileView)


}
