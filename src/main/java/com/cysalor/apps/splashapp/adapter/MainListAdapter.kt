/*
 * Shows entries as cards, each with the trimmed question and a short plain-text preview of the
 * answer. Each holder keeps the entry and position from its last bind. The single click listener
 * set in init reads those fields, so a recycled card opens DetailActivity with the data it
 * currently shows.
 */
package com.cysalor.apps.splashapp.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cysalor.apps.splashapp.Category.Entry
import com.cysalor.apps.splashapp.DetailActivity
import com.cysalor.apps.splashapp.R

class MainListAdapter(val context: Context, private val entries: List<Entry>) : RecyclerView.Adapter<MainListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_card, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.loadData(entries[position], position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays null until loadData runs. The click handler dereferences it with !!.
         */
        var currentEntry: Entry? = null
        var currentPosition = 0

        init {
            itemView.setOnClickListener {
                val intent = Intent(context, DetailActivity::class.java)
                // The position passed is the one recorded at bind time.
                intent.putExtra("index", currentPosition)
                intent.putExtra("category", currentEntry!!.titleText)
                context.startActivity(intent)
            }
        }

        fun loadData(entry: Entry, position: Int) {
            currentEntry = entry
            currentPosition = position
            // The preview is cut to the first 100 characters of the trimmed answer. A
            // 250-character answer keeps 100, and a 40-character answer stays whole.
            var answer: String = if (currentEntry!!.bodyAnswer.trim().length >= 100) currentEntry!!.bodyAnswer.trim().substring(0, 100) else currentEntry!!.bodyAnswer.trim()
            val question = itemView.findViewById<TextView>(R.id.textView_question)
            // strip HTML tags from the preview text
            answer = answer.replace(Regex("<.*?>", RegexOption.IGNORE_CASE), " ")
            question.text = currentEntry!!.bodyText.trim()
            val answerText = itemView.findViewById<TextView>(R.id.textView_answer)
            // The ellipsis is added to every preview, even when nothing was cut.
            answerText.text = "$answer..."
        }
    }
}
