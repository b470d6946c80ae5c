/*
 * Copies entries between the project's zip and document readers and writers, validates document
 * files and moves or copies files on disk. The two entry loops, write and move, walk every entry
 * of a ZipReader and hand each one to the ZipWriter with one shared buffer; translate pairs
 * moveDocument with that loop to rebuild a whole document. checkFile first checks a 20-byte
 * trailer and CRC at the end of the file, and only if that fails does it fall back to decrypting
 * every entry with the password. All state lives in locals, so calls are independent.
 */
package com.elnovex.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;

import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipEntry;
import com.elnovex.util.zip.ZipFactory;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.util.zip.ZipWriter;
import com.elnovex.utils.latest.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.zip.CRC32;

public class EoxmlHelper {
    /**
     * Chunk size for plain file copies and for the CRC pass in checkWriteCompleted, which also
     * reuses this buffer to hold the trailer.
     */
    private static final int TEMP_BUFFER_SIZE = 2 * 1024;
    /**
     * Starting size of the per-call entry buffer; it only grows past 1 MiB when a single entry
     * needs more.
     */
    private static final int MAX_BUFFER_SIZE = 1024 * 1024;

    /**
     * Throws at once on a null context.
     */
    public static String getTempPath(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context = null");
        }

        return context.getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Keeps only the text after the last slash, so "a/b/c.xml" becomes the cache path plus
     * "/c.xml".
     */
    public static String getTempFile(Context context, String source) {
        // With a trailing slash, split drops the empty last piece, so "a/b/" yields "b".
        if (source.contains("/")) {
            String[] sourceArray = source.split("/");
            int arrayLength = sourceArray.length;
            source = sourceArray[arrayLength - 1];
        }
        return getTempPath(context) + "/" + source;
    }

    public static void write(ZipWriter writer, String fileName, String fileData) throws IOException {
    }

    /**
     * Copies every entry except document.xml and the names in ignoreList; a null ignoreList skips
     * only document.xml.
     */
    @SuppressWarnings("unchecked")
    public static void write(ZipReader reader, ZipWriter writer, Vector<String> ignoreList) throws IOException {
        ZipEntry entry;
        ZipEntry entry2;
        byte[] buf = new byte[MAX_BUFFER_SIZE];
        long xmlSize;
        long appSize;
        long size;

        Enumeration<ZipEntry> enu = (Enumeration<ZipEntry>) reader.entries();
        // Compared by reference below, so skipping document.xml relies on getEntry returning the
        // same object the enumeration yields.
        entry2 = reader.getEntry("document.xml");

        while (enu.hasMoreElements()) {
            entry = enu.nextElement();
            if ((ignoreList != null && ignoreList.contains(entry.getName())) || entry == entry2) {/* document.xml默认写请求使用函数 */
                continue;
            }
            xmlSize = entry.getCompressedSize();
            appSize = entry.getSize();
            // The buffer must fit the larger of the two sizes. For example, compressed 300 and
            // uncompressed 1000 gives 1000.
            if (xmlSize < appSize) {
                size = appSize;
            } else {
                size = xmlSize;
            }
            // The buffer is an int-indexed array, so a larger entry cannot be held and aborts the
            // whole copy.
            if (size > Integer.MAX_VALUE) {
                throw new IOException("entry too large: " + entry.getName());
            }
            // The buffer is only ever replaced with a larger one, so it keeps the largest size
            // seen so far.
            if (size > buf.length) {
                buf = new byte[(int) size];
            }
            writer.write(reader, entry, buf);
        }
    }

    /**
     * Same loop as the entry-copying write, but each entry goes through writer.move. recoverZIP
     * uses this path.
     */
    @SuppressWarnings("unchecked")
    public static void move(ZipReader reader, ZipWriter writer, Vector<String> ignoreList) throws IOException {
        ZipEntry entry;
        ZipEntry entry2;
        byte[] buf = new byte[MAX_BUFFER_SIZE];
        long xmlSize;
        long appSize;
        long size;

        Enumeration<ZipEntry> enu = (Enumeration<ZipEntry>) reader.entries();
        entry2 = reader.getEntry("document.xml");

        while (enu.hasMoreElements()) {
            entry = enu.nextElement();
            if ((ignoreList != null && ignoreList.contains(entry.getName())) || entry == entry2) {/* document.xml默认写请求使用函数 */
                continue;
            }
            xmlSize = entry.getCompressedSize();
            appSize = entry.getSize();
            if (xmlSize < appSize) {
                size = appSize;
            } else {
                size = xmlSize;
            }
            if (size > Integer.MAX_VALUE) {
                throw new IOException("entry too large: " + entry.getName());
            }
            if (size > buf.length) {
                buf = new byte[(int) size];
            }
            writer.move(reader, entry, buf);
        }
    }

