/*
 * Extends the stock GIF message item in two ways. A tap opens the picture pager through an
 * implicit intent limited to this package, carrying the whole message. Before each bind, the
 * content's local path is cleared if its file no longer exists, so the parent's bindView only sees
 * a path that points to a file.
 */
package com.rentedex.rongyun.provider;

import android.content.Intent;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.GIFMessageItemProvider;
import io.rong.message.GIFMessage;

import java.io.File;

@ProviderTag(messageContent = GIFMessage.class, showProgress = false, showReadState = true)
public class CMPGifMessageProvider extends GIFMessageItemProvider {
    @Override
    public void onItemClick(View view, int i, GIFMessage imageMessage, UIMessage message) {
        if (imageMessage != null){
            // setPackage resolves the action only within this app.
            Intent intent = new Intent("io.rong.imkit.intent.action.picturepagerview2");
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("message", message.getMessage());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void bindView(View v, int position, GIFMessage content, UIMessage message) {
        try{
            // Only a non-null content with a local path is checked. Any exception during the check
            // is swallowed, and binding goes ahead anyway.
            if(content != null && content.getLocalPath() != null){
                String path = content.getLocalPath().getPath();
                File file = new File(path);
                if(!file.exists()){
                    content.setLocalPath(null);
                }

            }

        }catch (Exception e){}
        // Always runs, whether or not the path was cleared.
        super.bindView(v, position, content, message);
    }
}
