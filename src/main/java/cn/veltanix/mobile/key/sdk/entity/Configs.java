package cn.veltanix.mobile.key.sdk.entity;

import android.graphics.Color;

/**
 * 手机盾配置：服务端地址（rootPath）、HTTPS 证书、签名板参数等
 */
public class Configs {
    private String rootPath;
    private String httpsCert;
    private int flag_SECURE = 1;
    private int signBrushColor = Color.BLACK;
    private int signBoardHeight;
    private int signBoardWidth;
    private int signBoardOrientation;
    private boolean returnChangeImg = true;

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getHttpsCert() {
        return httpsCert;
    }

    public void setHttpsCert(String httpsCert) {
        this.httpsCert = httpsCert;
    }

    public int getFlag_SECURE() {
        return flag_SECURE;
    }

    public void setFlag_SECURE(int flag_SECURE) {
        this.flag_SECURE = flag_SECURE;
    }

    public int getSignBrushColor() {
        return signBrushColor;
    }

    public void setSignBrushColor(int signBrushColor) {
        this.signBrushColor = signBrushColor;
    }

    public int getSignBoardHeight() {
        return signBoardHeight;
    }

    public void setSignBoardHeight(int signBoardHeight) {
        this.signBoardHeight = signBoardHeight;
    }

    public int getSignBoardWidth() {
        return signBoardWidth;
    }

    public void setSignBoardWidth(int signBoardWidth) {
        this.signBoardWidth = signBoardWidth;
    }

    public int getSignBoardOrientation() {
        return signBoardOrientation;
    }

    public void setSignBoardOrientation(int signBoardOrientation) {
        this.signBoardOrientation = signBoardOrientation;
    }

    public boolean isReturnChangeImg() {
        return returnChangeImg;
    }

    public void setReturnChangeImg(boolean returnChangeImg) {
        this.returnChangeImg = returnChangeImg;
    }
}
