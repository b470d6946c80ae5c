/*
 * Extends UserSign with the settings for drawing and exporting one signature on the device: board
 * size and title, pen colour, export image size and scale, track recording and an optional custom
 * input view. The two constructors choose the kind of signature. With a placement rule the sign
 * type is 1; without one it is 3 and no rule is stored. None of the fields added here carry
 * @Expose, so only the inherited fields take part in exposed serialization.
 */
package cn.veltanix.sign.android.api.sign;

import android.graphics.Color;

import cn.veltanix.sign.android.api.sign.UI.Interface.ISignInputApi;

public class UserSignConfig extends UserSign {
    private int penColor = Color.BLACK; //笔迹颜色
    private static final int DEFAULT_SIGN_BOARD_WIDTH = 1280;
    private int signBoardWidth = DEFAULT_SIGN_BOARD_WIDTH; //电子签名控件宽度 默认1280
    private static final int DEFAULT_SIGN_BOARD_HEIGHT = 800;
    private int signBoardHeight = DEFAULT_SIGN_BOARD_HEIGHT;//电子签名控件高度 默认800
    private String signBoardTitle; //签名板标题
    private static final int DEFAULT_SIGN_IMG_WIDTH = 150;
    private float signAreaWidth = DEFAULT_SIGN_IMG_WIDTH; //导出签名图片宽度 默认150px
    private static final int DEFAULT_SIGN_IMG_HEIGHT = 120;
    private float signAreaHeight = DEFAULT_SIGN_IMG_HEIGHT;//导出签名图片高度 默认120px
    /**
     * Starts at 1.0, meaning no scaling; it can only be set from this package or a subclass,
     * unlike the public size setters.
     */
    private float signImgRadio = 1.0f; // 签名图片缩放比
    private boolean trackRecording = false; //是否记录轨迹信息，默认为false
    private ISignInputApi customSignView; //自定义签名View

    /**
     * @param rule  签名位置规则
     * @param signer 签名者
     * @param index 签名序号
     */
    public UserSignConfig(int index, SignRule rule, Signer signer) {
        // Rule and signer must both be present; either one being null throws before any state is
        // set.
        if (rule == null || signer == null) {
            throw new IllegalArgumentException("UserSignConfig constructor parameter invalid");
        }
        super.setSignIndex(index);
        // setSignRule copies the rule into a new SignRule holder chosen by the rule's type.
        super.setSignRule(rule);
        super.setSigner(signer);
        super.setSignType(1);
    }

    /**
     * @param signer 签名者
     * @param index 签名序号
     */
    public UserSignConfig(int index, Signer signer) {
        if (signer == null) {
            throw new IllegalArgumentException("UserSignConfig constructor parameter invalid");
        }
        super.setSignIndex(index);
        super.setSigner(signer);
        // No rule is set here, so getSignRule returns null for configs built this way.
        super.setSignType(3);
    }

    protected ISignInputApi getCustomSignView() {
        return customSignView;
    }
    protected int getPenColor() {
        return penColor;
    }
    protected float getSignAreaHeight() {
        return signAreaHeight;
    }
    protected float getSignAreaWidth() {
        return signAreaWidth;
    }
    protected int getSignBoardHeight() {
        return signBoardHeight;
    }
    protected String getSignBoardTitle() {
        return signBoardTitle;
    }
    protected int getSignBoardWidth() {
        return signBoardWidth;
    }
    protected float getSignImgRadio() { return signImgRadio; }
    protected boolean isTrackRecording() {
        return trackRecording;
    }


    public void setCustomSignView(ISignInputApi customSignView) {
        this.customSignView = customSignView;
    }
    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }
    /**
     * Export sizes are float pixels while board sizes are ints; there is no range check, so zero
     * or negative values pass through unchanged.
     */
    public void setSignAreaHeight(float signAreaHeight) {
        this.signAreaHeight = signAreaHeight;
    }
    public void setSignAreaWidth(float signAreaWidth) {
        this.signAreaWidth = signAreaWidth;
    }
    public void setSignBoardHeight(int signBoardHeight) {
        this.signBoardHeight = signBoardHeight;
    }
    public void setSignBoardTitle(String signBoardTitle) {
        this.signBoardTitle = signBoardTitle;
    }
    public void setSignBoardWidth(int signBoardWidth) {
        this.signBoardWidth = signBoardWidth;
    }
    protected void setSignImgRadio(float signImgRadio) { this.signImgRadio = signImgRadio; }
    public void setTrackRecording(boolean trackRecording) {
        this.trackRecording = trackRecording;
    }
}
