/*
 * Builds the toolbar plugin list for a conversation type, and the list order is the order the
 * entries appear. Image and photo, location and file are always present. Audio and video is added
 * for group, discussion and private chats when internal plugins exist. The document, collection,
 * new-item and business-card entries need versionCompare to pass for V_8_0, and all but the
 * document entry also need an app key. The destruct entry comes last, for private chats only, when
 * a boolean resource enables it.
 */
package com.rentedex.rongyun.plugin;

import com.dkzn.cmp.R;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.manager.InternalModuleManager;
import io.rong.imkit.plugin.DestructPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {

        List<IPluginModule> pluginModules = new ArrayList<>(); // 新建Plugin集合。

        // 本地自定义的plugin。
        ImageAndPhotoPlugin imagePlugin = new ImageAndPhotoPlugin();
        pluginModules.add(imagePlugin);
//加入merge plugin
        if (conversationType.equals(Conversation.ConversationType.GROUP)
                || conversationType.equals(Conversation.ConversationType.DISCUSSION)
                || conversationType.equals(Conversation.ConversationType.PRIVATE)) {

            // Only the presence of internal plugins is checked. The merged entry builds its own
            // video and audio plugins rather than reusing these.
            List<IPluginModule> prestPlugins = InternalModuleManager.getInstance().getInternalPlugins(conversationType);
            //判断是否有融云拓展的插件
            if (prestPlugins != null && prestPlugins.size() != 0) {
                AudioAndVideoPlugin mergePlugin = new AudioAndVideoPlugin();
                pluginModules.add(mergePlugin);
            }
        }
        // The document entry needs this version check alone, and it always comes before
        // collection.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {

            AccDocPlugin accDocPlugin = new AccDocPlugin();
            pluginModules.add(accDocPlugin);

            //引入收藏需要判断是否有doc权限，APP标识为doc
            if (ServerAppInfoManager.hasPermissionsByAppKey("doc")) {
                CollectionPlugin collectionPlugin = new CollectionPlugin();
                pluginModules.add(collectionPlugin);
            }
        }

        //地图，始终显示
        LocationPlugin locationPlugin = new LocationPlugin();
        pluginModules.add(locationPlugin);

        // Each of the five new-item entries is checked against its own app key, so any subset may
        // appear, always in this fixed order.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            //新建协同，APP标识为newcoll
            if (ServerAppInfoManager.hasPermissionsByAppKey("newcoll")) {
                NewCollaborationPlugin newCollaborationPlugin = new NewCollaborationPlugin();
                pluginModules.add(newCollaborationPlugin);
            }
            //新建表单，APP标识为newpage
            if (ServerAppInfoManager.hasPermissionsByAppKey("newpage")) {
                NewTemplatePlugin newTemplatePlugin = new NewTemplatePlugin();
                pluginModules.add(newTemplatePlugin);
            }
            //新建会议，APP标识为createMeeting
            if (ServerAppInfoManager.hasPermissionsByAppKey("createMeeting")) {
                NewMeetingPlugin newMeetingPlugin = new NewMeetingPlugin();
                pluginModules.add(newMeetingPlugin);
            }
            //新建任务，APP标识为createTask
            if (ServerAppInfoManager.hasPermissionsByAppKey("createTask")) {
                NewTaskPlugin newTaskPlugin = new NewTaskPlugin();
                pluginModules.add(newTaskPlugin);
            }
            //新建日程，APP标识为kj_calendar
            if (ServerAppInfoManager.hasPermissionsByAppKey("kj_calendar")) {
                NewSchedulePlugin newSchedulePlugin = new NewSchedulePlugin();
                pluginModules.add(newSchedulePlugin);
            }
        }

        //文件,始终显示
        FilePlugin fileInputProvider = new FilePlugin();
        pluginModules.add(fileInputProvider);

        //名片，通讯录 权限key:addressbook
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            if (ServerAppInfoManager.hasPermissionsByAppKey("addressbook")) {
                // 名片
                BusinessCardPlugin businessCardPlugin = new BusinessCardPlugin();
                pluginModules.add(businessCardPlugin);
            }
        }

        //单聊且已开启时加入阅后即焚plugin。
        if (Conversation.ConversationType.PRIVATE.equals(conversationType) && RongContext.getInstance().getResources().getBoolean(R.bool.rc_open_destruct_plugin)) {
            IPluginModule destructModule = new DestructPlugin(); // 阅后即焚
            pluginModules.add(destructModule);
        }
        // A new list is built on every call, so permission or version changes take effect the next
        // time the list is requested.
        return pluginModules;
    }
}
