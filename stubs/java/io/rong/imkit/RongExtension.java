// Stand-in for RongCloud IMKit's RongExtension: the input bar of the conversation screen. It has the text input and
// send button, the quote being answered (QuoteManager), the burn-after-reading switch, and the plugin board filled
// from the registered extension modules; a plugin starts activities for results through it.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utils.QuoteManager;
import io.rong.imkit.widget.IMoreClickAdapter;
import io.rong.imkit.widget.MoreClickAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout implements QuoteManager.QuoteRefresh {
    public interface IExtensionClickListener {
        void onSendToggleClick(View v, String text, String extra);

        void onPluginClicked(IPluginModule pluginModule, int position);
    }

    public interface OnExtensionBarShowListener {
        void onExtensionBarShown();

        void onExtensionBarHide();
    }

    public interface RongExtensionClickIntercepter {
        /** true: the tap on this plugin is handled here and the plugin is not started. */
        boolean intercept(IPluginModule pluginModule);
    }

    private final EditText input;
    private final TextView quoteView;
    private final LinearLayout pluginBoard;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private IMoreClickAdapter moreClickAdapter = new MoreClickAdapter();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean fireStatus;
    private IExtensionClickListener extensionClickListener;
    private OnExtensionBarShowListener extensionBarListener;
    private RongExtensionClickIntercepter clickIntercepter;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pluginBoard = new LinearLayout(context);
        pluginBoard.setVisibility(GONE);
        quoteView = new TextView(context);
        quoteView.setVisibility(GONE);
        quoteView.setOnClickListener(v -> deleteQuote());
        addView(quoteView);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(v -> setExtensionBarVisible(pluginBoard.getVisibility() != VISIBLE));
        row.addView(plus);
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(this::onSendClick);
        row.addView(send);
        addView(row);
        addView(pluginBoard);
    }

    /** Binds the input to a conversation and loads the plugins of the registered modules. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(type);
            if (list != null) plugins.addAll(list);
            module.onAttachedToExtension(this);
        }
        QuoteManager.getInstance().registerCall(this);
        refreshBoard();
    }

    void detach() {
        QuoteManager.getInstance().unRegister(this);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }

    public void setExtensionBarListener(OnExtensionBarShowListener listener) {
        this.extensionBarListener = listener;
    }

    public void setRongExtensionClickIntercepter(RongExtensionClickIntercepter intercepter) {
        this.clickIntercepter = intercepter;
    }

    public IMoreClickAdapter getMoreClickAdapter() {
        return moreClickAdapter;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return input;
    }

    public boolean isFireStatus() {
        return fireStatus;
    }

    public void setFireStatus(boolean fireStatus) {
        this.fireStatus = fireStatus;
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public void addPlugin(IPluginModule plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
            refreshBoard();
        }
    }

    public void removePlugin(IPluginModule plugin) {
        if (plugins.remove(plugin)) refreshBoard();
    }

    private void refreshBoard() {
        pluginBoard.removeAllViews();
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            TextView item = new TextView(getContext());
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            final int position = i;
            item.setOnClickListener(v -> onPluginClick(plugin, position));
            pluginBoard.addView(item);
        }
    }

    void onPluginClick(IPluginModule plugin, int position) {
        if (clickIntercepter != null && clickIntercepter.intercept(plugin)) return;
        if (extensionClickListener != null) extensionClickListener.onPluginClicked(plugin, position);
        plugin.onClick(fragment, this);
    }

    public void setExtensionBarVisible(boolean visible) {
        boolean was = pluginBoard.getVisibility() == VISIBLE;
        pluginBoard.setVisibility(visible ? VISIBLE : GONE);
        if (extensionBarListener != null && was != visible) {
            if (visible) extensionBarListener.onExtensionBarShown();
            else extensionBarListener.onExtensionBarHide();
        }
    }

    /** The request code carries the plugin's place, so the result finds its plugin again. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (index < 0 || (requestCode & ~0xff) != 0) throw new IllegalArgumentException("requestCode must be 0..255");
        fragment.startActivityForResult(intent, ((index + 1) << 8) + requestCode);
    }

    /** true when the result belonged to a plugin (and was handed to it). */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= plugins.size()) return false;
        plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }

    private void onSendClick(View v) {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) return;
        String extra = QuoteManager.getInstance().getmExtra();
        input.setText("");
        deleteQuote();
        if (extensionClickListener != null) extensionClickListener.onSendToggleClick(v, text, extra);
    }

    /** Puts the quote of a message back on the input (as its saved extra). */
    public void reSendQuote(String extra) {
        QuoteManager.getInstance().setmExtra(extra);
        quoteView.setText(extra);
        quoteView.setVisibility(TextUtils.isEmpty(extra) ? GONE : VISIBLE);
    }

    @Override
    public void addNewQuote(Message message) {
        if (message == null || !(message.getContent() instanceof TextMessage)) return;
        quoteView.setText(((TextMessage) message.getContent()).getContent());
        quoteView.setVisibility(VISIBLE);
    }

    @Override
    public void deleteQuote() {
        QuoteManager.getInstance().clearQuote();
        quoteView.setVisibility(GONE);
    }
}
