/*
 * Properties whose getProperty turns a found value back into its ISO-8859-1 bytes and decodes them
 * as GB2312; a missing key still gives null.
 */
package cn.veltanix.sign.android.api.config;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class MyProperties extends Properties {

	private static final long serialVersionUID = 1L;

	@Override
	public String getProperty(String key) {
		
		String value = super.getProperty(key);
		if (value == null) return null;
		
		try {
			value = new String(value.getBytes("ISO8859-1"), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return value;
	}

}
