package com.torlanix.module.base.htmlSpanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

/**
 * The parser stays null until setParser is called; calling appendLineBreak before then throws
 * NullPointerException.
 */
public abstract class TagHandler {

	/**
	 * Called when a new start tag is found.
	 * 
	 * @param node, the tagNode currently being considered
	 * @param builder, the current output SpannableStringBuilder
	 * @param style, the current render state being used
	 */
	public void onTagStart( TagNode node, SpannableStringBuilder builder, RenderState style ) {
	}

	/**
	 * Called when an end tag is found.
	 * 
	 * @param node, the tagNode currently being considered
	 * @param builder, the current output SpannableStringBuilder
	 * @param start, the start position in the SpannableStringBuilder for the current tag
	 * @param end, the end position in the SpannableStringBuilder for the current tag
	 * @param newStyle, the current render state being used
	 */
	public abstract void handleTag(TagNode node,
								   SpannableStringBuilder builder, int start, int end,
								   RenderState newStyle);

	protected HtmlSpanner parser;

	public void setParser( HtmlSpanner parser ) {
		this.parser = parser;
	}

	/**
	 * Returns whether a newline was appended; text of two or fewer characters always gets one.
	 */
	protected final boolean appendLineBreak(SpannableStringBuilder builder) {

		int end = builder.length();

		// When the flag is set and the text already ends with two newlines, no line break is added
		if ( !parser.replaceNbsp
				|| end <= 2
				|| builder.charAt(end - 1) != '\n'
				|| builder.charAt(end - 2) != '\n'
				) {
			builder.append("\n");
			return true;
		}

		return false;
	}

	/**
	 * Returning true makes appendNode skip the children, leaving their content to handleTag.
	 */
	public boolean isBlockTag() {
		return false;
	}
}
