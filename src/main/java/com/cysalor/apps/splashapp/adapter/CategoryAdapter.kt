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

/**
 * Binds each category tile and opens MainActivity with that category's name and source when the
 * tile is tapped.
 */
class CategoryAdapter(private val sources: ArrayList<Category>, index: Int?, private val that: Context) : RecyclerView.Adapter<CategoryAdapter.ItemHolder>() {
    private var divider = 2

    //implement adapter functions
    override fun getItemCount(): Int = sources.size

    //create new wrapper objects to hold feed linearLayout layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.category_view, parent, false)
        return ItemHolder(inflatedView)
    }

    //display feed at the specified position
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val feedLayout = holder.rssFeedView.findViewById<LinearLayout>(R.id.linearLayout)
        val set = sources[position]
        val catImg = holder.rssFeedView.findViewById<ImageView>(com.cysalor.apps.iqandroid.R.id.imageView)
        val catTxt = holder.rssFeedView.findViewById<TextView>(com.cysalor.apps.iqandroid.R.id.textView)
        catTxt.text = set.catName
        // Heights are raw pixels. Tiles 0 and 1 are fixed; after that, even positions get 400 and
        // odd ones 450, so position 2 gets 400 and 3 gets 450.
        if (position == 0) {
            feedLayout.layoutParams.height = 420
        } else if (position == 1) {
            feedLayout.layoutParams.height = 470
        } else if (position % divider == 0) {
            feedLayout.layoutParams.height = 400
        } else {
            feedLayout.layoutParams.height = 450
        }
        // Throws if a category has no image resource.
        catImg.setImageResource(set.catImage!!)
        feedLayout.setOnClickListener {
            val intent = Intent(that.applicationContext, MainActivity::class.java)
            // MainActivity receives these as the "category" and "source" extras.
            intent.putExtra("category", set.catName)
            intent.putExtra("source", set.catHtml)
            that.startActivity(intent)
        }
    }

    class ItemHolder(val rssFeedView: View) : RecyclerView.ViewHolder(rssFeedView)


}
