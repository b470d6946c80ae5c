package com.rentedex.rongyun.activity;

import static com.rentedex.rongyun.LoopbackChat.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.plugins.location.AMapLocationPluginTest;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.cmp.plugins.file.ui.FileSelectActivity;
import com.rentedex.cmp.plugins.file.ui.FileSelectFragment;
import com.rentedex.rongyun.LoopbackChat;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.fragment.RongConversationFragment;
import com.rentedex.rongyun.message.BusinessCardMessage;
import com.rentedex.rongyun.message.FolderMessage;
import com.rentedex.rongyun.message.ForwarderMessage;
import com.rentedex.rongyun.message.MergeTransmitMessage;
import com.rentedex.rongyun.message.OACardMessage;
import com.rentedex.rongyun.message.RCImMessage;
import com.rentedex.rongyun.message.RecallEditMessage;
import com.rentedex.rongyun.message.ShakeWinMessage;
import com.rentedex.rongyun.message.SignMessage;
import com.rentedex.rongyun.message.VideoMessage;
import com.rentedex.rongyun.plugin.FilePlugin;
import com.rentedex.rongyun.plugin.ImageAndPhotoPlugin;
import com.rentedex.rongyun.provider.BusinessCardMessageProvider;
import com.rentedex.rongyun.provider.CMPRobotAtMessageProvider;
import com.rentedex.rongyun.provider.CMPRobotMessageProvider;
import com.rentedex.rongyun.provider.FileFolderMessageProvider;
import com.rentedex.rongyun.provider.ForwarderMessageItemProvider;
import com.rentedex.rongyun.provider.MergeTransmitMessageProvider;
import com.rentedex.rongyun.provider.OACardMessageProvider;
import com.rentedex.rongyun.provider.QuoteMessageProvider;
import com.rentedex.rongyun.provider.RCImMessageProvider;
import com.rentedex.rongyun.provider.RecallEditMessageProvider;
import com.rentedex.rongyun.provider.ShakeWinMessageProvider;
import com.rentedex.rongyun.provider.SignMessageProvider;
import com.rentedex.rongyun.provider.VideoMessageProvider;

