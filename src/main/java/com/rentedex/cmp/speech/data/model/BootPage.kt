/*
 * Holds one guide page: title, subtitle, optional subheads and a theme icon.
 */
package com.rentedex.cmp.speech.data.model

data class BootPage(
    var title: String?,
    var subTitle: String?,
    var subheads: ArrayList<Subhead>?,
    var themeIcon: String?
)
