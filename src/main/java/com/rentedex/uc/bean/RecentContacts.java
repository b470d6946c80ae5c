/*
 * A Parcelable record for one recent-conversation entry: sender and recipient ids, message
 * category and type, body, counts, display names and group data. setTimestamp keeps two forms of
 * the send time in step by storing the string and deriving longTime in epoch milliseconds from it.
 * The setters for name, toname and groupname pass their values through DomXMLReader.restoreXML
 * before storing them. writeToParcel and CREATOR.createFromParcel must handle the same seventeen
 * fields in the same order, with the boolean flag carried as an int.
 */
package com.rentedex.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentedex.cmp.common.utils.DateUtil;
import com.rentedex.uc.common.DomXMLReader;

import java.util.Date;

public class RecentContacts implements Parcelable {

    /**
     * Prints every field except flag; body, names and ids appear exactly as stored.
     */
    @Override
    public String toString() {
        return "RecentContacts [totalnum=" + totalnum + ", from=" + from + ", to=" + to + ", type=" + type + ", msgType=" + msgType
                + ", timestamp=" + timestamp + ", longTime=" + longTime + ", body=" + body + ", count=" + count + ", name=" + name
                + ", toname=" + toname + ", groupname=" + groupname + ", bare=" + bare + ", memberid=" + memberid + ", jidm=" + jidm
                + ", filePath=" + filePath + "]";
    }

    private int totalnum;// 未读消息数量
    private String from;// 发送人id
    private String to;// 接收人，组 id
    private String type;// 消息类别
    private String msgType;// 消息类型
    private String timestamp;// 发送消息String time
    /**
     * Epoch milliseconds derived by setTimestamp; stays 0 on a new instance and is reset to 0
     * whenever the timestamp string cannot be parsed.
     */
    private long longTime;// 发送消息 日期格式时间值
    private String body;// 消息内容
    private String count;// 消息数
    private String name;// 发送人姓名
    private String toname;//接收人
    private String groupname;// 组名称
    private String bare;// 组拼音首字母
    private String memberid;
    private String jidm;
    public String filePath;
    /**
     * Has no accessor and is read and written directly; it crosses a parcel as an int of 1 or 0.
     */
    public boolean flag = false;

    public RecentContacts() {
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them.
     * Inserting, removing or reordering a read on one side only shifts every later read onto the
     * wrong field. Fields are assigned directly rather than through setters, so restoreXML is not
     * applied a second time and longTime is taken as written rather than derived again from
     * timestamp.
     */
    public static final Parcelable.Creator<RecentContacts> CREATOR = new Creator<RecentContacts>() {
        @Override
        public RecentContacts[] newArray(int size) {
            return new RecentContacts[size];
        }

        @Override
        public RecentContacts createFromParcel(Parcel source) {
            RecentContacts recentContacts = new RecentContacts();
            recentContacts.totalnum = source.readInt();
            recentContacts.from = source.readString();
            recentContacts.to = source.readString();
            recentContacts.type = source.readString();
            recentContacts.msgType = source.readString();
            recentContacts.timestamp = source.readString();
            recentContacts.longTime = source.readLong();
            recentContacts.body = source.readString();
            recentContacts.count = source.readString();
            recentContacts.name = source.readString();
            recentContacts.toname = source.readString();
            recentContacts.groupname = source.readString();
            recentContacts.bare = source.readString();
            recentContacts.memberid = source.readString();
            recentContacts.jidm = source.readString();
            recentContacts.filePath = source.readString();
            // Any non-zero int reads as true, which matches the 1 or 0 written for flag.
            recentContacts.flag = source.readInt() != 0;
            return recentContacts;
        }
    };

    public String getJidm() {
        return jidm;
    }

    public void setJidm(String jidm) {
        this.jidm = jidm;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public String getBare() {
        return bare;
    }

    public void setBare(String bare) {
        this.bare = bare;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the raw string, then takes its first 19 characters, turns each T into a space and
     * parses the result as yyyy-MM-dd HH:mm:ss. An ISO-style value with a T separator and a
     * trailing fraction or zone therefore loses the tail and keeps whole seconds. A null string or
     * one shorter than 19 characters throws inside the try. Any failure prints the stack trace and
     * sets longTime to 0 instead of propagating.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        try {
            Date date = DateUtil.parseDateFormat(timestamp.substring(0, 19).replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
            this.setLongTime(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            this.setLongTime(0);
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the value after passing it through DomXMLReader.restoreXML, so getName can differ
     * from the argument; setToname and setGroupname do the same.
     */
    public void setName(String name) {
        this.name = DomXMLReader.restoreXML(name);
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = DomXMLReader.restoreXML(toname);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = DomXMLReader.restoreXML(groupname);
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    /**
     * Reports no special contents such as file descriptors among the written fields.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format and must match createFromParcel field for field; flag
     * is written as int 1 when true and 0 when false.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(totalnum);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(type);
        dest.writeString(msgType);
        dest.writeString(timestamp);
        dest.writeLong(longTime);
        dest.writeString(body);
        dest.writeString(count);
        dest.writeString(name);
        dest.writeString(toname);
        dest.writeString(groupname);
        dest.writeString(bare);
        dest.writeString(memberid);
        dest.writeString(jidm);
        dest.writeString(filePath);
        dest.writeInt(flag ? 1 : 0);

    }
}
