/*
 * Constants shared by the card bag code: relative request paths for invoice images and
 * attachments, an intent extra key, and integer codes for package states and for each file's local
 * and server-side processing states. Local upload codes are negative (-6 to -1) and server check
 * codes are positive (1 to 8), so the two sets never overlap. Helpers fill the small-image path
 * and store or read the default package ID through LocalDataUtile under the key "real_default".
 */
package com.rentedex.cpm.lib_cardbag.util;

import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

public class CardbagCommonType {
    /**
     * 卡片包服务请求地址后缀
     */
    public static final String INVOICE_FILE_ORIGIN_ = "/rest/commonImage/showImage?size=source&id=";
    public static final String INVOICE_FILE_ORIGIN_SUFFIX = "/rest/commonImage/showImage?suffix=png&handler=show&size=source&from=mobile&id=";
    public static final String INVOICE_FILE_THUMBNAIL_SUFFIX = "/rest/commonImage/showImage?suffix=jpg&handler=show&w=250&h=250&size=custom&q=0.5&id=";
    /**
     * Template with two placeholders; getSmallPicturePath fills {fileId} and blanks the createDate
     * value, so the result is a path relative to some server base.
     */
    public static final String INVOICE_FILE_ORIGIN = "/commonimage.do?method=showImage&id={fileId}" +
            "&createDate={fileCreateDate}&size=custom&w=60&h=60&igonregif=1 ";// 服务器需传{fileId}
    /**
     * The {FILE_ID} placeholder and the empty token and fileName values are left for the caller;
     * nothing in this class fills them.
     */
    public static final String INVOICE_FILE_DOWNLOAD_SUFFIX = "/rest/attachment/file/{FILE_ID}?token=&fileName=";// 服务器需传{FILE_ID}


    public static final String INTENT_EXTRA_KEY = "isCardbag";


    /**
     * 卡片包状态类型
     */
    //创建
    public static final int CARD_BAG_CREATE = 0;
    //识别中
    public static final int CARD_BAG_IDENTIFY = 1;
    //回退
    public static final int CARD_BAG_FALLBACK = 2;
    //终止
    public static final int CARD_BAG_TERMINATE = 3;
    //已取消
    public static final int CARD_BAG_CANCEL = 4;
    //识别完成
    public static final int CARD_BAG_SUCCESS = 5;
    //处理中
    public static final int CARD_BAG_PROCESSING = 6;

    //可报销
    public static final int CARD_BAG_REIMBURSABLE = 7;


    /**
     * 卡片包发票文件本地上传类型
     */
    //未上传
    public static final int UPTYPE_UN_UPLOAD = -3;
    //上传成功
    public static final int UPTYPE_UPLOAD_SUCCESS = -2;
    //提交成功
    public static final int UPTYPE_SUMBIT_SUCCESS = -1;
    //发票提交失败
    public static final int UOTYPE_SUBMIT_ERROR = -4;

    //上传失败
    public static final int UPTYPE_UPLOAD_ERROR = -5;

    //上传暂停
    public static final int UPTYPE_PAUSE_UPLOAD = -6;

    /**
     * 卡片包发票文件服务类型
     */
    //识别中
    public static final int UPTRPE_CHECK_PROCESSING = 2;
    //识别完成
    public static final int UPTYPE_CHAECK_SUCCESS = 3;
    //识别失败
    public static final int UPTYPE_CHECK_FAILED = 4;
    //识别暂停
    public static final int UPTYPE_CHECK_SUSPEND = 5;
    //识别等待中
    public static final int UPTYPE_CHECK_WAITING = 6;
    //图片不清晰
    public static final int UPTYPE_CHECK_BLURRING = 7;
    //发票重复
    public static final int UPTYPE_CHECK_REPEAT = 8;
    //识别上传
    public static final int UPTYPE_CHECK_UPLOADING = 1;

    /**
     * Substitutes the ID and drops the date placeholder, keeping the trailing space of the
     * template. For example, "abc" yields
     * "/commonimage.do?method=showImage&id=abc&createDate=&size=custom&w=60&h=60&igonregif=1 ". A
     * null ID returns an empty string.
     */
    public static String getSmallPicturePath(String fileId) {
        if (fileId != null)
            return INVOICE_FILE_ORIGIN.replace("{fileId}", fileId)
                .replace("&createDate={fileCreateDate}", "&createDate=");
        else  return "";
    }

    /**
     * Stores the ID as its decimal string, which is the form getDefaultPackageID parses back.
     */
    public static  void saveDefaultPackageID(long cardbagID ){
        LocalDataUtile.saveDataForKey("real_default",String.valueOf(cardbagID),true,true,true);
    }
    public static Long getDefaultPackageID(){
        String id = LocalDataUtile.getDataForKey("real_default", true, true);
        // Any stored value that is not a valid long, including a missing (null) or empty one,
        // makes Long.valueOf throw. The method then returns -1, so callers get -1 rather than an
        // exception when no default has been saved.
        try {
            return Long.valueOf(id);
        }catch (Exception e){
            return -1l;
        }
    }

}
