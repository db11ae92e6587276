/*
 * Forwards the spanner and the tag start to the StyledTagHandler it wraps. In handleTag it first
 * checks two things: the resolved display is block, and the text past its leading breaks is only
 * white space. E.g. a p element holding one space loses that space and returns before the wrapped
 * handler adds spans, the closing break and the bottom-margin line.
 */
package com.torlanix.module.base.htmlSpanner.handlers.wrapping;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.torlanix.module.base.htmlSpanner.HtmlSpanner;
import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TagHandler;
import com.torlanix.module.base.htmlSpanner.handlers.StyledTagHandler;
import com.torlanix.module.base.htmlSpanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Renders with the wrapped handler, except that an element displayed as a block with nothing but
 * white space in it only ends the line: it leaves no empty paragraph or bottom margin.
 */
public class BlockWrapper extends TagHandler {

	private final StyledTagHandler wrapped;

	public BlockWrapper(StyledTagHandler wrapped) {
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
		if (wrapped.resolveStyle(node, state).getDisplayStyle() == Style.DisplayStyle.BLOCK) {
			int from = start;
			while (from < end && builder.charAt(from) == '\n') {
				from++;
			}
			// getTrimmedLength drops only characters at or below the space code, so no-break
			// spaces count as text and keep the block.
			if (TextUtils.getTrimmedLength(builder.subSequence(from, end)) == 0) {
				builder.delete(from, end);
				return;
			}
		}
		wrapped.handleTag(node, builder, start, end, state);
	}
}
