/*
 * Shows the chosen contacts as a row of names followed by one text field for typing a search, all
 * in one RecyclerView whose last entry is the field. An entry with a null org ID becomes the
 * field; every other entry becomes a read-only name. Typed text is passed to a SearchEditListener
 * after a short delay. Pressing delete on an empty field removes the most recent person. The
 * adapter keeps the field it built last, so the host can focus, clear or hide the keyboard without
 * looking up a view.
 */
package com.rentedex.cmp.speech.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.R;
import com.rentedex.cmp.speech.domain.engine.ScriptStepEngine;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;
import com.rentedex.cmp.speech.ui.activity.speechnew.SpeechNewActivity;

import java.util.List;

public class SearchEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a chosen person; getItemViewType returns it for any entry with an org ID.
     */
    private int isSelectedPeople = 1;
    /**
     * View type for the text field; getItemViewType returns it for an entry whose org ID is null.
     */
    private int isEdit = 2;
    private Context mContext;
    private List<CMPOfflineContactMember> memberList;
    /**
     * The field from the most recently created EditHolder; hideKeyBord, ClickEdit and clearEdit
     * act on it and do nothing while it is null.
     */
    private EditText mEditText;
    private Handler handler;
    private String name = "";
    /**
     * Set by every text change and reset on each DEL key-up, so the DEL that empties the field
     * does not also remove a person.
     */
    private boolean isTextChanged = false;
    private SearchEditListener editListener;
    /**
     * Gates showKeyBork; set by the constructor and setMemberList, and forced true by ClickEdit.
     */
    private boolean isShowKeyBoard = true;

    public void setEditString(String editString) {
        this.editString = editString;
    }

    /**
     * Pending text for the field, applied and then emptied by onViewAttachedToWindow or ClickEdit,
     * whichever runs first.
     */
    private String editString;

    public List<CMPOfflineContactMember> getMemberList() {
        return memberList;
    }

    public void setEditListener(SearchEditListener editListener) {
        this.editListener = editListener;
    }

    public interface SearchEditListener {
        void afterTextChanged(Editable editable);
    }

    /**
     * Swaps the list without notifying the adapter, so the caller must refresh the view.
     */
    public void setMemberList(List<CMPOfflineContactMember> memberList, boolean isShowKeyBoard) {
        this.memberList = memberList;
        this.isShowKeyBoard = isShowKeyBoard;
    }

    public class EditHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private TextWatcher textWatcher;

        public EditHolder(View tempView) {
            super(tempView);
            editText = (EditText) tempView;
            // Records this field on the adapter, so later calls reach the newest field.
            mEditText = editText;

        }
    }

    class TextHolder extends RecyclerView.ViewHolder {
        private TextView userName;

        public TextHolder(View tempView) {
            super(tempView);
            userName = (TextView) tempView;
        }
    }

    public SearchEditAdapter(Context context, List<CMPOfflineContactMember> memberList, boolean isShowKeyBoard) {
        mContext = context;
        this.memberList = memberList;
        this.isShowKeyBoard = isShowKeyBoard;
        handler = new Handler();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated roots are cast straight to EditText and TextView, so the two layouts must
        // have those views as their roots.
        if (viewType == isEdit) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_et, parent, false);
            EditHolder holder = new EditHolder(view);
            return (RecyclerView.ViewHolder) holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_tv, null);
            TextHolder holder = new TextHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TextHolder) {
            String tempString = memberList.get(position).getName();
            // Every name except the one in the last slot gets a trailing separator, since the
            // field normally sits after it.
            if (position != getItemCount() - 1) {
                tempString = tempString + "、";
            }
            ((TextHolder) holder).userName.setText(tempString);
            ((TextHolder) holder).userName.setEnabled(false);

        } else {
            final EditHolder tempHolder = (EditHolder) holder;
            // A size of one means the field is the only entry, so the hint shows only when no
            // person is chosen yet.
            if (memberList.size() == 1) {
                tempHolder.editText.setHint(mContext.getResources().getString(R.string.speech_input_hint));
                tempHolder.editText.setHintTextColor(mContext.getResources().getColor(R.color.speech_hint_color));
            } else {
                tempHolder.editText.setHint("");
            }
            tempHolder.editText.setOnKeyListener((v, keyCode, event) -> {
                // Acts on key-up only. For example, with "a" in the field, DEL empties it and sets
                // isTextChanged, so this key-up removes nobody. A second DEL changes no text, so
                // the next key-up removes a person.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && event.getAction() == KeyEvent.ACTION_UP) {
                    if ("".equals(tempHolder.editText.getEditableText().toString())) {
                        if (!isTextChanged && memberList.size() > 1) {
                            // Removes the entry just before the last one, which is the most
                            // recently added person when the field is last.
                            memberList.remove(memberList.size() - 2);
                            notifyDataSetChanged();
                        }

                    }
                    isTextChanged = false;
                }
                // Returning false leaves the key event unconsumed, so the field still handles DEL
                // itself.
                return false;
            });

            // A recycled holder still carries its old watcher; removing it first keeps one watcher
            // per field.
            if (tempHolder.textWatcher != null) {
                tempHolder.editText.removeTextChangedListener(tempHolder.textWatcher);
            }
            tempHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // In a single-choice scene or the send-message intent, a size of two means one
                    // person plus the field. Any typed text is then cleared and a toast is shown.
                    // Clearing fires this again with an empty sequence, which fails the length
                    // test and stops.
                    if ((XiaoZhiUtil.isSingleChooseScence() || "SENDIMMESSAGE".equals(ScriptStepEngine.getInstance().getCurrentIntent()))
                            && memberList.size() == 2 && s.length() > 0) {
                        tempHolder.editText.getEditableText().clear();
                        Toast.makeText(BaseApplication.getInstance(), "只允许输入一个人员", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {


                    isTextChanged = true;
                    handler.removeCallbacks(null);
                    // Delivers the text 100 ms later on the handler's thread. editListener must be
                    // set by then, since it is called without a null check.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LogUtils.i("wuwu", "postrun" + s.toString());
                            name = s.toString();
                            editListener.afterTextChanged(s);
                        }
                    }, 100);

                }
            };
            tempHolder.editText.addTextChangedListener(tempHolder.textWatcher);

        }


    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof EditHolder) {
            LogUtils.i("wujiewujie", () -> "onViewAttached");
            EditHolder tempHolder = (EditHolder) holder;
            // The field is cleared on every attach, so only editString survives a re-attach.
            tempHolder.editText.getEditableText().clear();
            tempHolder.editText.requestFocus();
            if (!TextUtils.isEmpty(editString)) {
                tempHolder.editText.setText(editString);
                tempHolder.editText.setSelection(editString.length());
                editString = "";
            }
            // Posted so the keyboard request runs after the current attach pass, once the field
            // has focus.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("wuwujie", () -> "showKeyborad");
                    showKeyBork(tempHolder.editText);
                }
            });
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (memberList.get(position).getOrgID() == null) {
            return isEdit;
        }
        return isSelectedPeople;
    }

    public void hideKeyBord() {
        if (mEditText != null) {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the keyboard only when the context is a SpeechActivity or SpeechNewActivity that is
     * not paused and isShowKeyBoard is true. Any other context is a no-op.
     */
    private void showKeyBork(EditText v) {
        if (mContext instanceof SpeechActivity) {
            if (!((SpeechActivity) mContext).isActivityPause() && isShowKeyBoard) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        }

        if (mContext instanceof SpeechNewActivity) {
            if (!((SpeechNewActivity) mContext).isActivityPause() && isShowKeyBoard) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }

    /**
     * Re-enables the keyboard, focuses the saved field, applies any pending editString with the
     * cursor at its end, then posts the keyboard request.
     */
    public void ClickEdit() {
        isShowKeyBoard = true;
        if (mEditText != null) {
            mEditText.requestFocus();
            if (!TextUtils.isEmpty(editString)) {
                mEditText.setText(editString);
                mEditText.setSelection(editString.length());
                editString = "";
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showKeyBork(mEditText);
                }
            });
        }
    }

    public void clearEdit() {
        if (mEditText != null) {
            mEditText.getEditableText().clear();
        }
    }
}
