package com.elnovex.util.zip;

/**
 * One entry in a ZIP archive: sizes, CRC-32, method, extra field and time.
 */
public interface ZipEntry {
    
    //  Return the comment of this ZipEntry.
    public String getComment();

    //  Returns the compressed size of this ZIP entry.
    public long getCompressedSize();

    //  Returns the CRC-32 checksum of this entry.
    public long getCrc();
    
    //  Returns the extra field data for the entry.
    public byte[] getExtra();
    
    //  Returns the compression method of this entry.
    public int getMethod();
    
    //  Get the name of this entry.
    public String getName();
    
    //  Return the size of this ZipEntry.
    public long getSize();

    public long getTime();

    public boolean isDirectory();
    
    /**
     * True when the entry's data is encrypted.
     */
    public boolean isEncrypt();
    
    // Set the zip entry's attribute by value
    public void setComment(String comment);

    public void setCompressedSize(long len);

    public void setCrc(long length);
    
    public void setExtra(byte[] extra);
    
    public void setMethod(int method);
    
    public void setSize(long length);

    /**
     * Time of the entry, as a long.
     */
    public void setTime(long time);
    
}
