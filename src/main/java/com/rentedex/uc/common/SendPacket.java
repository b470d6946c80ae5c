/*
 * Builds XMPP IQ requests and sends them over a Smack XMPPConnection for recent-message sync,
 * staff lookups, group management, push settings and voice/file transfer URLs. Each sender first
 * registers a FeedIQProvider for the "query" element in the namespace it is about to use. It then
 * builds the query child as an XML string, either by concatenation or with an XmlSerializer, and
 * wraps it in a FeedIQ. It sets a packet ID, type and addressing, and sends the IQ without waiting
 * for the reply. An XMPP IQ result carries the ID of its request, so the packet ID, taken from the
 * flag constants or from the caller, is what ties a later reply to its request. Shared state
 * touched here is AppContext's lastMessageMap, CHAT_ACTION and JID.
 */
package com.rentedex.uc.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.rentedex.cmp.common.utils.DateUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.base.FileUtils;
import com.rentedex.uc.bean.FeedIQ;
import com.rentedex.uc.bean.FeedIQProvider;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static members and keeps no instance state; every method works from its arguments and
 * AppContext's statics.
 */
public class SendPacket {
    public static final String TAG = SendPacket.class.getSimpleName();
    // 常量值
    private static final String COUNT = "20";
    public static final String MEMBER_DETAIL_INFO_FLAG = "member_detail_info_@@@";
    // 微语
    public static final String MICROTALK_1 = "microtalk_1";
    public static final String MICROTALK_2 = "microtalk_2";
    public static final String MICROTALK_3 = "microtalk_3";
    // 图片，视频，文件
    public static final String FILETRANS_1 = "filetrans_1";
    public static final String FILETRANS_2 = "filetrans_2";
    public static final String FILETRANS_3 = "filetrans_3";
    public static final String FILETRANS_4 = "filetrans_4";
    public static final String FILETRANS_44 = "filetrans_44";
    public static final String FILETRANS_5 = "filetrans_5";
    public static final String FILETRANS_6 = "filetrans_6";
    public static final String FILETRANS_7 = "filetrans_7";
    public static final String FILETRANS_77 = "filetrans_77";
    public static final String FILETRANS_78 = "filetrans_78";
    public static final String FILETRANS_79 = "filetrans_79";
    public static final String FILETRANS_8 = "filetrans_8";
    public static final String FILETRANS_9 = "filetrans_9";

    /**
     * Packet IDs for the group requests; CREATE_GROUP_FLAG is also compared in
     * createOrModifyGroupInfo to choose between GET and SET.
     */
    public static final String CREATE_GROUP_FLAG = "create_group_flag";// 创建
    public static final String MODIFY_GROUP_FLAG = "modify_group_flag";// 修改
    public static final String RENAME_GROUP_NAME_FLAG = "rename_group_name_flag";//修改群名称
    public static final String EXIT_GROUP_FLAG = "exit_group_flag";// 退出
    public static final String DESTROY_GROUP_FLAG = "destory_group_flag";// 解散
    public static final String ADD_GROUP_MEMBER_FLAG = "add_group_member_flag";//添加群人员
    public static final String REMOVE_GROUP_MEMBER_FLAG = "remove_group_member_flag";//删除群人员
    public static final String GET_MOOD_FLAG = "get_mood_flag";//获取心情
    public static final String GET_MEMBERID_LIST_FLAG = "get_memberid_list_flag";//获取Memberid列表
    public static final String GET_JID_LIST_FLAG = "get_jid_list_flag";// 获取jid列表


    public static final String GET_GROUP_MEMBERS_FLAG = "get_group_members_flag";// 获取群成员

    public static final String SINGLE_GROUP_INFO = "single_group_info";// 获取一条群信息
    public static final String ALL_CHAT_GROUP = "all_chat_group";// 获取全部群

    // 首次拉取默认消息
    public static final String FIRST_RECENTLY_MSG_FLAG = "first_recently_msg";
    // 增量同步
    public static final String NEW_RECENTLY_MSG_FLAG = "new_recently_msg";

    /**
     * Packet ID for load-more paging, sent with an end_time and COUNT.
     */
    public static final String NEXT_RECENTLY_MSG_FLAG = "next_recently_msg";

    public static final String DELETE_RECENTLY_MSG_FLAG = "delete:recently:msg";
    public static final String PUSHMSG_ON = "on";
    public static final String PUSHMSG_OFF = "off";
    public static final String STATUS_ON = "on";
    public static final String STATUS_OFF = "off";
    /**
     * JID is also used as the packet ID of getJidByMemberid.
     */
    public static final String JID = "jid";
    public static final String MEMBERID = "memberid";