import io.realm.Realm;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.message.CMPRobotAtMessage;
import io.rong.imkit.message.CMPRobotMessage;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imkit.plugin.location.AMapPreviewActivity;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The conversation screen as the app opens it (RongyunManager → the kit's rong:// intent → ConversationActivity with
 * ConversationHolder and RongConversationFragment), zhangsan logged in and connected, lisi on the other side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class ConversationActivityTest {
    private FragmentActivity home;
    private LoopbackChat chat;
    /**
     * Every activity started through start() is recorded here and destroyed after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        home = Robolectric.setupActivity(FragmentActivity.class);
        chat = LoopbackChat.start(home);
    }

    @After
    public void tearDown() {
        // Reversed so screens started later, on top of earlier ones, are destroyed first. The
        // loopback chat is stopped only once every screen is gone.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        chat.stop();
    }

    /**
     * Builds and sets up the activity with the given intent, and records its controller for
     * teardown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen the app's start intent resolves to, started with that intent. */
    private RongConversationFragment open(Activity from) throws InterruptedException {
        // This takes the intent the start call left on the launching activity. It checks that the
        // manifest resolves it to ConversationActivity instead of naming the class directly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity screen = start(ConversationActivity.class, intent);
        // The holder is the activity's first fragment and creates the conversation fragment later.
        // The wait therefore covers both that fragment and its view.
        ConversationHolder holder = (ConversationHolder) screen.getSupportFragmentManager().getFragments().get(0);
        await(() -> holder.getFragment() != null && holder.getFragment().getView() != null);
        return holder.getFragment();
    }

    /**
     * Depth-first search for views of a type. It does not descend into list or recycler views,
     * whose children are recycled rows; rows are built explicitly by row().
     */
    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup && !(root instanceof ListView) && !(root instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Joins all texts of a row with '|' for contains checks.
     */
    private static String texts(View row) {
        StringBuilder all = new StringBuilder();
        for (TextView t : findAll(row, TextView.class)) all.append(t.getText()).append('|');
        return all.toString();
    }

    /**
     * Binds a fresh row for the adapter position, with the fragment's first list view as parent,
     * whatever is currently on screen.
     */
    private static View row(RongConversationFragment fragment, int position) {
        return fragment.getMessageAdapter().getView(position, null, findAll(fragment.getView(), ListView.class).get(0));
    }

    /** Types the text into the chat's input and taps Send. */
    private static void send(RongConversationFragment fragment, EditText input, String text) {
        input.setText(text);
        for (Button b : findAll(fragment.getView(), Button.class)) {
            // Every button labelled Send is clicked. If none is found, nothing is sent and the
            // following await times out.
            if ("Send".contentEquals(b.getText())) b.performClick();
        }
    }

    private static RongExtension extension(RongConversationFragment fragment) {
        return findAll(fragment.getView(), RongExtension.class).get(0);
    }

    /**
     * Returns the first plugin of that class on the input bar, and fails the test if there is
     * none.
     */
    private static <T extends IPluginModule> T plugin(RongConversationFragment fragment, Class<T> type) {
        for (IPluginModule p : extension(fragment).getPluginModules()) {
            if (type.isInstance(p)) return type.cast(p);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the input bar");
    }

    private static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /**
     * An 8x8 PNG, so anything decoding the picture gets a real image.
     */
    private static File png(String name) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Sends pictures as the picture selector hands them back to the image plugin. */
    private void sendPictures(RongConversationFragment fragment, File... pictures) {
        plugin(fragment, ImageAndPhotoPlugin.class).onClick(fragment, extension(fragment));
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(com.dkzn.cmp.R.id.ll_options);
        // The second option leads to the picture selector, as the next assert checks.
        options.getChildAt(1).performClick();
        Intent picker = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Map<String, Integer> picked = new LinkedHashMap<>();
        // Keys are file URIs, each mapped to 1. LinkedHashMap keeps the pictures in the order
        // given.
        for (File p : pictures) picked.put("file://" + p.getPath(), 1);
        Intent result = new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, new com.google.gson.Gson().toJson(picked));
        shadowOf(fragment.getActivity()).receiveResult(picker, Activity.RESULT_OK, result);
    }

    @Test
    public void privateConversationSendsAndShowsATextAPictureAndAFile() throws Exception {
        // Reading the picked picture and file needs this permission granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);

        send(fragment, findAll(fragment.getView(), EditText.class).get(0), "hello lisi");
        // Waits for both sides: the other user received the message and the local list shows it.
        await(() -> chat.lisiGot.size() == 1 && fragment.getMessageAdapter().getCount() == 1);
        assertEquals("hello lisi", ((TextMessage) chat.lisiGot.get(0).getContent()).getContent());
        assertTrue(texts(row(fragment, 0)).contains("hello lisi"));

        sendPictures(fragment, png("a.png"));
        await(() -> chat.lisiGot.size() == 2 && fragment.getMessageAdapter().getCount() == 2);
        assertTrue(chat.lisiGot.get(1).getContent() instanceof ImageMessage);
        assertTrue(fragment.getMessageAdapter().getItem(1).getContent() instanceof ImageMessage);

        FilePlugin files = plugin(fragment, FilePlugin.class);
        files.onClick(fragment, extension(fragment));
        Intent select = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // A real file in the cache dir, handed back as the file selector's result paths.
        paths.add(file("plan.txt", "the plan".getBytes(StandardCharsets.UTF_8)).getPath());
        shadowOf(fragment.getActivity()).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FileSelectFragment.C_sFileSelect_RESULT_Paths, paths));
        await(() -> chat.lisiGot.size() == 3 && fragment.getMessageAdapter().getCount() == 3);
        assertEquals("plan.txt", ((FileMessage) chat.lisiGot.get(2).getContent()).getName());
        assertTrue(texts(row(fragment, 2)).contains("plan.txt"));
    }

    @Test
    public void groupConversationShowsWhatAMemberSaysAndSendsToTheGroup() throws Exception {
        // u1 is the local user and u2 the other side, so both are members and the other side
        // receives group messages.
        chat.im.createGroup("g1", "Finance", "u1", "u2");
        RongyunManager.getInstance().startGroupChat(home, "g1", "Finance");
        RongConversationFragment fragment = open(home);
        assertEquals(Conversation.ConversationType.GROUP, fragment.getConversationType());

        chat.lisiSends(Conversation.ConversationType.GROUP, "g1", TextMessage.obtain("numbers are in"));
        await(() -> fragment.getMessageAdapter().getCount() == 1);
        assertTrue(texts(row(fragment, 0)).contains("numbers are in"));

        send(fragment, extension(fragment).getInputEditText(), "thanks");
        await(() -> chat.lisiGot.size() == 1);
        assertEquals(Conversation.ConversationType.GROUP, chat.lisiGot.get(0).getConversationType());
        assertEquals("g1", chat.lisiGot.get(0).getTargetId());
    }

    private static byte[] json(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /** The custom messages the screen shows (MOaMessage and LittleBroadcastMessage have providers without a row). */
    @Test
    public void eachCustomMessageIsShownByItsOwnProvider() throws Exception {
        // Insertion order is the order sent, so adapter position i pairs with the i-th entry
        // below.
        Map<MessageContent, Class<?>> contents = new LinkedHashMap<>();
        contents.put(new CMPRobotMessage(json("{\"id\":\"r1\",\"content\":\"robot says\"}")), CMPRobotMessageProvider.class);
        contents.put(new CMPRobotAtMessage(json("{\"id\":\"r2\",\"content\":\"robot at\"}")), CMPRobotAtMessageProvider.class);
        contents.put(QuoteMessage.obtain("quoted"), QuoteMessageProvider.class);
        contents.put(ForwarderMessage.obtain("Fwd", "forwarded", "1", "", "Li Si", "1", "", "", "", "1", ""), ForwarderMessageItemProvider.class);
        contents.put(ShakeWinMessage.obtain("Shake", "shake it", "1", "", "Li Si", "1", "", "", "", "1", ""), ShakeWinMessageProvider.class);
        contents.put(new RecallEditMessage("u2", 1L, "RC:TxtMsg", "was here"), RecallEditMessageProvider.class);
        contents.put(new RCImMessage(json("{\"content\":\"task due\",\"messageCategory\":\"1\"}")), RCImMessageProvider.class);
        contents.put(BusinessCardMessage.obtain("Wang Wu", "Finance", "Clerk", "u3", ""), BusinessCardMessageProvider.class);
        contents.put(MergeTransmitMessage.obtain("Chat record", "a\nb", "c1", ""), MergeTransmitMessageProvider.class);
        contents.put(new OACardMessage(json("{\"appId\":\"1\",\"messageCard\":\"{\\\"title\\\":\\\"Card\\\",\\\"appId\\\":\\\"1\\\",\\\"messageCategory\\\":\\\"1\\\"}\"}")), OACardMessageProvider.class);
        contents.put(new FolderMessage(json("{\"name\":\"docs\",\"size\":1,\"type\":\"folder\"}")), FileFolderMessageProvider.class);
        contents.put(new VideoMessage(json("{\"name\":\"clip.mp4\",\"duration\":3}")), VideoMessageProvider.class);
        contents.put(new SignMessage(json("{\"name\":\"Li Si\",\"signType\":\"1\",\"address\":\"Office\",\"signTime\":1,\"messageCategory\":\"1\"}")), SignMessageProvider.class);
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);

        // u1 is the local user's id, so these arrive in the open private conversation.
        for (MessageContent content : contents.keySet()) chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", content);
        await(() -> fragment.getMessageAdapter().getCount() == contents.size());
        MessageListAdapter adapter = fragment.getMessageAdapter();
        int i = 0;
        for (Map.Entry<MessageContent, Class<?>> e : contents.entrySet()) {
            UIMessage item = adapter.getItem(i);
            assertEquals(e.getKey().getClass(), item.getContent().getClass());
            assertEquals(e.getValue(), adapter.getProvider(item).getClass());
            // No row may fall back to the unsupported-message text.
            assertFalse(texts(row(fragment, i)).contains("unsupported"));
            i++;
        }
    }

    @Test
    public void aCardWhoseDynamicDataIsNoListKeepsItsOtherFields() {
        // Here dynamicData is a string instead of a list, and parsing must still fill appName.
        OACardMessage card = new OACardMessage(json("{\"messageCard\":\"{\\\"dynamicData\\\":\\\"none\\\",\\\"appName\\\":\\\"Tasks\\\"}\"}"));
        assertEquals("Tasks", card.getAppName());
    }

    @Test
    public void aRecallNoticeComesBackFromAParcelAsItself() {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new RecallEditMessage("u2", 1L, "RC:TxtMsg", "was here").writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read past the written data.
        parcel.setDataPosition(0);
        Object back = RecallEditMessage.CREATOR.createFromParcel(parcel);
        assertEquals("was here", ((RecallEditMessage) back).getOriginalText());
    }

    @Test
    public void aRecallNoticeWithoutItsOperatorIsShown() throws Exception {
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        // A null operator id must not keep the notice from rendering.
        chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", new RecallEditMessage(null, 1L, "RC:TxtMsg", "was here"));
        await(() -> fragment.getMessageAdapter().getCount() == 1);
        // The row must show the recall notice text.
        assertTrue(texts(row(fragment, 0)).contains("撤回了一条消息"));
    }

    /** The input sends a quote message; on leaving the chat its conversation-list row shows the reply's text. */
    @Test
    public void theListRowOfAChatShowsTheUsersReply() throws Exception {
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        // Sending from the input produces a QuoteMessage rather than a TextMessage, as the next
        // assert checks.
        send(fragment, extension(fragment).getInputEditText(), "see you at 3");
        await(() -> chat.lisiGot.size() == 1);
        assertTrue(chat.lisiGot.get(0).getContent() instanceof QuoteMessage);
        // Index 0 is the conversation screen, the only one started. Destroying it is what must
        // write the last message into the conversation store.
        screens.remove(0).pause().stop().destroy();
        String[] row = new String[1];
        // Polled until the row has content. Each poll opens and closes its own Realm instance.
        await(() -> {
            try (Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration())) {
                ConversationInfo info = realm.where(ConversationInfo.class).equalTo("cId", "u2").findFirst();
                row[0] = info == null || info.getLastestMsg() == null ? null : info.getLastestMsg().getContent();
            }
            return row[0] != null;
        });
        assertEquals("see you at 3", row[0]);
    }

    @Test
    public void recallingOwnTextLeavesItToReeditAndTheOtherSideSeesTheNotice() throws Exception {
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        send(fragment, extension(fragment).getInputEditText(), "oops");
        await(() -> chat.lisiGot.size() == 1 && fragment.getMessageAdapter().getCount() == 1);

        // a long press on one's own message offers recall
        row(fragment, 0).performLongClick();
        // The first item of the long-press menu is taken as recall.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> fragment.getMessageAdapter().getItem(0).getContent() instanceof RecallEditMessage);
        // Locally the row becomes a notice that keeps the original text for re-editing and uses
        // its own provider.
        assertEquals("oops", ((RecallEditMessage) fragment.getMessageAdapter().getItem(0).getContent()).getOriginalText());
        assertEquals(RecallEditMessageProvider.class, fragment.getMessageAdapter().getProvider(fragment.getMessageAdapter().getItem(0)).getClass());
        // The other side's stored copy must turn into the library's recall notification.
        await(() -> chat.lisi.getMessage(chat.lisiGot.get(0).getMessageId()).getContent() instanceof RecallNotificationMessage);
    }

    @Test
    public void aPictureOpensTheViewerWhoseMoreButtonShowsAllPicturesOfTheConversation() throws Exception {
        // the support FileProvider keeps its roots per authority for the process: drop the previous test's data dir
        com.rentedex.cmp.common.utils.FileProviderRoots.forget();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        sendPictures(fragment, png("p1.png"));
        // A received text sits between the two pictures. The grid of all pictures must still list
        // only the two images.
        chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", TextMessage.obtain("and another"));
        await(() -> fragment.getMessageAdapter().getCount() == 2);
        sendPictures(fragment, png("p2.png"));
        await(() -> chat.lisiGot.size() == 2 && fragment.getMessageAdapter().getCount() == 3);

        // Drains the activities started so far, so the next one taken is the picture viewer.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the picture selector's screens
        }
        // Row 2 is the second picture.
        row(fragment, 2).performClick();
        Intent view = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PicturePagerActivity2.class.getName(), fragment.getActivity().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        PicturePagerActivity2 pager = start(PicturePagerActivity2.class, view);
        pager.findViewById(com.dkzn.cmp.R.id.more).performClick();
        Intent all = shadowOf(pager).getNextStartedActivity();
        MultiPictureActivity pictures = start(MultiPictureActivity.class, all);
        RecyclerView grid = pictures.findViewById(com.dkzn.cmp.R.id.recycler);
        // a month title and the two pictures
        await(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aLocationOpensTheMapOfThePlaceWithTheUsersOwnPositionOnce() throws Exception {
        // Sets up a device position so the map can place the user's own marker.
        AMapLocationPluginTest.beHere();
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", LocationMessage.obtain(39.9163, 116.3972, "Palace Museum", null));
        await(() -> fragment.getMessageAdapter().getCount() == 1);
        row(fragment, 0).performClick();
        Intent preview = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(AMapPreviewActivity.class.getName(), fragment.getActivity().getPackageManager().resolveActivity(preview, 0).activityInfo.name);
        AMapPreviewActivity map = start(AMapPreviewActivity.class, preview);
        assertEquals("Palace Museum", ((TextView) map.findViewById(com.dkzn.cmp.R.id.rc_ext_amap_addr_desc)).getText().toString());
        // the shared place, and the user's own (untitled) position once the fix arrives: the map was set up once
        List<Marker> markers = ((MapView) map.findViewById(com.dkzn.cmp.R.id.rc_ext_amap)).getMap().getMapScreenMarkers();
        await(() -> markers.stream().anyMatch(m -> m.getTitle() == null));
        assertEquals(2, markers.size());
        assertEquals("Palace Museum", markers.get(0).getTitle());
        // Index 1 is the map screen, index 0 the conversation. Once the map screen is destroyed,
        // no location listener may stay registered.
        screens.remove(1).pause().stop().destroy();
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void eachInputBarPluginStartsItsScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        String web = com.rentedex.cmp.ui.StackWebViewActivity.class.getName();
        // Expected screens per plugin class, in option order. This local shadows the screens
        // field, which stays untouched here.
        Map<Class<?>, String[]> screens = new java.util.HashMap<>();
        // The image plugin's first option records video, and the second picks pictures.
        screens.put(ImageAndPhotoPlugin.class, new String[]{com.rentedex.cmp.speech.camera.VideoRecordActivity.class.getName(),
                PictureSelectorActivity.class.getName()});
        screens.put(com.rentedex.rongyun.plugin.LocationPlugin.class, new String[]{io.rong.imkit.plugin.location.AMapLocationActivity.class.getName()});
        screens.put(FilePlugin.class, new String[]{FileSelectActivity.class.getName()});
        // Each of these plugins opens the app's web screen.
        for (Class<?> h5 : new Class<?>[]{com.rentedex.rongyun.plugin.AccDocPlugin.class, com.rentedex.rongyun.plugin.CollectionPlugin.class,
                com.rentedex.rongyun.plugin.BusinessCardPlugin.class, com.rentedex.rongyun.plugin.NewCollaborationPlugin.class,
                com.rentedex.rongyun.plugin.NewTemplatePlugin.class, com.rentedex.rongyun.plugin.NewMeetingPlugin.class,
                com.rentedex.rongyun.plugin.NewTaskPlugin.class, com.rentedex.rongyun.plugin.NewSchedulePlugin.class}) {
            screens.put(h5, new String[]{web});
        }

        List<IPluginModule> plugins = new ArrayList<>(extension(fragment).getPluginModules());
        // Any plugin on the bar without an entry in the map fails the test at the next assert.
        assertTrue(plugins.size() >= 3);
        for (IPluginModule p : plugins) {
            String[] expected = screens.get(p.getClass());
            assertNotNull(p.getClass().getName(), expected);
            for (int i = 0; i < expected.length; i++) {
                // One click per expected screen. Merge plugins show an options dialog whose i-th
                // entry must start the i-th screen.
                p.onClick(fragment, extension(fragment));
                if (p instanceof com.rentedex.rongyun.plugin.BaseMergePlugin) {
                    ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(com.dkzn.cmp.R.id.ll_options)).getChildAt(i).performClick();
                }
                // Read from the application shadow, which collects starts regardless of the
                // context that made them.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertNotNull(p.getClass().getName(), started);
                assertEquals(expected[i], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aMessageIsForwardedThroughTheForwardScreenToAnotherConversation() throws Exception {
        chat.im.createGroup("g1", "Finance", "u1", "u2");
        // Both messages are received before the screen opens, so the group is already a recent
        // chat. Only the private text shows in this conversation.
        chat.lisiSends(Conversation.ConversationType.GROUP, "g1", TextMessage.obtain("numbers are in"));
        chat.lisiSends(Conversation.ConversationType.PRIVATE, "u1", TextMessage.obtain("pass this on"));
        RongyunManager.getInstance().startPrivateChat(home, "u2", "Li Si");
        RongConversationFragment fragment = open(home);
        await(() -> fragment.getMessageAdapter().getCount() == 1);
        // Marks the message as checked, the way multi-select does, before running the item-by-item
        // forward action.
        fragment.getMessageAdapter().getItem(0).setChecked(true);
        new com.rentedex.rongyun.action.ItemByItemForwardClickAction().onClick(fragment);
        ContactForwardActivity forward = start(ContactForwardActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent);

        ListView list = forward.findViewById(com.dkzn.cmp.R.id.contact_forward_list);
        int group = -1;
        // Starts at 1, leaving out the list's first entry, which is why the assert needs an index
        // above 0.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if ("g1".equals(((com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo) list.getAdapter().getItem(i)).getC_id())) group = i;
        }
        assertTrue("the group is among the recent chats", group > 0);
        // Picking the group asks for confirmation, and the positive button sends the message.
        list.performItemClick(null, group, 0);
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // lisi, a member of the group, gets the forwarded text there
        await(() -> chat.lisiGot.stream().anyMatch(m -> m.getConversationType() == Conversation.ConversationType.GROUP
                && "g1".equals(m.getTargetId()) && m.getContent() instanceof TextMessage
                && "pass this on".equals(((TextMessage) m.getContent()).getContent())));
    }
}
