/*
 * Shows each string of qaList as one tappable row and hands the tapped row's text to the
 * ContentAdapter click listener.
 */
package com.rentedex.cmp.speech.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentedex.cmp.speech.R

class QaDetailAdapter(val context:Context,private val qaList: List<String>,val listener:ContentAdapter.ContentAdapterClickListener) : RecyclerView.Adapter<QaDetailAdapter.DetailHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailHolder {
        return DetailHolder(LayoutInflater.from(context).inflate(R.layout.item_speech_qa_detail_item, parent, false))
    }

    override fun getItemCount(): Int {
        return qaList.size
    }

    override fun onBindViewHolder(holder: DetailHolder, position: Int) {
        holder.detailTv.text = qaList[position]
        // Reads the text back from the clicked TextView rather than from qaList, with an empty
        // string as resultData's second argument.
        holder.detailTv.setOnClickListener {
            val textView = it as TextView
            listener.resultData(textView.text.toString(),"")
        }
    }

    /**
     * The TextView is looked up once per holder and reused across binds.
     */
    inner class DetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var detailTv:TextView = itemView.findViewById(R.id.tv_detail)
    }
}
