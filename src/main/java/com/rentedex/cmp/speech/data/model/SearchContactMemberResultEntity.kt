/*
 * Holds one contact-member search result with its watermark settings, as a data class, so equals,
 * hashCode, copy and toString cover all nine fields.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList
import java.util.HashMap

/**
 * Only type is non-null; children maps each string key to a list of SearchContactMemberEntity.
 */
data class SearchContactMemberResultEntity(var total: String?,
                                           var waterMarkEnable: String?,
                                           var waterMarkDeptName: String?,
                                           var waterMarkTime: String?,
                                           var name: String?,
                                           var id: String?,
                                           var type: String,
                                           var waterMarkName: String?,
                                           var children: HashMap<String, ArrayList<SearchContactMemberEntity>>?)
