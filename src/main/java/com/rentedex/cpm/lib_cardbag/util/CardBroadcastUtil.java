/*
 * Sends app-wide broadcasts that let card bag screens notify each other. Each helper builds an
 * Intent with one of the action strings below, optionally attaches a payload, and calls
 * sendBroadcast on the given Context. Receivers must register for these same action strings to
 * hear them.
 */
package com.rentedex.cpm.lib_cardbag.util;

import android.content.Context;
import android.content.Intent;

public class CardBroadcastUtil {
    public static final String ACTION_CARD_CALL_CREATE_BAG_BACK = "actionCreateCardbagBack";
    public static final String CARD_SET_ID = "data_ID";
    public static final String CARD_SET_DATA = "data";
    public static final String ACTION_CARD_UPDATE = "actionUpdateList";
    public static final String ACTION_CARD_UPDATE_HISTORY = "actionUpdateListHistory";
    public static final String ACTION_CARD_ONE_CLICK = "actionOneClick";

    public static void createCardbagBroadcaet(Context context, String data){
        Intent intent = new Intent(ACTION_CARD_CALL_CREATE_BAG_BACK);
        intent.putExtra(CARD_SET_DATA,data);
        context.sendBroadcast(intent);
    }

    /**
     * Shares the create-back action with createCardbagBroadcaet, but puts a long under data_ID
     * instead of a string under data, so a receiver must check which extra is present.
     */
    public static void createCardbagBroadCreateByID(Context context, long id){
        Intent intent = new Intent(ACTION_CARD_CALL_CREATE_BAG_BACK);
        intent.putExtra(CARD_SET_ID,id);
        context.sendBroadcast(intent);
    }

    public static void refreshHomeList(Context context){
        Intent intent = new Intent(ACTION_CARD_UPDATE);
        context.sendBroadcast(intent);
    }

    public static void refreshHistoryList(Context context){
        Intent intent = new Intent(ACTION_CARD_UPDATE_HISTORY);
        context.sendBroadcast(intent);
    }

    /**
     * Any action name may be passed; the payload always goes under the data key.
     */
    public static void commonBroadcast(Context context,String broadcastName, String data){
        Intent intent = new Intent(broadcastName);
        intent.putExtra(CARD_SET_DATA,data);
        context.sendBroadcast(intent);
    }
}
