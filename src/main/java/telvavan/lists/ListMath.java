/*
 * Intersects string lists, keeping the first list's order and dropping duplicates.
 */
package telvavan.lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Set operations on lists of strings.
 */
public final class ListMath {
	
	/**
	 * The items of a that are also in b, each once, in the order of a.
	 */
	public static List<String> intersection(List<String> a, List<String> b) {
		// A null on either side gives a new empty list.
		if (a == null || b == null) { return new ArrayList<String>(); }
		HashSet<String> inB = new HashSet<String>(b);
		// Insertion-ordered set: a = [x, y, x] and b = [x] give [x].
		LinkedHashSet<String> common = new LinkedHashSet<String>();
		for (String s : a) {
			if (inB.contains(s)) { common.add(s); }
		}
		return new ArrayList<String>(common);
	}
}
