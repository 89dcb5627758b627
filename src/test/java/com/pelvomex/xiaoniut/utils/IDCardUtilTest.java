package com.pelvomex.xiaoniut.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardUtilTest {
	@Test
	public void checksTheCheckDigitAndBirthday() {
		// 18 characters, the last a check digit; X is accepted in either case.
		assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
		assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
		// Same digits as above with a wrong check digit.
		assertFalse(IDCardUtil.isIDCard("110105194912310021"));
		// February 31 is rejected as a birthday.
		assertFalse(IDCardUtil.isIDCard("110105194902310024"));
		assertFalse(IDCardUtil.isIDCard(""));
	}
}
