/*
 * Wraps a StyledTagHandler and forwards the tag start to it unchanged; only handleTag adds breaks.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.HtmlSpanner;
import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TagHandler;

import org.htmlcleaner.TagNode;

/**
 * Appends a number of line breaks, then lets the wrapped handler style the tag.
 */
public class NewLineHandler extends TagHandler {

	private final int count;
	private final StyledTagHandler wrapped;

	public NewLineHandler(int count, StyledTagHandler wrapped) {
		this.count = count;
		this.wrapped = wrapped;
	}

	@Override
	public void setParser(HtmlSpanner parser) {
		super.setParser(parser);
		// The wrapped handler needs the same spanner, since its handleTag reads
		// parser.trimWhitespace.
		wrapped.setParser(parser);
	}

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		wrapped.onTagStart(node, builder, state);
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		for (int i = 0; i < count; i++) {
			appendLineBreak(builder);
		}
		// With count 2, two breaks are appended after the children, and the wrapped handler gets
		// the new length as end, so its trimming and spans reach past them.
		wrapped.handleTag(node, builder, start, builder.length(), state);
	}
}
