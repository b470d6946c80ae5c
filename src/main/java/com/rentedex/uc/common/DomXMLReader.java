/*
 * Turns XMPP replies and messages into the app's beans: group lists and details, member ids and
 * jids, recent contacts, chat history and single live messages. Most readers take the IQ child
 * XML, pass it through convertXML, feed its UTF-8 bytes to an Android XmlPullParser and act on
 * start tags by name. On any exception they log and return whatever was built so far. For each
 * <message>, the history readers hand the same parser to a sub-parser that reads up to the
 * matching end tag, calling nested readers for image, file, voice and vcard payloads. Several
 * methods read AppContext.JID to tell the user's own messages apart, and some write counters or a
 * member map back into AppContext.
 */
package com.rentedex.uc.common;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.DateUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.base.FileUtils;
import com.rentedex.uc.bean.ChatMessage;
import com.rentedex.uc.bean.Filetrans;
import com.rentedex.uc.bean.GroupInfo;
import com.rentedex.uc.bean.GroupInfoListData;
import com.rentedex.uc.bean.Microtalk;
import com.rentedex.uc.bean.Mycomparator;
import com.rentedex.uc.bean.RecentContacts;
import com.rentedex.uc.bean.Recentcomparator;
import com.rentedex.uc.bean.UserMember;
import com.rentedex.uc.bean.VCardInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * XML解析
 */
public class DomXMLReader {


    /**
     * Type strings compared with the "type" attribute of history messages and set on the parsed
     * beans; TYPE_GROUP is matched in parserMessage but leaves the direction it had.
     */
    public static final String TYPE_CHAT = "chat";// 一对一
    public static final String TYPE_GROUP = "groupchat"; // 群聊
    public static final String TYPE_IMAGE = "image"; // 图片
    public static final String TYPE_VCARD = "vcard"; // 名片
    public static final String TYPE_MICROTALK = "microtalk";// 语音
    public static final String TYPE_FILETRANS = "filetrans";// 文件
    public static final String TYPE_VCARD_LIST = "vcardlist"; // 名片

    /**
     * Values compared with msg.getType().name() in readNewOneMessage; a message of any of these
     * four types is returned before its direction, body or payload extensions are read.
     */
    public static final String TYPE_DESTROY_GROUP = "destroy_group";// 解散群
    public static final String TYPE_DESTROY_EXIT_GROUP = "exit_group";// 退出群
    public static final String TYPE_DESTROY_KITOUT_GROUP = "kitout_group";// 踢出群
    public static final String TYPE_DESTROY_ADDGROUP = "add_group";// 加入群


    /**
     * 将p2p号 变成正常发送的发送格式
     *
     * @param jid
     * @return
     */
    private static String ChangeFrom(String jid) {
        // Builds the jid used as a sender address: the bare part of the given jid with a fixed
        // resource appended.
        String res = "";
        // A slash counts as a resource separator only when it comes after the last '@'; for
        // example "a@b/c" is cut to "a@b", while "a/b@c" is kept whole because its slash comes
        // before the '@'.
        if (!StringUtils.isEmpty(jid) && jid.contains("/")
                && (jid.lastIndexOf("/") > jid.lastIndexOf("@"))) {
            res = jid.substring(0, jid.lastIndexOf("/"));
        } else {
            res = jid;
        }
        // The "/mobile" resource is appended on both branches, so "a@b/pc" and "a@b" both give
        // "a@b/mobile".
        return res += "/mobile";
    }

    /**
     * 获取Tojid
     *
     * @param jid
     * @return
     */
    private static String changeTo(String jid) {
        // Same stripping rule as ChangeFrom but with no resource added: "a@b/c" gives "a@b", and a
        // jid with no slash after its '@' is returned unchanged.
        String res = "";
        if (!StringUtils.isEmpty(jid) && jid.contains("/")
                && (jid.lastIndexOf("/") > jid.lastIndexOf("@"))) {
            res = jid.substring(0, jid.lastIndexOf("/"));
        } else {
            res = jid;
        }
        return res;
    }


    /**
     * 群组实体
     *
     * @param parser
     * @return
     */
    private static GroupInfo parseGroupInfo(XmlPullParser parser) {

        // Reads only the attributes of the current group_info start tag and does not advance the
        // parser, so the caller's event loop goes on from the same place; an absent attribute is
        // stored as the null that getAttributeValue returns.
        GroupInfo groupinfo = new GroupInfo();
        groupinfo.setGroupJid(parser.getAttributeValue("", "I"));
        groupinfo.setGroupType(parser.getAttributeValue("", "T"));
        groupinfo.setCreateTime(parser.getAttributeValue("", "C"));
        groupinfo.setUpdateTime(parser.getAttributeValue("", "U"));
        groupinfo.setMemberCount(parser.getAttributeValue("", "M"));
        groupinfo.setOnlineMemberCount(parser.getAttributeValue("", "OM"));
        // Only the group name is unescaped with restoreXML; the ids, counts and times are stored
        // as the raw attribute strings.
        groupinfo.setGroupName(restoreXML(parser.getAttributeValue("", "NA")));
        groupinfo.setGroupMasterJid(parser.getAttributeValue("", "NI"));
        return groupinfo;

    }


