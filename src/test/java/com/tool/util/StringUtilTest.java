/*
 * Checks the StringUtil name forms: camel form from lower- or upper-case underscore names, bean
 * names including a single word, lowering of a first letter, and that only null or empty counts as
 * empty, not a space.
 */
package com.tool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void nameForms(){
		assertEquals("userInfo", StringUtil.getCamel("user_info"));
		assertEquals("userInfo", StringUtil.getCamel("USER_INFO"));
		assertEquals("UserInfo", StringUtil.getBeanName("USER_INFO"));
		assertEquals("Age", StringUtil.getBeanName("age"));
		assertEquals("userInfo", StringUtil.lowerFirst("UserInfo"));
		assertTrue(StringUtil.isEmptyString(null));
		assertTrue(StringUtil.isEmptyString(""));
		assertFalse(StringUtil.isEmptyString(" "));
	}
}
