/*
 * Holds a button's normal and active text, size, color and background settings as a serializable
 * bean, and applies them to an attached TextImageView. setSelected does nothing until buttonView
 * is set. It then restyles the view for the chosen state, preferring a background image, then a
 * color-filled shadow, then a plain bottom-aligned label. getLeftInstance builds a bold text-image
 * view with fixed padding that can then be assigned to buttonView.
 */
package com.rentedex.cmp.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.view.TextImageView
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil

import java.io.Serializable

class LeftButtonParams : Serializable {
    var id: String? = null
    var type: String? = null
    var text: String? = null
    var textSize: Int? = null
    var textColor: String? = null
    var backgroundImage: String? = null
    var backgroundColor: String? = null
    var activeText: String? = null
    var activeTextSize: Int? = null
    var activeTextColor: String? = null
    var activeBackgroundImage: String? = null
    var activeBackgroundColor: String? = null


    /**
     * Marked transient so Java serialization skips the view. Each time a non-null view is
     * assigned, the setter gives its shadow 25 dp corners, 3 dp padding and a 0.5 dp by 2 dp
     * offset.
     */
    @Transient
    var buttonView: TextImageView? = null
        set(value) {
            field = value
            value?.shadow?.setCornerRadius(dpToPx(25))?.setShadowPadding(dpToPx(3))?.setShadowDxy(
                dpToPx(0.5f), dpToPx(2))
        }


    /**
     * field is the target state. With ignoreIfEqual true, a call for the state the button already
     * has returns at once; with false, the styles are reapplied anyway.
     */
    fun setSelected(field: Boolean, ignoreIfEqual: Boolean) {
        buttonView?.let { button ->
            //按钮已经是该状态而不需要刷新
            if (button.isStateSelected == field && ignoreIfEqual) return
            // Any exception, such as Color.parseColor rejecting a malformed color string, is
            // swallowed. isStateSelected then stays unchanged, and whatever styling ran before the
            // throw remains on the view.
            try {
                if (field) {
                    //普通状态变为选中状态
                    button.setText(activeText ?: (this.text ?: ""))
                    activeTextColor?.apply {
                        button.setTextColor(Color.parseColor(this))
                    }
                    activeTextSize?.apply {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, this)
                    }
                    // An image background takes priority: the shadow area is fixed at 37 dp wide,
                    // and the URL is rewritten first when UrlInterceptParserUtil asks for it.
                    if (activeBackgroundImage?.isNotBlank() == true) {
                        button.shadow.layoutParams.width = dpToPx(37)
                        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(activeBackgroundImage)) {
                            // The rewritten URL is stored back into the field, so later calls load
                            // it directly.
                            activeBackgroundImage = UrlInterceptParserUtil.ReplaceLoadUrl(activeBackgroundImage)
                        }
                        Glide.with(button.context).load(activeBackgroundImage)
                            .apply(RequestOptions.centerInsideTransform())
                            .into(button.iv)
                        button.shadow.hideShadow()
                    } else if (activeBackgroundColor?.isNotBlank() == true && activeTextSize == textSize) {
                        // A color background is used only when activeTextSize equals textSize,
                        // which includes both being null. The shadow is then sized to the label's
                        // last measured width and filled with that color.
                        button.iv.setImageBitmap(null)
                        button.shadow.layoutParams.width = button.tv.measuredWidth
                        button.shadow.setColor(Color.parseColor(activeBackgroundColor)).draw()
                        button.tv.gravity = Gravity.CENTER
                    } else {
                        button.iv.setImageBitmap(null)
                        // The height is 1.2 times the active text size in dp, so 20 gives 24 dp.
                        // Without an active size it is -1, which is MATCH_PARENT.
                        button.tv.layoutParams.height = activeTextSize?.let { dpToPx(it.toFloat() * 6 / 5) } ?: -1
                        button.tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        button.tv.setPadding(dpToPx(7), 0, dpToPx(13), -dpToPx(1))
                        button.shadow.hideShadow()
                    }

                } else {
                    //选中状态变为普通状态
                    button.setText(text ?: "")
                    textColor?.apply {
                        button.setTextColor(Color.parseColor(this))
                    }
                    textSize?.apply {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, this)
                    }
                    //测量该文本的宽度
                    button.tv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The measured width sizes the shadow by default; the image branch below
                    // overrides it with 37 dp.
                    button.shadow.layoutParams.width = button.tv.measuredWidth
                    if (backgroundImage?.isNotBlank() == true) {
                        button.shadow.layoutParams.width = dpToPx(37)
                        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(backgroundImage)) {
                            backgroundImage = UrlInterceptParserUtil.ReplaceLoadUrl(backgroundImage)
                        }
                        Glide.with(button.context).load(backgroundImage)
                            .apply(RequestOptions.centerInsideTransform())
                            .into(button.iv)
                        button.shadow.hideShadow()
                    } else if (backgroundColor?.isNotBlank() == true && activeTextSize == textSize) {
                        // The same activeTextSize == textSize check as in the selected branch
                        // decides between the color case and the plain case.
                        button.iv.setImageBitmap(null)
                        button.shadow.layoutParams.width = button.tv.measuredWidth
                        button.shadow.setColor(Color.parseColor(backgroundColor)).draw()
                        button.tv.gravity = Gravity.CENTER
                    } else {
                        button.iv.setImageBitmap(null)
                        button.tv.layoutParams.height = activeTextSize?.let { dpToPx(it.toFloat() * 6 / 5) } ?: -1
                        button.tv.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        button.shadow.hideShadow()
                        button.tv.setPadding(dpToPx(7), 0, dpToPx(13), 0)
                    }

                }
                // Recorded only after the styling finishes, so the early-return check reflects the
                // last state applied without error.
                button.isStateSelected = field
            } catch (ignore: Exception) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun getLeftInstance(context: Context): TextImageView {
            return TextImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(-2, -1).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                setPadding(0, dpToPx(5), 0, dpToPx(5))
                setTextColor(context.resources.getColor(R.color.main_fc))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20)
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                (tv.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
                tv.includeFontPadding = false
                iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val padding = dpToPx(13)
                tv.setPadding(padding, 0, padding, 0)
            }
        }
    }
}
