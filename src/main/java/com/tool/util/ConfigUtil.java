/*
 * Loads config.properties from the classpath once, when the class is first used, and answers key
 * lookups from that static copy. Its load method is shared with TypesUtil for another file.
 */
package com.tool.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * Reads the tool's settings from config.properties on the classpath.
 */
public class ConfigUtil {
	private final static Properties PROPS = load("/config.properties");

	public static String getProperty(String key){
		// Returns null for an unknown key, and for every key when the file failed to load.
		return PROPS.getProperty(key);
	}

	/**
	 * Loads a UTF-8 properties file from the classpath. A failure is only printed and leaves the
	 * properties empty.
	 */
	static Properties load(String resource){
		Properties props = new Properties();
		try{
			InputStream is = ConfigUtil.class.getResourceAsStream(resource);
			props.load(new InputStreamReader(is, Charset.forName("utf-8")));
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return props;
	}
}
