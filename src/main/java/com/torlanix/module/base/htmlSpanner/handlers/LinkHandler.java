/*
 * Sets a URLSpan over the link text, then lets StyledTagHandler add the style, so sheet rules for
 * a also apply. The href is trimmed and its references are decoded with spaces kept:
 * "a?x=1&amp;y=2" becomes "a?x=1&y=2".
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TextUtil;

import org.htmlcleaner.TagNode;

/**
 * &lt;a href&gt;: the text links to href.
 */
public class LinkHandler extends StyledTagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		String href = node.getAttributeByName("href");
		if (href != null) {
			setSpan(builder, new URLSpan(TextUtil.cleanContent(href.trim(), true)), start, end);
		}
		super.handleTag(node, builder, start, end, state);
	}
}
