/*
 * Bridges two JavaScript calls to local storage and the device calendar. One call returns the most
 * recently saved schedule configuration. The other saves a new configuration, asks the server for
 * schedule items and, when immediateSync is set, writes them as calendar events with alert
 * reminders. Writing first needs calendar read and write permission, and writeConfig runs only
 * from the grant callback. Configurations and the mapping from server event IDs to calendar row
 * IDs live in the default Realm, while the static syncTime carries the server's last sync stamp
 * from one write call to the next within the process.
 */
package com.rentedex.cmp.plugins.apps;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.CalenderEventInfo;
import com.rentedex.cmp.m3_base.db.object.ScheduleInfo;
import com.rentedex.cmp.plugins.apps.utiles.SchduleManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPSchedulePlugin extends CordovaPlugin {

    /**
     * Reminder rows go to this content URI, and each event written below gets one alert reminder,
     * which is replaced when the event is updated.
     */
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";//提醒事件系统参数值
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static final String ACTION_READ = "readConfig";
    private static final String ACTION_WRITE = "writeConfig";

    /**
     * Holds the last syncTime returned by the server and is shared by every instance in the
     * process; it is null until the first successful write, so the first request omits
     * preSyncTime.
     */
    private static String syncTime = null;

    /**
     * Dispatches by action name and returns true whatever the action, so an unrecognised action
     * gets neither a success nor an error callback. Reading runs at once; writing waits on the
     * permission request below.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

        if (action.equals(ACTION_READ)) {
            readConfig(args.optJSONObject(0), callbackContext);
        } else if (action.equals(ACTION_WRITE)) {
            // Both calendar permissions are requested together under code 112, and the success
            // callback checks for that code before acting.
            AndPermission.with(cordova.getActivity())
                    .requestCode(112)
                    .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Resuming straight away skips any explanation and lets the system
                            // prompt continue.
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            if (requestCode == 112) {
                                if (action.equals(ACTION_READ)) {
                                    readConfig(args.optJSONObject(0), callbackContext);
                                } else if (action.equals(ACTION_WRITE)) {
                                    writeConfig(args.optJSONObject(0), callbackContext);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // On denial the user sees a settings dialog whose text joins the
                            // calendar permission name and the failure message with a space, and
                            // JavaScript receives error 58002.
                            AndPermission.defaultSettingDialog(cordova.getActivity())
                                    .setContent(cordova.getActivity().getString(R.string.calendar_permission) + " "
                                            + cordova.getActivity().getString(R.string.permission_message_permission_failed))
                                    .show();
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(58002,cordova.getActivity().getString(R.string.schedule_permission_denied),""));
                        }
                    }).start();
        }
        return true;
    }

    /**
     * Persists the configuration, then posts the selected apps and the previous sync stamp to the
     * server; the response handler writes returned items to the calendar and records the new
     * stamp. Expects a "data" object in the first argument, since every step below reads from it.
     */
    private void writeConfig(JSONObject jsonObject, final CallbackContext callbackContext) {
        final JSONObject dataObject = jsonObject.optJSONObject("data");
        Realm realm = Realm.getDefaultInstance();
        try {
            // Each call appends a new ScheduleInfo rather than replacing one, and readConfig picks
            // the last, so the newest saved data wins.
            ScheduleInfo info = new ScheduleInfo();
            info.setData(dataObject.toString());
            realm.beginTransaction();
            realm.copyToRealm(info);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            // An open transaction is cancelled so that a failed copy is discarded rather than
            // committed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed())
                realm.close();
        }
        // Missing flags read as false.
        final boolean autoSync = dataObject.optBoolean("autoSync");
        final long interval = dataObject.optLong("interval");
        final boolean immediateSync = dataObject.optBoolean("immediateSync");
        final JSONArray apps = dataObject.optJSONArray("apps");
        // The sync endpoint path is appended to the configured server base URL.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/events/sync/arrangetimes";
        JSONObject jo = new JSONObject();
        try {
            jo.put("apps", apps);
            // preSyncTime is sent only once a previous sync in this process has stored a stamp.
            if (syncTime != null)
                jo.put("preSyncTime", syncTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Completion is reported only from these callbacks, after the server answers.
        OkHttpRequestUtil.postAsync(url, jo.toString(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String responseStr) {

                try {
                    // A body that is not JSON, a missing datas array or a missing apps array
                    // throws into the outer catch and reports error 58001.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String newSyncTime = jsonObject.optString("syncTime");
                    boolean success = jsonObject.optBoolean("success");
                    JSONArray dataArray = jsonObject.optJSONArray("datas");
                    // Events go into a calendar the user can write to; with none, nothing is written
                    // and the previous sync time is kept.
                    long calendarId = SchduleManager.writableCalendarId(cordova.getActivity());
                    // When immediate writing is requested, a missing writable calendar (negative
                    // ID) ends the call with 58001 before any item is touched. Without immediate
                    // writing the loop still runs but writes nothing.
                    if (immediateSync && calendarId < 0) {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001,cordova.getActivity().getString(R.string.read_schedule_fail),""));
                        return;
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.optJSONObject(i);
                        String subject, senderName, type, status, timeCalEventID;
                        long beginDate, endDate, alarmDate, signifyType;
                        boolean hasAttachments, addEvent;
                        subject = object.optString("subject");
                        timeCalEventID = object.optString("timeCalEventID");
                        beginDate = object.optLong("beginDate");
                        endDate = object.optLong("endDate");
                        type = object.optString("type");
                        status = object.optString("status");
                        alarmDate = object.optLong("alarmDate");
                        hasAttachments = object.optBoolean("hasAttachments");
                        signifyType = object.optInt("signifyType");
                        senderName = object.optString("senderName");
                        addEvent = object.optBoolean("addedEvent");

                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.TITLE, subject);
                        // The description is type and status joined with no separator, so type
                        // "meeting" and status "done" give "meetingdone".
                        event.put(CalendarContract.Events.DESCRIPTION, type + status);
                        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                        // The server ID is kept in ORIGINAL_ID on the event and, separately, in
                        // Realm so that later syncs can find this event again.
                        event.put(CalendarContract.Events.ORIGINAL_ID, timeCalEventID);
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(beginDate);
                        // Passing the value through Calendar leaves it unchanged, so a beginDate
                        // of 3600000 gives a start of 3600000.
                        long start = mCalendar.getTime().getTime();
                        mCalendar.setTimeInMillis(endDate);
                        long end = mCalendar.getTime().getTime();
                        event.put(CalendarContract.Events.DTSTART, start);
                        event.put(CalendarContract.Events.DTEND, end);
                        // Every written event is flagged as having an alarm, to match the reminder
                        // row added for it, and its times are read in the Asia/Shanghai zone.
                        event.put(CalendarContract.Events.HAS_ALARM, 1);
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
                        if (immediateSync) {// 立即写入
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                boolean success2 = true;
                                // Looks up earlier writes of this server item; if several exist,
                                // the calendar row of the last one is the one updated.
                                RealmResults<CalenderEventInfo> result = realm.where(CalenderEventInfo.class).equalTo("timeCalEventID", timeCalEventID).findAll();
                                long eventId = -1;
                                if (null != result && result.size() > 0) {
                                    eventId = result.last().getEventId();
                                    Uri pushUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                                    // update returns the number of rows changed, and 0 means the
                                    // stored calendar row no longer exists.
                                    int count = cordova.getActivity().getContentResolver().update(pushUri, event, null, null);

                                    if (count > 0) {
                                        ContentValues values = new ContentValues();
                                        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                                        // alarmDate is stored as the reminder's minutes before the
                                        // start, so a value of 15 alerts fifteen minutes ahead.
                                        values.put(CalendarContract.Reminders.MINUTES, alarmDate);
                                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                        try {
                                            // Old reminders for the event are deleted before the
                                            // new one is inserted, leaving one reminder per event.
                                            cordova.getActivity().getContentResolver().delete(Uri.parse(CALANDER_REMIDER_URL),
                                                    CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
                                            Uri newAlarm = cordova.getActivity().getContentResolver().insert(
                                                    Uri.parse(CALANDER_REMIDER_URL), values);
                                            // If the new reminder is not inserted, the loop moves
                                            // on to the next item and leaves the Realm record as
                                            // it was.
                                            if (newAlarm == null) {
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // After an in-place update, success2 set to false skips
                                        // the insert below, so an event that still exists is not
                                        // added a second time and its Realm mapping stays
                                        // unchanged.
                                        success2 = false;
                                    } else {
                                        // When the stored row is gone, the item is inserted as a
                                        // new event instead.
                                        success2 = true;
                                    }
                                }
                                // Reached for items never written before and for items whose
                                // calendar row has vanished.
                                if (success2) {
                                    //添加日历事件
                                    Uri eventUri = cordova.getActivity().getContentResolver().insert(
                                            CalendarContract.Events.CONTENT_URI, event);

                                    if (eventUri != null) {
                                        ContentValues values = new ContentValues();
                                        // The new event's row ID is the last path segment of the
                                        // returned URI.
                                        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
                                        // 设置提前多少分钟提醒用户
                                        values.put(CalendarContract.Reminders.MINUTES, alarmDate);
                                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                        Uri alarmUri = cordova.getActivity().getContentResolver()
                                                .insert(Uri.parse(CALANDER_REMIDER_URL), values);
                                        // The Realm mapping is saved only once both the event row
                                        // and the reminder row exist; otherwise the next sync
                                        // treats the item as new again.
                                        if (alarmUri != null) {
                                            CalenderEventInfo eventInfo = new CalenderEventInfo();
                                            eventInfo.setEventId(ContentUris.parseId(eventUri));
                                            eventInfo.setTimeCalEventID(timeCalEventID);
                                            eventInfo.setAutoSync(autoSync);
                                            eventInfo.setApps(apps.toString());
                                            eventInfo.setSyncTime(newSyncTime);

                                            realm.beginTransaction();
                                            // Stale mappings for this server ID are removed in the
                                            // same transaction that adds the new one, so each ID
                                            // keeps a single record.
                                            result.deleteAllFromRealm();
                                            realm.copyToRealm(eventInfo);
                                            realm.commitTransaction();
                                        }
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure on one item rolls back its Realm change, and the loop
                                // goes on with the next item without failing the whole call.
                                if (realm.isInTransaction())
                                    realm.cancelTransaction();
                            } finally {
                                if (!realm.isClosed())
                                    realm.close();
                            }

                        }

                    }
                    //成功后保存到数据库、
                    // The sync time is saved only once every item is written, so a sync that fails
                    // midway asks for the same items again.
                    syncTime = newSyncTime;
                    // The stamp and the app list are also stored through SchduleManager, not only
                    // in the static field.
                    SchduleManager.saveCalenderConfig(autoSync, apps.toString(), syncTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001,cordova.getActivity().getString(R.string.read_schedule_fail),""));
                    return;
                }
                // Success is sent only after every item has been processed and the configuration
                // saved.
                callbackContext.success();
            }

            @Override
            public void onError(JSONObject error) {
                // Any HTTP failure maps to the same 58001 error as a bad response.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001,cordova.getActivity().getString(R.string.read_schedule_fail),""));
            }


        });

    }

    /**
     * Returns the newest saved configuration string, or an empty string when none has been saved.
     */
    private void readConfig(JSONObject jsonObject, final CallbackContext callbackContext) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<ScheduleInfo> scheduleResults = realm.where(ScheduleInfo.class).findAll();
            if (scheduleResults != null && scheduleResults.size() > 0) {
                ScheduleInfo scheduleInfo = scheduleResults.last();
                callbackContext.success(scheduleInfo.getData());
            }else {
                callbackContext.success("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction())
                realm.cancelTransaction();
        } finally {
            if (!realm.isClosed())
                realm.close();
        }
    }
}