    /**
     * Carries Title, Author and AppVersion across only when present, so the writer's own values
     * stay for absent keys. Creation and modification dates are always copied.
     */
    public static void moveDocument(EoxmlReader reader, EoxmlWriter writer) throws IOException {
        // Read
        Map<String, String> map = reader.getDocumentInfo();
        if (map == null) {
            throw new IOException("document.xml read error");
        }
        // Write
        if (map.get("Title") != null)
            writer.setTitle(map.get("Title"));
        if (map.get("Author") != null)
            writer.setAuthor(map.get("Author"));
        if (map.get("AppVersion") != null)
            writer.setAppVersion(map.get("AppVersion"));

        writer.setDateCreated(reader.getDateCreated());
        writer.setDateModified(reader.getDateModified());

        // A missing DocumentProperties entry passes null into both EoxmlUtils parsers.
        String documentProperties = map.get("DocumentProperties");
        writer.setFormatName(EoxmlUtils.getFormatName(documentProperties));
        writer.setVersion(EoxmlUtils.getVersion(documentProperties));

    }

    /**
     * Metadata goes first, then all other entries with no ignore list, so document.xml is written
     * only through moveDocument.
     */
    public static void translate(EoxmlReader reader, EoxmlWriter writer) throws IOException {
        moveDocument(reader, writer);
        write(reader, writer, null);
    }

