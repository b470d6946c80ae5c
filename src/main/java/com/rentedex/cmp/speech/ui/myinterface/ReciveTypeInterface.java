/*
 * Declares the callbacks a screen implements to take view models, singly or as a list, to reset
 * its layouts, hide the keyboard, close itself, show a permission dialog for a URL and load a
 * network action's result.
 */
package com.rentedex.cmp.speech.ui.myinterface;

import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;

import java.util.ArrayList;

public interface ReciveTypeInterface {
    void getMesToRefresh(BaseViewModel baseViewModel);//刷新页面发送信息

    void getMesToRefresh(ArrayList<BaseViewModel> list);//发送推送信息

    void confirmMulitChooseMember();

    void resetEmptyLayout();

    void resetFrequentContact();//重复联系人

    void hideKeyBoard();

    void finishActivity();//退出语音播报

    void showNoPermissionDialog(String url);//显示没有权限弹窗

    void setIsOpen(boolean isOpen);

    void loadUrl(ReciveFormController.NetAction action);//加载返回结果
}
