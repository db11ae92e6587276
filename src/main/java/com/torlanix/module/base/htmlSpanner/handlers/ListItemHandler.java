/*
 * Breaks the line at the tag start. After the children it swaps the item's leading spaces for its
 * prefix, then styles the text up to the new builder end, since the prefix changed the length, and
 * ends the line.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.RenderState;

import org.htmlcleaner.TagNode;

/**
 * &lt;li&gt;: a line of its own, opened by its number in an &lt;ol&gt; ("2. ") or else a bullet.
 */
public class ListItemHandler extends StyledTagHandler {

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		breakLine(builder);
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		int from = start;
		while (from < end && builder.charAt(from) == '\n') {
			from++;
		}
		int to = from;
		while (to < end && builder.charAt(to) == ' ') {
			to++;
		}
		builder.replace(from, to, prefix(node));
		super.handleTag(node, builder, start, builder.length(), state);
		breakLine(builder);
	}

	private static String prefix(TagNode node) {
		TagNode list = node.getParent();
		if (list == null || !"ol".equals(list.getName())) {
			return "\u2022 ";
		}
		// Counts the li siblings before this node, so the third item gives "3. "; other tags
		// between items are not counted.
		int number = 1;
		for (TagNode item : list.getChildTags()) {
			if (item == node) {
				break;
			}
			if ("li".equals(item.getName())) {
				number++;
			}
		}
		return number + ". ";
	}
}
