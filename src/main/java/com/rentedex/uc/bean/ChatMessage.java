/*
 * Holds one chat message, incoming or outgoing, of text, image, file, video, voice or card type,
 * with its sender, receiver, group, file-server ids and local paths, and passes it between Android
 * components as a Parcelable. setTimestamp and setLastChattime parse the server timestamp into
 * longTime and decide whether the message gets a time label in dateString, based on its gap to the
 * previous message's time held in lastChattime. The full constructor assigns lastChattime before
 * calling setTimestamp so that decision sees the previous time. writeToParcel and CREATOR copy the
 * fields in one shared order, and Mycomparator and compareTo order messages by longTime.
 */
package com.rentedex.uc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentedex.cmp.common.utils.DateUtil;
import com.rentedex.uc.common.StringUtils;

import java.util.Date;

public class ChatMessage implements Parcelable {

	/**
	 * Direction codes come in pairs: even values are incoming (FROM), odd values outgoing (TO),
	 * and setType(int) maps both members of a pair to the same type string.
	 */
	public final static int MESSAGE_FROM = 0;
	public final static int MESSAGE_TO = 1;

	public final static int MESSAGE_FROM_PIC = 2;
	public final static int MESSAGE_TO_PIC = 3;

	public final static int MESSAGE_FROM_FILE = 4;
	public final static int MESSAGE_TO_FILE = 5;

	public final static int MESSAGE_FROM_VIDEO = 6;
	public final static int MESSAGE_TO_VIDEO = 7;

	public final static int MESSAGE_FROM_VOICE = 8;
	public final static int MESSAGE_TO_VOICE = 9;
//===========================名片================================//
	public final static int MESSAGE_FROM_VCARD = 10;
	/**
	 * The card pair 10/11 has no case in setType(int), so such a message keeps whatever type
	 * string was set before.
	 */
	public final static int MESSAGE_TO_VCARD = 11;
	
	private String content;
	private int direction;
	private String vcardInfo; //名片内容；
	private String from;
	private String to;
	/**
	 * Holds "image", "filetrans" or "microtalk" when set from a direction code, or any string
	 * passed to setType(String) or the constructor.
	 */
	private String type;
	private boolean isUpload = false;// 判断文件是否下载
	public boolean flag = false;// 标记

	private String jid;
	private String timestamp;
	/**
	 * A null value means no time label; only the timestamp logic and setDateString assign it.
	 */
	private String dateString;
	private long longTime; // 取出xmpp推送的时间戳（2014-04-15T06:34:51.298+0000） 转换成的毫秒数
	private String body;
	private String count;
	private String name;
	private String toname;// 接受人
	private String groupname;// 群组
	private String talkid;// 消息唯一标记id
	/**
	 * A value of 0 makes setTimestamp always produce a label, while a positive value requires a
	 * gap of at least one minute.
	 */
	private long lastChattime; // 页面中，上一条消息聊天的时间戳
	//文件
	private String size; // 文件大小
	private String filePath; // 文件保存路径
	private String thumPicPath; // 图片缩略图保存路径
	private String picId;// 文件服务器上的图片
	private String picThumbid; // 缩略图文件id
	private String fileId; // 文件服务器上的文件id
	private String fileName; // 文件名字
	private String fileSize; // 文件大小
	private String videoId; // 文件服务器上的视频文件id
	public boolean isHaveTime; //用于header头名称

	public ChatMessage() {

	}

	/**
	 * The type argument is replaced by setType(direction) for the picture, file, video and voice
	 * codes; the userdatabasename argument is stored as name.
	 */
	public ChatMessage(String type, int direction, String body, String size,
			String timestamp, long lastChatTime, String jid,
			String userdatabasename, String group, String toname, String from,
			String to) {
		this.type = type;
		this.direction = direction;
		this.body = body;
		this.size = size;
		this.timestamp = timestamp;
		this.lastChattime = lastChatTime;
		this.jid = jid;
		this.name = userdatabasename;
		// Must run after lastChattime is assigned, since the labelling decision inside reads it.
		setTimestamp(timestamp);
		setType(direction);
		this.groupname = group;
		this.toname = toname;
		this.from = from;
		this.to = to;
	}

	public String getVcardInfo() {
		return vcardInfo;
	}

