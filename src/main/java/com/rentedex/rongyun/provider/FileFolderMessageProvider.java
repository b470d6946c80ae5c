package com.rentedex.rongyun.provider;

import android.text.Spannable;
import android.text.SpannableString;

import com.rentedex.rongyun.message.FolderMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.KitMessageProviders;
import io.rong.message.FileMessage;

/**
 * A shared folder in the chat: shown like a file, summed up as a folder.
 */
@ProviderTag(messageContent = FolderMessage.class, showProgress = false, showReadState = true)
public class FileFolderMessageProvider extends KitMessageProviders.FileMessageItemProvider {

    @Override
    public Spannable getContentSummary(FileMessage data) {
        // The summary is the files label in brackets, then the folder name.
        return new SpannableString("[" + com.rentedex.cmp.SpeechApp.getInstance().getString(com.dkzn.cmp.R.string.rc_plugins_files) + "] " + data.getName());
    }
}
