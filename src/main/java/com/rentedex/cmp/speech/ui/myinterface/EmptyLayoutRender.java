/*
 * Declares the callbacks a view implements to show HTML content in a web view, to show or hide a
 * card being created and a same-name view, and to set the text and visibility of the card's action
 * buttons.
 */
package com.rentedex.cmp.speech.ui.myinterface;

import com.rentedex.cmp.speech.data.model.CreateCard;

public interface EmptyLayoutRender {

    public void showContentToWebView(String url, String data);//展示html格式内容

    public void showCreateCard(CreateCard createCard);//展示创建卡片interface

    public void hideWebView();

    public void hideSameName();

    public void showSameName();

    public void setCrateActionButtonText(String left, String middle, String right);

    /**
     * 设置创建的按钮显示隐藏
     *
     * @param right  是否显示确定和修改按钮
     * @param left   是否显示取消按钮
     * @param cancel 是否显示重新说一遍
     */
    public void setCrateActionVisible(boolean right, boolean left, boolean cancel, boolean multiselect);

    /**
     * 隐藏创建卡片
     */
    public void hideCreateCard();
}
