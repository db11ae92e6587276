/*
 * Works in one step after the tag start has broken the line: the node's whole text is decoded with
 * white space kept, appended in monospace, and the line is ended. No super call is made, so sheet
 * rules for pre add no spans.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TextUtil;

import org.htmlcleaner.TagNode;

/**
 * &lt;pre&gt;: its text as written, in monospace on lines of its own. Its spaces become no-break
 * spaces, so the line trimming of the enclosing tags keeps them.
 */
public class PreHandler extends StyledTagHandler {

	// The text is taken here, so appendNode must not render the children.
	@Override
	public boolean isBlockTag() {
		return true;
	}

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		breakLine(builder);
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		int from = builder.length();
		builder.append(TextUtil.cleanContent(node.getText().toString(), true).replace(' ', '\u00a0'));
		setSpan(builder, new FontHandler.FontSpan(parser.fontProvider.getDefaultFont().monoTypeface), from, builder.length());
		breakLine(builder);
	}
}
