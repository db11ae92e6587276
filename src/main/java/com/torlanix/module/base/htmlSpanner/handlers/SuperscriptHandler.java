/*
 * Sets a SuperscriptSpan, which raises the baseline, and a RelativeSizeSpan of 0.8, then lets
 * StyledTagHandler add its style; a sheet font-size of 0.5em multiplies in, giving 0.4 of the
 * surrounding size.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.torlanix.module.base.htmlSpanner.RenderState;

import org.htmlcleaner.TagNode;

/**
 * &lt;sup&gt;: smaller text above the baseline.
 */
public class SuperscriptHandler extends StyledTagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		setSpan(builder, new SuperscriptSpan(), start, end);
		setSpan(builder, new RelativeSizeSpan(0.8f), start, end);
		super.handleTag(node, builder, start, end, state);
	}
}
