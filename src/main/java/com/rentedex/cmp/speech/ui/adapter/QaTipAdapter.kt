/*
 * Shows a list of SpeechQaTipsSet entries as RecyclerView rows, each with a category name and one
 * or two tip lines. Tapping a tip line sends that line's text to the listener's resultData, with
 * an empty second argument. Tapping the "more" label hands the whole set to clickMore. Each holder
 * looks up its four text views once when it is created, so binding only sets text, visibility and
 * click handlers.
 */
package com.rentedex.cmp.speech.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentedex.cmp.speech.data.model.SpeechQaTipsSet

import java.util.ArrayList

class QaTipAdapter(val context: Context, val tipSets: ArrayList<SpeechQaTipsSet>,
                   val listener: ContentAdapter.ContentAdapterClickListener) : RecyclerView.Adapter<QaTipAdapter.QaTipHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QaTipHolder {
        val view = LayoutInflater.from(context).inflate(com.rentedex.cmp.speech.R.layout.item_speech_qa_tip, parent, false)
        return QaTipHolder(view)
    }

    override fun getItemCount(): Int {
        return tipSets.size
    }

    override fun onBindViewHolder(holder: QaTipHolder, pos: Int) {
        val tipSet = tipSets[pos]
        holder.categoryTv.text = tipSet.tipsSetName
        // Every set is expected to hold at least one tip, because index 0 is read without a size
        // check.
        holder.qa1Tv.text = tipSet.tips[0]
        // Visibility is set in both branches because holders are recycled. A row that showed two
        // tips and is reused for a one-tip set would otherwise keep the old second line visible.
        if (tipSet.tips.size >= 2) {
            holder.qa2Tv.visibility = View.VISIBLE
            holder.qa2Tv.text = tipSet.tips[1]
        } else {
            holder.qa2Tv.visibility = View.GONE
        }

        // The handler reads the text from the tapped view itself, so it always sends exactly what
        // that row shows.
        holder.qa1Tv.setOnClickListener { view ->
            val temp = view as TextView
            listener.resultData(temp.text.toString(), "")
        }

        holder.qa2Tv.setOnClickListener { view ->
            val temp = view as TextView
            listener.resultData(temp.text.toString(), "")
        }

        holder.categoryMoreTv.setOnClickListener { listener.clickMore(tipSet) }
    }


    inner class QaTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var categoryTv: TextView
        var categoryMoreTv: TextView
        var qa1Tv: TextView
        var qa2Tv: TextView

        init {
            // The !! makes holder creation fail at once if the inflated layout lacks one of these
            // ids.
            categoryTv = itemView.findViewById<TextView>(com.rentedex.cmp.speech.R.id.tv_qa_category)!!
            categoryMoreTv = itemView.findViewById<TextView>(com.rentedex.cmp.speech.R.id.tv_qa_more)!!
            qa1Tv = itemView.findViewById<TextView>(com.rentedex.cmp.speech.R.id.tv_qa_1)!!
            qa2Tv = itemView.findViewById<TextView>(com.rentedex.cmp.speech.R.id.tv_qa_2)!!
        }
    }
}
