/*
 * Sets a SubscriptSpan, which lowers the baseline, and a RelativeSizeSpan of 0.8 over the tag's
 * text, then lets StyledTagHandler add its style; in 10 sp text the subscript draws at 8 sp.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;

import com.torlanix.module.base.htmlSpanner.RenderState;

import org.htmlcleaner.TagNode;

/**
 * &lt;sub&gt;: smaller text below the baseline.
 */
public class SubscriptHandler extends StyledTagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		setSpan(builder, new SubscriptSpan(), start, end);
		setSpan(builder, new RelativeSizeSpan(0.8f), start, end);
		super.handleTag(node, builder, start, end, state);
	}
}
