package cn.veltanix.mobile.key.sdk.httpEntity;

import java.util.ArrayList;

public class QRCodeContentRes {
    public int type;
    public String eventId;
    public String showContent;
    public int verifySign;
    public String signValueR;
    public String userSign21;
    public String userSign22;
    public ArrayList<UserSignResult> signResultList;
}
