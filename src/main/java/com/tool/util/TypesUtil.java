/*
 * Looks SQL type names up in types.properties, loaded once through ConfigUtil.load; an unlisted
 * type gives null.
 */
package com.tool.util;

import java.util.Properties;

/**
 * Maps an upper-cased SQL type name, as the JDBC driver reports it, to a Java type name, from
 * types.properties on the classpath.
 */
public class TypesUtil {
	private final static Properties TYPES = ConfigUtil.load("/types.properties");

	public static String getProperty(String sqlType){
		return TYPES.getProperty(sqlType);
	}
}
