/*
 * Reads a text asset into one string, dropping comment lines, trailing // comments and blank
 * lines, and caches the first non-empty result as the bridge script. getBridgeJs calls
 * readAssertResource. That method opens the asset and passes the stream to
 * getStringFromInputStream, which filters each line through delZhuShi.
 */
package cmp.jsbridge.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.rentedex.cmp.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFileUtil {
    /**
     * Static cache; the empty string means nothing has been loaded yet.
     */
    private static String bridgeJs = "";

    public static String getBridgeJs(Context context, String assertPath) {
        // Only a non-empty result is cached, so a missing or empty asset is read again on every
        // call; once filled, later calls return the cached text even for a different assertPath.
        if (StringUtils.isEmpty(bridgeJs))
            bridgeJs = readAssertResource(context, assertPath);
        return bridgeJs;
    }

    public static String readAssertResource(Context context, String strAssertFileName) {
        AssetManager am = context.getAssets();
        String strResponse = "";
        InputStream jsStream = null;
        try {
            jsStream = am.open(strAssertFileName);
            strResponse = getStringFromInputStream(jsStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResponse;
    }

    public static String getStringFromInputStream(InputStream a_is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(a_is));
            while ((line = br.readLine()) != null) {
                line = delZhuShi(line);
                // Blank lines and whole-line comments become "" and get no newline, so they
                // disappear from the output.
                if (!line.equals("")) {
                    line = new StringBuilder().append(line).append("\n").toString();
                }
                // Collapses each pair of spaces to one in a single pass, so four spaces become
                // two, not one.
                line = line.replace("  ", " ");
                sb.append(line);
            }
        } catch (IOException e) {

        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the asset stream opened by
                    // readAssertResource.
                    br.close();
                } catch (IOException e) {

                }
            }
        }
        return sb.toString();
    }

    /**
     * <pre>
     * 去除注释
     * </pre>
     */
    public static String delZhuShi(String str) {
        // The checks use the trimmed text, so indented comment lines are removed as well.
        String temp = str.trim();
        if (temp.startsWith("//") || temp.startsWith("/*")
                || temp.startsWith("*") || temp.startsWith("<!--")) {
            str = "";
        } else if (temp.contains("//")
                && temp.lastIndexOf("//") - temp.lastIndexOf("://") > 1) {
            str = temp.substring(0, temp.lastIndexOf("//"));
        }
        return str;
    }

}