    /**
     * 首次拉取默认消息
     *
     * @param appContext
     * @param myUserName
     */
    public static void requestFirstRecentlyMsg(AppContext appContext,
                                               String myUserName) {
        // The shared lastMessageMap is emptied before the connection check, so it is cleared even
        // when no request goes out.
        if (appContext.lastMessageMap != null) {
            appContext.lastMessageMap.clear();
        }
        // With a null connection nothing is sent and no error is reported.
        XMPPConnection xmppConnect = appContext.connection();
        if (xmppConnect != null) {
            getRecentlyContactList(xmppConnect, myUserName,
                    FIRST_RECENTLY_MSG_FLAG, "", "", COUNT);
        }

    }

    /**
     * 初始化默认消息
     *
     * @param appContext
     * @param myUserName
     */
    public static void initFirstRecentlyMsg(AppContext appContext,
                                            String myUserName) {
        // Same steps and same packet ID as requestFirstRecentlyMsg, so replies to the two cannot
        // be told apart by ID.
        if (appContext.lastMessageMap != null) {
            appContext.lastMessageMap.clear();
        }
        XMPPConnection xmppConnect = appContext.connection();
        if (xmppConnect != null) {
            getRecentlyContactList(xmppConnect, myUserName,
                    FIRST_RECENTLY_MSG_FLAG, "", "", COUNT);
        }
    }

    /**
     * 增量同步
     *
     * @param appContext
     * @param myUserName
     */
    public static void requestNewRecentlyMsg(AppContext appContext,
                                             String myUserName, String begin_time) {
        XMPPConnection xmppConnect = appContext.connection();
        if (xmppConnect != null) {
            // The time is sent as begin_time, so the sync asks for the entries from that time on.
            getRecentlyContactList(xmppConnect, myUserName,
                    NEW_RECENTLY_MSG_FLAG, begin_time, "", "");
        }
    }

    /**
     * 加载更多
     *
     * @param appContext
     * @param myUserName
     */
    public static void loadMoreRecentlyMsg(AppContext appContext,
                                           String myUserName, String time) {
        // Sends the caller's time as end_time with an empty begin_time, asking for a page of COUNT
        // entries bounded by that time.
        XMPPConnection xmppConnection = appContext.connection();
        if (xmppConnection != null) {
            getRecentlyContactList(xmppConnection, myUserName,
                    NEXT_RECENTLY_MSG_FLAG, "", time, COUNT);
        }

    }

