package com.pelvomex.xiaoniut.json;

/**
 * 应答的body：其中的content
 */
public class Body {
	/**
	 * There is no setter in this class; content is null until set from elsewhere.
	 */
	private Content content;

	public Content getContent() {
		return content;
	}
}
