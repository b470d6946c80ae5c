// Stand-in for RongCloud IMLib's file-transfer RequestOption: what an upload is about (message, file, type, server).
package io.rong.imlib.filetransfer;

import android.net.Uri;

public class RequestOption {
    public static class Upload {
        private final int messageId;
        public Uri fileUri;
        private final String fileName;
        private final FtConst.MimeType mimeType;
        private final String serverIp;
        private final RequestCallBack callBack;

        public Upload(int messageId, Uri fileUri, String fileName, FtConst.MimeType mimeType, String serverIp,
                      RequestCallBack callBack) {
            this.messageId = messageId;
            this.fileUri = fileUri;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.serverIp = serverIp;
            this.callBack = callBack;
        }

        public int getMessageId() { return messageId; }
        public String getFileName() { return fileName; }
        public FtConst.MimeType getMimeType() { return mimeType; }
        public String getServerIp() { return serverIp; }
        public RequestCallBack getCallBack() { return callBack; }
    }
}
