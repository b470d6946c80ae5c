/*
 * Zip writer that also accepts document properties such as title, author, dates, format name and
 * version, and returns a namespace string.
 */
package com.elnovex.util.eoxml;

import com.elnovex.util.zip.ZipWriter;

import java.util.Date;

public interface EoxmlWriter extends ZipWriter {

    public void setFormatName(String formateName);
    
    public void setVersion(String version);
    
    public void setTitle(String title);
    
    public void setAuthor(String author);
    
    public void setAppVersion(String appVersion);
    
    public void setDateCreated(Date date);
    
    public void setDateModified(Date date);
    
    public String getNameSpace();
    
}
