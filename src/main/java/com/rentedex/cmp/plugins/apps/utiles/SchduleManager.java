/*
 * Copies schedule items from the server into the device calendar when auto-sync is on.
 * checkScheduleSync reads the auto-sync flag from the last stored CalenderConfigInfo row, or else
 * from the last CalenderEventInfo row. If the flag is set, syncSchedule asks for WRITE_CALENDAR.
 * Once it is granted, reallySyncSchedule posts the stored app list and previous sync time. The
 * async response handler updates or inserts each returned item, with a reminder, in a writable
 * calendar and records new events in Realm against their server id. saveCalenderConfig then stores
 * the new sync time.
 */
package com.rentedex.cmp.plugins.apps.utiles;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo;
import com.rentedex.cmp.m3_base.db.object.CalenderEventInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchduleManager {
    private static String calanderEventURL = "content://com.android.calendar/events";
    /**
     * Content URI of the calendar provider's reminders table, used for every reminder row this
     * class inserts.
     */
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";

    /**
     * Runs on the caller's thread with its own default Realm instance, which is closed in finally
     * whatever path is taken.
     */
    public static void checkScheduleSync(final Context context) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<CalenderConfigInfo> calenderConfigs = realm.where(CalenderConfigInfo.class).findAll();
            // A config row takes precedence: when one exists, its flag alone decides, and event
            // rows are not consulted even if the config says no sync.
            if (null != calenderConfigs && calenderConfigs.size() > 0) {
                // The last row of the result is treated as the current setting; earlier rows are
                // ignored.
                boolean autoSync = calenderConfigs.last().isAutoSync();
                if (autoSync) {
                    syncSchedule(context);
                }
                return;
            }
            RealmResults<CalenderEventInfo> calenderEvents = realm.where(CalenderEventInfo.class).findAll();
            if (null != calenderEvents && calenderEvents.size() > 0) {
                boolean autoSync = calenderEvents.last().isAutoSync();
                if (autoSync) {
                    syncSchedule(context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Request code 116 links this request to its callback; onSucceed only continues when it gets
     * 116 back.
     */
    private static void syncSchedule(final Context context) {
        AndPermission.with(context)
                .requestCode(116)
                .permission(Manifest.permission.WRITE_CALENDAR)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        rationale.resume(); // 继续第一次申请权限的操作。
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 116) {
                            reallySyncSchedule(context);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // On denial a settings dialog is shown whose text joins the calendar
                        // permission string and the failure message with a space; no sync happens.
                        AndPermission.defaultSettingDialog(context)
                                .setContent(context.getString(R.string.calendar_permission) + " "
                                        + context.getString(R.string.permission_message_permission_failed))
                                .show();
                    }
                })
                .start();
    }

    /**
     * Picks the app list and previous sync time by the same precedence as checkScheduleSync: the
     * last config row first, otherwise the last event record.
     */
    private static void reallySyncSchedule(final Context context) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<CalenderConfigInfo> calenderConfigs = realm.where(CalenderConfigInfo.class).findAll();
            final RealmResults<CalenderEventInfo> calenderEvents = realm.where(CalenderEventInfo.class).findAll();
            String syncTimeStr = "";
            String appsStr = "";
            if (null != calenderConfigs && calenderConfigs.size() > 0) {
                // The getter may yield null, in which case preSyncTime is left out of the request
                // body below.
                syncTimeStr = calenderConfigs.last().getSyncTime();
                appsStr = calenderConfigs.last().getApps();
            } else if (null != calenderEvents && calenderEvents.size() > 0) {
                syncTimeStr = calenderEvents.last().getSyncTime();
                appsStr = calenderEvents.last().getApps();
            } else {
                // With neither kind of row there is no app list to send, so no request is made.
                return;
            }
            JSONArray jsonApps = null;
            try {
                // The stored apps string must parse as a JSON array; if it does not, the sync is
                // dropped before any network call.
                jsonApps = new JSONArray(appsStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            String calanderSync = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/events/sync/arrangetimes";
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("apps", jsonApps);
                if (syncTimeStr != null) {
                    jsonObj.put("preSyncTime", syncTimeStr);
                }
            } catch (JSONException e) {
                // If a put fails, the request is still sent with whatever fields were already set.
                e.printStackTrace();
            }
            // A final copy, because the anonymous handler needs the string later to store on new
            // event records and on the config.
            final String finalAppsStr = appsStr;
            // postAsync returns before the response arrives, so the outer realm is closed in
            // finally while the request is still pending; the handler opens its own Realm instance
            // instead.
            OkHttpRequestUtil.postAsync(calanderSync, jsonObj.toString(), new CMPStringHttpResponseHandler() {
                @Override
                public void onError(JSONObject error) {
                }

                @Override
                public void onSuccess(String result) {
                    Realm realmJson = Realm.getDefaultInstance();
                    try {
                        JSONObject json = new JSONObject(result);
                        boolean success = json.optBoolean("success");
                        JSONArray datas = json.optJSONArray("datas");
                        // The server's new sync time is stored on each inserted event record and,
                        // at the end, on the config.
                        String mSyncTime = json.optString("syncTime");
                        String timeCalEventID, senderName, subject, type, status;
                        long beginDate, endDate, alarmDate;
                        boolean hasAttachments, addedEvent;
                        int signifyType;
                        // Events go into a calendar the user can write to, the primary one first;
                        // with none, nothing is written and the config keeps the previous sync time.
                        long calendarId = writableCalendarId(context);
                        if (calendarId < 0) {
                            return;
                        }
                        // If the response has no "datas" array, datas is null here; the exception
                        // is caught below and the config keeps the previous sync time.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject object = datas.optJSONObject(i);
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
                            addedEvent = object.optBoolean("addedEvent");
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE, subject);
                            // Type and status are joined with no separator, e.g. type "meeting"
                            // and status "done" give "meetingdone".
                            values.put(CalendarContract.Events.DESCRIPTION, type + status);
                            // The server id is kept in ORIGINAL_ID.
                            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                            values.put(CalendarContract.Events.ORIGINAL_ID, timeCalEventID);

                            Calendar calendare = Calendar.getInstance();
                            // Setting the millis and reading them back through getTime() returns
                            // the same value, so DTSTART and DTEND equal beginDate and endDate,
                            // e.g. 1000 in gives 1000 out.
                            calendare.setTimeInMillis(beginDate);
                            long mStartMillis = calendare.getTime().getTime();//起始时间
                            calendare.setTimeInMillis(endDate);
                            long mEndMillis = calendare.getTime().getTime();//结束时间
                            values.put(CalendarContract.Events.DTSTART, mStartMillis);
                            values.put(CalendarContract.Events.DTEND, mEndMillis);
                            values.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
                            // The time zone is fixed and does not depend on the device setting.
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//这个是时区，必须有

                            // 已同步过的事件先尝试更新，更新成功则无需再插入
                            boolean insertEventSuccess = false;
                            // Finds earlier local records for this server id to get the calendar
                            // event id they were saved under.
                            RealmResults<CalenderEventInfo> existEventInfos = realmJson.where(CalenderEventInfo.class).equalTo("timeCalEventID", timeCalEventID).findAll();
                            // The update path is taken only when a record exists and the item is
                            // not flagged addedEvent; addedEvent always leads to a fresh insert,
                            // even for a known id.
                            if (null != existEventInfos && existEventInfos.size() > 0 && !addedEvent) {
                                CalenderEventInfo existEventInfo = existEventInfos.last();
                                long eventId = existEventInfo.getEventId();

                                Uri mUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                                // Zero rows updated, e.g. when the event was deleted from the
                                // calendar, leaves insertEventSuccess false, so the item is
                                // inserted again below.
                                int updatedRows = context.getContentResolver().update(mUri, values, null, null);
                                if (updatedRows > 0) {
                                    ContentValues reminderValues = new ContentValues();
                                    reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
                                    // alarmDate is written into MINUTES unchanged.
                                    reminderValues.put(CalendarContract.Reminders.MINUTES, alarmDate);
                                    reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

                                    // Each successful update adds a further reminder row;
                                    // reminders already on the event are left in place.
                                    Uri remeinderUri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), reminderValues);
                                    if (remeinderUri == null) {
                                        return;
                                    }
                                    insertEventSuccess = true;
                                }
                            }

                            // Covers new items, addedEvent items and items whose update touched no
                            // row.
                            if (addedEvent || !insertEventSuccess) {
                                Uri contentUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                                if (contentUri == null) {
                                    return;
                                }

                                ContentValues reminderValues = new ContentValues();
                                // The new event id is the number at the end of the URI that insert
                                // returns.
                                reminderValues.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(contentUri));
                                reminderValues.put(CalendarContract.Reminders.MINUTES, alarmDate);
                                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                Uri remeinderUri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), reminderValues);
                                if (remeinderUri == null) {
                                    // Returning here skips the Realm record below, so this event
                                    // has no mapping and a later sync inserts it again.
                                    return;
                                }

                                // Only inserts create a mapping record; the update path reuses the
                                // existing one and writes nothing to Realm.
                                CalenderEventInfo eventInfo = new CalenderEventInfo();
                                eventInfo.setEventId(ContentUris.parseId(contentUri));
                                eventInfo.setTimeCalEventID(timeCalEventID);
                                eventInfo.setAutoSync(true);
                                eventInfo.setApps(finalAppsStr);
                                eventInfo.setSyncTime(mSyncTime);

                                // A separate Realm instance with its own transaction, so one
                                // failed write is cancelled without ending the loop.
                                Realm realmEvent = Realm.getDefaultInstance();
                                try {
                                    realmEvent.beginTransaction();
                                    realmEvent.copyToRealm(eventInfo);
                                    realmEvent.commitTransaction();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (realmEvent.isInTransaction()) {
                                        realmEvent.cancelTransaction();
                                    }
                                } finally {
                                    if (!realmEvent.isClosed()) {
                                        realmEvent.close();
                                    }
                                }
                            }
                        }
                        // The new sync time is saved only once every item is written, so if an
                        // insert fails and returns early, the next sync asks for the same items again.
                        saveCalenderConfig(true, finalAppsStr, mSyncTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (realmJson.isInTransaction()) {
                            realmJson.cancelTransaction();
                        }
                    } finally {
                        if (null != realmJson && !realmJson.isClosed()) {
                            realmJson.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /** Returns the id of a calendar the user can write to, the primary one first, or -1 if there is none. */
    public static long writableCalendarId(Context context) {
        // Stays -1 when the query returns no cursor or no rows; callers treat any negative value
        // as no calendar.
        long calendarId = -1;
        Cursor calendars = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                CalendarContract.Calendars.IS_PRIMARY + " DESC");
        if (calendars != null) {
            if (calendars.moveToFirst()) {
                calendarId = calendars.getLong(0);
            }
            // The cursor is closed whether or not a row was found.
            calendars.close();
        }
        return calendarId;
    }

    /**
     * Overwrites all three fields on the last config row, or on a new one when none exists, so it
     * always holds the latest flag, app list and sync time.
     */
    public static void saveCalenderConfig(boolean autoSync, String apps, String syncTime) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<CalenderConfigInfo> calenderConfigInfos = realm.where(CalenderConfigInfo.class).findAll();
            // The query runs before the transaction begins; the object to change is chosen inside
            // it.
            realm.beginTransaction();
            CalenderConfigInfo calenderConfigInfo;
            if (null != calenderConfigInfos && calenderConfigInfos.size() > 0) {
                calenderConfigInfo = calenderConfigInfos.last();
            } else {
                calenderConfigInfo = new CalenderConfigInfo();
            }
            calenderConfigInfo.setAutoSync(autoSync);
            calenderConfigInfo.setApps(apps);
            calenderConfigInfo.setSyncTime(syncTime);
            realm.copyToRealm(calenderConfigInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            // Failures are only printed; the caller gets no sign that the config was not saved.
            e.printStackTrace();
        } finally {
            if (null != realm) {
                // After a successful commit no transaction is open, so this only cancels a write
                // that threw before its commit.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                if (!realm.isClosed()) {
                    realm.close();
                }
            }
        }
    }
}
