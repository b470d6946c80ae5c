/*
 * Drags a floating icon that is shown through WindowManager, snaps it to the nearest screen edge
 * on release, and saves where it ended up. ACTION_DOWN records the pointer position, and
 * ACTION_MOVE shifts the layout params by how far the pointer moved. ACTION_UP snaps the icon,
 * stores x and y in the "floatPosition" preferences, and treats a short, small gesture as a click.
 */
package com.rentedex.cmp.lib_screendisplay

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.rentedex.cmp.common.utils.SharedPreferencesUtils

import kotlin.math.abs

class DeviceSearchActivityFloatIconDragListener(
    private val param: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val floatView: View,
    private val screenWidth: Int,
    private val padding: Int,
    private val iconWidth: Int,
    private val activity: DeviceSearchActivity
) : View.OnTouchListener {

    /**
     * rawX and rawY hold the last pointer position and are updated on every move, so each move
     * applies only the change since the previous event.
     */
    var rawX: Float = 0.0f
    var rawY: Float = 0.0f
    var downx: Float = 0.0f
    var downy: Float = 0.0f
    var downTime: Long = 0
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                rawX = event.rawX
                rawY = event.rawY
                downx = event.rawX
                downy = event.rawY
                downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                val nowX = event.rawX
                val nowY = event.rawY
                val movedX = nowX - rawX
                val movedY = nowY - rawY
                param.x = (param.x + movedX).toInt()
                param.y = (param.y + movedY).toInt()
                windowManager.updateViewLayout(floatView, param)
                rawX = nowX
                rawY = nowY
            }
            MotionEvent.ACTION_UP -> {
                // Snaps the icon to padding on the left edge, or so that its right side sits
                // padding from the right edge. For example, screenWidth 1080, padding 20 and
                // iconWidth 100 give x = 960.
                if (param.x < screenWidth / 2) {
                    param.x = padding
                } else {
                    param.x = screenWidth - padding - iconWidth
                }
                windowManager.updateViewLayout(floatView, param)
                //保存图标位置到SP中
                SharedPreferencesUtils(activity.getBaseContext(), "floatPosition")
                    .getEditor()
                    .putInt("x", param.x)
                    .putInt("y", param.y)
                    .apply()

                // This distance is measured from the down point, not from rawX, so a drag that
                // ends near where it started within 300 ms still counts as a click.
                val moveX = abs(event.rawX - downx)
                val moveY = abs(event.rawY - downy)
                if (moveX < 20 && moveY < 20) {
                    if (System.currentTimeMillis() - downTime < 300) {
                        // 悬浮球移动小于20像素且按下时间很短，视为点击
                        if (view != null) {
                            view?.performClick()
                        }
                    }
                }
            }
        }
        return true
    }

}
