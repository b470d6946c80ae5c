/*
 * Integer codes for the state of each point on the gesture grid.
 */
package com.rentedex.cmp.plugins.gesture.common;

public class Constants {
    public static final int POINT_STATE_NORMAL = 0;  // 对应的点状态是正常的
    public static final int POINT_STATE_SELECTED = 1;  // 对应的点状态被选中
    public static final int POINT_STATE_WRONG = 2;  // 表明对应的点被选中，且位置不正确
}
