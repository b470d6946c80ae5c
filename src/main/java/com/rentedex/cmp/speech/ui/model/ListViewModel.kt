/*
 * List item model with a total, item models, open-more api, type and optional params; lateinit
 * fields need assignment first.
 */
package com.rentedex.cmp.speech.ui.model

import java.util.ArrayList

class ListViewModel :BaseViewModel() {

    var total: Int = 0
    lateinit var itemModels: ArrayList<ListViewItemModel>
    lateinit var openMoreApi: String
    lateinit var openMoreType: String
    var openMoreParams: String? = null

}
