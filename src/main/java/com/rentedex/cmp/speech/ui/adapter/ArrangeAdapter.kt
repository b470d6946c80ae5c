/*
 * Flattens an ArrangeMessage into one RecyclerView list where each recognised group becomes a
 * coloured count header followed by one row per entry. The init block fills arrangeList once from
 * arrange. getItemViewType reads each element's Arrange tag, onCreateViewHolder maps that tag to a
 * layout and holder, and onBindViewHolder casts the element back to Title or Content to fill the
 * views. Taps on entry rows reach itemClickListener with the underlying Items, while header taps
 * do nothing.
 */
package com.rentedex.cmp.speech.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rentedex.cmp.speech.R
import com.rentedex.cmp.speech.data.model.ArrangeMessage
import com.rentedex.cmp.speech.data.model.Items

class ArrangeAdapter(private val context: Context, private val arrange: ArrangeMessage) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //临时数据
    private val arrangeList = ArrayList<Any>()
    //回调
    var itemClickListener: ItemClickListener? = null

    /**
     * The type values double as RecyclerView view types; only headers carry TITLE.
     */
    enum class Arrange(val type: Int) {
        SCHEDULE(1), MEET(2), TASK(3), TITLE(4)
    }

    init {
        // Runs after the property initializers above, so arrangeList already exists when
        // analysisData appends to it.
        analysisData()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // SCHEDULE and TASK share one layout but get separate holder classes; any other value,
        // including TITLE's 4, gets the header layout.
        if (viewType == Arrange.SCHEDULE.type) {
            return SchduleHolder(LayoutInflater.from(context).inflate(R.layout.item_speech_task_or_schedule, parent, false))
        } else if (viewType == Arrange.MEET.type) {
            return MeetHolder(LayoutInflater.from(context).inflate(R.layout.item_speech_meet, parent, false))
        } else if (viewType == Arrange.TASK.type) {
            return TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_speech_task_or_schedule, parent, false))
        } else {
            return TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_speech_arrange_title, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return arrangeList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Elements are cast by holder class without a check, relying on getItemViewType having
        // routed Content to entry holders; e.g. startTime "9:00" and endTime "10:00" show as
        // 9:00-10:00.
        val item = arrangeList[position]
        if (holder is SchduleHolder) {
            holder.titleTv?.text = (item as Content).item.content
            holder.timeTv?.text = (item as Content).item.extData.startTime + "-" + (item as Content).item.extData.endTime
        } else if (holder is TaskHolder) {
            holder.titleTv?.text = (item as Content).item.content
            holder.timeTv?.text = (item as Content).item.extData.startTime + "-" + (item as Content).item.extData.endTime
        } else if (holder is MeetHolder) {
            holder.titleTv?.text = (item as Content).item.content
            holder.timeTv?.text = (item as Content).item.extData.startTime + "-" + (item as Content).item.extData.endTime
            holder.placeTv?.text = (item as Content).item.extData.meetingRoom
        } else {
            (holder as TitleHolder).apply {
                (item as Title).apply {
                    indexTv?.text = index
                    // indexColor is a colour resource id, so it is resolved to a colour value
                    // here.
                    indexTv?.setTextColor(context.resources.getColor(indexColor))
                    titleTv?.text = name
                }

            }
        }
        // A new listener replaces the previous one on every bind and captures this position's
        // element; headers fail the Content check, so their taps do nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (item is Content) {
                    itemClickListener?.onItemClick(item.item)
                }
            }
        })
    }

    override fun getItemViewType(position: Int): Int {
        val type: Int
        // Headers report TITLE and entries report their group tag, so each element gets the holder
        // built for its group.
        if (arrangeList[position] is Title) {
            type = (arrangeList[position] as Title).itemType.type
        } else {
            type = (arrangeList[position] as Content).itemType.type
        }
        return type
    }

    /**
     * 解析任务安排数据
     */
    private fun analysisData() {
        // Each group yields a header whose text is its item count, e.g. a calendar group with 3
        // items gives a header "3" then 3 SCHEDULE rows; an empty group still gets a header "0",
        // and other type strings add nothing.
        arrange.dataList.forEach { dataList ->
            //把数据敲成标题和内容
            when (dataList.type) {
                "calendar" -> {
                    arrangeList.add(Title(Arrange.TITLE, dataList.items.size.toString(), R.color.speech_schedule_blue, "日程"))
                    dataList.items.forEach { item ->
                        arrangeList.add(Content(Arrange.SCHEDULE, item))
                    }
                }
                "taskManage" -> {
                    arrangeList.add(Title(Arrange.TITLE, dataList.items.size.toString(), R.color.speech_task_yellow, "任务"))
                    dataList.items.forEach { item ->
                        arrangeList.add(Content(Arrange.TASK, item))
                    }
                }
                "meeting" -> {
                    arrangeList.add(Title(Arrange.TITLE, dataList.items.size.toString(), R.color.speech_meet_red, "会议"))
                    dataList.items.forEach { item ->
                        arrangeList.add(Content(Arrange.MEET, item))
                    }
                }
            }
        }
    }

    private data class Title(val itemType: Arrange, val index: String, val indexColor: Int, val name: String)
    private data class Content(val itemType: Arrange, val item: Items)

    class SchduleHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var titleTv: TextView? = view.findViewById(R.id.speech_tv_task_schedule_title)
        /**
         * The label is set once when the holder is built and is not changed during binding.
         */
        var tipTv: TextView? = view.findViewById<TextView?>(R.id.speech_tv_task_schedule_tip)?.apply {
            text = "时间："
        }
        var timeTv: TextView? = view.findViewById(R.id.speech_tv_task_schedule_time)
    }

    class TaskHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var titleTv: TextView? = view.findViewById(R.id.speech_tv_task_schedule_title)
        var tipTv: TextView? = view.findViewById<TextView?>(R.id.speech_tv_task_schedule_tip)?.apply {
            text = "时间："
        }
        var timeTv: TextView? = view.findViewById(R.id.speech_tv_task_schedule_time)
    }

    class MeetHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var titleTv: TextView? = view.findViewById(R.id.speech_tv_meet_title)
        var timeTv: TextView? = view.findViewById(R.id.speech_tv_meet_time)
        var placeTv: TextView? = view.findViewById(R.id.speech_tv_meet_place)
    }

    class TitleHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var indexTv: TextView? = view.findViewById(R.id.speech_tv_arrange_index)
        var titleTv: TextView? = view.findViewById(R.id.speech_tv_arrange_title)
    }

    /**
     * Receives the Items behind a tapped entry row.
     */
    interface ItemClickListener {
        fun onItemClick(item: Items)
    }

}