	public void setVcardInfo(String vcardInfo) {
		this.vcardInfo = vcardInfo;
	}

	public long getLastChattime() {
		return lastChattime;
	}

	public void setLastChattime(long lastChattime) {
		// Clears the label first, so a message less than a minute after the new previous time ends
		// up with none.
		setDateString(null);
		this.lastChattime = lastChattime;
		// Recomputes from the stored timestamp, so nothing is labelled unless setTimestamp or the
		// constructor has already stored one.
		if(!StringUtils.isEmpty(timestamp)){
			try {
				Date date = DateUtil.parseDateFormat(timestamp.substring(0, 19)
						.replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
				setLongTime(date.getTime());
				if (lastChattime > 0) {
					// Whole minutes by integer division: a gap of 90,000 ms gives 1 and gets a
					// label, 59,999 ms gives 0 and does not; a message earlier than the previous
					// one gives a negative count and no label.
					int testDate = (int) ((date.getTime() - lastChattime) / 60000l);
					if (testDate >= 1) { // 有效时间监测
						// 获取描述的字符串
						setDateString(DateUtil.getDateFotSample(new Date(), date));
				}
				}
					} catch (Exception e) {
						// Unlike setTimestamp, a parse failure here leaves longTime at its earlier
						// value.
						e.printStackTrace();
			}
		}
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fid) {
		this.fileId = fid;
	}

	   public String  getVideoId(){
	           return videoId;
	       }
	    public void  setVideoId(String vid){
	            this.videoId=vid;
	       }

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		if ("chat".equals(type)) {

		}
		this.direction = direction;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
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

	public String getType() {
		return type;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		try {

			// A null or empty timestamp skips parsing, so longTime and dateString keep their
			// earlier values.
			if(!StringUtils.isEmpty(timestamp)){
				// Only the first 19 characters, date and time with 'T' turned into a space, are
				// parsed, so fractional seconds and the zone offset are dropped; a shorter string
				// throws and is caught below.
				Date date = DateUtil.parseDateFormat(timestamp.substring(0, 19)
						.replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
				setLongTime(date.getTime());
				
				// With a positive previous time, a label is set only for a gap of at least one
				// minute; with 0 a label is always set; a negative previous time gets none.
				if (lastChattime > 0) {
					int testDate = (int) ((date.getTime() - lastChattime) / 60000l);
					if (testDate >= 1) { // 有效时间监测
						// 获取描述的字符串
						setDateString(DateUtil.getDateFotSample(new Date(), date));
					}
				} else if (lastChattime == 0) {// 刚打开会话
					// 获取描述的字符串
					setDateString(DateUtil.getDateFotSample(new Date(), date));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure longTime becomes 0, which sorts the message before every message with a
			// positive time under Mycomparator.
			setLongTime(0);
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

	public void setName(String name) {
		this.name = name;
	}

	public String getToname() {
		return toname;
	}

	public void setToname(String toname) {
		this.toname = toname;
	}

	public long getLongTime() {
		return longTime;
	}

	public void setLongTime(long longTime) {
		this.longTime = longTime;
	}

	public String getTalkid() {
		return talkid;
	}

	public void setTalkid(String talkid) {
		this.talkid = talkid;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getPicThumbid() {
		// The thumbnail id is derived from picId by appending "_1" (picId "p9" gives "p9_1", a
		// null picId gives "null_1"); the value stored by setPicThumbid is not returned here but
		// is what toString and the parcel carry.
		return picId + "_" + 1;
	}

	public void setPicThumbid(String picThumbid) {
		this.picThumbid = picThumbid;
	}

	public String getDateString() {
		return dateString;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getThumPicPath() {
		return thumPicPath;
	}

	public void setThumPicPath(String thumPicPath) {
		this.thumPicPath = thumPicPath;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	/**
	 * 设置消息的类型
	 * 
	 * @param typeId
	 */
	public void setType(int typeId) {
		// Video and file codes share "filetrans"; the text pair 0/1, the card pair and any unknown
		// code leave type unchanged.
		switch (typeId) {
		case ChatMessage.MESSAGE_FROM_PIC:
		case ChatMessage.MESSAGE_TO_PIC:
			setType("image");
			break;
		case ChatMessage.MESSAGE_FROM_VIDEO:
		case ChatMessage.MESSAGE_TO_VIDEO:
			setType("filetrans");
			break;
		case ChatMessage.MESSAGE_FROM_FILE:
		case ChatMessage.MESSAGE_TO_FILE:
			setType("filetrans");
			break;
		case ChatMessage.MESSAGE_FROM_VOICE:
		case ChatMessage.MESSAGE_TO_VOICE:
			setType("microtalk");
			break;
		}
	}

	public int compareTo(ChatMessage another) {
		// Returns 1 only when this message's longTime is strictly greater; equal and earlier times
		// both return -1.
		if (this.getLongTime() > another.getLongTime()) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public String toString() {
		return "ChatMessage [direction=" + direction + ", content=" + content
				+ ", from=" + from + ", to=" + to + ", type=" + type + ", jid="
				+ jid + ", timestamp=" + timestamp + ", dateString="
				+ dateString + ", longTime=" + longTime + ", body=" + body
				+ ", count=" + count + ", name=" + name + ", toname=" + toname
				+ ", groupname=" + groupname + ", talkid=" + talkid + ", size="
				+ size + ", filePath=" + filePath + ", thumPicPath="
				+ thumPicPath + ", picId=" + picId + ", picThumbid="
				+ picThumbid + ", fileId=" + fileId + ", fileName=" + fileName
				+ ", fileSize=" + fileSize + ", videoId=" + videoId
				+ ", isUpload=" + isUpload + ", lastChattime=" + lastChattime
				+ ", isHaveTime=" + isHaveTime+", vcardInfo="+vcardInfo+", flag=" + flag + "]";

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes must match the order of reads in CREATOR exactly; a new field has to
		// be added at the same position in both.
		dest.writeInt(direction);
		dest.writeString(content);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(type);
		dest.writeString(jid);
		dest.writeString(timestamp);
		dest.writeString(dateString);
		dest.writeLong(longTime);
		dest.writeString(body);
		dest.writeString(count);
		dest.writeString(name);
		dest.writeString(toname);
		dest.writeString(groupname);
		dest.writeString(talkid);
		dest.writeString(size);
		dest.writeString(filePath);
		dest.writeString(thumPicPath);
		dest.writeString(picId);
		dest.writeString(picThumbid);
		dest.writeString(fileId);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(videoId);
		// Booleans travel as ints 1 or 0 and are read back as != 0.
		dest.writeInt(isUpload ? 1 : 0);
		dest.writeLong(lastChattime);
		dest.writeInt(isHaveTime ? 1 : 0);
		dest.writeInt(flag ? 1 : 0);
		dest.writeString(vcardInfo);
	}

	public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
		@Override
		public ChatMessage[] newArray(int size) {
			return new ChatMessage[size];
		}

		@Override
		public ChatMessage createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters, so the timestamp parsing does
			// not run again and longTime and dateString come back exactly as written.
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.direction = source.readInt();
			chatMessage.content = source.readString();
			chatMessage.from = source.readString();
			chatMessage.to = source.readString();
			chatMessage.type = source.readString();
			chatMessage.jid = source.readString();
			chatMessage.timestamp = source.readString();
			chatMessage.dateString = source.readString();
			chatMessage.longTime = source.readLong();
			chatMessage.body = source.readString();
			chatMessage.count = source.readString();
			chatMessage.name = source.readString();
			chatMessage.toname = source.readString();
			chatMessage.groupname = source.readString();
			chatMessage.talkid = source.readString();
			chatMessage.size = source.readString();
			chatMessage.filePath = source.readString();
			chatMessage.thumPicPath = source.readString();
			chatMessage.picId = source.readString();
			chatMessage.picThumbid = source.readString();
			chatMessage.fileId = source.readString();
			chatMessage.fileName = source.readString();
			chatMessage.fileSize = source.readString();
			chatMessage.videoId = source.readString();
			chatMessage.isUpload = (source.readInt() != 0);
			chatMessage.lastChattime = source.readLong();
			chatMessage.isHaveTime = (source.readInt() != 0);
			chatMessage.flag = (source.readInt() != 0);
			// vcardInfo is the last value on both sides, matching its write at the end of
			// writeToParcel.
			chatMessage.vcardInfo=source.readString();

			return chatMessage;
		}
	};
}
