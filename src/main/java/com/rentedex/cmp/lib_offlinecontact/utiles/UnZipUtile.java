/*
 * Opens one text entry of a ZIP archive as a stream. A ZipInputStream pass vets each name through
 * ZIPSafeUtil and finds the target, then a ZipFile reopens the archive to read it.
 */
package com.rentedex.cmp.lib_offlinecontact.utiles;

import com.rentedex.cmp.common.utils.safe.ZIPSafeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnZipUtile {

    //只解压出一个指定文件
    public static InputStream unZipToStream(File zipFile, String zip) throws Exception {
        if (ZIPSafeUtil.isContainsXXX(zipFile.getAbsolutePath())) {
            throw new Exception("path contains ../");
        }
        ZipInputStream zipInputStream = null;
        InputStream inputStream = new FileInputStream(zipFile);
        BufferedInputStream bis = new BufferedInputStream(inputStream);

        zipInputStream = new ZipInputStream(bis);
        ZipEntry zipEntry = null;
        ZipEntry targetEntry = null;
        boolean isFindMACOS = false;
        // Scanning continues past a match, so later names are still vetted and a later match wins.
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (ZIPSafeUtil.isContainsXXX(zipEntry.getName())) {
                throw new Exception("path contains ../");
            }
            if ("__MACOSX/".equals(zipEntry.getName())) {
                isFindMACOS = true;
            }
            if (!zipEntry.isDirectory()) {
                if ((zip + ".txt").toUpperCase().equals(zipEntry.getName().toUpperCase())) {
                    targetEntry = zipEntry;
                }
            }
        }

        //包含__MACOSX目录时，将目标条目大小设为1
        if (isFindMACOS) {
            if (targetEntry != null) {
                targetEntry.setSize(1);
            }
        }

        zipInputStream.close();
        // A zero-size target yields null unless the __MACOSX entry forced its size to 1 above.
        if (targetEntry != null && targetEntry.getSize() > 0) {
            return new ZipFile(zipFile).getInputStream(targetEntry);
        } else {
            return null;
        }
    }

}
