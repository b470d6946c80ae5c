package com.rentedex.cmp.ui.main.conversation.manager.operat;

/**
 * Told which operation the long-press menu of a conversation carried out, so the list can update
 * the row: its content cleared, the row deleted, or the list redrawn (e.g. after pinning).
 */
public interface IOperateClickCallBack {
    int TYPE_CLEAR = 1;
    int TYPE_DELETE = 2;
    int TYPE_REFRESH = 3;

    void onOperate(int type);
}
