/*
 * Static display helpers for the file screens: they turn a byte count into a short size label and
 * a date into a relative day label, and they map a file type or file name to a drawable icon
 * resource ID. Icon lookup works two ways: by exact, case-insensitive extension match in
 * matchAttIcon, or by checking the name's ending against suffix arrays from resources in
 * fileTypeImageId. Opening a file goes to DownloadedFileInfoManager.openFile once the type is
 * known.
 */
package com.rentedex.cmp.plugins.file.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {
    /**
     * 处理文件大小
     *
     * @param fileS
     * @return
     */
    public static String handleSize(long fileS) {
        // Integer division truncates, so 1536 becomes "1KB" and 5000000 becomes 4 ("4MB"). Values
        // under 1024, including negatives, are returned as is with the "Bit" suffix.
        // 1024*1024*1024 still fits in an int, so the bounds do not overflow.
        if (fileS < 1024) {
            return fileS + "Bit";
        } else if (1024 <= fileS && fileS < 1024 * 1024) {
            return fileS / 1024 + "KB";
        } else if (1024 * 1024 <= fileS && fileS < 1024 * 1024 * 1024) {
            return fileS / (1024 * 1024) + "MB";
        } else {
            return fileS / (1024 * 1024 * 1024) + "GB";
        }
    }

    public static String getDaysBeforeNow(Date d, Context context) {
        if (d == null) {
            return "";
        }

        // Both now and d are moved to local midnight, so the day difference counts calendar days
        // rather than elapsed hours.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeTodayStart = calendar.getTimeInMillis();//当天开始时间
        // The current year is read before the same Calendar is reused for d.
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(d.getTime());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeDateStart = calendar.getTimeInMillis();
        int year2 = calendar.get(Calendar.YEAR);
        // The result is the whole-day difference between the two midnights. For example, d at
        // 23:00 yesterday becomes yesterday's midnight, giving step -1.
        long step = (timeDateStart - timeTodayStart) / (24L * 60 * 60 * 1000);

        // Any change of calendar year takes this branch first. So Dec 31 seen on Jan 1 prints the
        // full date with year, not "yesterday".
        if (Math.abs(year - year2) > 0)
            return DateToStr(d, "yyyy-M-d H:mm");
        else {
            String TODAY = context.getString(R.string.common_time_today);
            String YESTERDAY = context.getString(R.string.common_time_yesterday);
            String TOMORROW = context.getString(R.string.common_time_tomorrow);
            if (step == 1)
                return TOMORROW + " " + DateToStr(d, "H:mm");
            else if (step == 0)
                return TODAY + " " + DateToStr(d, "H:mm");
            else if (step == -1)
                return YESTERDAY + " " + DateToStr(d, "H:mm");
            else
                return DateToStr(d, "M-d H:mm");
        }
    }

    /**
     * Date类型转换为时间格式表达的String类型
     *
     * @param d
     * @param format
     * @return
     */
    public static String DateToStr(Date d, String format) {
        if (d == null) {
            return "";
        }
        // A new formatter is built on each call with the default locale. A null date gives ""
        // instead.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }
    /**
     * 匹配文件类型
     * @param fileType
     * @return
     */
    public static int matchAttIcon(String fileType) {
        // Lowercasing lets "PDF" or "JPEG" match. The input is compared for equality, so it must
        // be the bare extension without a dot. Checks run top to bottom and the first match wins.
        String tempFileType = fileType == null ? null : fileType.toLowerCase();
        if (tempFileType != null) {
            if (tempFileType.equals("et"))
                return R.drawable.common_suffix_et_48;
            if (tempFileType.equals("htm") || tempFileType.equals("html"))
                return R.drawable.common_suffix_html_48;
            if (tempFileType.equals("mp3"))
                return R.drawable.common_suffix_mp3_48;
            if (tempFileType.equals("mp4"))
                return R.drawable.common_suffix_mp4_48;
            if (tempFileType.equals("rar"))
                return R.drawable.common_suffix_zip_rar_48;
            if (tempFileType.equals("tif"))
                return R.drawable.common_suffix_picture_48;
            if (tempFileType.equals("txt"))
                return R.drawable.common_suffix_txt_48;
            if (tempFileType.equals("wps"))
                return R.drawable.common_suffix_wps_48;
            if (tempFileType.equals("zip"))
                return R.drawable.common_suffix_zip_rar_48;
            if (tempFileType.equals("doc") || tempFileType.equals("docx"))
                return R.drawable.common_suffix_doc_48;
            if (tempFileType.equals("et"))
                return R.drawable.common_suffix_et_48;
            if (tempFileType.equals("pdf"))
                return R.drawable.common_suffix_pdf_48;
            if (tempFileType.equals("ppt") || tempFileType.equals("pptx"))
                return R.drawable.common_suffix_ppt_48;
            if (tempFileType.equals("amr"))
                return R.drawable.common_suffix_video_48;
            if (tempFileType.equals("vsd") || tempFileType.equals("vsdx"))
                return R.drawable.common_suffix_vsd_48;
            if (tempFileType.equals("wps"))
                return R.drawable.common_suffix_wps_48;

            if (tempFileType.equals("xls") || tempFileType.equals("xlsx"))
                return R.drawable.common_suffix_xls_48;
            if (tempFileType.equals("jpg") || tempFileType.equals("png") || tempFileType.equals("bmp") || tempFileType.equals("gif") || tempFileType.equals("jpeg"))
                return R.drawable.common_suffix_picture_48;
        }
        // Null or unmatched types fall through to the unknown icon.
        return R.drawable.common_suffix_unkown_48;
    }

    /**
     * 文件类型 用于接收消息 显示文件类型图片
     *
     * @param file
     * @return int 文件类型图片
     */
    public static int fileTypeImageId(String file) {
        // Categories are tried in this order, and the first array holding any suffix of the name
        // decides. If suffixes overlap between arrays, this order settles the result. The arrays
        // are read from the application's resources on each call.
        if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_image_file_suffix))) {
            return R.drawable.rc_file_icon_picture;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_file_file_suffix))) {
            return R.drawable.rc_file_icon_file;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_video_file_suffix))) {
            return R.drawable.rc_file_icon_video;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_audio_file_suffix))) {
            return R.drawable.rc_file_icon_audio;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_word_file_suffix))) {
            return R.drawable.rc_file_icon_word;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_excel_file_suffix))) {
            return R.drawable.rc_file_icon_excel;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_ppt_file_suffix))) {
            return R.drawable.rc_file_icon_ppt;
        } else if (checkSuffix(file, SpeechApp.getInstance().getResources().getStringArray(R.array.rc_pdf_file_suffix))) {
            return R.drawable.rc_file_icon_pdf;
        } else {
            return R.drawable.rc_file_icon_else;
        }
    }
    /**
     * Only the file name is lowercased, so array entries only match if they are lowercase. A null
     * name matches nothing, which leads to the fallback icon. An empty array returns false.
     */
    private static boolean checkSuffix(String suffix, String[] suffixArray) {
        for (String s : suffixArray) {
            if (suffix != null && suffix.toLowerCase().endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选择第三方编辑软件打开文件
     *
     * @param context
     * @param fileName
     * @param fileType
     * @param path
     */
    public static void displayByThirdPartySoftware(Activity context, String fileName,
                                                   final String fileType, final String path) {
        // Delegates with isWps set to false.
        displayByThirdPartySoftware(context, fileName, fileType, path, false);

    }

    /**
     * 选择第三方编辑软件打开文件
     *
     * @param context
     * @param fileName
     * @param fileType
     * @param path
     * @param isWps            是否直接用wps打开文件
     */
    public static void displayByThirdPartySoftware(Activity context, String fileName,
                                                   final String fileType, final String path, boolean isWps) {
        // A null or empty type shows a short toast and opens nothing.
        if (fileType == null || "".equals(fileType)) {
            Toast.makeText(context, "未知类型", Toast.LENGTH_SHORT).show();
        } else {
            // The remaining arguments are passed as null or false as written here.
            DownloadedFileInfoManager.openFile(context, null, fileType, path, fileName, null, false, isWps);
        }


    }
}
