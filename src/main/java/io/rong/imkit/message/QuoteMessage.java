/*
 * Text message subtype registered under the "RC:QuoteMessage" tag that keeps its own content and
 * extra fields and overrides TextMessage's accessors for them. The byte[] constructor reads UTF-8
 * JSON including the burn-after-read flag and duration, and encode writes the same keys back,
 * replacing "[/uXXXX]" placeholders in the content with real characters on the way out. The Parcel
 * constructor and writeToParcel carry the same six values and must keep one slot order.
 */
package io.rong.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(
        value = "RC:QuoteMessage",
        flag = 3
)
public class QuoteMessage extends TextMessage {
    public static final Creator<QuoteMessage> CREATOR = new Creator<QuoteMessage>() {
        public QuoteMessage createFromParcel(Parcel source) {
            return new QuoteMessage(source);
        }

        public QuoteMessage[] newArray(int size) {
            return new QuoteMessage[size];
        }
    };
    /**
     * Shadows the parent's text: getContent, setContent, encode, the parcel methods and toString
     * all use this field.
     */
    private String content;
    private String extra;

    /**
     * Creates a message whose content is text and whose other fields stay unset.
     */
    public static QuoteMessage obtain(String text) {
        QuoteMessage message = new QuoteMessage();
        message.setContent(text);
        return message;
    }

    protected QuoteMessage() {
    }

    /**
     * Null data, or bytes that cannot be decoded, are only logged and leave every field unset.
     * Data of 40960 bytes or more is logged as oversized but still parsed.
     */
    public QuoteMessage(byte[] data) {
        String jsonStr = null;
        if (data == null) {
            RLog.e("QuoteMessage", "data is null ");
        } else {
            if (data.length >= 40960) {
                RLog.e("TextMessage", "TextMessage length is larger than 40KB, length :" + data.length);
            }

            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                RLog.e("TextMessage", "UnsupportedEncodingException ", e);
            }

            if (jsonStr == null) {
                RLog.e("TextMessage", "jsonStr is null ");
            } else {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.has("content")) {
                        this.setContent(json.optString("content"));
                    }

                    if (json.has("extra")) {
                        this.setExtra(json.optString("extra"));
                    }

                    if (json.has("user")) {
                        this.setUserInfo(this.parseJsonToUserInfo(json.getJSONObject("user")));
                    }

                    if (json.has("mentionedInfo")) {
                        this.setMentionedInfo(this.parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
                    }

                    if (json.has("isBurnAfterRead")) {
                        // If getBoolean cannot read this value as a boolean it throws, so
                        // burnDuration is skipped while content, extra, user and mention info
                        // already set remain.
                        this.setDestruct(json.getBoolean("isBurnAfterRead"));
                    }

                    if (json.has("burnDuration")) {
                        this.setDestructTime(json.getLong("burnDuration"));
                    }
                } catch (JSONException e) {
                    RLog.e("QuoteMessage", "JSONException " + e.getMessage());
                }

            }
        }
    }

    /**
     * Only the bytes get the placeholders replaced; the content field keeps them, so a message
     * decoded from these bytes holds the converted characters instead. Example: content "hi[/u41]"
     * is encoded as "hiA".
     */
    public byte[] encode() {
        JSONObject json = new JSONObject();

        try {
            json.put("content", this.getEmotion(this.getContent()));
            // An empty extra is left out, so it reads back as null.
            if (!TextUtils.isEmpty(this.getExtra())) {
                json.put("extra", this.getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", this.getJSONUserInfo());
            }

            if (this.getJsonMentionInfo() != null) {
                json.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }

            json.put("isBurnAfterRead", this.isDestruct());
            json.put("burnDuration", this.getDestructTime());
        } catch (JSONException e) {
            RLog.e("QuoteMessage", "JSONException " + e.getMessage());
        }

        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("QuoteMessage", "UnsupportedEncodingException ", e);
            return null;
        }
    }

    /**
     * Six slots in a fixed order: extra, content, user, mention info, the burn flag as 1 or 0, and
     * the burn duration.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
        ParcelUtils.writeToParcel(dest, this.isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, this.getDestructTime());
    }

    public QuoteMessage(Parcel in) {
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        // The flag comes back true only for the stored int 1, matching the 1/0 writeToParcel uses.
        this.setDestruct(ParcelUtils.readIntFromParcel(in).intValue() == 1);
        this.setDestructTime(ParcelUtils.readLongFromParcel(in).longValue());
    }

    public static QuoteMessage obtain(String text, Message quotedMessage) {
        QuoteMessage message = new QuoteMessage();
        message.setContent(text);
        return message;
    }

    // Replaces "[/uXXXX]" placeholders with the characters of those code points.
    private String getEmotion(String text) {
        // Needs at least one hex digit between "[/u" and "]", so "[/u]" or "[/uZ]" is not matched
        // and stays in the text.
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(text);

        StringBuffer buffer = new StringBuffer();
        // Each match copies the text before it into buffer followed by its replacement; for
        // "a[/u42]c" the loop builds "aB".
        while (matcher.find()) {
            String hex = matcher.group(1);
            int codePoint = 0;
            String replacement = matcher.group(0);
            try {
                if (hex != null) {
                    // Hex digits beyond the int range make parseInt throw. A value above 0x10FFFF
                    // makes Character.toChars throw. Either way the placeholder is kept as written.
                    codePoint = Integer.parseInt(hex, 16);
                }
                replacement = String.valueOf(Character.toChars(codePoint));
            } catch (IllegalArgumentException e) {
                RLog.e("QuoteMessage", "invalid code point " + hex);
            }
            // A code point can produce a surrogate pair, for example "[/u1F600]" gives two chars.
            // '$' and '\' can appear in that output, so the replacement is quoted.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }

        // appendTail adds the text after the last match, completing "aBc"; with no match the whole
        // text is copied unchanged.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * The label reads "TextMessage" but the values are this class's own content and extra fields.
     */
    public String toString() {
        return "TextMessage{content='" + this.content + '\'' + ", extra='" + this.extra + '\'' + '}';
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * One-element list holding the content, null when none was set.
     */
    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<>();
        words.add(this.content);
        return words;
    }

    public int describeContents() {
        return 0;
    }
}