    /**
     * Common sender for the three recent-message requests. The request kind lies only in the flag
     * used as packet ID and in which of begin_time, end_time and count are filled. For example,
     * load-more with time T builds
     * <begin_time></begin_time><end_time>T</end_time><count>20</count>.
     */
    private static void getRecentlyContactList(XMPPConnection conn,
                                               String username, String flag, String begin_time,
                                               String end_time, String count) {
        try {
            /**
             * Provider responsible for parsing XML snippets with namespace
             * "recently:msg:query".
             */
            FeedIQProvider myIQProvider = new FeedIQProvider();
            // Registering for element query in this namespace lets Smack hand a matching reply to
            // FeedIQProvider; a later registration under the same element and namespace replaces
            // the earlier one, so repeating it on every send leaves one provider in place.
            ProviderManager.getInstance().addIQProvider("query",
                    "recently:msg:query", myIQProvider);

            // The times and count are concatenated as given, so they must contain no XML special
            // characters.
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"recently:msg:query\">"
                    + "<type></type>" + "<begin_time>" + begin_time
                    + "</begin_time>" + "<end_time>" + end_time + "</end_time>"
                    + "<count>" + count + "</count>" + "</query>");
            feedIQ.setPacketID(flag);
            feedIQ.setType(IQ.Type.GET);
            // The sender is the user's name plus the fixed resource mobile, and the IQ is
            // addressed to the user's own name; for example, a@h gives from a@h/mobile and to a@h.
            feedIQ.setFrom(username + "/mobile");
            feedIQ.setTo(username);
            conn.sendPacket(feedIQ);
            LogUtils.i("im", "sendPacket_MyIQ=" + feedIQ.toXML());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 送出 jidList 获取 memberIdList
     */
    public static void getMemberIdListByJidList(XMPPConnection mCmpconn, List<String> jidList) {
        // Wraps the JIDs in a jids list inside an organization element of the office-auto query;
        // an empty list sends an empty <jids></jids>. No from or to is set here.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto",
                    myIQProvider);
            StringBuilder builder = new StringBuilder();
            builder.append(
                    "<query xmlns=\"jabber:iq:rentedex:office-auto\"><organization xmlns=\"organization:staff:getmemberid:query\">");
            builder.append("<jids>");
            // A null list throws in this loop; the catch below only prints it, and nothing is
            // sent.
            for (String jid : jidList) {
                builder.append("<jid>");
                builder.append(jid);
                builder.append("</jid>");
            }
            builder.append("</jids>");
            builder.append("</organization>");
            builder.append("</query>");
            FeedIQ iq = new FeedIQ(builder.toString());
            iq.setPacketID(GET_MEMBERID_LIST_FLAG);
            iq.setType(IQ.Type.GET);

            LogUtils.i("talk_send", "getJidListByMemberIdList=" + iq.toXML());

            mCmpconn.sendPacket(iq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 送出 MemberIdList 获取 jidList
     */
    public static void getJidListByMemberIdList(XMPPConnection mCmpconn, List<String> jidList) {
        // Mirrors getMemberIdListByJidList with the getjid namespace; each entry of the list
        // parameter is written as a memberid element.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto",
                    myIQProvider);
            StringBuilder builder = new StringBuilder();
            builder.append(
                    "<query xmlns=\"jabber:iq:rentedex:office-auto\"><organization xmlns=\"organization:staff:getjid:query\">");
            builder.append("<memberids>");
            for (String jid : jidList) {
                builder.append("<memberid>");
                builder.append(jid);
                builder.append("</memberid>");
            }
            builder.append("</memberids>");
            builder.append("</organization>");
            builder.append("</query>");
            FeedIQ iq = new FeedIQ(builder.toString());
            iq.setPacketID(GET_JID_LIST_FLAG);
            iq.setType(IQ.Type.GET);

            LogUtils.i("talk_send", "getJidListByMemberIdList=" + iq.toXML());

            mCmpconn.sendPacket(iq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try block here, so an exception from provider registration, XML building or
     * sendPacket reaches the caller. The member XML comes from getAddOrRemoveGroupMemberXML, which
     * escapes each name, and the IQ is a SET from myAccountName to the room.
     */
    public static void addGroupMember(XMPPConnection mCmpconn, List<String> moreUserNames, String myAccountName,
                                      String roomName) {
        FeedIQProvider myIQProvider = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:add", myIQProvider);

        String packet = getAddOrRemoveGroupMemberXML(moreUserNames, "rentedex:group:add");

        FeedIQ iq = new FeedIQ(packet.toString());
        iq.setPacketID(ADD_GROUP_MEMBER_FLAG);
        iq.setType(IQ.Type.SET);
        iq.setFrom(myAccountName);
        iq.setTo(roomName);
        mCmpconn.sendPacket(iq);
        LogUtils.i("im", "addGroupMember_MyIQ=" + iq.toXML());
    }

    /**
     * Same as addGroupMember but with the remove namespace and packet ID, and likewise without a
     * try block.
     */
    public static void removeGroupMember(XMPPConnection mCmpconn, List<String> moreUserNames, String myAccountName,
                                         String roomName) {
        FeedIQProvider myIQProvider = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:remove", myIQProvider);
        String packet = getAddOrRemoveGroupMemberXML(moreUserNames, "rentedex:group:remove");

        FeedIQ iq = new FeedIQ(packet.toString());
        iq.setPacketID(REMOVE_GROUP_MEMBER_FLAG);
        iq.setType(IQ.Type.SET);
        iq.setFrom(myAccountName);
        iq.setTo(roomName);
        mCmpconn.sendPacket(iq);
        LogUtils.i("im", "removeGroupMember_MyIQ=" + iq.toXML());
    }

    /**
     * The name goes through escapeGroupNameXML because it is concatenated straight into the XML;
     * with no try block, any exception raised there or in sending reaches the caller.
     */
    public static void renameGroupName(XMPPConnection mCmpconn, String myAccountName, String roomName, String groupName) {
        FeedIQProvider myIQProvider = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:rename", myIQProvider);
        String groupNameXML = escapeGroupNameXML(groupName);
        FeedIQ iq = new FeedIQ("<query xmlns=\"rentedex:group:rename\">" + "<group_info>" + "<group_name>" + groupNameXML + "</group_name>" + "</group_info>"
                + "</query>");
        iq.setPacketID(RENAME_GROUP_NAME_FLAG);
        iq.setType(IQ.Type.SET);
        iq.setFrom(myAccountName);
        iq.setTo(roomName);
        mCmpconn.sendPacket(iq);
        LogUtils.i("im", "renameGroupName_MyIQ=" + iq.toXML());
    }

    /**
     * Replaces the five XML special characters with entities. '&' must be replaced first, or the
     * '&' inside the entities added afterwards would be escaped again. For example, "A<B" becomes
     * "A&lt;B", not "A&amp;lt;B". A null groupName throws a NullPointerException.
     */
    public static String escapeGroupNameXML(String groupName) {
        if (groupName.contains("&") || groupName.contains("<") || groupName.contains(">")
                || groupName.contains("\'") || groupName.contains("\"")) {
            groupName = groupName.replace("&", "&amp;");
            groupName = groupName.replace("<", "&lt;");
            groupName = groupName.replace(">", "&gt;");
            groupName = groupName.replace("\'", "&apos;");
            groupName = groupName.replace("\"", "&quot;");
        }
        return groupName;
    }

    /**
     * Serializes <query
     * xmlns=ns><group_members><group_member>name</group_member>…</group_members></query>, and
     * serializer.text escapes each name. xmlns is written as an ordinary attribute with an empty
     * namespace. Every exception is caught and only printed, so on failure the partial text
     * already in the writer is returned.
     */
    private static String getAddOrRemoveGroupMemberXML(List<String> moreUserNames, String namespaceString) {
        StringWriter stringWriter = new StringWriter();
        try {
            // XmlPullParserFactory.newInstance can throw XmlPullParserException, hence that catch
            // below; setOutput must come before the first tag, or the serializer throws
            // IllegalStateException.
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(stringWriter);

            serializer.startTag("", "query");
            serializer.attribute("", "xmlns", namespaceString);

            serializer.startTag("", "group_members");
            for (String userName : moreUserNames) {
                serializer.startTag("", "group_member");
                serializer.text(userName);
                serializer.endTag("", "group_member");
            }
            serializer.endTag("", "group_members");

            serializer.endTag("", "query");
            // endDocument closes any open tags and flushes into the StringWriter, so the writer
            // must be read only after it.
            serializer.endDocument();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String groupXML = stringWriter.toString();

        return groupXML;
    }

    /**
     * Sends an empty destroy query as a SET, using from and to as given. Provider registration
     * runs before the try, so only errors from building or sending are caught and logged.
     */
    public static void destroyGroupInfo(XMPPConnection mCmpconn, String from, String to) {
        FeedIQProvider myIQProvider = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:destroy", myIQProvider);
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"rentedex:group:destroy\" />");
        try {
            FeedIQ iq = new FeedIQ(builder.toString());
            iq.setPacketID(DESTROY_GROUP_FLAG);
            iq.setType(IQ.Type.SET);
            iq.setFrom(from);
            iq.setTo(to);
            mCmpconn.sendPacket(iq);
            LogUtils.i("im", "sendPacket_destoryGroupInfo=" + iq.toXML());
        } catch (Exception e) {
            LogUtils.e("im", "destoryGroupInfo_Send_error=" + e);
            e.printStackTrace();
        }
    }

    /**
     * groupId goes into the name element and groupName becomes the to address; both are inserted
     * as given.
     */
    public static void exitGroupInfo(XMPPConnection mCmpconn, String groupId, String myAccountName, String groupName) {
        FeedIQProvider myIQProvider = new FeedIQProvider();
        ProviderManager.getInstance().addIQProvider("query", "rentedex:group:exit", myIQProvider);
        StringBuilder builder = new StringBuilder();
        builder.append("<query xmlns=\"rentedex:group:exit\" >").append("<name>").append(groupId).append("</name>")
                .append("</query>");
        try {
            FeedIQ iq = new FeedIQ(builder.toString());
            iq.setPacketID(EXIT_GROUP_FLAG);
            iq.setType(IQ.Type.SET);
            iq.setFrom(myAccountName);
            iq.setTo(groupName);
            mCmpconn.sendPacket(iq);
            LogUtils.i("im", "sendPacket_exitGroupInfo=" + iq.toXML());
        } catch (Exception e) {
            LogUtils.e("im", "exitGroupInfo_Send_error=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Creation is sent to the fixed address group.localhost, while the modify variants below take
     * to from the caller.
     */
    public static void createGroupInfo(XMPPConnection mCmpconn, String groupName, List<String> users, String from) {
        String type = "4"; // 群类型标识
        String to = "group.localhost";
        String queryNameSpace = "rentedex:group:create";
        createOrModifyGroupInfo(mCmpconn, groupName, users, from, to, CREATE_GROUP_FLAG, queryNameSpace, type);
    }

    public static void modifyGroupInfo(XMPPConnection mCmpconn, String groupName, List<String> users, String from,
                                       String to) {
        String type = "4"; // 群类型标识
        String queryNameSpace = "rentedex:group:modify:info";
        createOrModifyGroupInfo(mCmpconn, groupName, users, from, to, MODIFY_GROUP_FLAG, queryNameSpace, type);
    }

    /**
     * Uses the same modify:info namespace and full group info as modifyGroupInfo; only the packet
     * ID differs, so the ID alone tells an add apart from a modify.
     */
    public static void addGroupMemberInfo(XMPPConnection mCmpconn, String groupName, List<String> users, String from,
                                          String to) {
        String type = "4"; // 群类型标识
        String queryNameSpace = "rentedex:group:modify:info";
        createOrModifyGroupInfo(mCmpconn, groupName, users, from, to, ADD_GROUP_MEMBER_FLAG, queryNameSpace, type);
    }

    /**
     * Same as addGroupMemberInfo but with the remove-member packet ID.
     */
    public static void deleteMemberGroupInfo(XMPPConnection mCmpconn, String groupName, List<String> users,
                                             String from, String to) {
        String type = "4"; // 群类型标识
        String queryNameSpace = "rentedex:group:modify:info";
        createOrModifyGroupInfo(mCmpconn, groupName, users, from, to, REMOVE_GROUP_MEMBER_FLAG, queryNameSpace, type);
    }

    /**
     * viewspaceId becomes the packet ID and also selects the IQ type.
     */
    private static void createOrModifyGroupInfo(XMPPConnection mCmpconn, String groupName, List<String> users,
                                                String from, String to, String viewspaceId, String queryNameSpace, String type) {
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", queryNameSpace, myIQProvider);
            String content = getCreateGroupXML(users, type, queryNameSpace, groupName);
            FeedIQ iq = new FeedIQ(content.toString());
            iq.setPacketID(viewspaceId);
            // Create is the only case sent as GET: create_group_flag gives GET, while
            // modify_group_flag, add_group_member_flag and remove_group_member_flag give SET.
            if (CREATE_GROUP_FLAG.equals(viewspaceId)) {
                iq.setType(IQ.Type.GET);
            } else {
                iq.setType(IQ.Type.SET);
            }

            iq.setFrom(from);
            iq.setTo(to);
            mCmpconn.sendPacket(iq);
            LogUtils.i("SendPacket", "createOrModifyGroupInfo_Send.xml=" + iq.toXML());
        } catch (Exception e) {
            LogUtils.e("im", "createOrModifyGroupInfo_Send_error=" + e);
            e.printStackTrace();
        }
    }

    /**
     * android.util.Xml.newSerializer declares no XmlPullParserException, so there is no catch for
     * it here. A null users list throws NullPointerException, which is not caught here but in
     * createOrModifyGroupInfo.
     */
    private static String getCreateGroupXML(List<String> users, String type, String queryNameSpace, String groupName) {
        StringWriter stringWriter = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startTag(null, "query");
            serializer.attribute(null, "xmlns", queryNameSpace);

            serializer.startTag(null, "group_info");

            serializer.startTag(null, "group_name");
            // serializer.text escapes the name itself, so "A&B" is sent as "A&amp;B".
            serializer.text(groupName);
            serializer.endTag(null, "group_name");

            serializer.startTag(null, "group_type");
            serializer.text(type);
            serializer.endTag(null, "group_type");

            // The count is users.size(), taken before empty names are skipped below; for example,
            // [a, "", b] gives group_member_num 3 with two group_member elements.
            serializer.startTag(null, "group_member_num");
            serializer.text(users.size() + "");
            serializer.endTag(null, "group_member_num");

            serializer.startTag(null, "group_members");
            for (String member : users) {
                // TextUtils.isEmpty is true for both null and "", so such entries produce no
                // element.
                if (!TextUtils.isEmpty(member)) {
                    serializer.startTag(null, "group_member");
                    serializer.text(member);
                    serializer.endTag(null, "group_member");
                }
            }
            serializer.endTag(null, "group_members");

            serializer.endTag(null, "group_info");

            serializer.endTag(null, "query");
            serializer.endDocument();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    /**
     * Asks group.localhost for every group, with ALL_CHAT_GROUP as the packet ID.
     */
    public static void queryAllGroupList(XMPPConnection mCmpconn, String from) {
        String to = "group.localhost";
        String packetFlag = ALL_CHAT_GROUP;
        queryGroupInfo(mCmpconn, from, to, packetFlag);
    }

    /**
     * Queries one group addressed by to, with SINGLE_GROUP_INFO as the packet ID, so concurrent
     * single queries share one ID.
     */
    public static void querySingleGroupInfo(XMPPConnection mCmpconn, String from, String to) {
        String packetFlag = SINGLE_GROUP_INFO;
        queryGroupInfo(mCmpconn, from, to, packetFlag);
    }

    /**
     * Lets the caller pick the packet ID, so several single-group queries can be in flight and
     * still be told apart.
     */
    public static void querySingleGroupInfoByPacketId(XMPPConnection mCmpconn, String from, String to, String packetId) {
        queryGroupInfo(mCmpconn, from, to, packetId);
    }

    /**
     * groupJid is used only as the packet ID; the query body is empty, and the group queried is
     * the to address.
     */
    private static void queryGroupInfo(XMPPConnection mCmpconn, String from, String to, String groupJid) {
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "rentedex:group:query:info", myIQProvider);
            StringBuffer content = new StringBuffer();
            content.append("<query xmlns=\"rentedex:group:query:info\"/>");
            FeedIQ iq = new FeedIQ(content.toString());
            iq.setPacketID(groupJid);
            iq.setType(IQ.Type.GET);
            iq.setFrom(from);
            iq.setTo(to);
            mCmpconn.sendPacket(iq);
            LogUtils.i("SendPacket", "queryGroupInfo_Send.xml=" + iq.toXML());
        } catch (Exception e) {

            LogUtils.e("im", "queryGroupInfo_Send_error=" + e);
        }
    }

    /**
     * The from value is placed in the staff jid element with empty deptid and accid attributes;
     * the IQ itself carries no from or to.
     */
    public static void getMood(XMPPConnection mCmpconn, String from) {
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto", myIQProvider);
            StringBuffer content = new StringBuffer();
            content.append("<query xmlns=\"jabber:iq:rentedex:office-auto\">")
                    .append("<organization xmlns=\"organization:staff:info:query\">").append("<staff>")
                    .append("<jid deptid=\"\" accid=\"\">").append(from).append("</jid>").append("</staff>")
                    .append("</organization>").append("</query>");
            FeedIQ iq = new FeedIQ(content.toString());
            iq.setPacketID(GET_MOOD_FLAG);
            iq.setType(IQ.Type.GET);
            mCmpconn.sendPacket(iq);
            LogUtils.i("SendPacket", "getMood.xml=" + iq.toXML());
        } catch (Exception e) {

            LogUtils.e("im", "queryGroupInfo_Send_error=" + e);
        }
    }

    /**
     * Asks the room for its member list, sent from myAccountName with the mobile resource.
     */
    public static void getGroupMembers(XMPPConnection mCmpconn, String myAccountName, String roomName) {
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "rentedex:group:query:member", myIQProvider);
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"rentedex:group:query:member\"></query>");
            feedIQ.setPacketID(GET_GROUP_MEMBERS_FLAG);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(myAccountName + "/mobile");
            feedIQ.setTo(roomName);
            mCmpconn.sendPacket(feedIQ);
            LogUtils.i(TAG, "getGroupMembers=" + feedIQ.toXML());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("im", "getGroupMembers_error=" + e);
        }
    }

