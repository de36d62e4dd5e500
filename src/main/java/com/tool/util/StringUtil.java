/*
 * Static helpers that turn underscore-separated names into camel and bean forms, lower a first
 * letter and test for null or empty strings.
 */
package com.tool.util;

/**
 * Name forms: user_info and USER_INFO give the camel form userInfo and the bean name UserInfo.
 */
public class StringUtil {

	public static String getCamel(String name){
		StringBuilder sb = new StringBuilder();
		// Lower-casing first makes input case irrelevant; empty pieces from leading, doubled or
		// trailing underscores are skipped, so "_user__info" gives "userInfo".
		String[] parts = name.toLowerCase().split("_");
		for(int i=0; i<parts.length; i++){
			if(parts[i].length() == 0){
				continue;
			}
			if(sb.length() == 0){
				sb.append(parts[i]);
			}else{
				sb.append(parts[i].substring(0, 1).toUpperCase()).append(parts[i].substring(1));
			}
		}
		return sb.toString();
	}

	public static String getBeanName(String name){
		String camel = getCamel(name);
		// A name that is empty or only underscores gives an empty camel form, and substring(0, 1)
		// then throws.
		return camel.substring(0, 1).toUpperCase() + camel.substring(1);
	}

	public static String lowerFirst(String name){
		return name.substring(0, 1).toLowerCase() + name.substring(1);
	}

	public static boolean isEmptyString(String str){
		return str == null || str.length() == 0;
	}
}
