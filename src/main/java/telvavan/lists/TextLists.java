/*
 * Converts between a list of strings and one delimited string. split drops empty items, so join
 * followed by split gives back the list only when no item is empty or contains sep.
 */
package telvavan.lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of strings kept as one text, the items separated by a fixed string.
 */
public final class TextLists {
	
	/**
	 * Splits text at every occurrence of sep (taken literally, not as a pattern). Empty items
	 * are dropped, so "a,,b," gives [a, b] and "" or null gives an empty list.
	 */
	public static List<String> split(String text, String sep) {
		List<String> items = new ArrayList<String>();
		if (text == null || text.length() == 0) { return items; }
		if (sep == null || sep.length() == 0) {
			items.add(text);
			return items;
		}
		int start = 0;
		// Tracing "a,,b," with ",": ends at 1, 2 and 4 give a, nothing and b. Then start 5 equals
		// the length, end becomes 5, nothing is added, and start 6 ends the loop.
		while (start <= text.length()) {
			int end = text.indexOf(sep, start);
			if (end < 0) { end = text.length(); }
			if (end > start) { items.add(text.substring(start, end)); }
			// Jumps past the whole separator, so a multi-character sep is not searched inside
			// itself.
			start = end + sep.length();
		}
		return items;
	}
	
	/**
	 * Joins the items with sep between them: [a, b] gives "a,b", an empty list "".
	 */
	public static String join(List<String> items, String sep) {
		StringBuilder sb = new StringBuilder();
		// A null list gives an empty string.
		if (items == null) { return ""; }
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) { sb.append(sep); }
			sb.append(items.get(i));
		}
		return sb.toString();
	}
}
