package com.rentedex.cmp.common.utils;

import com.rentedex.cmp.common.utils.safe.ZIPSafeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Progress of an unzip: a text and the entry being written.
     */
    public interface UnzipListener {
        void onUnzipPogress(String message, String entryName);
    }

    /**
     * Unzips every entry of the archive under destDir; an entry whose name would leave destDir
     * stops the unzip with an IOException.
     */
    public static void unZipFiles(File zipFile, String destDir, UnzipListener listener) throws IOException {
        File dest = new File(destDir);
        if (!dest.exists()) {
            // The result of mkdirs is not checked. A folder that is still missing shows up as an
            // IOException when a file is opened.
            dest.mkdirs();
        }
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // The check runs before the File is built or the listener is told. Entries written
                // before this one stay on disk.
                if (ZIPSafeUtil.isContainsXXX(name)) {
                    throw new IOException("unsafe zip entry: " + name);
                }
                File out = new File(dest, name);
                if (listener != null) {
                    listener.onUnzipPogress("unzip " + zipFile.getName(), name);
                }
                // Directory entries only create folders. Their files come as separate entries.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Parents are made for each file, since an archive may list a file without its
                // directory entry.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file is overwritten. Both streams close after each entry, even when
                // the copy fails.
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public static void unZipFiles(String zipPath, String destDir, UnzipListener listener) throws IOException {
        unZipFiles(new File(zipPath), destDir, listener);
    }
}
