// Stand-in for RongCloud IMKit's own message providers (text, picture, file, voice, location, recall and notice
// messages, and messages of types this app does not know), which RongIM registers before the app's own.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.FileTypeUtils;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class KitMessageProviders {
    public static void registerAll(RongContext context) {
        context.registerMessageTemplate(new TextMessageItemProvider());
        context.registerMessageTemplate(new ImageMessageItemProvider());
        context.registerMessageTemplate(new GIFMessageItemProvider());
        context.registerMessageTemplate(new FileMessageItemProvider());
        context.registerMessageTemplate(new VoiceMessageItemProvider());
        context.registerMessageTemplate(new HQVoiceMessageItemProvider());
        context.registerMessageTemplate(new LocationMessageItemProvider());
        context.registerMessageTemplate(new RecallMessageItemProvider());
        context.registerMessageTemplate(new InfoNotificationMsgItemProvider());
        context.registerMessageTemplate(new GroupNotificationMessageItemProvider());
        context.registerMessageTemplate(new UnknownMessageItemProvider());
    }

    /** A row of text: a bubble on the right for sent messages, on the left for received ones, or a centred notice. */
    abstract static class TextRowProvider<K extends MessageContent> extends IContainerItemProvider.MessageProvider<K> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return new AutoLinkTextView(context);
        }

        @Override
        public void bindView(View v, int position, K content, UIMessage message) {
            TextView text = (TextView) v;
            ProviderTag tag = getClass().getAnnotation(ProviderTag.class);
            text.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL
                    : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            text.setText(getContentSummary(v.getContext(), content));
        }
    }

    @ProviderTag(messageContent = TextMessage.class, showReadState = true)
    public static class TextMessageItemProvider extends TextRowProvider<TextMessage> {
        @Override
        public Spannable getContentSummary(TextMessage data) {
            return AndroidEmoji.ensure(data.getContent());
        }
    }

    @ProviderTag(messageContent = ImageMessage.class, showProgress = false, showReadState = true)
    public static class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return new ImageView(context);
        }

        @Override
        public void bindView(View v, int position, ImageMessage content, UIMessage message) {
            android.net.Uri uri = content.getThumUri() != null ? content.getThumUri() : content.getLocalUri();
            ((ImageView) v).setImageBitmap(uri == null || uri.getPath() == null ? null : BitmapFactory.decodeFile(uri.getPath()));
        }

        @Override
        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[Picture]");
        }

        /** Opens the picture viewer: the app's activity that handles the kit's picture-pager action. */
        @Override
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
            android.content.Intent intent = new android.content.Intent("io.rong.imkit.intent.action.picturepagerview");
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("message", message.getMessage());
            view.getContext().startActivity(intent);
        }
    }

    @ProviderTag(messageContent = FileMessage.class, showProgress = false, showReadState = true)
    public static class FileMessageItemProvider extends TextRowProvider<FileMessage> {
        @Override
        public void bindView(View v, int position, FileMessage content, UIMessage message) {
            super.bindView(v, position, content, message);
            ((TextView) v).append(" (" + FileTypeUtils.formatFileSize(content.getSize()) + ")");
        }

        @Override
        public Spannable getContentSummary(FileMessage data) {
            return new SpannableString("[File] " + data.getName());
        }
    }

    @ProviderTag(messageContent = VoiceMessage.class)
    public static class VoiceMessageItemProvider extends TextRowProvider<VoiceMessage> {
        @Override
        public Spannable getContentSummary(VoiceMessage data) {
            return new SpannableString("[Voice] " + data.getDuration() + "\"");
        }
    }

    @ProviderTag(messageContent = HQVoiceMessage.class)
    public static class HQVoiceMessageItemProvider extends TextRowProvider<HQVoiceMessage> {
        @Override
        public Spannable getContentSummary(HQVoiceMessage data) {
            return new SpannableString("[Voice] " + data.getDuration() + "\"");
        }
    }

    @ProviderTag(messageContent = LocationMessage.class, showReadState = true)
    public static class LocationMessageItemProvider extends TextRowProvider<LocationMessage> {
        @Override
        public Spannable getContentSummary(LocationMessage data) {
            return new SpannableString("[Location] " + data.getPoi());
        }

        /** Opens the map preview of the shared place. */
        @Override
        public void onItemClick(View view, int position, LocationMessage content, UIMessage message) {
            android.content.Intent intent = new android.content.Intent(view.getContext(), io.rong.imkit.plugin.location.AMapPreviewActivity.class);
            intent.putExtra("location", content);
            view.getContext().startActivity(intent);
        }
    }

    @ProviderTag(messageContent = RecallNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
    public static class RecallMessageItemProvider extends TextRowProvider<RecallNotificationMessage> {
        @Override
        public Spannable getContentSummary(RecallNotificationMessage data) {
            String operator = data.getOperatorId();
            if (operator != null && operator.equals(RongIM.getInstance().getCurrentUserId())) {
                return new SpannableString("You recalled a message");
            }
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(operator);
            return new SpannableString((user != null && user.getName() != null ? user.getName() : operator) + " recalled a message");
        }
    }

    @ProviderTag(messageContent = InformationNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
    public static class InfoNotificationMsgItemProvider extends TextRowProvider<InformationNotificationMessage> {
        @Override
        public Spannable getContentSummary(InformationNotificationMessage data) {
            return new SpannableString(data.getMessage() == null ? "" : data.getMessage());
        }
    }

    @ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
    public static class GroupNotificationMessageItemProvider extends TextRowProvider<GroupNotificationMessage> {
        @Override
        public Spannable getContentSummary(GroupNotificationMessage data) {
            return new SpannableString(data.getMessage() == null ? data.getOperation() : data.getMessage());
        }
    }

    @ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
    public static class UnknownMessageItemProvider extends TextRowProvider<UnknownMessage> {
        @Override
        public Spannable getContentSummary(UnknownMessage data) {
            return new SpannableString("[This version cannot show this message]");
        }
    }
}
