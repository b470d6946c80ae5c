/*
 * Keeps one XMPP connection to the UC server for the notification service, driven by a queue of
 * runnables handed in order to the service's task submitter. A login request queues a connect
 * task, a register check and a login task, and the tasks call runTask when they finish so the next
 * queued entry is submitted. Connection progress goes through a handler whose messages become
 * broadcasts under UC_ACTION_NAME, and login failures hand over to a reconnection thread. Login
 * details are read as JSON from shared preferences; when none are stored, the listeners, handler,
 * task list and reconnection thread stay null.
 */
package com.rentedex.uc.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.entity.common.MUcLoginInfo;
import com.rentedex.uc.ui.MyPacketListener;
import com.rentedex.uc.utils.UCJumpUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class UCXmppManager {
    private static final String LOGTAG = "UCXmppManager";
    private Context context;
    /**
     * Submits runnables for execution and returns their Future; a null result is treated by
     * runTask and addTask as a task that will not run.
     */
    private UCNotificationService.TaskSubmitter taskSubmitter;
    /**
     * Counts outstanding tasks: addTask increases it, runTask decreases it, and clearTask and
     * terminatePersistentConnection set its count field to zero directly.
     */
    private UCNotificationService.TaskTracker taskTracker;
    /**
     * Future of the most recently submitted task; runTask resets it to null before submitting the
     * next one.
     */
    private Future<?> futureTask;
    private Thread reconnection;
    private ExecutorService executorService;
    /**
     * Pending tasks in FIFO order; runTask removes and submits the head, and multi-step checks
     * lock on the list itself.
     */
    private List<Runnable> taskList;
    /**
     * True while a submitted task is expected to call runTask; it is only written under the
     * taskList lock.
     */
    private boolean running = false;
    private ConnectionListener connectionListener;
    private XMPPConnection connection;
    private MUcLoginInfo ucLoginInfo;
    private SharedPreferences sharedPrefs;
    private AppContext app;

    /**
     * Number of re-registrations after authentication failures; LoginTask caps it at 3 and
     * waiting() maps it to a delay.
     */
    private int waiting;

    private MyPacketListener notificationPacketListener;
    private Handler handler;
    // 手机UC消息的广播Action名称
    public static final String UC_ACTION_NAME = "com.rentedex.mobile.android.UC_CONNECTION";
    // 组群被删除的广播Action名称
    public static final String DESTORY_GROUP_ACTION_NAME = "com.rentedex.mobile.android.DESTORY_GROUP";
    // 我方组群被删除的广播Action名称
    public static final String DESTORY_MY_GROUP_ACTION_NAME = "com.rentedex.mobile.android.MY_DESTORY_GROUP";

    /**
     * 初始化
     */
    public UCXmppManager(UCNotificationService context) {
        this.context = context;
        waiting = 0;
        app = ((AppContext) context.getApplication());
        taskSubmitter = context.getTaskSubmitter();
        taskTracker = context.getTaskTracker();
        sharedPrefs = context.getSharedPreferences();
        executorService = context.getExecutorService();

        // Without stored login info the constructor returns here, so everything created below
        // stays null.
        String loginInfo = sharedPrefs.getString("ucLoginInfo", "");
        ucLoginInfo = GsonUtil.fromJson(loginInfo, MUcLoginInfo.class);
        if (ucLoginInfo == null) {
            return;
        }
        connectionListener = new UCPersistentConnectionListener(this);
        notificationPacketListener = new MyPacketListener(this.context, app);
        app.setUcXmppManager(this);
        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // handleMessage and the runnables RegisterTask posts run on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 1 (logged in) broadcasts type 1, 2 (failed) broadcasts type 0, 4
                // (in progress) broadcasts type 2, and 3 (already logged in) sends no broadcast.
                switch (msg.what) {
                    case 1:// 成功
                        // Only codes 1 and 3 publish the packet listener on the application.
                        app.packetListener = getNotificationPacketListener();
                        LogUtils.i(LOGTAG, "uc连接并且登录成功！！！！connection=" + msg.obj);
                        Intent intent = new Intent();
                        intent.setAction(UC_ACTION_NAME);
                        intent.putExtra("type", 1);
                        app.sendBroadcast(intent);
                        break;
                    case 2://失败
                        LogUtils.i(LOGTAG, "uc连接并且登录失败！！！！");
                        Intent intentLoginedFailure = new Intent();
                        intentLoginedFailure.setAction(UC_ACTION_NAME);
                        intentLoginedFailure.putExtra("type", 0);
                        app.sendBroadcast(intentLoginedFailure);
                        break;
                    case 4:// 正在登录
                        LogUtils.i(LOGTAG, "uc连接并且登录失败！！！！");
                        Intent intent2 = new Intent();
                        intent2.setAction(UC_ACTION_NAME);
                        intent2.putExtra("type", 2);
                        app.sendBroadcast(intent2);
                        break;
                    case 3://已经登录过了
                        app.packetListener = getNotificationPacketListener();
                        LogUtils.i(LOGTAG, "已经登录！！！！connection=" + msg.obj
                                + ",isTrue=" + (msg.obj instanceof XMPPConnection));
                        break;
                }
            }
        };

        // Single calls such as size or add are atomic on this list; runTask, addTask and clearTask
        // still lock on it for their check-then-act steps.
        taskList = Collections.synchronizedList(new ArrayList<Runnable>());
        // Created but not started; startReconnectionThread starts it on demand.
        reconnection = new UCReconnectionThread(this);

    }

    /**
     * 更新登录信息
     */
    public void updateLoginInfo() {
        if (sharedPrefs == null) {
            return;
        }
        String loginInfo = sharedPrefs.getString("ucLoginInfo", "");
        // ConnectTask and LoginTask read ucLoginInfo each time they run, so the refreshed values
        // apply to the next attempt.
        ucLoginInfo = GsonUtil.fromJson(loginInfo, MUcLoginInfo.class);
    }

    /**
     * 连接服务器
     */
    public void connect() {
        LogUtils.i(LOGTAG, "connect()..." + Thread.currentThread().getName());
        // Queues connect, register and login tasks; addTask submits the work itself, so no
        // separate start call is needed.
        submitLoginTask();
    }

    /**
     * 断开
     */
    public void disconnect() {
        LogUtils.i(LOGTAG, "disconnect()...");
        terminatePersistentConnection();
    }

    /**
     * 断开连接并且结束所有任务 比如：登录退出的时候调用
     */
    public void disconnectAndClearTask() {
        // Unlike disconnect, this stops the executor and tears the connection down on the calling
        // thread instead of queuing a task.
        if (executorService != null) {
            executorService.shutdownNow();
        }

        if (reconnection != null) {
            reconnection.interrupt();
        }
        if (taskList != null) {
            taskList.clear();
        }
        // Removes the stored login info from preferences; the in-memory ucLoginInfo is left as it
        // is.
        if (sharedPrefs != null) {
            removeAccount();
        }
        if (isConnected()) {
            LogUtils.i(LOGTAG, "terminatePersistentConnection()... run()");
            if (getNotificationPacketListener() != null) {
                getConnection().removePacketListener(getNotificationPacketListener());
            }
            // Errors from disconnect are only logged, so teardown still completes.
            try {
                getConnection().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void terminatePersistentConnection() {
        LogUtils.i(LOGTAG, "terminatePersistentConnection()...");
        // Queued tasks are dropped and the tracker zeroed before the disconnect task is added, so
        // that task is the only queued work.
        if (taskList != null) {
            taskList.clear();
            taskTracker.count = 0;
        }
        Runnable runnable = new Runnable() {
            final UCXmppManager xmppManager = UCXmppManager.this;

            @Override
            public void run() {
                if (xmppManager.isConnected()) {
                    LogUtils.i(LOGTAG, "terminatePersistentConnection()... run()");
                    xmppManager.getConnection()
                            .removePacketListener(xmppManager.getNotificationPacketListener());
                    xmppManager.getConnection().disconnect();
                }
                // Chains to whatever was queued after this disconnect task.
                xmppManager.runTask();
            }
        };
        addTask(runnable);
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public MyPacketListener getNotificationPacketListener() {
        return notificationPacketListener;
    }

    /**
     * 启动重连
     */
    public void startReconnectionThread() {
        // Locking on the manager keeps two callers from starting the thread at the same time.
        synchronized (this) {
            if (!reconnection.isAlive()) {
                // A Java thread can be started only once, so a thread that has already run is
                // replaced by a new UCReconnectionThread before starting.
                if (reconnection.getState() != Thread.State.NEW) {
                    reconnection = new UCReconnectionThread(this);
                }
                reconnection.setName("UCXmpp Reconnection Thread");
                reconnection.start();
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 重新注册手机
     */
    public void reregisterAccount() {
        // Drops the connection, clears the queue and stored login info, queues a fresh connect,
        // register and login sequence, and then calls runTask once more so any task still left in
        // the queue is submitted.
        if (getConnection() != null) {
            getConnection().disconnect();
        }
        clearTask();
        removeAccount();
        submitLoginTask();
        runTask();
    }

    private void removeAccount() {
        if (sharedPrefs == null) {
            return;
        }
        // commit writes synchronously, so the entry is gone before the caller continues.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove("ucLoginInfo");
        editor.commit();

    }

    public List<Runnable> getTaskList() {
        return taskList;
    }

    public Future<?> getFutureTask() {
        return futureTask;
    }

    /**
     * 执行定时任务
     */
    public void runTask() {
        synchronized (taskList) {
            // running and futureTask are reset even when the list is empty, which marks the queue
            // idle for the next addTask.
            running = false;
            futureTask = null;
            LogUtils.i(LOGTAG, "taskListCount=" + taskList.size());
            if (!taskList.isEmpty()) {
                LogUtils.i(LOGTAG, "执行任务");
                Runnable runnable = taskList.get(0);
                taskList.remove(0);
                running = true;
                futureTask = taskSubmitter.submit(runnable);
                // A null Future is counted as a task that will never finish, so the tracker is
                // decreased here as well as by the decrease below that every dequeued task gets.
                if (futureTask == null) {
                    taskTracker.decrease();
                }
                taskTracker.decrease();
            }
        }
    }

    private void clearTask() {
        // Queue, tracker and running flag are reset together under the list lock so addTask never
        // sees them half cleared.
        synchronized (taskList) {
            if (taskList != null) {
                taskList.clear();
                taskTracker.count = 0;
                running = false;
            }
        }
    }

    /**
     * 添加定时任务
     */
    private void addTask(Runnable runnable) {
        // The tracker is increased before the lock is taken, once for every added task, whether it
        // is submitted or queued.
        taskTracker.increase();
        LogUtils.i(LOGTAG, "addTasktaskListCount=" + taskList.size());

        synchronized (taskList) {
            // Direct submission happens only when nothing is queued and no submitted task is
            // expected to call runTask.
            if (taskList.isEmpty() && !running) {
                running = true;
                futureTask = taskSubmitter.submit(runnable);
                if (futureTask == null) {
                    taskTracker.decrease();
                }
            } else {
                // Here runTask first resets running and submits the current head, if any, and only
                // then is the new runnable appended. Example from an idle, empty queue as
                // connect() fills it: ConnectTask is submitted directly; adding RegisterTask finds
                // running true, runTask has nothing to submit and RegisterTask is queued; adding
                // LoginTask submits RegisterTask and queues LoginTask.
                runTask();
                taskList.add(runnable);
            }
        }
    }

    public boolean isConnected() {
        return (connection != null && connection.isConnected());
    }

    /**
     * Authentication only counts on a live connection.
     */
    public boolean isAuthenticated() {
        return (connection != null && connection.isConnected() && connection
                .isAuthenticated());
    }

    /**
     * Registered means only that login info was loaded from preferences.
     */
    private boolean isRegistered() {
        return (ucLoginInfo != null);
    }

    /**
     * 开启连接定时任务
     */
    private void submitConnectTask() {
        LogUtils.i(LOGTAG, "submitConnectTask()...");
        addTask(new ConnectTask());
    }

    /**
     * 开启注册任务
     */
    private void submitRegisterTask() {
        submitConnectTask();
        LogUtils.i(LOGTAG, "submitRegisterTask()...");

        addTask(new RegisterTask());
    }

    /**
     * 开启登录任务
     */
    private void submitLoginTask() {
        // submitRegisterTask in turn calls submitConnectTask first, so the tasks are queued as
        // connect, register, login.
        submitRegisterTask();
        LogUtils.i(LOGTAG, "submitLoginTask()...");

        addTask(new LoginTask());
    }

    private class ConnectTask implements Runnable {
        final UCXmppManager xmppManager = UCXmppManager.this;

        public void run() {
            // The port is stored as a string and is parsed on every run.
            String ipForServer = ucLoginInfo.getIntranetIp(); // 内网ip
            String ipForClient = ucLoginInfo.getExtranetIp(); // 外网ip
            String severName = ucLoginInfo.getServiceName();
            int port = Integer.valueOf(ucLoginInfo.getPort());
            ConnectionConfiguration connConfig;
            if (!xmppManager.isConnected()) {
                // 设置当前正在连接uc
                Message msg = Message.obtain(handler, 4, connection);
                // Message 4 makes the handler broadcast type 2, marking the login as in progress.
                handler.sendMessage(msg);
                boolean FLAG_CHANGE_IP = true;
                LogUtils.i(LOGTAG, "FLAG_CHANGE_IP: " + FLAG_CHANGE_IP);
                // 采用内网ip进行登录
                boolean canLogin = innerLoginTest(ipForServer, port, severName); // 若返回失败，则进行外网登录
                // The intranet address is used only if innerLoginTest completes a full XMPP
                // connect to it; otherwise the extranet address is used without a probe.
                if (canLogin) {
                    connConfig = new ConnectionConfiguration(ipForServer, port, severName);
                    LogUtils.i(LOGTAG, "here is innerIP: " + ipForServer);
                    FLAG_CHANGE_IP = false;
                } else {
                    connConfig = new ConnectionConfiguration(ipForClient, port, severName);
                    LogUtils.i(LOGTAG, "here is outerIP: " + ipForClient);
                    FLAG_CHANGE_IP = true;
                }

                connConfig.setSASLAuthenticationEnabled(true);
                // A new connection object replaces the previous one, so listeners added to the old
                // object are not carried over.
                connection = new XMPPConnection(connConfig);
                xmppManager.setConnection(connection);

                try {
                    connection.connect();
                    LogUtils.i(LOGTAG, "XMPP connected successfully");
                    // Only the address that actually connected is remembered, in the app memory
                    // cache under "ip" and in UCJumpUtils; null or empty addresses are not stored.
                    if (FLAG_CHANGE_IP) {
                        if (ipForClient != null && !ipForClient.equals("")) {
                            app.setMemCache("ip", ipForClient);
                            UCJumpUtils.getInstance().setXmppHost(ipForClient);
                        }
                    } else {
                        if (ipForServer != null && !ipForServer.equals("")) {
                            app.setMemCache("ip", ipForServer);
                            UCJumpUtils.getInstance().setXmppHost(ipForServer);
                        }
                    }
                } catch (XMPPException e) {
                    // A failed connect is only logged; the queue still advances, and LoginTask
                    // then finds no live connection and starts reconnection.
                    LogUtils.e(LOGTAG, "XMPP connection failed " + e);
                }
                xmppManager.runTask();
            } else {
                LogUtils.i(LOGTAG, "XMPP connected already");
                xmppManager.runTask();
            }
        }
    }

    /**
     * 内网登陆测试
     */
    private boolean innerLoginTest(String ipForServer, int prot, String serverName) {
        // Two-stage probe: a raw TCP connect with a 3000 ms timeout, then a full XMPP connect on a
        // throwaway connection that is disconnected at once. The result is true only if both
        // stages succeed, and a null address returns false without any network call.
        boolean innerLogin = false;
        Socket socket = new Socket();
        if (ipForServer != null) {
            try {
                socket.connect(new InetSocketAddress(ipForServer, prot), 3000);
                if (socket.isConnected()) {
                    try {
                        ConnectionConfiguration connConfig =
                                new ConnectionConfiguration(ipForServer, prot, serverName);
                        connConfig.setSASLAuthenticationEnabled(true);
                        XMPPConnection connection = new XMPPConnection(connConfig);
                        connection.connect();
                        innerLogin = true;
                        connection.disconnect();
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        innerLogin = false;
                    }
                }
            } catch (UnknownHostException e1) {
                // Unresolvable hosts, timeouts and refused connections all end up here and leave
                // the result false.
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // The probe socket is closed on each path that reaches here, including a null address
            // where it never connected.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return innerLogin;
    }

    private class RegisterTask implements Runnable {
        final UCXmppManager xmppManager = UCXmppManager.this;

        public void run() {
            LogUtils.i(LOGTAG, "RegisterTask.run()...");

            // With no stored login info the continuation is posted at the front of the handler's
            // queue, so runTask is called from the handler thread instead of the executor thread.
            if (!xmppManager.isRegistered()) {
                getHandler().postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        LogUtils.i(LOGTAG, "Account registered successfully");
                        xmppManager.runTask();
                    }
                });
            } else {
                LogUtils.i(LOGTAG, "Account registered already");
                xmppManager.runTask();
            }
        }
    }

    /**
     * 登录任务类
     */
    private class LoginTask implements Runnable {
        final UCXmppManager xmppManager = UCXmppManager.this;

        public void run() {
            LogUtils.i(LOGTAG, "LoginTask.run()...");
            if (!xmppManager.isAuthenticated()) {// 判断是否登录
                if (xmppManager.getConnection().isConnected()) {// 判断是否连接
                    try {
                        // 设置当前正在连接uc
                        Message msg = Message.obtain(handler, 4, connection);
                        handler.sendMessage(msg);
                        // The username joins login name, session value and secret with
                        // underscores, and the resource is "mobile".
                        String sendInfo =
                                ucLoginInfo.getLoginName() + "_" + ucLoginInfo.getJsessionValue()
                                        + "_" + ucLoginInfo.getSecretValue();
                        LogUtils.i(LOGTAG, "username=" + ucLoginInfo.getLoginName()
                                + ",resourceName=" + "mobile");
                        xmppManager.getConnection().login(sendInfo, "PASSWORD_PLACEHOLDER", "mobile");
                        LogUtils.i(LOGTAG, "Loggedn in successfully");
                        // Removing the listener before adding it keeps it registered once, even
                        // when LoginTask runs again on the same connection.
                        if (xmppManager.getConnectionListener() != null) {
                            xmppManager.getConnection().removeConnectionListener(
                                    xmppManager.getConnectionListener());
                            xmppManager.getConnection().addConnectionListener(
                                    xmppManager.getConnectionListener());
                        }


                        // packet filter to use with your PacketListener
                        PacketFilter filter = new PacketFilter() {

                            @Override
                            public boolean accept(Packet packet) {
                                return true; // accept every packet sent to me
                            }
                        };

                        // The filter accepts every packet, so MyPacketListener receives all
                        // traffic on this connection.
                        connection.addPacketListener(xmppManager.getNotificationPacketListener(),
                                filter);
                        // The queue advances before the success message is sent.
                        xmppManager.runTask();
                        // 设置正在登录成功
                        Message msg2 = Message.obtain(handler, 1, connection);
                        handler.sendMessage(msg2);
                    } catch (XMPPException e) {
                        // 设置正在登录失败
                        Message msg = Message.obtain(handler, 2);
                        handler.sendMessage(msg);
                        LogUtils.e(LOGTAG,
                                "XMPPException.LoginTask.run()...Failed to login to xmpp server. Caused by: "
                                        + e.getMessage());

                        String errorMessage = e.getMessage();
                        // Only error messages containing "authentication" trigger re-registration;
                        // any other XMPP error falls through to the reconnection thread.
                        if (errorMessage != null && errorMessage.contains("authentication")) {
                            LogUtils.e(LOGTAG, "errorMessage = " + errorMessage);
                            LogUtils.i(LOGTAG, "Trying to reconnect in " + waiting()
                                    + " seconds");

                            // At most three re-registrations: once waiting reaches 3 the task
                            // returns without calling runTask or starting reconnection. Because
                            // waiting stays between 0 and 3 on this path, waiting() returns 3 here
                            // and each sleep lasts 3 seconds.
                            if (waiting >= 3) {
                                return;
                            }
                            try {
                                // The sleep blocks the executor thread running this task; an
                                // interrupt skips both the re-registration and the increment.
                                Thread.sleep(waiting() * 1000L);
                                xmppManager.reregisterAccount();
                                waiting++;
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            return;
                        }
                        xmppManager.runTask();
                        xmppManager.startReconnectionThread();
                    } catch (Exception e) {
                        // Any other failure, such as a runtime error during login, is handled like
                        // a non-authentication XMPP error.
                        Message msg = Message.obtain(handler, 2);
                        handler.sendMessage(msg);
                        LogUtils.e(LOGTAG,
                                "Exception.LoginTask.run()...Failed to login to xmpp server. Caused by: "
                                        + e.getMessage());

                        xmppManager.runTask();
                        xmppManager.startReconnectionThread();
                    }
                } else {
                    // ConnectTask left no live connection, so login is not attempted and
                    // reconnection takes over.
                    Message msg = Message.obtain(handler, 2);
                    handler.sendMessage(msg);
                    xmppManager.runTask();
                    xmppManager.startReconnectionThread();
                }
            } else {
                // Already authenticated: message 3 stores the packet listener on the app without
                // sending a broadcast.
                LogUtils.i(LOGTAG, "Logged in already");
                xmppManager.runTask();
                Message msg = Message.obtain(handler, 3, connection);
                handler.sendMessage(msg);
            }
        }
    }

    // 重连等待秒数，随失败次数递增
    private int waiting() {
        // Tiered delay in seconds: above 20 attempts gives 600, 14 to 20 gives 300, 8 to 13 gives
        // 60, and up to 7 gives 3. Example: waiting of 9 fails the first two tests, passes the
        // third and returns 60.
        if (waiting > 20) {
            return 10 * 60;
        }
        if (waiting > 13) {
            return 5 * 60;
        }
        if (waiting > 7) {
            return 1 * 60;
        }
        return 3;
    }
}
