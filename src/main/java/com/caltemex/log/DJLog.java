/*
 * Static logging helper that sends tagged debug messages to logcat, mirrors logcat into a text
 * file in a folder on external storage, and keeps one subfolder per day named by date. Loading the
 * class creates the folder and starts a logcat process that writes to that text file. initLog
 * creates today's subfolder and, on the first call of each day, prunes old day folders and
 * sometimes empties the text file. The save and copy methods write documents, raw bytes or file
 * copies into today's subfolder under timestamped names, and they act only when printAip is on.
 */
package com.caltemex.log;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.DJSOInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DJLog {
    private static final String TAG = "DJLog";


    /**
     * Ends with a separator, so file and folder names are appended to it directly.
     */
    private static final String DIR = android.os.Environment.getExternalStorageDirectory() + File.separator + "dianjulog" + File.separator;
    private static final String logFilePath = DIR + "dianjulog.txt";
    /**
     * sdf1 gives the eight-digit day names of the subfolders and is also used to parse them back
     * in cleanOldLog; sdf2 adds hours, minutes and seconds for file names and log tags.
     */
    private static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * A day folder is deleted once its age in whole days is greater than this, so a folder
     * survives until its age reaches 4 whole days.
     */
    private static final int count = 3;

    private static final int del_log = 2;

    private static boolean printLog = true;
    private static boolean generateFile = true;
    private static boolean printAip = false;

    static {

        // mkdirs is also attempted when a plain file sits at the folder path.
        File file = new File(DIR);
        if (!file.exists() || file.isFile()) {
            file.mkdirs();
        }

        if (generateFile) {
            try {
                // Starts a separate logcat process that writes the device log to logFilePath; the
                // returned Process is not kept.
                Runtime.getRuntime().exec("logcat -f " + logFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The existence of today's folder marks that cleanup already ran today, so cleanOldLog runs at
     * most once per day, before the folder is created. The save and copy methods write into this
     * folder, so they need this to have been called first that day.
     */
    public static void initLog() {
        String curr1 = getTime1();

        String dDir = DIR + curr1;
        File d = new File(dDir);
        if (!d.exists()) {
            cleanOldLog();
            d.mkdirs();
        }
    }

    /**
     * When file generation is on, deletes the log text file only if it exists and is empty, for
     * example after cleanLogData truncated it.
     */
    public static void clean0File() {

        if (generateFile) {
            File file = new File(logFilePath);
            if (file.exists() && file.length() <= 0) {
                file.delete();
            }
        }
    }

    /**
     * Writes the view's node text to a .txt file, asks the view to save a .aip file next to it,
     * and then hands that .aip path to switchAipToJpg. Each name starts with the same
     * second-resolution timestamp and user name, so the files of one call group together.
     */
    public static void saveAipAndJpg(DJContentView contentView) {
        if (!printAip) {
            return;
        }

        if (contentView == null) {
            d(TAG, "DJLog.saveAipAndJpg失败 contentView=null");
            return;
        }

        String curr1 = getTime1();
        String curr2 = getTime2();


        String path = DIR + curr1 + File.separator;

        String userName = contentView.getCurrUserName();

        // An empty user name becomes null, and string concatenation then puts the literal text
        // "null" into the file names, e.g. "<timestamp>_null.txt".
        userName = TextUtils.isEmpty(userName) ? null : userName;


        String fn1 = curr2 + "_" + userName + ".txt";
        saveTo(contentView.getNodes().getBytes(), path + fn1);

        String fn2 = curr2 + "_" + userName + ".aip";
        d(TAG, "DJLog.saveAipAndJpg日志调用testSaveFileEx");
        contentView.testSaveFileEx(path + fn2, 0);

        switchAipToJpg(path + fn2, curr1, curr2 + "_" + userName + "_");
    }

    /**
     * Copies an existing .aip or .pdf file into today's folder as "<timestamp>_<type>_copy" plus
     * the same extension; any other extension is logged and nothing is copied.
     */
    public static void copyFile(String filePath, String type) {
        if (!printAip) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            d(TAG, "copyFile失败_filePath=null");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            d(TAG, "copyFile失败_文件不存在");
            return;
        }

        String curr1 = getTime1();
        String curr2 = getTime2();

        String file1 = DIR + curr1 + File.separator + curr2 + "_" + type + "_copy";
        if (filePath.endsWith(".aip")) {
            file1 += ".aip";
        } else if (filePath.endsWith(".pdf")) {
            file1 += ".pdf";
        } else {
            d(TAG, "copyFile失败_文件格式错误");
            return;
        }

        copyFile1(filePath, file1);
    }


    /**
     * Writes the bytes to "<timestamp>_<type>_openfile" in today's folder, with no extension; null
     * or empty data is only logged.
     */
    public static void copyData(byte[] data, String type) {
        if (!printAip) {
            return;
        }

        if (data == null || data.length <= 0) {
            d(TAG, "copyData失败_data=null");
            return;
        }

        String curr1 = getTime1();
        String curr2 = getTime2();

        String file1 = DIR + curr1 + File.separator + curr2 + "_" + type + "_openfile";
        copyData1(data, file1);
    }


    /**
     * The timestamp is appended to the tag, so the tag "DJLog" appears as "DJLog_" followed by 14
     * digits and changes every second.
     */
    public static void d(String tag, String msg) {
        if (printLog) {
            android.util.Log.d(getLogUUID_Time2(tag), msg);
        }
    }


    /**
     * Returns "djview" followed by a whole number from 0 to 999, so repeated calls can return the
     * same value.
     */
    public static String getLogUUID() {
        String hash = "djview";
        Double aDouble = Math.random() * 1000;
        hash += aDouble.intValue();
        return hash;
    }

    private static String getTime1() {
        return sdf1.format(new Date());
    }

    private static String getTime2() {
        return sdf2.format(new Date());
    }

    private static String getLogUUID_Time2(String str) {
        return str + "_" + getTime2();
    }

    /**
     * Age is counted from local midnight of the folder's parsed date and truncated to whole days.
     * For example, 4 days and 10 hours gives 4, which is greater than 3, so the folder is deleted;
     * 3 days and 23 hours gives 3, so it is kept. Folder names that do not parse are skipped.
     */
    private static void cleanOldLog() {
        File rootFile = new File(DIR);
        File[] files = rootFile.listFiles();
        if (files == null) {
            return;
        }

        Date date = new Date();
        long time0 = date.getTime();
        for (File f : files) {
            if (f == null || !f.isDirectory()) {
                continue;
            }
            try {
                String fName = f.getName();
                Date fileDate = sdf1.parse(fName);
                long time1 = fileDate.getTime();
                long jian = time0 - time1;
                long cha = jian / (24L * 60L * 60L * 1000L);
                int chaD = (int) cha;

                if (chaD > count) {
                    delDir(new File(DIR + fName));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so weekD is 2 on Tuesday and 3 on
        // Wednesday. On Tuesday the text file is emptied. On Wednesday, lastMonday holds
        // yesterday's folder name, and the file is emptied only if that folder is missing, meaning
        // no initLog ran on Tuesday.
        Calendar calendar = Calendar.getInstance();
        int weekD = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekD == 2) {
            cleanLogData();
        } else if (weekD == 3) {
            calendar.add(Calendar.DAY_OF_MONTH, 2 - weekD);
            String lastMonday = sdf1.format(calendar.getTime());



            File mondayFile = new File(DIR + lastMonday);
            if (!mondayFile.exists()) {
                cleanLogData();
            }
        }
    }

    /**
     * Opening a FileWriter without append truncates the file, and writing an empty string leaves
     * it at zero length. The file is kept rather than deleted.
     */
    private static void cleanLogData() {
        File file = new File(logFilePath);
        if (file.exists()) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(file);
                writer.write("");
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Depth first: deletes the files, recurses into subfolders, and then removes the folder
     * itself. A path that is missing or is not a folder is ignored.
     */
    private static void delDir(File dirFile) {
        if (!dirFile.exists()) {
            return;
        }
        if (!dirFile.isDirectory()) {
            return;
        }
        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0) {
            dirFile.delete();
            return;
        }
        for (File file : files) {
            if (file.exists() && file.isFile()) {
                file.delete();
            } else if (file.exists() && file.isDirectory()) {
                delDir(file);
            }
        }
        dirFile.delete();
    }


    /**
     * Returns false on any exception, such as when today's folder does not exist yet.
     */
    private static boolean saveTo(byte[] data, String noderoot) {
        boolean res = false;
        try {
            File dest = new File(noderoot);
            FileOutputStream fos = new FileOutputStream(dest);
            fos.write(data);
            fos.flush();
            fos.close();
            res = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Copies in 1 KB chunks and closes the input stream it is given. Any IOException goes to the
     * caller.
     */
    private static boolean saveTo(InputStream inputStream, String dstPath) throws IOException {
        File dstFile = new File(dstPath);
        OutputStream outputStream = new FileOutputStream(dstFile);
        byte[] bs = new byte[1024];
        int readLen;
        while ((readLen = inputStream.read(bs)) != -1) {
            outputStream.write(bs, 0, readLen);
        }
        outputStream.flush();
        inputStream.close();
        outputStream.close();
        return true;
    }

    /**
     * Returns false when the source is not an existing regular file or when the copy fails.
     */
    private static boolean copyFile1(String srcPath, String dstPath) {
        boolean res = false;
        File srcFile = new File(srcPath);
        if (srcFile.exists() && srcFile.isFile()) {
            try {
                InputStream fis = new FileInputStream(srcFile);
                res = saveTo(fis, dstPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    private static boolean copyData1(byte[] data, String path) {
        boolean res = false;
        try {
            File dest = new File(path);
            FileOutputStream fos = new FileOutputStream(dest);
            fos.write(data);
            fos.flush();
            fos.close();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Opens .aip files with openTempFile and .pdf files with openFile; an open result of 0 or
     * below counts as failure and ends the method.
     */
    private static void switchAipToJpg(String aipPath, String curr1, String prefix) {
        if (TextUtils.isEmpty(aipPath)) {
            d(TAG, "switchAipToJpg失败_aipPath=null");
            return;
        }

        int openRet = -1;

        DJSOInterface djsoi = new DJSOInterface();
        if (aipPath.endsWith(".aip")) {
            openRet = djsoi.openTempFile(aipPath);
        } else if (aipPath.endsWith(".pdf")) {
            openRet = djsoi.openFile(aipPath);
        } else {
            d(TAG, "switchAipToJpg失败_未知文件格式aipPath=" + aipPath);
            return;
        }

        if (openRet <= 0) {
            d(TAG, "switchAipToJpg失败_打开文件失败openRes=" + openRet + ";" + "aipPath=" + aipPath);
            return;
        }


        for (int i = 0; i < djsoi.getPageCount(); i++) {
            String jpgPath = DIR + curr1 + File.separator + prefix + i + ".jpg";

        }

        djsoi.saveFile("");

    }

    private static void saveJpg(Bitmap bitmap, String dstPath) {
        try {
            FileOutputStream fos = new FileOutputStream(dstPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
