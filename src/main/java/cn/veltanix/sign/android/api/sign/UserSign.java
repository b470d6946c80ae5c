/*
 * Carries the data for one user signature: the signer, placement rule, evidence snapshot, and the
 * signature as base64 PNG text. Fields marked @Expose are the ones serialized; signIndex and
 * trackData are not marked. Subclasses and package classes fill the object through protected
 * setters. The evidence methods recreate the snapshot if setSnapshot stored null.
 */
package cn.veltanix.sign.android.api.sign;

import android.util.Base64;

import cn.veltanix.sign.android.api.domain.EvidenceType;
import cn.veltanix.sign.android.api.sign.bean.signature.Snapshot;
import cn.veltanix.sign.android.gson.annotations.Expose;

public class UserSign {
    private final String IMAGE_FORMAT_PNG = "image/png";
    @Expose private int SignType;
    private int signIndex;
    @Expose private Signer Signer;
    @Expose private String CertOID = "";//证书ID
    @Expose private Snapshot Snapshot = new Snapshot();//取证快照
    @Expose private String Image = ""; //签名摹本,PNG图片内容进行base64编码
    @Expose private String Format = IMAGE_FORMAT_PNG; //签名摹本格式
    @Expose private SignRule SignRule;
    @Expose private String FPImage = ""; //签名印章
    @Expose private String FPFormat = ""; //签名印章格式

    private String trackData = null; //签名轨迹数据

    /**
     * Always returns 0; creates the snapshot first because setSnapshot may have left it null.
     */
    protected int addIdentification(int evidenceIndex, String identification){
        if (Snapshot == null) Snapshot = new Snapshot();
        Snapshot.addIdentification(evidenceIndex, identification);
        return 0;
    }

    protected int addInnerOrOuterEvidence(int evidenceIndex, String evidenceData, EvidenceType evidenceType){
        if (Snapshot == null) Snapshot = new Snapshot();
        Snapshot.addEvidence(evidenceIndex,evidenceData,evidenceType);
        return 0;
    }

    protected String getImage() {
        return Image;
    }
    protected int getSignIndex() {
        return signIndex;
    }
    protected SignRule getSignRule() {
        return SignRule;
    }
    protected int getSignType() {
        return SignType;
    }
    protected Signer getSigner() {
        return Signer;
    }
    protected Snapshot getSnapshot() {
        return Snapshot;
    }
    protected String getTrackData() { return trackData; }
    //设置签名图片
    protected void setB64SignByBitmap(byte[] imageData){
        if (imageData == null) return;
        // NO_WRAP keeps the base64 text on one line with no newline characters. Format is reset to
        // PNG at the same time, so Image and Format stay paired. A null array leaves both
        // unchanged.
        Image = Base64.encodeToString(imageData, Base64.NO_WRAP);
        Format = IMAGE_FORMAT_PNG;
    }

    protected void setCertOID(String certOID) { CertOID = certOID; }
    protected void setSignIndex(int index) {
        signIndex = index;
    }
    /**
     * Wraps the given rule in a fresh SignRule holder and files it under the slot that matches its
     * runtime type. A rule of any other type, or null, leaves the new holder with no rule set and
     * drops any earlier one.
     */
    protected void setSignRule(SignRule signRule) {
        SignRule = new SignRule();
        if (signRule instanceof SignRule.KWRule){
            SignRule.setKWRule((SignRule.KWRule) signRule);
        }else if (signRule instanceof SignRule.XYZRule){
            SignRule.setXYZRule((SignRule.XYZRule) signRule);
        }else if (signRule instanceof SignRule.SeverConfigRule){
            SignRule.setServerConfigRule((SignRule.SeverConfigRule) signRule);
        }
    }
    protected void setSignType(int signType) {
        SignType = signType;
    }
    protected void setSigner(Signer signer) {
        Signer = signer;
    }
    protected void setSnapshot(Snapshot snapshot) { Snapshot = snapshot; }
    protected void setTrackData(String trackData) { this.trackData = trackData; }
}
