/*
 * A single static helper for replacing text.
 */
package nro;

/**
 * String helpers that CLDC's String lacks.
 */
public final class NinjaUtil {

	/**
	 * Replaces every occurrence of find in text with by.
	 */
	public static String replace(String text, String find, String by) {
		// An empty find would match at the same place forever, so the text comes back unchanged.
		if (text == null || find.length() == 0)
			return text;
		StringBuffer sb = new StringBuffer();
		int from = 0, i;
		// The search resumes after each match, so matches never overlap: replacing "aa" in "aaa"
		// by "b" gives "ba".
		while ((i = text.indexOf(find, from)) >= 0) {
			sb.append(text.substring(from, i)).append(by);
			from = i + find.length();
		}
		return sb.append(text.substring(from)).toString();
	}
}
