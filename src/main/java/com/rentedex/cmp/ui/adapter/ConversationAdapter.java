package com.rentedex.cmp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.m3_base.view.BubbleDragView;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the message list: icon, title, latest message, time and the unread bubble. A row's
 * view holds its UIConversationInfo as tag, which the click listeners read.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {
    private final Context mContext;
    private List<UIConversationInfo> mUIConversationInfos;
    private View.OnClickListener mOnItemClickListener;
    private View.OnLongClickListener mOnItemLongClickListener;
    private OnBubbleListener mOnBubbleListener;

    public ConversationAdapter(Context context, List<UIConversationInfo> uiConversationInfos) {
        mContext = context;
        // A null list becomes an empty one, so the list is never null.
        mUIConversationInfos = uiConversationInfos == null ? new ArrayList<UIConversationInfo>() : uiConversationInfos;
    }

    public void setUIConversationInfos(List<UIConversationInfo> uiConversationInfos) {
        // Nothing is redrawn here; the caller notifies the change.
        mUIConversationInfos = uiConversationInfos == null ? new ArrayList<UIConversationInfo>() : uiConversationInfos;
    }

    public List<UIConversationInfo> getAllItem() {
        return mUIConversationInfos;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnbubbleListener(OnBubbleListener listener) {
        mOnBubbleListener = listener;
    }

    /** The conversation was read: its row loses the unread count and the manual mark. */
    public void clearItem(UIConversationInfo uiConversationInfo) {
        // Found by equals; the counts are cleared even when the item is not in the list, but only
        // a listed row is redrawn.
        int position = mUIConversationInfos.indexOf(uiConversationInfo);
        uiConversationInfo.setUnCount(0);
        uiConversationInfo.setMark(false);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeItem(UIConversationInfo uiConversationInfo) {
        // An item not in the list changes nothing.
        int position = mUIConversationInfos.indexOf(uiConversationInfo);
        if (position >= 0) {
            mUIConversationInfos.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return mUIConversationInfos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final UIConversationInfo info = mUIConversationInfos.get(position);
        // The click listeners find the row's conversation through this tag.
        holder.itemView.setTag(info);
        holder.itemView.setSelected(info.isSelected());
        // One shared listener for all rows; a null listener takes the click away.
        holder.itemView.setOnClickListener(mOnItemClickListener);
        holder.itemView.setOnLongClickListener(mOnItemLongClickListener);
        holder.name.setText(info.getTitle());
        holder.content.setText(info.getContent());
        holder.time.setText(info.getTime());
        bindIcon(holder.head, info.getIcon());
        // A conversation that does not remind shows a plain dot instead of its count.
        boolean unread = info.getUnCount() > 0 || info.isMark();
        String count = info.getUnCount() > 99 ? "99+" : info.getUnCount() > 0 ? String.valueOf(info.getUnCount()) : "";
        // The count view shows only for conversations that remind; others show just the bubble.
        holder.unreadCount.setVisibility(unread && info.isRemind() ? View.VISIBLE : View.GONE);
        holder.unreadCount.setText(count);
        holder.bubble.setVisibility(unread ? View.VISIBLE : View.GONE);
        holder.bubble.setText(info.isRemind() ? count : "");
        // A new listener on each bind, so the drag always refers to this row's current
        // conversation.
        holder.bubble.setOnTouchListener(new BubbleTouch(holder, info));
    }

    private void bindIcon(ImageView imageView, ConversationIcon icon) {
        if (icon == null) {
            imageView.setImageResource(R.drawable.ic_app_default);
            return;
        }
        // A URL goes first, with the default icon (or the app's) shown while loading; an own
        // resource gets an oval in the icon's color.
        if (icon.getUrl() != null && !icon.getUrl().isEmpty()) {
            GlideUtils.loadWithSession(mContext, icon.getUrl(), icon.getDefIcon() != 0 ? icon.getDefIcon() : R.drawable.ic_app_default, imageView);
        } else if (icon.getResID() != 0) {
            imageView.setImageResource(icon.getResID());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(icon.getBgColor());
            imageView.setBackground(bg);
        } else {
            imageView.setImageResource(icon.getDefIcon() != 0 ? icon.getDefIcon() : R.drawable.ic_app_default);
        }
    }

    /** Reports the drag of a row's bubble; released further than three bubble sizes it is dismissed. */
    private class BubbleTouch implements View.OnTouchListener {
        private final Holder holder;
        private final UIConversationInfo info;
        private float downX;
        private float downY;

        BubbleTouch(Holder holder, UIConversationInfo info) {
            this.holder = holder;
            this.info = info;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // No listener: the touch is not followed and goes on to the bubble view.
            if (mOnBubbleListener == null) {
                return false;
            }
            // Taken at each event; it is -1 (NO_POSITION) when the row has no place in the
            // adapter, e.g. after its removal.
            int position = holder.getAdapterPosition();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    mOnBubbleListener.onDrag(position, holder.itemView);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mOnBubbleListener.onMove(position);
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Squares are compared to spare the root: a 20×16 bubble gives 60, and a
                    // release 40 across and 50 down gives 4100 > 3600, so it is dismissed.
                    float limit = 3 * Math.max(v.getWidth(), v.getHeight());
                    // A bubble not yet measured (size 0) is never dismissed.
                    if (limit > 0 && dx * dx + dy * dy > limit * limit) {
                        // Counts are cleared before the listener hears of it, so it sees the
                        // conversation as read.
                        clearItem(info);
                        mOnBubbleListener.onDismiss(position, info);
                    } else {
                        mOnBubbleListener.onRestore(position);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mOnBubbleListener.onRestore(position);
                    break;
                default:
                    break;
            }
            // Never consumed, so the bubble view's own drag handling still runs.
            return false;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unreadCount;
        final ImageView head;
        final BubbleDragView bubble;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.msg_tv_name);
            content = (TextView) itemView.findViewById(R.id.msg_tv_content);
            time = (TextView) itemView.findViewById(R.id.msg_tv_time);
            unreadCount = (TextView) itemView.findViewById(R.id.msg_tv_unreadcount);
            head = (ImageView) itemView.findViewById(R.id.msg_img_head);
            bubble = (BubbleDragView) itemView.findViewById(R.id.msg_bubble_view);
        }
    }
}
