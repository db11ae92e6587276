/*
 * Runs the InnerWrapper's handling of an element and then, when the parser's collapseNewlines flag
 * is on, shortens the run of line breaks at the end of the builder. setParser and onTagStart are
 * forwarded so the inner chain sees the same parser and start events.
 */
package com.torlanix.module.base.htmlSpanner.handlers.wrapping;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.HtmlSpanner;
import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.handlers.StyledTagHandler;

import org.htmlcleaner.TagNode;

/**
 * Spacing after the element: when the spanner's collapseNewlines is set, the line breaks that
 * nested blocks and line breaks pile up at the end are cut to one empty line (only those within
 * the element, so the starts of the enclosing tags stay valid).
 */
public class OuterWrapper extends StyledTagHandler {

	private final InnerWrapper inner;

	public OuterWrapper(InnerWrapper inner) {
		super(inner.getStyle());
		this.inner = inner;
	}

	@Override
	public void setParser(HtmlSpanner parser) {
		super.setParser(parser);
		inner.setParser(parser);
	}

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		inner.onTagStart(node, builder, state);
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		inner.handleTag(node, builder, start, end, state);
		if (parser.collapseNewlines) {
			int length = builder.length();
			int breaks = 0;
			// Counts the trailing '\n' of the whole builder, not just of this element; the breaks
			// < length bound stops the count when the builder holds only line breaks.
			while (breaks < length && builder.charAt(length - 1 - breaks) == '\n') {
				breaks++;
			}
			// Keeps two breaks and deletes the rest, never before start: with four trailing breaks
			// the delete begins at length - 2, leaving "\n\n".
			if (breaks > 2) {
				builder.delete(Math.max(length - breaks + 2, start), length);
			}
		}
	}
}
