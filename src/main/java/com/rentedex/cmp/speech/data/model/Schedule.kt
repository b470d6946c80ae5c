package com.rentedex.cmp.speech.data.model

import com.rentedex.cmp.common.utils.GsonUtil
import org.json.JSONArray

/**
 * One item of the day's arrangements as the server lists it: a calendar event, a pending
 * collaboration or document, a bulletin.
 */
class Schedule {
    var id: String? = null
    var title: String? = null
    var typeName: String? = null
    var url: String? = null
    var moreUrl: String? = null
    var beginDate: String? = null
    var endDate: String? = null
    var startDate: String? = null
    var createUserName: String? = null
    var subject: String? = null
    var startMemberName: String? = null
    var fr_name: String? = null
    var fr_create_time: String? = null
    var fr_create_username: String? = null
    var publishDate: String? = null
    var publishDeptName: String? = null

    companion object {
        /**
         * Splits the day's items: pending collaborations and documents are backlogs, the rest
         * (events, tasks, meetings) are schedules.
         */
        @JvmStatic
        fun fillList(datas: JSONArray, schedules: MutableList<Schedule>, backlogs: MutableList<Schedule>) {
            // Entries that are not objects, or that Gson cannot read, are skipped without error.
            for (i in 0 until datas.length()) {
                val item = datas.optJSONObject(i) ?: continue
                val schedule = GsonUtil.fromJson(item.toString(), Schedule::class.java) ?: continue
                // Items that carry only a subject get it as their title, so lists can read title
                // alone.
                if (schedule.title == null) schedule.title = schedule.subject
                // The match is exact and case-sensitive. A missing type gives "", which makes the
                // item a schedule.
                when (item.optString("type")) {
                    "collaboration", "edoc" -> backlogs.add(schedule)
                    else -> schedules.add(schedule)
                }
            }
        }
    }
}
