/*
 * Checks the zip reader against archives from its own writer and from java.util.zip, and checks
 * the eoxml layer built on them. Each test writes into a temporary folder, reopens the file
 * through ZipFactory or EoxmlFactory and compares entry data and metadata with what was written.
 * The cases cover stored and deflated entries, a directory entry, a file that is not an archive,
 * document title and author, a file copy, and an entry comment whose byte count exceeds its
 * character count.
 */
package com.elnovex.util.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnovex.util.EoxmlHelper;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The repeated phrase gives the deflater something to compress, so stored and deflated forms
     * of this entry differ.
     */
    private static final byte[] MAIN = "main ink data, main ink data, main ink data".getBytes(StandardCharsets.UTF_8);
    /**
     * A short payload written as a stored entry in readsAStandardArchive and as a plain entry
     * elsewhere.
     */
    private static final byte[] IMAGE = { 1, 2, 3, 4, 5 };

    @Test
    public void readsWhatItsWriterWrote() throws IOException {
        File file = tmp.newFile("a.zip");
        ZipWriter writer = ZipFactory.getWriter(file);
        writer.write("ink/main", MAIN);
        writer.write("ink/image/0", IMAGE);
        writer.close();

        ZipReader reader = ZipFactory.getReader(file);
        assertEquals(2, reader.size());
        assertArrayEquals(MAIN, reader.read("ink/main"));
        assertArrayEquals(IMAGE, reader.read("ink/image/0"));
        // getSize is compared with the uncompressed length, whatever method the writer chose for
        // this entry.
        assertEquals(MAIN.length, reader.getEntry("ink/main").getSize());
        // An unknown name gives null, not an exception.
        assertNull(reader.getEntry("ink/none"));
        // An archive written through getWriter without further setup reports no encryption.
        assertFalse(reader.isEncrypt());
        reader.close();
    }

    /** Central directory records of a standard archive, stored and deflated entries, a directory. */
    @Test
    public void readsAStandardArchive() throws IOException {
        File file = tmp.newFile("b.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        // A name ending in a slash makes java.util.zip treat the entry as a directory, and the
        // reader must report it through isDirectory.
        java.util.zip.ZipEntry dir = new java.util.zip.ZipEntry("ink/");
        out.putNextEntry(dir);
        out.closeEntry();
        // Left at the default method, so ZipOutputStream deflates this entry.
        out.putNextEntry(new java.util.zip.ZipEntry("ink/main"));
        out.write(MAIN);
        out.closeEntry();
        java.util.zip.ZipEntry stored = new java.util.zip.ZipEntry("ink/image/0");
        // ZipOutputStream rejects a stored entry with ZipException unless its size and CRC-32 are
        // set before putNextEntry.
        stored.setMethod(java.util.zip.ZipEntry.STORED);
        stored.setSize(IMAGE.length);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(IMAGE);
        stored.setCrc(crc.getValue());
        out.putNextEntry(stored);
        out.write(IMAGE);
        out.closeEntry();
        out.close();

        ZipReader reader = ZipFactory.getReader(file);
        // Three entries, the directory counted as one.
        assertEquals(3, reader.size());
        assertTrue(reader.getEntry("ink/").isDirectory());
        // The method read from the file is compared with ZipWriter's constants, which ties them to
        // the codes java.util.zip writes.
        assertEquals(ZipWriter.DEFLATED, reader.getEntry("ink/main").getMethod());
        assertEquals(ZipWriter.STORED, reader.getEntry("ink/image/0").getMethod());
        assertEquals(crc.getValue(), reader.getEntry("ink/image/0").getCrc());
        assertArrayEquals(MAIN, reader.read("ink/main"));
        assertArrayEquals(IMAGE, reader.read("ink/image/0"));
        reader.close();
    }

    @Test(expected = IOException.class)
    public void refusesAFileThatIsNoArchive() throws IOException {
        File file = tmp.newFile("c.zip");
        FileOutputStream out = new FileOutputStream(file);
        // Sixty-four zero bytes carry no zip signature, so getReader must throw IOException
        // instead of returning a reader.
        out.write(new byte[64]);
        out.close();
        ZipFactory.getReader(file);
    }

    @Test
    public void eoxmlKeepsItsDocumentInfo() throws IOException {
        File file = tmp.newFile("d.eoxml");
        EoxmlWriter writer = EoxmlFactory.getWriter(file, "enote");
        // Title and Author are set on the writer and read back under those names through
        // getDoucmentValue.
        writer.setTitle("Signature");
        writer.setAuthor("Ann");
        writer.write("ink/main", MAIN);
        writer.close();

        EoxmlReader reader = EoxmlFactory.getReader(file);
        assertEquals("Signature", reader.getDoucmentValue("Title"));
        assertEquals("Ann", reader.getDoucmentValue("Author"));
        assertArrayEquals(MAIN, reader.read("ink/main"));
        reader.close();
    }

    @Test
    public void eoxmlCopyKeepsTheSourceFile() throws IOException {
        File src = tmp.newFile("f.tmp");
        FileOutputStream out = new FileOutputStream(src);
        out.write(MAIN);
        out.close();
        // The destination is not created beforehand, so copyFile has to create it.
        File dst = new File(tmp.getRoot(), "f.eoxml");

        // copyFile must copy, not move: the source still exists afterwards and the destination
        // holds the same bytes.
        assertTrue(EoxmlHelper.copyFile(src, dst));
        assertTrue(src.exists());
        assertArrayEquals(MAIN, java.nio.file.Files.readAllBytes(dst.toPath()));
    }

    /** An entry comment in Chinese: the central directory must count its bytes, not its chars. */
    @Test
    public void readsAnEntryWithANonAsciiComment() throws IOException {
        File file = tmp.newFile("e.zip");
        ZipWriter writer = ZipFactory.getWriter(file);
        ZipEntry entry = ZipFactory.getZipEntry("ink/image/0");
        // In UTF-8 these four characters take twelve bytes, so a length counted in characters
        // would be eight short.
        entry.setComment("签名图片");
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(IMAGE);
        entry.setCrc(crc.getValue());
        entry.setSize(IMAGE.length);
        writer.putNextEntry(entry);
        writer.write(IMAGE);
        writer.closeEntry();
        // A second entry follows the commented one, and it is found only if the comment's recorded
        // length was right.
        writer.write("ink/main", MAIN);
        writer.close();

        ZipReader reader = ZipFactory.getReader(file);
        assertEquals(2, reader.size());
        // The comment must come back as the same string, so reader and writer have to agree on its
        // encoding.
        assertEquals("签名图片", reader.getEntry("ink/image/0").getComment());
        assertArrayEquals(IMAGE, reader.read("ink/image/0"));
        assertArrayEquals(MAIN, reader.read("ink/main"));
        reader.close();
    }
}