    /**
     * 缺省<jids>
     *
     * @param iq
     * @return 返回数据实体
     */
    public static ArrayList<String> getJidList(IQ iq) {
        // The packet id check is only logged; parsing runs whatever the id is.
        boolean success = iq.getPacketID().equals("get_jid_list_flag");
        LogUtils.i("aa", success + "");
        String iqresult = iq.getChildElementXML();

        ArrayList<String> jidList = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String key = "jids";
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                // Walks every event up to END_DOCUMENT but reacts only to start tags: a <jids> tag
                // creates the list, and each later <jid> with non-empty text is appended to it.
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            // A second <jids> tag would replace the list and drop the jids read
                            // before it.
                            if (key.equals(field)) {
                                jidList = new ArrayList<String>();
                            } else if ("jid".equals(field)) {
                                // nextText returns the element text and leaves the parser on the
                                // </jid> end tag, so the loop's next() goes on after that element.
                                String jid = pullParser.nextText();
                                if (!TextUtils.isEmpty(jid)) {
                                    jidList.add(jid);
                                }
                            }
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                // On a parse error the method returns the jids gathered so far, or null if no
                // <jids> tag had been reached.
                e.printStackTrace();
                LogUtils.e("im", "getNewJid error " + e.getMessage());
            }
        }

        // Null when the child XML is empty or holds no <jids> tag.
        return jidList;
    }

    /**
     * 缺省<memberidlist>
     *
     * @param iq
     * @return 返回数据实体
     */
    public static List<Pair<String, String>> getMemberIdList(IQ iq) {
        // As in getJidList, the packet id comparison is only logged and does not stop the parse.
        boolean success = iq.getPacketID().equals("get_memberid_list_flag");
        LogUtils.i("aa", success + "");
        String iqresult = iq.getChildElementXML();

        List<Pair<String, String>> memberIdList = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String key = "memberids";
            String key2 = "memberid";
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                memberIdList = new ArrayList<Pair<String, String>>();
                            } else if (key2.equals(field)) {
                                // The jid attribute is read before nextText because nextText moves
                                // the parser off the start tag, after which its attributes can no
                                // longer be read.
                                String jid = pullParser.getAttributeValue("", "jid");
                                String id = pullParser.nextText();
                                // Each pair is (text, jid attribute): for <memberid
                                // jid="x">7</memberid> the pair has first "7" and second "x". The
                                // list keeps document order and duplicates.
                                Pair<String, String> idJid = Pair.create(id, jid);
                                memberIdList.add(idJid);
                            }
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getNewJid error " + e.getMessage());
            }
        }

        return memberIdList;
    }

    /**
     * 创建群缺省
     *
     * @param iq
     * @return 正确返回Boolean
     */
    public static Pair<Boolean, GroupInfo> isSuccessCreateGroup(IQ iq) {
        // Success needs three steps in order: the packet id equals this flag, the type is not
        // ERROR, and the type is RESULT. Failing any step returns (false, null) at once.
        String packetId = "create_group_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        GroupInfo groupInfo = null;
        if (isSuccess) {
            isSuccess = (iq.getType() != IQ.Type.ERROR);
        } else {
            return Pair.create(false, null);
        }
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return Pair.create(false, null);
        }
        if (isSuccess) {
            // The group is read from the same IQ's child XML and may be null when no group_info
            // tag is present, while the returned flag is still true.
            groupInfo = getSingleGroupInfo(iq);
        } else {
            return Pair.create(false, null);
        }

        return Pair.create(true, groupInfo);
    }

    /**
     * 删除群成员缺省
     *
     * @param iq
     * @return 正确返回Boolean
     */
    public static boolean isSuccessRemoveGroupMember(IQ iq) {
        // Returns true only for a RESULT IQ whose packet id is exactly this flag; any other id
        // returns false without looking at the type. The exit, destroy and add-member checks below
        // use the same steps with their own flags.
        String packetId = "remove_group_member_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        if (isSuccess) {
            isSuccess = (iq.getType() != IQ.Type.ERROR);
        } else {
            return false;
        }
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return false;
        }
        return isSuccess;
    }

    /**
     * 群重命名缺省
     *
     * @param iq
     * @return 成功返回新群名，否则返回空串
     */
    public static String isSuccessRenameGroupName(IQ iq) {

        // Only the RESULT type is tested here; a different packet id or any other type gives the
        // empty string.
        String packetId = "rename_group_name_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return "";
        }
        if (isSuccess) {
            //获取iq成功，解析数据
            return getRenameGroupName(iq);
        } else {
            return "";
        }

    }

    /**
     * Returns the unescaped text of the last group_name tag, matched without regard to case, in
     * the IQ child XML. Returns "" when the XML is empty, holds no such tag, or fails to parse
     * before one is read.
     */
    private static String getRenameGroupName(IQ iq) {
        String iqresult = iq.getChildElementXML();
        String groupName = "";
        if (!StringUtils.isEmpty(iqresult)) {
            iqresult = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(iqresult.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {

                            field = pullParser.getName();
                            if ("group_name".equalsIgnoreCase(field)) {
                                groupName = restoreXML(pullParser.nextText());
                            }

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getRenameGroupName error " + e.getMessage());
            }
        }
        return groupName;
    }

    /**
     * 退出群缺省
     *
     * @param iq
     * @return 正确返回Boolean
     */
    public static boolean isSuccessExitGroup(IQ iq) {
        String packetId = "exit_group_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        if (isSuccess) {
            isSuccess = (iq.getType() != IQ.Type.ERROR);
        } else {
            return false;
        }
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return false;
        }
        return isSuccess;
    }

    /**
     * 销毁群缺省
     *
     * @param iq
     * @return 正确返回true
     */
    public static boolean isSuccessDestroyGroup(IQ iq) {

        String packetId = "destory_group_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        if (isSuccess) {
            isSuccess = (iq.getType() != IQ.Type.ERROR);
        } else {
            return false;
        }
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return false;
        }
        return isSuccess;

    }

    /**
     * 批量加人缺省
     *
     * @param iq
     * @return 正确返回true
     */
    public static boolean isSuccessAddGroupMember(IQ iq) {

        String packetId = "add_group_member_flag";
        boolean isSuccess = iq.getPacketID().equals(packetId);
        if (isSuccess) {
            isSuccess = (iq.getType() != IQ.Type.ERROR);
        } else {
            return false;
        }
        if (isSuccess) {
            isSuccess = (iq.getType() == IQ.Type.RESULT);
        } else {
            return false;
        }
        return isSuccess;

    }

    /**
     * 缺省<groups>
     *
     * @param iqresult xml
     * @return 返回数据实体
     */
    public static GroupInfoListData getAllGroupList(String iqresult) {
        // Takes the XML as a string rather than an IQ and builds a GroupInfoListData holding the
        // group list and the paging attributes.
        XmlPullParser pullParser = Xml.newPullParser();
        // convertXML returns its argument unchanged, so the raw string is what gets parsed.
        String xmlString = convertXML(iqresult);
        GroupInfoListData resultInfo = null;
        ArrayList<GroupInfo> groupList = null;
        GroupInfo group = null;
        String tagName = "";
        Map<String, String> extendMap = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            pullParser.setInput(stream, "utf-8");
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {
                    // getEventType right after setInput reports START_DOCUMENT, so the result
                    // object and list are created before any tag is seen.
                    case XmlPullParser.START_DOCUMENT:
                        resultInfo = new GroupInfoListData();
                        groupList = new ArrayList<GroupInfo>();
                        break;
                    case XmlPullParser.START_TAG: {

                        tagName = pullParser.getName();
                        // Attributes are read at the start tag, but the group is only added at its
                        // end tag below, so a group whose end tag is never reached is not listed.
                        if ("group_info".equals(tagName)) {
                            group = parseGroupInfo(pullParser);

                        } else if ("groups".equals(tagName)) {
                            // Paging values stay strings and are kept in a map under "total" and
                            // "current"; either one is null when its attribute is absent.
                            String total = pullParser.getAttributeValue("", "total");
                            String current = pullParser.getAttributeValue("", "current");
                            extendMap = new HashMap<String, String>();
                            extendMap.put("total", total);
                            extendMap.put("current", current);
                        }

                        break;
                    }
                    case XmlPullParser.END_TAG: {

                        tagName = pullParser.getName();
                        if ("group_info".equals(tagName)) {


                            groupList.add(group);


                        } else if ("groups".equals(tagName)) {
                            // The list is attached only when </groups> is reached; if parsing
                            // stops earlier, the returned object carries no result list.
                            resultInfo.setResultList(groupList);
                            if (extendMap != null)
                                resultInfo.setExtendMap(extendMap);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged at info level and the partly filled result is returned; it is null
            // only when the failure happens before START_DOCUMENT is handled.
            e.printStackTrace();
            LogUtils.i("Other", "pull " + e.getMessage());
        }

        return resultInfo;
    }

    /**
     * Returns the GroupInfo built from the last group_info start tag in the IQ child XML, or null
     * if there is none or parsing fails first; end tags are ignored.
     */
    public static GroupInfo getSingleGroupInfo(IQ iq) {

        XmlPullParser pullParser = Xml.newPullParser();
        String xmlString = convertXML(iq.getChildElementXML());
        GroupInfo groupInfo = null;
        String tagName = "";
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            pullParser.setInput(stream, "utf-8");
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG: {

                        tagName = pullParser.getName();
                        if ("group_info".equals(tagName)) {
                            groupInfo = parseGroupInfo(pullParser);

                        }

                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("Other", "pull " + e.getMessage());
        }

        return groupInfo;
    }

    /**
     * Returns the unescaped M attribute of the last <jid> tag in the IQ child XML; if no jid tag
     * is read, the result stays "".
     */
    public static String getMood(IQ iq) {

        XmlPullParser pullParser = Xml.newPullParser();
        String xmlString = convertXML(iq.getChildElementXML());
        String mood = "";
        String tagName = "";
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            pullParser.setInput(stream, "utf-8");
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG: {

                        tagName = pullParser.getName();
                        if ("jid".equals(tagName)) {
                            mood = pullParser.getAttributeValue("", "M");
                            mood = restoreXML(mood);
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("Other", "getMood " + e.getMessage());
        }

        return mood;
    }


    /**
     * 缺省<group_members>
     *
     * @param iq 返回数据实体
     */
    public static HashMap<String, String> getGroupMembers(IQ iq) {
        // Parses the child XML as it comes, without calling convertXML, which here would change
        // nothing.
        XmlPullParser pullParser = Xml.newPullParser();
        String xmlString = iq.getChildElementXML();
        HashMap<String, String> hashMap = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            pullParser.setInput(stream, "utf-8");
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {

                    case XmlPullParser.START_TAG: {

                        String tagName = pullParser.getName();
                        // The map is created at <group_members>, and each later <jid> adds one
                        // entry.
                        if ("group_members".equals(tagName)) {
                            hashMap = new HashMap<String, String>();
                        } else if ("jid".equals(tagName)) {
                            // The key is the J attribute and the value is the N attribute; a
                            // repeated J overwrites the earlier name, so the map holds one entry
                            // per distinct J.
                            hashMap.put(pullParser.getAttributeValue("", "J"), pullParser.getAttributeValue("", "N"));
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("Other", "getMood " + e.getMessage());
        }

        // Null when no group_members tag was reached before the end of the document or a parse
        // error.
        return hashMap;
    }

    /**
     * Builds the recent-contacts list from a <messages> block, keeps only contacts with a
     * non-empty bare jid, and sorts it with Recentcomparator. Returns null for empty XML or when
     * no <messages> tag is found.
     */
    public static ArrayList<RecentContacts> readNewXML(IQ iq) {
        String iqresult = iq.getChildElementXML();

        ArrayList<RecentContacts> list = null;

        RecentContacts contact = null;

        //list 标签
        String key = "messages";
        String key2 = "message";

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            String field = pullParser.getName();
                            // The totalnum text is stored as a string in the shared
                            // AppContext.TOTAL_CONTACTS_NUMBER. This is a separate if, so the tag
                            // checks below also run for this tag.
                            if ("totalnum".equals(field)) {
                                AppContext.TOTAL_CONTACTS_NUMBER=pullParser.nextText();
                            }
                            if (key.equals(field)) {
                                list = new ArrayList<RecentContacts>();
                            } else if (key2.equals(field)) {
                                // parserMessageToContact consumes events up to and including
                                // </message>, so the outer loop goes on after that message.
                                contact = parserMessageToContact(pullParser);
                                // Contacts read before a <messages> tag, and those with a null or
                                // empty bare jid, are dropped.
                                if (list != null && (contact != null)
                                        && (contact.getBare() != null && !"".equals(contact
                                        .getBare()))) {
                                    list.add(contact);
                                }
                            }

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "readNewXML error " + e.getMessage());
            }
            // Sorting runs after the parse loop, so after an early parse error the contacts
            // gathered so far are still sorted and returned.
            if (list != null) {
                Collections.sort(list, new Recentcomparator());
            }

        }

        return list;
    }

    /**
     * Called while the parser sits on a <message> start tag. Reads the tag's attributes, then
     * advances the parser to the matching </message>, filling the contact from the child tags it
     * knows.
     */
    private static RecentContacts parserMessageToContact(XmlPullParser pullParser) {
        RecentContacts contact = new RecentContacts();
        String from = pullParser.getAttributeValue("", "from");
        String to = pullParser.getAttributeValue("", "to");
        String timestamp = pullParser.getAttributeValue("", "timestamp");
        String type = pullParser.getAttributeValue("", "type");
        contact.setFrom(from);
        contact.setTo(to);
        contact.setTimestamp(timestamp);
        contact.setMsgType(type);
        String fromJid = deleteSuffix(from);
        String toJid = deleteSuffix(to);
        // The user's own bare jid is AppContext.JID up to its last slash, for example
        // "me@h/mobile" gives "me@h". AppContext.JID must contain a slash; otherwise substring(0,
        // -1) throws, and since that is outside this method's try, the exception reaches
        // readNewXML's catch.
        String curJid = AppContext.JID.substring(0, (AppContext.JID.lastIndexOf("/")));
        // A to-jid containing "@group" marks a group chat, and the group jid becomes the bare jid.
        // Otherwise the bare jid is the other party: the to-jid when the user sent it, else the
        // from-jid. For example, from me@h/x to you@h gives you@h.
        if(toJid.contains("@group") ){// 群聊消息
            contact.setBare(toJid);
            contact.setType(TYPE_GROUP);
        }else{
            contact.setType(TYPE_CHAT);
            if (curJid.equals(fromJid)) {
                contact.setBare(toJid);
            } else {
                contact.setBare(fromJid);
            }
        }

        String field = "";
        Boolean isOver = false;
        // next() is inside the try, so an event that fails to parse is logged and the loop goes
        // on; only an END_TAG named message ends the loop.
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        field = pullParser.getName();
                        if ("name".equals(field)) {
                            contact.setName(restoreXML(pullParser.nextText()));

                        } else if ("body".equals(field)) {
                            contact.setBody(pullParser.nextText());
                        } else if ("toname".equals(field)) {
                            contact.setToname(restoreXML(pullParser.nextText()));
                        } else if ("count".equals(field)) {
                            contact.setCount(pullParser.nextText());
                        } else if ("groupname".equals(field)) {
                            contact.setGroupname(restoreXML(pullParser.nextText()));
                        } else if ("type".equals(field)) {
                            // The child type tag is only logged; msgType keeps the attribute value
                            // unless a payload tag below sets it.
                            LogUtils.i("readNewXML", "readNewXML type " + pullParser.nextText());
                        } else if ("microtalk".equals(field)) {
                            contact.setMsgType(TYPE_MICROTALK);
                            // The payload readers get a null message here, so they set nothing and
                            // only skip ahead to their own end tag; this keeps their id and name
                            // tags from being read as the contact's name.
                            parseMicrotalk(pullParser, null);
                        } else if ("filetrans".equals(field)) {
                            contact.setMsgType(TYPE_FILETRANS);
                            parseFileTrans(pullParser, null, false);
                        } else if ("image".equals(field)) {
                            contact.setMsgType(TYPE_IMAGE);
                            parseImage(pullParser, null);
                        } else if ("vcard".equals(field)) {
                            // A vcard tag only sets the message type; its children are not skipped
                            // here, so their start tags pass through this same loop.
                            contact.setMsgType(TYPE_VCARD);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        field = pullParser.getName();
                        if ("message".equals(field)) {
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parserMessage error " + e.getMessage());
                e.printStackTrace();
            }
        }
        return contact;
    }


    /**
     * 返回新消息.
     */
    public static ArrayList<ChatMessage> readNewMessage(IQ iq) {
        // Reads chat history from a <messages> block, sorts it with Mycomparator, and adds a
        // display-time label where messages are more than a minute apart. The returned list is
        // never null.
        String iqresult = iq.getChildElementXML();

        ArrayList<ChatMessage> list = null;

        //list 标签
        String key = "messages";
        String key2 = "message";

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {

                            String field = pullParser.getName();
                            // totalnum is parsed as an int into AppContext.TOTAL_CHAT_NUMBER, and
                            // a null text counts as 0. Text that is not a number, including empty
                            // text, throws into the catch below and ends the parse.
                            if ("totalnum".equals(field)) {
                                String t = pullParser.nextText();
                                int num = t == null ? 0 : Integer.parseInt(t);
                                AppContext.TOTAL_CHAT_NUMBER = num;
                            }
                            if (key.equals(field)) {
                                list = new ArrayList<ChatMessage>();
                            } else if (key2.equals(field)) {
                                // parserMessage leaves the parser on </message>, so the next tag
                                // the loop sees comes after this message.
                                ChatMessage msg = parserMessage(pullParser);
                                list.add(msg);

                            }

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "readNewXML error " + e.getMessage());
            }

        }

        // Only messages whose timestamp is longer than 19 characters are copied into this list;
        // the rest are dropped.
        ArrayList<ChatMessage> listchatMessages = new ArrayList<ChatMessage>();
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Mycomparator());
            //处理页面显示时间
            Long lastMessageTime = null;
            for (int i = 0; i < list.size(); i++) {
                ChatMessage message = list.get(i);
                // The first 19 characters, in the yyyy-MM-ddTHH:mm:ss form, are taken as the
                // date-time, with 'T' replaced by a space so the pattern below can parse them.
                if (message.getTimestamp() != null && message.getTimestamp().length() > 19) {
                    // A label is set on index 0 and on any message whose gap to the previous kept
                    // message, in whole minutes after truncation, is over 1. For example, a 90000
                    // ms gap gives 1 and no label, while a 120000 ms gap gives 2 and a label.
                    if ((lastMessageTime != null && (int) ((message.getLongTime() - lastMessageTime) / 60000) > 1)
                            || i == 0) {
                        Date d = DateUtil.parseDateFormat(message.getTimestamp().substring(0, 19).replaceAll("T", " "), "yyyy-MM-dd HH:mm:ss");
                        // The label text comes from DateUtil.getDateFotSample, which gets the
                        // current time and the message time.
                        message.setDateString(DateUtil.getDateFotSample(new Date(), d));
                        lastMessageTime = message.getLongTime();
                    } else {
                        message.setDateString(null);
                        // The reference time moves on with every kept message, so each gap is
                        // measured from the message just before, not from the last labelled one.
                        lastMessageTime = message.getLongTime();
                    }
                    listchatMessages.add(message);
                }
            }

        }
        return listchatMessages;
    }

    /**
     * Like parserMessageToContact, starts on a <message> start tag and consumes events to
     * </message>, but fills a ChatMessage, including its payload fields and a numeric direction.
     */
    private static ChatMessage parserMessage(XmlPullParser pullParser) {
        ChatMessage message = new ChatMessage();
        String from = pullParser.getAttributeValue("", "from");
        String to = pullParser.getAttributeValue("", "to");
        String timestamp = pullParser.getAttributeValue("", "timestamp");
        String type = pullParser.getAttributeValue("", "type");
        message.setFrom(from);
        message.setTo(to);
        message.setTimestamp(timestamp);
        message.setType(type);

        String jid = deleteSuffix(from);
        String tojid = deleteSuffix(to);

        message.setJid(jid);

        // Same own-jid rule as parserMessageToContact: AppContext.JID cut at its last slash, and
        // it must contain a slash.
        String bare = AppContext.JID.substring(0, (AppContext.JID.lastIndexOf("/")));

        // isfrom is true when the sender's bare jid equals the user's own bare jid.
        Boolean isfrom = bare.equals(jid);

        // Direction starts at 1 when isfrom and 0 otherwise. The attribute type then picks a pair,
        // with the isfrom value first: microtalk 9/8, filetrans 5/4, image 3/2. groupchat and
        // other types keep 1/0.
        message.setDirection(isfrom ? 1 : 0);
        if (TYPE_MICROTALK.equals(type)) {
            message.setDirection(isfrom ? 9 : 8);
        } else if (TYPE_GROUP.equals(type)) {
        } else if (TYPE_FILETRANS.equals(type)) {
            message.setDirection(isfrom ? 5 : 4);
        } else if (TYPE_IMAGE.equals(type)) {
            message.setDirection(isfrom ? 3 : 2);
        }

        String field = "";
        Boolean isOver = false;
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        field = pullParser.getName();
                        if ("name".equals(field)) {
                            message.setName(restoreXML(pullParser.nextText()));

                        } else if ("body".equals(field)) {
                            // 这里恢复消息内容字符串
                            message.setBody(restoreXML(pullParser.nextText()));
                        } else if ("toname".equals(field)) {
                            message.setToname(restoreXML(pullParser.nextText()));
                        } else if ("count".equals(field)) {
                            message.setCount(pullParser.nextText());
                        } else if ("groupname".equals(field)) {
                            message.setGroupname(restoreXML(pullParser.nextText()));
                        } else if ("type".equals(field)) {
                            LogUtils.i("readNewXML", "readNewXML type " + pullParser.nextText());
                        } else if ("microtalk".equals(field)) {
                            // Child payload tags override the attribute type, so a message typed
                            // chat that carries a <microtalk> becomes microtalk. The direction
                            // pair set above is not recomputed here.
                            message.setType(TYPE_MICROTALK);
                            parseMicrotalk(pullParser, message);
                        } else if ("filetrans".equals(field)) {
                            message.setType(TYPE_FILETRANS);
                            // parseFileTrans sets the direction again from the file name once it
                            // reads the name tag.
                            parseFileTrans(pullParser, message, isfrom);
                        } else if ("image".equals(field)) {
                            message.setType(TYPE_IMAGE);
                            parseImage(pullParser, message);
                        } else if ("vcard".equals(field)) {
                            message.setType(TYPE_VCARD);
                            // A vcard payload gets the pair 11/10 by isfrom, then parseVCard reads
                            // its fields.
                            message.setDirection(isfrom ? 11 : 10);
                            parseVCard(pullParser, message);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        field = pullParser.getName();
                        if ("message".equals(field)) {
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parserMessage error " + e.getMessage());
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Consumes events up to </image>. With a null message it only skips; otherwise it stores the
     * id and id_thumbnail texts.
     */
    private static void parseImage(XmlPullParser pullParser, ChatMessage message) {
        Boolean isOver = false;
        // Each next() sits inside the try, so a bad event is logged and skipped, and the loop ends
        // only at an </image> end tag.
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String field = pullParser.getName();
                        if (message != null) {
                            if ("id".equals(field)) {
                                message.setPicId(pullParser.nextText());
                            } else if ("id_thumbnail".equals(field)) {
                                message.setPicThumbid(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = pullParser.getName();
                        if ("image".equals(name)) {
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parseImage error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers the vcard's child tag texts into a VCardInfo, then at </vcard> stores it on the
     * message as a Gson JSON string. Its only caller, parserMessage, always passes a non-null
     * message.
     */
    private static void parseVCard(XmlPullParser pullParser, ChatMessage message) {
        Boolean isOver = false;
        VCardInfo vCardInfo = new VCardInfo();
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String field = pullParser.getName();
                        // With a null message, a start tag is passed over without reading its
                        // text.
                        if (message == null)
                            break;

                        // nextText runs for each child start tag before its name is checked, so
                        // unknown tags are skipped as well; a null text becomes "".
                        String value = pullParser.nextText();
                        if (value == null) {
                            value = "";
                        }
                        if ("N".equals(field)) {
                            // Only the card name is unescaped with restoreXML; the phone, fax,
                            // pager and email values are stored as read.
                            vCardInfo.setCardName(restoreXML(value));
                        } else if ("MT".equals(field)) {
                            vCardInfo.setMobilePhone(value);
                        } else if ("IPH".equals(field)) {
                            vCardInfo.setIphone(value);
                        } else if ("AD".equals(field)) {
                            vCardInfo.setHomePhone(value);
                        } else if ("WK".equals(field)) {
                            vCardInfo.setWorkPhone(value);
                        } else if ("HE".equals(field)) {
                            vCardInfo.setHostPhone(value);
                        } else if ("ADF".equals(field)) {
                            vCardInfo.setHomeFax(value);
                        } else if ("WKF".equals(field)) {
                            vCardInfo.setWorkFax(value);
                        } else if ("OTF".equals(field)) {
                            vCardInfo.setOtherFax(value);
                        } else if ("PG".equals(field)) {
                            vCardInfo.setPager(value);
                        } else if ("OT".equals(field)) {
                            vCardInfo.setOtherPhone(value);
                        } else if ("ADE".equals(field)) {
                            vCardInfo.setHomeEmail(value);
                        } else if ("WKE".equals(field)) {
                            vCardInfo.setWorkEmail(value);
                        } else if ("OTE".equals(field)) {
                            vCardInfo.setOtherEmail(value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name = pullParser.getName();
                        if ("vcard".equals(name)) {
                            // 序列化到message中
                            Gson gson = new Gson();
                            // The JSON holds whichever fields were set from the tags read before
                            // </vcard>.
                            String data = gson.toJson(vCardInfo);
                            message.setVcardInfo(data);
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parseImage error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes events up to </filetrans>. For a non-null message it stores the id, name and size
     * and picks the direction from the file name; with null it only skips.
     */
    private static void parseFileTrans(XmlPullParser pullParser, ChatMessage message, boolean isfrom) {

        Boolean isOver = false;
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String field = pullParser.getName();
                        if (message != null) {
                            if ("id".equals(field)) {
                                message.setFileId(pullParser.nextText());
                            } else if ("name".equals(field)) {
                                String filename = pullParser.nextText();
                                message.setFileName(filename);
                                //有MOV格式的视频也带过来了.需要单独标志
                                if (filename.toLowerCase().endsWith(".mov")
                                        || filename.toLowerCase().endsWith(".mp4")) {
                                    // A name ending in .mov or .mp4, in any case, gives the pair
                                    // 7/6, and any other name gives 5/4, with the isfrom value
                                    // first. For example, "Clip.MP4" that the user received gives
                                    // 6.
                                    message.setDirection(isfrom ? 7 : 6);
                                } else {
                                    message.setDirection(isfrom ? 5 : 4);
                                }
                            } else if ("size".equals(field)) {
                                // The size text is parsed as a double and formatted by
                                // FileUtils.getFileSizebyk. Text that is not a number throws, the
                                // catch logs it, and the loop goes on without a size.
                                message.setFileSize(FileUtils.getFileSizebyk(Double.parseDouble(pullParser.nextText())));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        field = pullParser.getName();
                        if ("filetrans".equals(field)) {
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parseFileTrans error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes events up to </microtalk>; for a non-null message it stores the id text as the talk
     * id and the size text as is.
     */
    private static void parseMicrotalk(XmlPullParser pullParser, ChatMessage message) {

        Boolean isOver = false;
        while (!isOver) {
            try {
                int event = pullParser.next();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String field = pullParser.getName();
                        if (message != null) {
                            if ("id".equals(field)) {
                                message.setTalkid(pullParser.nextText());
                            } else if ("size".equals(field)) {
                                message.setSize(pullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        String string = pullParser.getName();
                        if ("microtalk".equals(string)) {
                            isOver = true;
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.e("im", "parseMicrotalk error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 发新消息返回一条message.
     */
    public static ChatMessage readNewOneMessage(Message msg) {
        // Builds one ChatMessage from a live Smack Message; a null msg returns null.
        if (msg != null) {
            LogUtils.i("message", "message=" + msg.toXML());

            String msgid = msg.getPacketID();
            ChatMessage message = new ChatMessage();
            String from = msg.getFrom();
            String to = msg.getTo();
            message.setFrom(from);
            message.setTo(to);
            // The Smack Message.Type enum constant's name becomes the message type here, and
            // payload checks below can replace it.
            String typeStr = msg.getType().name();
            message.setType(typeStr);

            if (!StringUtils.isEmpty(from)) {
                String jid = deleteSuffix(from);
                message.setJid(jid);
            }

            // Names and the timestamp come from an "extension" element with an empty namespace. A
            // "user" value there replaces the jid taken from the from address.
            PacketExtension packet = msg.getExtension("extension", "");
            if (packet != null && (packet instanceof DefaultPacketExtension)) {
                DefaultPacketExtension extension = (DefaultPacketExtension) packet;
                message.setGroupname(extension.getValue("groupname"));
                message.setName(extension.getValue("name"));
                message.setToname(extension.getValue("toname"));
                String tt = extension.getValue("timestamp");
                // isHaveTime records whether the extension gave a timestamp, before either
                // fallback below fills one in.
                message.isHaveTime = !StringUtils.isEmpty(tt);
                message.setTimestamp(tt);
                String jid = extension.getValue("user");
                if (jid != null) {
                    message.setJid(jid);
                }
            }

            if (message.getTimestamp() == null || "".equals(message.getTimestamp())) {
                // First fallback: the packet's own time value (its packet property "t").
                Object t = msg.getProperty("t");
                message.setTimestamp(t == null ? null : String.valueOf(t));
            }

            // Last fallback: the time from DateUtil.getUTCDate is used when neither the extension
            // nor the "t" property gave a value.
            if (message.getTimestamp() == null || "".equals(message.getTimestamp())) {
                message.setTimestamp(DateUtil.getUTCDate());
            }
            //群解散、加入、退出、被踢出群
            if (TYPE_DESTROY_GROUP.equals(typeStr) || TYPE_DESTROY_ADDGROUP.equals(typeStr) || TYPE_DESTROY_EXIT_GROUP.equals(typeStr) || TYPE_DESTROY_KITOUT_GROUP.equals(typeStr)) {
                // Group notices of these four types keep the from, to, jid, names and timestamp,
                // but get no direction, body or payload fields.
                return message;
            }

            // Direction starts at 0. The packet id prefix, compared in lower case, can set 8 for
            // microtalk, 6 for filetrans or 2 for image before the extensions are checked.
            message.setDirection(0);
            if (msgid != null) {
                String str = msgid.toLowerCase();
                if (str.startsWith("microtalk")) {
                    message.setDirection(8);
                    message.setType("microtalk");
                } else if (str.startsWith("filetrans")) {
                    message.setDirection(6);
                    message.setType("filetrans");
                } else if (str.startsWith("image")) {
                    message.setDirection(2);
                    message.setType("image");
                }
            }

            //获取消息内容
            String body = msg.getBody();
            if (!StringUtils.isEmpty(body)) {
                // Only a non-empty body is unescaped and set; otherwise the body stays unset.
                message.setBody(restoreXML(body));
            }

            // Each payload extension found below sets the type and direction again, so when
            // several are present the last one checked wins, in the order microtalk, filetrans,
            // image, vcardlist.
            PacketExtension packet2 = msg.getExtension("microtalk", "microtalk");
            if (packet2 != null && (packet2 instanceof DefaultPacketExtension)) {
                DefaultPacketExtension extension = (DefaultPacketExtension) packet2;
                message.setTalkid(extension.getValue("id"));
                message.setSize(extension.getValue("size"));
                message.setDirection(8);
                message.setType("microtalk");
            }

            PacketExtension packet3 = msg.getExtension("filetrans", "filetrans");
            if (packet3 != null && (packet3 instanceof DefaultPacketExtension)) {
                DefaultPacketExtension extension = (DefaultPacketExtension) packet3;

                message.setFileId(extension.getValue("id"));
                String filename = extension.getValue("name");
                message.setFileName(filename);

                // .mov or .mp4 in any case gives direction 6, any other name gives 4, and a null
                // name also gives 4. The type set by the packet id or the microtalk extension is
                // left as it was.
                if (filename != null && (filename.toLowerCase().endsWith(".mov") || filename.toLowerCase().endsWith(".mp4"))) {
                    message.setDirection(6);
                } else {
                    message.setDirection(4);
                }

                String size = extension.getValue("size");
                if (size != null && size.length() > 0) {
                    // Here the size is parsed as a double, as on the history path. Non-numeric text
                    // would throw out of this method.
                    message.setFileSize(FileUtils.getFileSizebyk(Double.parseDouble(size)));
                }

            }

            PacketExtension packet4 = msg.getExtension("image", "image");
            if (packet4 != null && (packet4 instanceof DefaultPacketExtension)) {
                DefaultPacketExtension extension = (DefaultPacketExtension) packet4;

                message.setPicId(extension.getValue("id"));
                message.setPicThumbid(extension.getValue("id_thumbnail"));
                message.setDirection(2);
                message.setType("image");
            }

            // A vcardlist extension sets type "vcard" and direction 10. Its values are copied as
            // read, without restoreXML.
            PacketExtension packet5 = msg.getExtension("vcardlist", "vcardlist");
            if (packet5 != null && (packet5 instanceof DefaultPacketExtension)) {
                DefaultPacketExtension extension = (DefaultPacketExtension) packet5;

                message.setDirection(10);
                message.setType("vcard");

                VCardInfo vCardInfo = new VCardInfo();
                vCardInfo.setCardName(extension.getValue("N"));
                vCardInfo.setMobilePhone(extension.getValue("MT"));
                vCardInfo.setIphone(extension.getValue("IPH"));
                vCardInfo.setHomePhone(extension.getValue("AD"));
                vCardInfo.setWorkPhone(extension.getValue("WK"));
                vCardInfo.setHomeFax(extension.getValue("ADF"));
                vCardInfo.setWorkFax(extension.getValue("WKF"));
                vCardInfo.setOtherFax(extension.getValue("OTF"));
                vCardInfo.setPager(extension.getValue("PG"));
                vCardInfo.setOtherPhone(extension.getValue("OT"));
                vCardInfo.setHomeEmail(extension.getValue("ADE"));
                vCardInfo.setWorkEmail(extension.getValue("WKE"));
                vCardInfo.setOtherEmail(extension.getValue("OTE"));

                // 序列化到message中
                Gson gson = new Gson();
                String data = gson.toJson(vCardInfo);
                // The VCardInfo is stored as a Gson JSON string, in the same way parseVCard does
                // it for history messages.
                message.setVcardInfo(data);
            }
            return message;
        }
        return null;
    }

    public static String[] getNewMemberid(IQ iq) {
        String iqresult = iq.getChildElementXML();

        String[] memberMap = new String[2];

        if (!StringUtils.isEmpty(iqresult)) {
            String key = "jid";
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {

                                // Each later jid tag overwrites both slots, so only the last tag's
                                // values remain.
                                memberMap[0] = pullParser.getAttributeValue("", "J");
                                memberMap[1] = pullParser.getAttributeValue("", "I");
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getNewMemberid error " + e.getMessage());
            }
        }
        return memberMap;
    }

    /**
     * Returns the UserMember built from the last <jid> tag, or null when none is read.
     */
    public static UserMember getNewOneMemberid(IQ iq) {
        String iqresult = iq.getChildElementXML();

        UserMember member = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String key = "jid";
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                member = new UserMember();
                                member.setJidj(pullParser.getAttributeValue("", "J"));
                                member.setJidi(pullParser.getAttributeValue("", "I"));
                                member.setJidm(pullParser.getAttributeValue("", "M"));
                                member.setJidn(pullParser.getAttributeValue("", "N"));
                                // Only the H attribute is unescaped; J, I, M and N are stored as
                                // read.
                                member.setJidh(restoreXML(pullParser.getAttributeValue("", "H")));
                                AppContext.memberidMap.put(pullParser.getAttributeValue("", "J"),
                                        pullParser.getAttributeValue("", "I"));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getNewJid error " + e.getMessage());
            }
        }
        return member;
    }

    /**
     * Takes the XML string directly and does no empty check. Returns the unescaped H attribute of
     * the last <jid> tag, or null when none is read.
     */
    public static String getImageUrl(String iqresult) {
        String result = null;
        String key = "jid";
        String xmlString = convertXML(iqresult);

        XmlPullParser pullParser = Xml.newPullParser();
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
            pullParser.setInput(stream, "utf-8");
            String field = "";
            for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG: {
                        field = pullParser.getName();
                        if (key.equals(field)) {
                            result = restoreXML(pullParser.getAttributeValue("", "H"));
                            LogUtils.e("im", "result=" + result);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The whole input XML is added to the error log line.
            LogUtils.e("im", "getImageUrl error=" + e.getMessage() + ",xml=" + iqresult);
        }
        return result;
    }

    /**
     * Returns the text of the last <jid> tag in the IQ child XML, or null for empty XML or when no
     * jid tag is read.
     */
    public static String getNewJid(IQ iq) {
        String iqresult = iq.getChildElementXML();

        String jid = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String key = "jid";
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                jid = pullParser.nextText();
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getNewJid error " + e.getMessage());
            }
        }
        return jid;
    }

    /**
     * Reads the id and the upload and download URLs from the IQ child XML into a Microtalk.
     */
    public static Microtalk getNewMicrotalk(IQ iq) {
        String iqresult = iq.getChildElementXML();

        Microtalk microtalk = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);
            // The object is created as soon as the XML is non-empty, so XML with none of the known
            // tags still gives an empty Microtalk; the result is null only for empty XML.
            microtalk = new Microtalk();
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if ("id".equals(field)) {
                                microtalk.setId(pullParser.nextText());
                            } else if ("uploadurl".equals(field)) {
                                // Both URLs are unescaped with restoreXML, while the id is stored
                                // as read.
                                microtalk.setUploadUrl(restoreXML(pullParser.nextText()));
                            } else if ("downloadurl".equals(field)) {
                                microtalk.setDownloadUrl(restoreXML(pullParser.nextText()));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("im", "pull " + e.getMessage());
            }
        }
        return microtalk;
    }

    /**
     * Same pattern as getNewMicrotalk, with more file fields. The object exists whenever the XML
     * is non-empty, and only the URLs are unescaped.
     */
    public static Filetrans getNewFiletrans(IQ iq) {
        String iqresult = iq.getChildElementXML();

        Filetrans filetrans = null;

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);
            filetrans = new Filetrans();
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if ("id".equals(field)) {
                                filetrans.setId(pullParser.nextText());
                            } else if ("uploadurl".equals(field)) {
                                filetrans.setUploadUrl(restoreXML(pullParser.nextText()));
                            } else if ("downloadurl".equals(field)) {
                                filetrans.setDownloadUrl(restoreXML(pullParser.nextText()));
                            } else if ("name".equals(field)) {
                                filetrans.setName(pullParser.nextText());
                            } else if ("size".equals(field)) {
                                filetrans.setSize(pullParser.nextText());
                            } else if ("date".equals(field)) {
                                filetrans.setDate(pullParser.nextText());
                            } else if ("id_1".equals(field)) {
                                // id_1 and uploadurl_1 hold the thumbnail id and upload URL,
                                // stored apart from the main file's id and URL.
                                filetrans.setThumbnailID(pullParser.nextText());
                            } else if ("uploadurl_1".equals(field)) {
                                filetrans.setThumbnailUploadUrl(restoreXML(pullParser.nextText()));
                            }

                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "getNewFiletrans error" + e.getMessage());
            }
        }
        return filetrans;
    }


    /**
     * Rebuilds a jid fragment from the J attribute of each <jid> tag, in document order. Returns
     * "" for empty XML or when no jid tag is found.
     */
    public static String readNewGroupMember(IQ iq) {
        String iqresult = iq.getChildElementXML();
        StringBuffer buffer = new StringBuffer();
        String key = "jid";

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                // Each member is written as <jid deptid="">J</jid>, one after
                                // another; two members a and b give <jid deptid="">a</jid><jid
                                // deptid="">b</jid>. J is inserted as it was read.
                                buffer.append("<jid deptid=\"\">");
                                buffer.append(pullParser.getAttributeValue("", "J"));
                                buffer.append("</jid>");
                            }
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "readNewGroupMember error" + e.getMessage());
            }
        }
        return buffer.toString();
    }

    /**
     * Returns a list, never null, of the J attribute of each <jid> tag in document order.
     */
    public static ArrayList<String> readNewMemberJidList(IQ iq) {
        String iqresult = iq.getChildElementXML();
        ArrayList<String> userList = new ArrayList<String>();
        String key = "jid";

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                // A jid tag without J adds a null entry, since getAttributeValue
                                // returns null for an absent attribute.
                                userList.add(pullParser.getAttributeValue("", "J"));
                            }
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "readNewMemberJidList error" + e.getMessage());
            }
        }
        return userList;
    }


    /**
     * Builds one RecentContacts per <jid> tag, in document order; the list is never null and stays
     * empty for empty XML.
     */
    public static ArrayList<RecentContacts> readNewGroupMembers(IQ iq) {

        String iqresult = iq.getChildElementXML();

        ArrayList<RecentContacts> list = new ArrayList<RecentContacts>();

        String key = "jid";

        if (!StringUtils.isEmpty(iqresult)) {
            String xmlString = convertXML(iqresult);

            XmlPullParser pullParser = Xml.newPullParser();
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(xmlString.getBytes("utf-8"));
                pullParser.setInput(stream, "utf-8");
                String field = "";
                for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            field = pullParser.getName();
                            if (key.equals(field)) {
                                RecentContacts contacts = new RecentContacts();
                                contacts.setName(pullParser.getAttributeValue("", "N"));
                                contacts.setBare(pullParser.getAttributeValue("", "J"));
                                contacts.setJidm(pullParser.getAttributeValue("", "M"));
                                contacts.setMemberid(pullParser.getAttributeValue("", "I"));
                                contacts.filePath=restoreXML(pullParser.getAttributeValue("", "H"));
                                list.add(contacts);
                            }
                            break;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("im", "readNewGroupMember error" + e.getMessage());
            }
        }
        return list;
    }

    /**
     * Turns the named entities &amp;, &quot;, &apos;, &lt;, &gt; and &nbsp; back into characters.
     * Used on names, bodies and URLs throughout the readers.
     */
    public static String restoreXML(String xmlSrc) {

        // Empty input is returned without any change.
        if (!StringUtils.isEmpty(xmlSrc)) {

            // "&amp;" is replaced first, so a doubly escaped text is decoded twice. For example,
            // "&amp;lt;" becomes "&lt;" and then "<". Changing this order changes the output for
            // such input.
            xmlSrc = xmlSrc.replace("&amp;", "&");
            xmlSrc = xmlSrc.replace("&quot;", "\"");
            xmlSrc = xmlSrc.replace("&apos;", "'");
            xmlSrc = xmlSrc.replace("&lt;", "<");
            xmlSrc = xmlSrc.replace("&gt;", ">");
            // &nbsp; becomes a plain space character, not a non-breaking one.
            xmlSrc = xmlSrc.replace("&nbsp;", " ");
        }
        return xmlSrc;
    }

    /**
     * Same rule as changeTo: the part from the last slash on is cut only when that slash follows
     * the last '@', so "a@b/r" gives "a@b".
     */
    private static String deleteSuffix(String jid) {
        if (StringUtils.isEmpty(jid)) {
            return jid;
        }
        StringBuilder res = new StringBuilder();
        if (jid.contains("/")
                && (jid.lastIndexOf("/") > jid.lastIndexOf("@"))) {
            String tmp = jid.substring(0, jid.lastIndexOf("/"));
            res.append(tmp);
        } else {
            res.append(jid);
        }
        return res.toString();
    }

    /**
     * Returns its argument unchanged, so every reader that calls it parses the original text.
     */
    private static String convertXML(String srcXML) {
        return srcXML;
    }

    /**
     * 获取小图标url
     *
     * @param iqresult
     * @return
     */
    public static List<String> getGroupMembersImageUrlList(String iqresult) {
        // The full input XML is logged on each call.
        LogUtils.i("im", "getGroupMembersImageUrlList=" + iqresult);
        List<String> list = new ArrayList<String>();
        iqresult = convertXML(iqresult);
        try {
            // Uses a DOM parser instead of the pull parser, with entity reference expansion turned
            // off through setExpandEntityReferences(false).
            DocumentBuilderFactory dbMachine = DocumentBuilderFactory.newInstance();
            dbMachine.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbMachine.newDocumentBuilder();
            ByteArrayInputStream stream = new ByteArrayInputStream(iqresult.getBytes("utf-8"));
            InputSource inputSource = new InputSource(stream);
            Document doc = dBuilder.parse(inputSource);
            Element element = doc.getDocumentElement();
            // getElementsByTagName returns every descendant jid element of the root in document
            // order, not only direct children.
            NodeList childNodes = element.getElementsByTagName("jid");
            if (childNodes != null) {
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Element e = (Element) childNodes.item(j);
                    // DOM getAttribute returns an empty string, not null, when H is absent, so the
                    // isEmpty check below skips those elements.
                    String url = e.getAttribute("H");
                    if (!StringUtils.isEmpty(url)) {
                        url = restoreXML(url);
                        // 跳过默认头像
                        if (!StringUtils.isEmpty(url) && !url.contains("/apps_res/v3xmain/images/personal/pic.gif")) {
                            list.add(url);
                        } else {
                            LogUtils.e("im", "getGroupMembersImageUrlList_result=" + url);
                        }
                        // The list holds at most 4 URLs. The size check runs only after a
                        // non-empty H, and once 4 are added the loop stops, so any later elements
                        // are not read.
                        if (list.size() == 4) {
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // On a parse error the URLs gathered so far are returned, and the error is only
            // printed with printStackTrace, not logged through LogUtils.
            e.printStackTrace();
        }
        return list;
    }
}
