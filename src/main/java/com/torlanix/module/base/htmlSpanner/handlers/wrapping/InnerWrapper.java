/*
 * Wraps another styled tag handler and narrows the range it is handed: setParser and onTagStart
 * pass straight through, while handleTag trims white space from both ends of [start, end) before
 * delegating.
 */
package com.torlanix.module.base.htmlSpanner.handlers.wrapping;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.HtmlSpanner;
import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.handlers.StyledTagHandler;

import org.htmlcleaner.TagNode;

/**
 * Spacing inside the element: the wrapped handler gets the element's range without the white
 * space at its edges, so its spans cover the text alone.
 */
public class InnerWrapper extends StyledTagHandler {

	private final StyledTagHandler wrapped;

	public InnerWrapper(StyledTagHandler wrapped) {
		super(wrapped.getStyle());
		this.wrapped = wrapped;
	}

	@Override
	public void setParser(HtmlSpanner parser) {
		super.setParser(parser);
		wrapped.setParser(parser);
	}

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		wrapped.onTagStart(node, builder, state);
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		// An all-white-space range ends up empty: start climbs to end, the second loop never runs,
		// and the wrapped handler gets start == end. Example: " ab " with start 0 and end 4
		// becomes start 1 and end 3.
		while (start < end && Character.isWhitespace(builder.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(builder.charAt(end - 1))) {
			end--;
		}
		wrapped.handleTag(node, builder, start, end, state);
	}
}
