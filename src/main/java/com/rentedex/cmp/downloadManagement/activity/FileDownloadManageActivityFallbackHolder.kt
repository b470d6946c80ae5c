/*
 * Minimal RecyclerView view holder that wraps the given item view and adds no binding logic of its
 * own.
 */
package com.rentedex.cmp.downloadManagement.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

class FileDownloadManageActivityFallbackHolder(private val parent: ViewGroup, itemView: View) : RecyclerView.ViewHolder(itemView)
