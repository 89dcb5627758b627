package com.pelvomex.xiaoniut.utils;

import com.pelvomex.xiaoniut.model.LinkmanInfo;

import java.util.Comparator;

/**
 * Orders contacts by sort letter, with "@" first and "#" last.
 */
public class PinyinComparator implements Comparator<LinkmanInfo> {

	public int compare(LinkmanInfo o1, LinkmanInfo o2) {
		// Equal letters tie; otherwise an "@" on the left or a "#" on the right wins first.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			// Plain String order for every other letter; a null sort letter throws.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
