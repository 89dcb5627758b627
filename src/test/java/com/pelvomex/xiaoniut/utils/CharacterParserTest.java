package com.pelvomex.xiaoniut.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {
	@Test
	public void givesPinyinFirstLetters() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zs", parser.getSelling("张三"));
		// One lowercase pinyin initial per Chinese character.
		assertEquals("aowxy", parser.getSelling("阿欧王夏杨"));
		// Letters and digits pass through, case kept.
		assertEquals("Tom1", parser.getSelling("Tom1"));
	}
}
