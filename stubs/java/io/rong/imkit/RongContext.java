// Stand-in for RongCloud IMKit's RongContext: the kit's context, with its event bus, the message providers registered
// per content type, and the kit's caches.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class RongContext extends ContextWrapper {
    private static RongContext instance;
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> providers = new HashMap<>();
    private final Map<Class<? extends MessageContent>, ProviderTag> tags = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notifyStatus = new HashMap<>();

    protected RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // one per application: a new application (a new test in the same JVM) starts with the kit's own templates only
        if (instance == null || instance.getBaseContext() != app) {
            instance = new RongContext(app);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    @SuppressWarnings("unchecked")
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass() + " has no ProviderTag");
        Class<? extends MessageContent> type = (Class<? extends MessageContent>) tag.messageContent();
        providers.put(type, provider);
        tags.put(type, tag);
    }

    /** The provider registered for this content type, or for the nearest registered superclass. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        for (Class<?> c = type; c != null && MessageContent.class.isAssignableFrom(c); c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider p = providers.get(c);
            if (p != null) return p;
        }
        return null;
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) {
        for (Class<?> c = type; c != null && MessageContent.class.isAssignableFrom(c); c = c.getSuperclass()) {
            ProviderTag t = tags.get(c);
            if (t != null) return t;
        }
        return null;
    }

    public void setConversationNotifyStatusToCache(ConversationKey key, Conversation.ConversationNotificationStatus status) {
        if (key != null) notifyStatus.put(key.getKey(), status);
    }

    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        return key == null ? null : notifyStatus.get(key.getKey());
    }
}
