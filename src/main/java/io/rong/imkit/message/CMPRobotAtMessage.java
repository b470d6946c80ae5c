/*
 * Chat message content registered under the "OA:OARobotAtMsg" tag that carries a text, an id and
 * an optional nested record naming a notice member, along with the user, mention and
 * burn-after-read data kept by MessageContent. The byte[] constructor and encode convert between
 * this state and UTF-8 JSON, while the Parcel constructor, writeToParcel and CREATOR move the same
 * state across a Parcel. The JSON reader must expect the key names and nesting the encoder
 * produces, and the Parcel reader must take slots in exactly the order the writer puts them.
 */
package io.rong.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "OA:OARobotAtMsg", flag = 3)
public class CMPRobotAtMessage extends MessageContent {

    /**
     * Message text; null until set by a setter or a decoding constructor, and also the only word
     * getSearchableWord reports.
     */
    String content;
    String id;
    /**
     * Nested record; stays null when the JSON has no "zxRobotAtVO" key, but is never left null
     * once that key is present, even if its value cannot be read.
     */
    ZXRobotAtVO zxRobotAtVO;

    public ZXRobotAtVO getZxRobotAtVO() {
        return zxRobotAtVO;
    }

    public void setZxRobotAtVO(ZXRobotAtVO zxRobotAtVO) {
        this.zxRobotAtVO = zxRobotAtVO;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Builds the message from UTF-8 JSON bytes. Null data is only logged, leaving every field
     * null, and each key absent from the JSON likewise leaves its field untouched.
     */
    public CMPRobotAtMessage(byte[] data) {
        String jsonStr;
        if (data == null) {
            RLog.e("CMPRobotAtMessage", "data is null ");
        } else {
            jsonStr = null;

            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                // One try covers all later keys, so a JSONException stops the remaining steps: if
                // "user" holds a string instead of an object, getJSONObject throws and neither the
                // nested record nor mentionedInfo is read, while content and id already set stay.
                JSONObject json = new JSONObject(jsonStr);
                if (json.has("content")) {
                    this.setContent(json.optString("content"));
                }

                if (json.has("id")) {
                    this.setId(json.optString("id"));
                }

                if (json.has("user")) {
                    this.setUserInfo(this.parseJsonToUserInfo(json.getJSONObject("user")));
                }
                if (json.has("zxRobotAtVO")) {

                    CMPRobotAtMessage.ZXRobotAtVO zxRobotAtVO = new CMPRobotAtMessage.ZXRobotAtVO();
                    // Failures inside this inner try are swallowed, so a "zxRobotAtVO" value that
                    // is not an object still yields an empty record at the setter below; inner
                    // keys missing from a valid object come back from optString as empty strings.
                    try {
                        JSONObject rec = json.getJSONObject("zxRobotAtVO");
                        zxRobotAtVO.setId(rec.optString("id"));
                        zxRobotAtVO.setNoticeMemberId(rec.optString("noticeMemberId"));
                        zxRobotAtVO.setNoticeMemberName(rec.optString("noticeMemberName"));

                    } catch (Exception e) {

                    }
                    this.setZxRobotAtVO(zxRobotAtVO);
                }
                if (json.has("mentionedInfo")) {
                    this.setMentionedInfo(this.parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Serializes the state to UTF-8 JSON bytes in the shape the byte[] constructor reads. A
     * JSONException is logged and the keys put before it are still returned.
     */
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            // put with a null value stores nothing, so a null content yields no "content" key and
            // decodes back to null.
            json.put("content", this.getContent());
            // An empty id is dropped, so after a round trip an empty id reads back as null.
            if (!TextUtils.isEmpty(this.getId())) {
                json.put("id", this.getId());
            }

            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                json.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
            if (this.getZxRobotAtVO() != null) {
                // The record is written as a nested JSON object so the decoder's getJSONObject
                // reads it back as a "zxRobotAtVO" record.
                JSONObject rec = new JSONObject();
                rec.put("id", this.getZxRobotAtVO().getId());
                rec.put("noticeMemberId", this.getZxRobotAtVO().getNoticeMemberId());
                rec.put("noticeMemberName", this.getZxRobotAtVO().getNoticeMemberName());
                json.put("zxRobotAtVO", rec);
            }

            // The burn-after-read flag and duration are always written, whatever their values.
            json.put("isBurnAfterRead", this.isDestruct());
            json.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            RLog.e("RobotAtMsg", "JSONException " + e.getMessage());
        }

        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RobotAtMsg", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    /**
     * Reads the five parcel slots in exactly the order writeToParcel writes them; changing either
     * side's order shifts every later value into the wrong field.
     */
    public CMPRobotAtMessage(Parcel in) {
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        this.setZxRobotAtVO(ParcelUtils.readFromParcel(in, ZXRobotAtVO.class));
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getContent());
        ParcelUtils.writeToParcel(dest, this.getId());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getZxRobotAtVO());
    }

    /**
     * Returns a one-element list holding the content, which is null when no content was set.
     */
    public List<String> getSearchableWord() {
        List<String> result = new ArrayList<>();
        result.add(content);
        return result;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds messages from a Parcel through the Parcel constructor, as Android requires of
     * Parcelable types.
     */
    public static final Creator<CMPRobotAtMessage> CREATOR = new Creator<CMPRobotAtMessage>() {
        public CMPRobotAtMessage createFromParcel(Parcel source) {
            return new CMPRobotAtMessage(source);
        }

        public CMPRobotAtMessage[] newArray(int size) {
            return new CMPRobotAtMessage[size];
        }
    };

    /**
     * Record of an id plus a notice member's id and name, nested inside the message in both its
     * JSON and Parcel forms.
     */
    public static class  ZXRobotAtVO implements Parcelable {
        String id;
        String noticeMemberId;
        String noticeMemberName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNoticeMemberId() {
            return noticeMemberId;
        }

        public void setNoticeMemberId(String noticeMemberId) {
            this.noticeMemberId = noticeMemberId;
        }

        public String getNoticeMemberName() {
            return noticeMemberName;
        }

        public void setNoticeMemberName(String noticeMemberName) {
            this.noticeMemberName = noticeMemberName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, noticeMemberId and noticeMemberName in that order; the Parcel constructor
            // below reads the same three in the same order.
            ParcelUtils.writeToParcel(dest, this.getId());
            ParcelUtils.writeToParcel(dest, this.getNoticeMemberId());
            ParcelUtils.writeToParcel(dest, this.getNoticeMemberName());
        }

        /**
         * Empty record filled field by field by the JSON decoding in the outer byte[] constructor.
         */
        public ZXRobotAtVO() {

        }


        public ZXRobotAtVO(Parcel in) {
            id = ParcelUtils.readFromParcel(in);
            noticeMemberId = ParcelUtils.readFromParcel(in);
            noticeMemberName = ParcelUtils.readFromParcel(in);
        }

        public static final Creator<ZXRobotAtVO> CREATOR = new Creator<ZXRobotAtVO>() {
            @Override
            public ZXRobotAtVO createFromParcel(Parcel in) {
                return new ZXRobotAtVO(in);
            }

            @Override
            public ZXRobotAtVO[] newArray(int size) {
                return new ZXRobotAtVO[size];
            }
        };
    }
}
