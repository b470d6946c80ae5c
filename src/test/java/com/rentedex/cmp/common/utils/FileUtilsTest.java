package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesCopiesReadsAndDeletesFolders() throws Exception {
        // Neither "a/b" nor "c" exists yet, so writeFile and copyFile must create missing parent
        // folders themselves.
        File dir = new File(tmp.getRoot(), "a/b");
        String path = new File(dir, "x.json").getPath();
        assertTrue(FileUtils.writeFile(path, "{\"k\":1}\nline2"));
        String copy = new File(tmp.getRoot(), "c/y.json").getPath();
        assertTrue(FileUtils.copyFile(path, copy));

        assertEquals("{\"k\":1}\nline2", FileUtils.readFile(copy, "UTF-8").toString());
        // A file that does not exist reads as null, not as empty text.
        assertNull(FileUtils.readFile(new File(tmp.getRoot(), "none").getPath(), "UTF-8"));
        // Deleting "a" must remove the whole tree, including the nested folder "a/b".
        assertTrue(FileUtils.deleteFile(new File(tmp.getRoot(), "a").getPath()));
        assertFalse(dir.exists());
    }

    @Test
    public void typeComesFromTheNameWithoutQuery() {
        // The query and fragment are cut off before the extension is taken, so the "1.2" in the
        // query does not count. A dot in a folder name gives no extension.
        assertEquals("pdf", FileUtils.getFileExtensionFromUrl("http://h/p/doc.pdf?x=1.2#top"));
        assertEquals("", FileUtils.getFileExtensionFromUrl("/a.b/noext"));
        // The leading dot and letter case are ignored. An unknown extension falls back to
        // application/octet-stream.
        assertEquals("application/pdf", FileUtils.getMimeType(".PDF"));
        assertEquals("application/octet-stream", FileUtils.getMimeType("file.unknownext"));
    }

    @Test
    public void unzipsAndRefusesEntriesThatLeaveTheFolder() throws Exception {
        File good = zip("good.zip", "www/index.html");
        ZipUtils.unZipFiles(good, new File(tmp.getRoot(), "out").getPath(), null);
        assertTrue(new File(tmp.getRoot(), "out/www/index.html").isFile());

        // Unzipped, "../evil.txt" would land beside out2 in the temporary root. unZipFiles must
        // throw an IOException and write nothing there.
        File bad = zip("bad.zip", "../evil.txt");
        try {
            ZipUtils.unZipFiles(bad, new File(tmp.getRoot(), "out2").getPath(), null);
            throw new AssertionError("unzipped an entry outside the folder");
        } catch (java.io.IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
    }

    private File zip(String name, String entry) throws Exception {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("hi".getBytes("UTF-8"));
            out.closeEntry();
        }
        return file;
    }
}
