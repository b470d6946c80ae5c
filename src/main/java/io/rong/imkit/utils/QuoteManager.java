/*
 * Keeps one pending quote for a chat message as a JSON string. addQuote turns a text or quote
 * message into a map of its UId, message id, content, type name and sender name, stores the Gson
 * output as the extra, then calls addNewQuote on every registered QuoteRefresh. The singleton's
 * constructor runs create(), which builds the listener list. destory() drops the list, so
 * registration and notification do nothing until create() runs again. clearQuote empties only the
 * extra.
 */
package io.rong.imkit.utils;

import com.google.gson.Gson;

import io.rong.imkit.message.QuoteMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteManager {

    private Message mMessage;
    private String mExtra;

    private List<QuoteRefresh> quoteRefreshCalls;

    private QuoteManager(){
        create();
    }

    public static QuoteManager getInstance(){
        return SingletonHolder.mInstance;
    }
    private static class SingletonHolder{
        static QuoteManager mInstance = new QuoteManager();
    }

    public Message getmMessage() {
        return mMessage;
    }

    public String getmExtra() {
        return mExtra;
    }

    public void setmExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    /**
     * 设置extra，做消息的构造
     * @param message
     */
    public void setmMessage(Message message) {

        // Null messages and any content other than text or quote are ignored, and the previous
        // extra is kept as it was.
        if (message == null || !(message.getContent() instanceof TextMessage ||  message.getContent() instanceof QuoteMessage)){
            return;
        }

        Map map = new HashMap();
        map.put("messageUId", message.getUId());
        // The message id is stored as a string, so every value in the map is a string and
        // serializes as one.
        map.put("messageId", String.valueOf(message.getMessageId()));
        if (message.getContent() instanceof QuoteMessage){
            map.put("content", ((QuoteMessage)message.getContent()).getContent());
            map.put("messageType", "QuoteMessage");
            // The "name" key is left out when the content carries no sender info.
            if (message.getContent().getUserInfo() != null ) {
                map.put("name", ((QuoteMessage) message.getContent()).getUserInfo().getName());
            }
        }else  if (message.getContent() instanceof TextMessage){
            map.put("content", ((TextMessage)message.getContent()).getContent());
            map.put("messageType", "TextMessage");
            if (message.getContent().getUserInfo() != null ) {
                map.put("name", ((TextMessage) message.getContent()).getUserInfo().getName());
            }
        }
        // For example, a text "hi" gives a JSON object with messageUId, messageId, content "hi"
        // and messageType "TextMessage". Key order follows the HashMap, so it is not fixed.
        setmExtra(new Gson().toJson(map));
    }
    public void addQuote(Message message){
        // The extra is updated before listeners run, so they can read it through getmExtra.
        // Listeners are still notified when setmMessage ignored the message.
        setmMessage(message);
        if (quoteRefreshCalls == null) {
            return;
        }
        for(QuoteRefresh quoteRefresh:quoteRefreshCalls) {
            quoteRefresh.addNewQuote(message);
        }
    }
    public void clearQuote(){
        mExtra = null;
    }

    public void create(){
        quoteRefreshCalls = new ArrayList<>();
        mExtra = null;
    }

    public void destory(){
        mExtra = null;
        quoteRefreshCalls = null;
    }

    /**
     * 注册引用刷新监听
     * */
    public  void registerCall(QuoteRefresh quoteRefresh) {
        // Registering the same listener twice has no effect, and nothing is added once destory()
        // has cleared the list.
        if ((quoteRefreshCalls != null) && !quoteRefreshCalls.contains(quoteRefresh)) {
            quoteRefreshCalls.add(quoteRefresh);
        }
    }

    /**
     * 反注册引用刷新监听
     * */
    public  void unRegister(QuoteRefresh quoteRefresh) {
        if ((quoteRefreshCalls != null) && quoteRefreshCalls.contains(quoteRefresh)) {
            if (quoteRefresh != null) {
                quoteRefreshCalls.remove(quoteRefresh);
            }
        }
    }

    public interface QuoteRefresh {
        void addNewQuote(Message message);

        /**
         * 删除引用
         */
        void deleteQuote();
    }

    public void sendQuoteMessage(String quoteMessage){

    }

}
