package com.rentedex.cmp.speech.data.model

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
}
