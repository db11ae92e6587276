/*
 * Sets a FontSpan with the monospace face of the spanner's default font over the tag's text, then
 * lets StyledTagHandler add its style; bold or italic from other spans still apply.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.RenderState;

import org.htmlcleaner.TagNode;

/**
 * Code text in the default font's monospace face.
 */
public class MonoSpaceHandler extends StyledTagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		setSpan(builder, new FontHandler.FontSpan(parser.fontProvider.getDefaultFont().monoTypeface), start, end);
		super.handleTag(node, builder, start, end, state);
	}
}
