/*
 * Zip helpers: isZip checks a stream's first four bytes for the zip local-header signature using
 * the little-endian byteArrayToInt, compressFile writes one source file as the only entry of a new
 * archive, and decompressFile extracts every entry of an archive into a single directory. Entry
 * names in both directions are first passed to ZIPSafeUtil.isContainsXXX. Exceptions are caught
 * and logged rather than thrown, so callers never see them.
 */
package com.rentedex.cmp.downloadManagement;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.safe.ZIPSafeUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩解压缩
 *
 */

public class iAppOfficeUtil {

    /**
     * Consumes the first four bytes of the stream, so a caller that keeps reading must reset or
     * reopen it; when fewer than four bytes are available the buffer stays zero and the result is
     * false.
     */
    public static boolean isZip(InputStream is){
        boolean result = false;
        try {
            int len = is.available();
            byte[] magic = new byte[4];
            if (len >= 4) {
                is.read(magic, 0, 4);
            }
            int r = byteArrayToInt(magic, 0);
            LogUtils.v("iappoffice", "result:" + Integer.toHexString(r));
            if(r == 0x04034b50){
                result = true;
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 压缩文件，只压缩一个文件
     *
     * @param srcFile 压缩的文件路径
     * @param dstFile 输出的zip文件路径 文件名
     */
    public static void compressFile(String srcFile, String dstFile) {
        LogUtils.v("iappoffice", "compressFile, srcFile="+srcFile+", dstFile="+dstFile);
        File file = new File(srcFile);
        // The entry name is the part after the last slash, e.g. "/data/a/report.doc" gives
        // "report.doc".
        String fileName = srcFile.substring(srcFile.lastIndexOf("/") + 1);
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dstFile));
            ZipEntry entry = new ZipEntry(fileName);
            // A flagged name ends the method before any entry is written.
            if(ZIPSafeUtil.isContainsXXX(entry.getName())){
                return;
            }
            FileInputStream fis = new FileInputStream(file);
            zos.putNextEntry(entry);
            int len = 0;
            byte[] buffer = new byte[4096];
            while ((len = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            fis.close();
            zos.closeEntry();
            zos.close();
        } catch (Exception e) {
            LogUtils.v("iappoffice","Exception:"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 解压指定文件到指定路径
     *
     * @param zipFilePath 解压的zip文件
     * @param targetPath 输出的文件路径
     */
    public static String decompressFile(String zipFilePath, String targetPath) {
        LogUtils.i("iappoffice","decompressFilee enter");
        File file = new File(zipFilePath);
        if(!file.exists()){
            LogUtils.i("iappoffice","zipFile not exit");
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            String name = "";
            int size;
            int BUFFER = 4096;
            // Each entry is written directly under targetPath; name keeps the last entry seen, and
            // that is what gets returned.
            while ((ze = zis.getNextEntry()) != null) {
                name = ze.getName();
                // A flagged name aborts extraction through the catch below, so the method returns
                // "".
                if(ZIPSafeUtil.isContainsXXX(name)){
                    throw new Exception("path contains ../");
                }
                byte[] buffer = new byte[BUFFER];

                File fmd = new File(targetPath +"/"+ name);
                if (!fmd.exists())
                    fmd.createNewFile();
                FileOutputStream fout = new FileOutputStream(fmd);
                BufferedOutputStream bufferOut = new BufferedOutputStream(fout,BUFFER);
                while ((size = zis.read(buffer, 0, BUFFER)) != -1) {
                    bufferOut.write(buffer, 0, size);
                }
                bufferOut.flush();
                bufferOut.close();
            }
            zis.closeEntry();
            zis.close();
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception; an archive with no entries also yields "" because name
        // keeps its initial value.
        return "";
    }
    // 小端序读取4个字节为int
    private static int byteArrayToInt(byte[] b, int offset) {
        int value= 0;
        for (int i = 0; i < 4; i++) {
            int shift= i * 8;
            // Example: {0x50,0x4B,0x03,0x04} gives 0x50 + (0x4B<<8) + (0x03<<16) + (0x04<<24) =
            // 0x04034b50, the value isZip tests for.
            value +=(b[i+ offset] & 0x000000FF) << shift;
        }
        return value;
    }
    /**
     * Returns a new array with the first four bytes in reverse order, e.g. {1,2,3,4} becomes
     * {4,3,2,1}; buffer must hold at least four bytes.
     */
    private static byte[] reverseByte(byte[] buffer){
        byte[] ret = new byte[4];
        ret[0] = buffer[3];
        ret[1] = buffer[2];
        ret[2] = buffer[1];
        ret[3] = buffer[0];
        return ret;
    }
}
