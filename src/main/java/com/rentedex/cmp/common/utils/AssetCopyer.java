package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopyer {
    private final AssetManager mAssetManager;

    public AssetCopyer(Context context) {
        mAssetManager = context.getAssets();
    }

    /**
     * Copies an asset to toFolder/fileName, creating parent folders and overwriting any existing
     * file. Both streams are closed, also on an IOException.
     */
    public File copy(String fromAssetPath, File toFolder, String fileName)
            throws IOException {
        File resultFile = null;
        InputStream is = mAssetManager.open((new File(fromAssetPath)).getPath());
        try {
            File newFile = new File(toFolder, fileName);
            newFile.getParentFile().mkdirs();
            resultFile = newFile;
            OutputStream os = new FileOutputStream(newFile);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    if (length == 0) {
                        // An empty buffered read falls back to reading a single byte
                        if ((length = is.read()) < 0) {
                            break;
                        }
                        os.write(length);
                        continue;
                    }
                    os.write(buffer, 0, length);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        return resultFile;
    }
}
