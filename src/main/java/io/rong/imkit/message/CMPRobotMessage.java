/*
 * Chat message content registered under the "OA:OARobotMsg" tag that holds a text, an id and an
 * optional nested record with its own id, content, title and a link. The byte[] constructor parses
 * UTF-8 JSON and passes the link through handleEncodedUrl before storing it; encode writes the
 * stored fields back as JSON, so a link processed once is processed again when those bytes are
 * decoded. The Parcel constructor and writeToParcel must keep one slot order, and the nested
 * record's Parcel methods must keep theirs.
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
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "OA:OARobotMsg", flag = 3)
public class CMPRobotMessage extends MessageContent {

    String content;
    String id;
    ZXRobotVO zxRobotVO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ZXRobotVO getZxRobotVO() {
        return zxRobotVO;
    }

    public void setZxRobotVO(ZXRobotVO zxRobotVO) {
        this.zxRobotVO = zxRobotVO;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null data returns at once with no log, leaving every field null; keys absent from the JSON
     * likewise leave their fields untouched.
     */
    public CMPRobotMessage(byte[] data) {
        String jsonStr;
        if (data == null) {
            return;
        }
        jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // One try covers every key, so a JSONException ends parsing: a "zxRobotVO" value that
            // is a string makes getJSONObject throw, no record is stored and "user" is never read,
            // though id and content already set remain.
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("id")) {
                this.setId(json.optString("id"));
            }

            if (json.has("content")) {
                this.setContent(json.optString("content"));
            }
            if (json.has("zxRobotVO")) {

                ZXRobotVO zxRobotVO = new ZXRobotVO();

                JSONObject rec = json.getJSONObject("zxRobotVO");
                // Inner keys that are missing come back from optString as empty strings, and an
                // empty link stays empty through handleEncodedUrl because it has no slash.
                zxRobotVO.setId(rec.optString("id"));
                zxRobotVO.setContent(rec.optString("content"));
                zxRobotVO.setPierceUrl(handleEncodedUrl(rec.optString("pierceUrl")));
                zxRobotVO.setTitle(rec.optString("title"));
                this.setZxRobotVO(zxRobotVO);
            }

            if (json.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(json.getJSONObject("user")));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // Decodes the URL twice, then re-escapes special characters in its last path segment.
    private String handleEncodedUrl(String encodedUrl) {
        // If decoding throws, value keeps the last successful stage: the input itself, or the text
        // after the first decode. As with any URLDecoder use, a '+' turns into a space.
        String value = encodedUrl;
        try {
            value = URLDecoder.decode(encodedUrl, "utf-8");
            value = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        int lastIndex = value.lastIndexOf("/");
        if (lastIndex > 0) {
            value = value.substring(0, lastIndex) + value.substring(lastIndex).replace("[", "%5B").replace("]", "%5D").replace("{", "%7B").replace("}", "%7D").replace("#", "%23");
        }
        return value;
    }

    /**
     * Serializes to UTF-8 JSON in the key layout the byte[] constructor reads; a JSONException is
     * logged and the keys put before it are still returned. A null content adds no key, because
     * put with a null value stores nothing, and an empty id is left out.
     */
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("content", this.getContent());
            if (!TextUtils.isEmpty(this.getId())) {
                json.put("id", this.getId());
            }
            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                json.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
            if (this.getZxRobotVO() != null) {
                // The nested value is stored as a JSON object so it parses back with getJSONObject.
                JSONObject rec = new JSONObject();
                rec.put("id", this.getZxRobotVO().getId());
                rec.put("content", this.getZxRobotVO().getContent());
                // The link is written as stored, already decoded and re-escaped, not in the form
                // it arrived in.
                rec.put("pierceUrl", this.getZxRobotVO().getPierceUrl());
                rec.put("title", this.getZxRobotVO().getTitle());
                json.put("zxRobotVO", rec);
            }

            json.put("isBurnAfterRead", this.isDestruct());
            json.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            RLog.e("RobotAtMsg", "JSONException " + e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("RobotAtMsg", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    /**
     * Reads content, id, user, mention info and the record in exactly writeToParcel's order; any
     * change to one side must be mirrored on the other.
     */
    public CMPRobotMessage(Parcel in) {
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setId(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        this.setZxRobotVO(ParcelUtils.readFromParcel(in, ZXRobotVO.class));
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getContent());
        ParcelUtils.writeToParcel(dest, this.getId());
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.getZxRobotVO());
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<CMPRobotMessage> CREATOR = new Creator<CMPRobotMessage>() {
        public CMPRobotMessage createFromParcel(Parcel source) {
            return new CMPRobotMessage(source);
        }

        public CMPRobotMessage[] newArray(int size) {
            return new CMPRobotMessage[size];
        }
    };

    /**
     * Nested record carrying an id, content, a link and a title, stored in both the JSON and
     * Parcel forms of the outer message.
     */
    public static class ZXRobotVO implements Parcelable {
        String content;
        String id;
        String pierceUrl;

        String title;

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

        public String getPierceUrl() {
            return pierceUrl;
        }

        public void setPierceUrl(String pierceUrl) {
            this.pierceUrl = pierceUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the four strings straight to the Parcel in the order content, id, pierceUrl,
            // title, which the Parcel constructor reads back in the same order.
            dest.writeString(this.content);
            dest.writeString(this.id);
            dest.writeString(this.pierceUrl);
            dest.writeString(this.title);
        }

        /**
         * Empty record filled field by field by the outer byte[] constructor.
         */
        public ZXRobotVO() {

        }

        protected ZXRobotVO(Parcel in) {
            this.content = in.readString();
            this.id = in.readString();
            this.pierceUrl = in.readString();
            this.title = in.readString();
        }

        /**
         * Rebuilds records through the protected Parcel constructor.
         */
        public static final Creator<ZXRobotVO> CREATOR = new Creator<ZXRobotVO>() {
            @Override
            public ZXRobotVO createFromParcel(Parcel source) {
                return new ZXRobotVO(source);
            }

            @Override
            public ZXRobotVO[] newArray(int size) {
                return new ZXRobotVO[size];
            }
        };
    }
}