    /**
     * 设置离线消息状态
     */
    public static void setOffLinemsgstatus(AppContext mAppContext, final Context mContext,
                                           String pushmsg, String status) {
        try {
            String account = AppContext.JID;
            // AppContext.JID is cut at its last slash, so u@h/mobile gives u@h. With no slash,
            // lastIndexOf is -1, substring throws, and the catch below only logs it.
            String from = account.substring(0, account.lastIndexOf("/"));
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:m1:setpushmsgstatus",
                    myIQProvider);

            StringBuffer content = new StringBuffer();
            content.append("<query xmlns=\"jabber:iq:rentedex:m1:setpushmsgstatus\">").append("<status>")
                    .append(status).append("</status>").append("<pushmsg>").append(pushmsg).append("</pushmsg>")
                    .append("</query>");
            FeedIQ iq = new FeedIQ(content.toString());
            // Unlike the other senders, the packet ID is a literal, and the IQ is addressed to the
            // user's own bare JID with no from set.
            iq.setPacketID("setofflinemsgstatus");
            iq.setType(IQ.Type.SET);
            iq.setTo(from);
            // Uses the connection from mAppContext rather than a passed one; with no connection
            // the packet is skipped but is still logged below.
            XMPPConnection cmpconn = mAppContext.connection(false);
            if (cmpconn != null) {
                cmpconn.sendPacket(iq);
            }
            LogUtils.i("SendPacket", "setOffLinemsgstatus.xml=" + iq.toXML());
        } catch (Exception e) {
            LogUtils.e("SendPacket", "setOffLinemsgstatus_error=" + e);
        }

    }

    // 微语
    /**
     * @param mCmpconn
     */
    public static void checkVoiceUplaod(XMPPConnection mCmpconn, String toJid) {
        // Sends a microtalk query carrying toJid in its to attribute, from AppContext.JID to
        // localhost, under MICROTALK_1; toJid is inserted without escaping.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "microtalk", myIQProvider);
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"microtalk\" to=\"" + toJid + "\"></query>");

            feedIQ.setPacketID(MICROTALK_1);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mCmpconn
     */
    public static void getVoiceUplaodUrl(XMPPConnection mCmpconn, String toJid) {
        // Same query as checkVoiceUplaod plus type get_upload_url, under MICROTALK_2.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "microtalk", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"microtalk\" to=\"" + toJid
                    + "\" type=\"get_upload_url\"></query>");

            feedIQ.setPacketID(MICROTALK_2);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param id
     */
    public static void getVoiceDownloadUrl(XMPPConnection mCmpconn, String fromJid, String id) {
        // The download request names the item only by id, takes the sender from the caller and
        // uses MICROTALK_3.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "microtalk", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"microtalk\" type=\"get_download_url\"><id>" + id
                    + "</id></query>");

            feedIQ.setPacketID(MICROTALK_3);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图片,视频,文件
     */
    public static void checkImageUplaod(XMPPConnection mCmpconn, String toJid) {
        // Image check under FILETRANS_1, addressed to localhost; unlike the other filetrans
        // senders, it logs nothing.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\" to=\"" + toJid + "\" ></query>");
            feedIQ.setPacketID(FILETRANS_1);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("localhost");
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param path
     */
    @Deprecated
    public static void getImageUplaodUrl(XMPPConnection mCmpconn, String toJid, String path) {
        // Image upload-URL request that sends an empty hash element, where the video and file
        // variants send file.hashCode().
        try {
            // new File does not touch the disk, and file.length() returns 0 for a missing file, so
            // a wrong path still sends a request whose size is computed from 0.
            File file = new File(path);
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);
            // Only the file name is escaped, via escapeGroupNameXML; toJid and the date are
            // inserted as given.
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\""
                    + " to=\"" + toJid + "\""
                    + " type=\"get_upload_url\">"
                    + "<name>" + escapeGroupNameXML(file.getName()) + "</name>"
                    + "<size>" + FileUtils.getFileSizek(file.length()) + "</size>"// 文件大小,KB
                    + "<hash/>"// hash 留空
                    + "<date>" + DateUtil.getUTCDate() + "</date></query>");

            feedIQ.setPacketID(FILETRANS_3);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            // Upload-URL requests go to filetrans.localhost, while the check requests go to
            // localhost.
            feedIQ.setTo("filetrans.localhost");
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param id
     */
    public static void getImageDownloadUrl(XMPPConnection mCmpconn, String fromJid, String id) {
        // Image download under FILETRANS_44, sent to filetrans.localhost from the caller's
        // fromJid.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ =
                    new FeedIQ("<query xmlns=\"filetrans\" type=\"get_download_url\"><id>" + id + "</id></query>");

            feedIQ.setPacketID(FILETRANS_44);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 视频
     */
    public static void checkVideoUplaod(XMPPConnection mCmpconn, String toJid) {
        // Video check under FILETRANS_5, from AppContext.JID to localhost.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\" to=\"" + toJid + "\"></query>");

            feedIQ.setPacketID(FILETRANS_5);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param path
     */
    public static void getVideoUplaodUrl(XMPPConnection mCmpconn, String toJid, String path) {
        try {
            File file = new File(path);
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);
            // file.hashCode() is derived from the path name, not the file's contents, so any file
            // at the same path sends the same hash.
            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\"" + " to=\"" + toJid + "\""
                    + " type=\"get_upload_url\">" + "<name>" + escapeGroupNameXML(file.getName()) + "</name>" + "<size>"
                    + FileUtils.getFileSizek(file.length()) + "</size>"// 文件大小,KB
                    + "<hash>" + file.hashCode() + "</hash>" + "<date>" + DateUtil.getUTCDate()
                    + "</date></query>");

            feedIQ.setPacketID(FILETRANS_6);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param id
     */
    public static void getVideoDownloadUrl(XMPPConnection mCmpconn, String fromJid, String id) {
        // Video download under FILETRANS_7, built the same way as the image download.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ =
                    new FeedIQ("<query xmlns=\"filetrans\" type=\"get_download_url\"><id>" + id + "</id></query>");

            feedIQ.setPacketID(FILETRANS_7);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 去掉 jid 末尾的资源部分
     *
     * @param string
     * @return
     */
    private static String deleteUCSuffix(String string) {
        if (StringUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder jid = new StringBuilder();
        // The tail is cut only when the last slash comes after the last @, marking a resource:
        // a@h/mobile gives a@h, while a/b@h is returned whole.
        if (string.contains("/") && (string.lastIndexOf("/") > string.lastIndexOf("@"))) {
            jid.append(string.substring(0, string.lastIndexOf("/")));
        } else {
            jid.append(string);
        }

        return jid.toString();
    }

    /**
     * 文件
     */
    public static void checkFileUplaod(XMPPConnection mCmpconn, String toJid) {
        // File check under FILETRANS_8, from AppContext.JID to localhost.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\" to=\"" + toJid + "\"></query>");

            feedIQ.setPacketID(FILETRANS_8);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path
     */
    public static void getFileUplaodUrl(XMPPConnection mCmpconn, String toJid, String path) {
        // File upload-URL request with the same layout as the video one, under FILETRANS_9.
        try {
            File file = new File(path);
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\"" + " to=\"" + toJid + "\""
                    + " type=\"get_upload_url\">" + "<name>" + escapeGroupNameXML(file.getName()) + "</name>" + "<size>"
                    + FileUtils.getFileSizek(file.length()) + "</size>"// 文件大小,KB
                    + "<hash>" + file.hashCode() + "</hash>" + "<date>" + DateUtil.getUTCDate()
                    + "</date></query>");

            feedIQ.setPacketID(FILETRANS_9);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(AppContext.JID);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param string
     */
    public static void getFileDownloadUrl(XMPPConnection mCmpconn, String fromJid, String string) {
        // The five filetrans download methods build the same query and address; only the packet ID
        // differs, FILETRANS_77 for this one.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ = new FeedIQ("<query xmlns=\"filetrans\" type=\"get_download_url\"><id>" + string
                    + "</id></query>");

            feedIQ.setPacketID(FILETRANS_77);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param id
     */
    public static void getAttachmentDownloadUrl(XMPPConnection mCmpconn, String fromJid, String id) {
        // Attachment download under FILETRANS_78.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ =
                    new FeedIQ("<query xmlns=\"filetrans\" type=\"get_download_url\"><id>" + id + "</id></query>");

            feedIQ.setPacketID(FILETRANS_78);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param id
     */
    public static void getAttachmentVideoDownloadUrl(XMPPConnection mCmpconn, String fromJid, String id) {
        // Attachment video download under FILETRANS_79.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "filetrans", myIQProvider);

            FeedIQ feedIQ =
                    new FeedIQ("<query xmlns=\"filetrans\" type=\"get_download_url\"><id>" + id + "</id></query>");

            feedIQ.setPacketID(FILETRANS_79);
            feedIQ.setType(IQ.Type.GET);
            feedIQ.setFrom(fromJid);
            feedIQ.setTo("filetrans.localhost");
            LogUtils.e("talk_send", feedIQ.toXML());
            mCmpconn.sendPacket(feedIQ);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据 jid 获取人员详细信息
     *
     * @param mCmpconn
     * @param jid      人员的jid
     */
    public static void getMemberDetailInfoByJid(XMPPConnection mCmpconn, String jid, String packetId) {
        // The caller chooses packetId, and no from or to is set; the jid is inserted as given with
        // an empty deptid attribute.
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query",
                    "jabber:iq:rentedex:office-auto", myIQProvider);
            FeedIQ iq = new FeedIQ(
                    "<query xmlns=\"jabber:iq:rentedex:office-auto\"> "
                            + "<organization xmlns=\"organization:staff:info:query\">"
                            + "<staff><jid deptid=\"\">" + jid
                            + "</jid></staff></organization></query>");
            iq.setPacketID(packetId);
            iq.setType(IQ.Type.GET);
            mCmpconn.sendPacket(iq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getMemberid(XMPPConnection mCmpconn, String jid) {
        try {
            // Sets the shared static AppContext.CHAT_ACTION before sending, so code reading it
            // when the reply arrives sees contactsmember.
            AppContext.CHAT_ACTION = "contactsmember";
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query",
                    "jabber:iq:rentedex:office-auto", myIQProvider);
            FeedIQ iq = new FeedIQ(
                    "<query xmlns=\"jabber:iq:rentedex:office-auto\"> "
                            + "<organization xmlns=\"organization:staff:info:query\">"
                            + "<staff><jid deptid=\"\">" + jid
                            + "</jid></staff></organization></query>");
            // The jid itself is the packet ID, which ties the reply to the person asked about.
            iq.setPacketID(jid);
            iq.setType(IQ.Type.GET);
            mCmpconn.sendPacket(iq);
            LogUtils.e("im", 	"sendGetMemberId=" + iq.toXML());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getJidByMemberid(XMPPConnection mCmpconn, String id) {
        try {
            FeedIQProvider myIQProvider = new FeedIQProvider();
            ProviderManager.getInstance().addIQProvider("query", "jabber:iq:rentedex:office-auto",
                    myIQProvider);
            FeedIQ iq = new FeedIQ(
                    "<query xmlns=\"jabber:iq:rentedex:office-auto\"> <organization xmlns=\"organization:staff:getjid:query\"><memberids><memberid>"
                            + id + "</memberid></memberids></organization></query>");
            // The packet ID is the fixed string jid (SendPacket.JID), so concurrent lookups all
            // share one ID.
            iq.setPacketID(SendPacket.JID);
            iq.setType(IQ.Type.GET);
            LogUtils.e("talk_send", iq.toXML());
            mCmpconn.sendPacket(iq);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
