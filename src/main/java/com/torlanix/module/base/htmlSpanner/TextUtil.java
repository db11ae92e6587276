/*
 * Prepares text and attribute values from parsed HTML before they are appended to the rendered
 * text.
 */
package com.torlanix.module.base.htmlSpanner;

import org.htmlcleaner.Utils;

public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * Decodes the character references that HtmlCleaner leaves in text and attributes; unless
	 * preserveFormatting, each run of white space first becomes one space, as HTML shows it.
	 */
	public static String cleanContent(String text, boolean preserveFormatting) {
		if (!preserveFormatting) {
			// Collapsing runs before decoding, so a space written as a character reference
			// survives, while "a \n\t b" becomes "a b".
			text = text.replaceAll("[ \\t\\n\\r\\f]+", " ");
		}
		return Utils.deserializeEntities(text, true);
	}
}