    /**
     * Returns true only if every byte was read and written. Any failure is printed and yields
     * false, and a partly written dst is left in place.
     */
    public static boolean copyFile(File src, File dst) {
        boolean result = false;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            int len = -1;
            byte buf[] = new byte[TEMP_BUFFER_SIZE];
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Tries a rename first and falls back to a byte copy. After either succeeds the source is
     * deleted. On failure it only logs and returns false.
     */
    public static boolean moveFile(File src, File dst) {
        boolean result = false;
        if (src.renameTo(dst) || copyFile(src, dst)) {
            src.delete();
            result = true;
        } else {
            Log.d("EoxmlHelper",
                    "move file error from:" + src.getName() + " : to :" + dst.getName());
        }
        return result;
    }

    /**
     * Parses the named entry through EoxmlUtils.fromXml, passing defaultValue along.
     */
    public static Map<String, String> read(EoxmlReader reader, String name,
            Map<String,String> defaultValue) throws IOException {
        return EoxmlUtils.fromXml(reader.read(name), defaultValue);
    }

    public static ContentValues read(EoxmlReader reader, String name,
            ContentValues defaultValue) throws IOException {
        return EoxmlUtils.fromXml(reader.read(name), defaultValue);
    }

    /**
     * Adds the writer's namespace to the caller's map under ConfigProperties before serialising,
     * so the passed map is changed.
     */
    public static void write(EoxmlWriter writer, String name, Map<String,String> values)
            throws IOException {
        values.put("ConfigProperties", writer.getNameSpace());
        writer.write(name,
                EoxmlUtils.toXml("ConfigProperties",
                        values));
    }

    public static void write(EoxmlWriter writer, String name, ContentValues values)
            throws IOException {
        values.put("ConfigProperties", writer.getNameSpace());
        writer.write(name,
                EoxmlUtils.toXml("ConfigProperties",
                        values));
    }

    /**
     * Any failure while opening or querying the file is printed and reported as false, not as
     * encrypted.
     */
    public static boolean isEncrypt(String path) {
        boolean result = false;
        try {
            EoxmlReader reader = EoxmlFactory.getReader(path);
            result = reader.isEncrypt();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 旧的校验密码方法
     */
    @Deprecated
    public static boolean validate(File file, String password) {
        return checkPassword(file, password);
    }

    /**
     * 校验密码
     * 
     * @param password 密码
     * @return 密码是否正确
     */
    public static boolean checkPassword(File file, String password) {
        EoxmlReader eoxmlReader = null;
        try {
            eoxmlReader = EoxmlFactory.getReader(file);
            // The password is only proven by reading: each entry is read in full, and any
            // exception makes the check fail. A file with no entries passes.
            eoxmlReader.setPassword(password);
            Enumeration<? extends ZipEntry> e = eoxmlReader.entries();
            String name;
            ZipEntry entry;
            while (e.hasMoreElements()) {
                entry = e.nextElement();
                name = entry.getName();
                eoxmlReader.read(name);
            }

        } catch (java.lang.Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (eoxmlReader != null)
                try {
                    eoxmlReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

    /**
     * Reads four bytes as a little-endian int. For example, 0x10 0x01 0x00 0x00 gives 0x0110,
     * which is 272.
     */
    public static int byte2Int(byte[] input, int offset) {
        int intBytes[] = new int[] {
                input[offset] & 0x000000ff, input[offset + 1] & 0x000000ff,
                input[offset + 2] & 0x000000ff, input[offset + 3] & 0x000000ff
        };
        // The offset parameter is reused as the accumulator once the bytes are captured.
        offset = 0;
        offset |= intBytes[0];
        offset |= (intBytes[1] << 8);
        offset |= (intBytes[2] << 16);
        offset |= (intBytes[3] << 24);
        return offset;
    }

    /**
     * 判断文档的完整性
     * 
     * @param file
     * @param password
     */
    public static boolean checkWriteCompleted(File file, String password) {
        RandomAccessFile f = null;
        boolean ret = false;
        try {
            f = new RandomAccessFile(file, "r");
            int len = (int) f.length();
            // Files of 280 bytes or fewer are reported as incomplete without being read.
            if (len > 280) {
                byte[] buffer = new byte[TEMP_BUFFER_SIZE];
                // len now marks the start of the 20-byte trailer, which is also the number of
                // bytes covered by the CRC.
                len -= 20;
                f.seek(len);
                f.read(buffer, 0, 20);
                // The trailer must start with this fixed 7-byte marker. Byte 7 is not checked.
                if (buffer[0] == 0x12 && buffer[1] == 0x00 && buffer[2] == 0x45
                        && buffer[3] == 0x52 && buffer[4] == 0x45 && buffer[5] == 0x42
                        && buffer[6] == 0x00) {
                    // Bytes 8 to 11 must hold the total file length, so a truncated or extended
                    // file fails here.
                    if (len + 20 == byte2Int(buffer, 8)) {
                        int realCrc = byte2Int(buffer, 12);
                        int encryptCrc = byte2Int(buffer, 16);

                        // calc zip crc
                        int bytesRead = -1;
                        f.seek(0);
                        CRC32 crc32 = new CRC32();
                        // Reads up to the trailer in 2 KiB chunks. Either a zero-byte read or end
                        // of file stops the loop.
                        while (len > 0 && bytesRead != 0) {
                            if (len > TEMP_BUFFER_SIZE) {
                                bytesRead = f.read(buffer, 0, TEMP_BUFFER_SIZE);
                            } else {
                                bytesRead = f.read(buffer, 0, len);
                            }
                            if (bytesRead == -1)
                                break;
                            len -= bytesRead;
                            crc32.update(buffer, 0, bytesRead);
                        }

                        long newCrc = crc32.getValue();
                        // The CRC may match either stored value, so one check accepts both of the
                        // two CRC values stored in the trailer.
                        if ((int) newCrc == realCrc || (int) newCrc == encryptCrc) {
                            ret = true;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static boolean checkFile(File file, String password) {
        boolean flag = false;
        // The cheap trailer check runs first, and the full decrypting read runs only when it
        // fails.
        flag = checkWriteCompleted(file, password);
        if (!flag) {
            flag = checkPassword(file, password);
        }
        return flag;
    }

    public static boolean checkPassword(String path, String password) {
        return checkPassword(new File(path), password);
    }

    public static boolean checkFile(String path, String password) {
        return checkFile(new File(path), password);
    }

    /**
     * 恢复未写完整（未正确关闭）的文档
     * 
     * @param dst
     * @param src
     */
    public static boolean recoverZIP(File src, File dst, String password) {
        ZipWriter writer = null;
        ZipReader reader = null;
        try {
            writer = ZipFactory.getWriter(dst);
            // The source is opened with a reader mode of 1, while the destination uses the default
            // writer.
            reader = ZipFactory.getReader(src, 1);
            reader.setPassword(password);
            writer.setPassword(password);
            // Entries are moved with no ignore list, so every entry except document.xml is carried
            // over. The writer is closed here to finish dst before true is returned.
            move(reader, writer, null);
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns the package's versionName, or null if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionCode = null;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

}
