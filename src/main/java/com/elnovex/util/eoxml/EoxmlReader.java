/*
 * Zip reader that also exposes the package's document properties as a map, plus its version and
 * its creation and modification dates.
 */
package com.elnovex.util.eoxml;

import com.elnovex.util.zip.ZipReader;

import java.util.Date;
import java.util.Map;

public interface EoxmlReader extends ZipReader {

    public Map<String, String> getDocumentInfo();

    public float getVersion();
    
    public String getDoucmentValue(String key);
    
    public Date getDateCreated();

    public Date getDateModified();
    
}
