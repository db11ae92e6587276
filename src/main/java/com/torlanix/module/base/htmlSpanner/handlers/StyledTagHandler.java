/*
 * Each tag is handled in two calls. onTagStart runs before the children are appended and breaks
 * the line for a block. handleTag runs after them: it trims the text from start to end, sets the
 * spans and ends a block's line. Both calls resolve the style again from new Style(style) plus
 * sheet rules and attributes. Subclasses add their own spans first and then call super.handleTag.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TagHandler;
import com.torlanix.module.base.htmlSpanner.style.Style;
import com.torlanix.module.base.htmlSpanner.style.StyleValue;

import org.htmlcleaner.TagNode;

/**
 * Renders a tag with a Style: weight, italic, font size, left margin and alignment as spans. A
 * block starts and ends its own line; a bottom margin adds an empty line after it. With the
 * spanner's trimWhitespace, spaces at the start or end of a line are dropped.
 */
public class StyledTagHandler extends TagHandler {

	// A margin of 1em is taken as a 16sp font.
	private static final float EM_SP = 16f;

	private final Style style;

	public StyledTagHandler() {
		this(new Style());
	}

	public StyledTagHandler(Style style) {
		this.style = style;
	}

	public Style getStyle() {
		return style;
	}

	/**
	 * This handler's style, then the style sheet rules for the tag name and its classes, then the
	 * tag's style attribute.
	 */
	public Style resolveStyle(TagNode node, RenderState state) {
		// Later sources win: with p {text-align:center} in the sheet and style="text-align:right"
		// on the tag, the text ends up right-aligned.
		Style result = new Style(style);
		StyleSheetHandler.apply(result, state.getRule(node.getName()));
		String classes = node.getAttributeByName("class");
		if (classes != null) {
			for (String name : classes.trim().split("\\s+")) {
				StyleSheetHandler.apply(result, state.getRule("." + name));
			}
		}
		StyleSheetHandler.apply(result, node.getAttributeByName("style"));
		return result;
	}

	@Override
	public void onTagStart(TagNode node, SpannableStringBuilder builder, RenderState state) {
		if (isBlock(resolveStyle(node, state))) {
			breakLine(builder);
		}
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		Style resolved = resolveStyle(node, state);
		boolean block = isBlock(resolved);
		if (parser.trimWhitespace) {
			// Trimming deletes characters and moves end, so it must come before any span is set.
			end = trimLines(builder, start, end, block);
		}
		// A line break at the start closes the previous paragraph, which the spans must not reach.
		while (start < end && builder.charAt(start) == '\n') {
			start++;
		}
		if (resolved.getFontWeight() == Style.FontWeight.BOLD) {
			setSpan(builder, new StyleSpan(Typeface.BOLD), start, end);
		}
		if (resolved.getFontStyle() == Style.FontStyle.ITALIC) {
			setSpan(builder, new StyleSpan(Typeface.ITALIC), start, end);
		}
		StyleValue fontSize = resolved.getFontSize();
		if (fontSize != null) {
			// 1.5 em gives RelativeSizeSpan(1.5) of the surrounding size; 12.4 px is rounded to 12
			// and read as dip.
			setSpan(builder, fontSize.getUnit() == StyleValue.Unit.EM
					? new RelativeSizeSpan(fontSize.getValue())
					: new AbsoluteSizeSpan(Math.round(fontSize.getValue()), true), start, end);
		}
		if (resolved.getMarginLeft() != null) {
			setSpan(builder, new LeadingMarginSpan.Standard(toPx(resolved.getMarginLeft())), start, end);
		}
		Style.TextAlignment alignment = resolved.getTextAlignment();
		if (alignment != null) {
			// Right maps to ALIGN_OPPOSITE, which is the right edge only in left-to-right text.
			setSpan(builder, new AlignmentSpan.Standard(alignment == Style.TextAlignment.CENTER
					? Layout.Alignment.ALIGN_CENTER
					: alignment == Style.TextAlignment.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL),
					start, end);
		}
		if (block) {
			breakLine(builder);
			StyleValue marginBottom = resolved.getMarginBottom();
			// Any margin above zero adds the same single empty line, so 0.5 em and 3 em look
			// alike.
			if (marginBottom != null && marginBottom.getValue() > 0) {
				appendLineBreak(builder);
			}
		}
	}

	/**
	 * Ends the current line unless it holds nothing but spaces.
	 */
	protected void breakLine(SpannableStringBuilder builder) {
		int i = builder.length();
		// Trailing spaces are looked past, not removed: "abc  " gets a break, while "abc\n  " or a
		// builder of only spaces gets none.
		while (i > 0 && builder.charAt(i - 1) == ' ') {
			i--;
		}
		if (i > 0 && builder.charAt(i - 1) != '\n') {
			appendLineBreak(builder);
		}
	}

	/**
	 * Drops the spaces that start or end a line inside the tag, as HTML does not show them; a
	 * block's end is a line end. Nothing before start is changed, so the starts of the enclosing
	 * tags stay valid. Returns the new end.
	 */
	private static int trimLines(SpannableStringBuilder builder, int start, int end, boolean block) {
		// A block ends its line here, so spaces at the very end of the builder are deleted, back
		// to start at most; "a b  " loses its last two.
		if (block) {
			int last = builder.length();
			while (last > start && builder.charAt(last - 1) == ' ') {
				last--;
			}
			builder.delete(last, builder.length());
			end = Math.min(end, last);
		}
		int i = start;
		while (i < end) {
			if (builder.charAt(i) != ' ') {
				i++;
				continue;
			}
			int j = i;
			while (j < end && builder.charAt(j) == ' ') {
				j++;
			}
			// A run is deleted when it opens the builder, follows a break, or precedes a break
			// inside the tag: "a  \n  b" becomes "a\nb", while "a  b" stays. After a deletion, i
			// stays put to check the next character.
			if (i == 0 || builder.charAt(i - 1) == '\n' || j < end && builder.charAt(j) == '\n') {
				builder.delete(i, j);
				end -= j - i;
			} else {
				i = j;
			}
		}
		return end;
	}

	static void setSpan(SpannableStringBuilder builder, Object span, int start, int end) {
		// Empty ranges are skipped, so an empty b element adds no span.
		if (start < end) {
			builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	// Alignment and a left margin apply to whole lines, so they make a block unless display is set.
	private static boolean isBlock(Style style) {
		return style.getDisplayStyle() == Style.DisplayStyle.BLOCK || style.getDisplayStyle() == null
				&& (style.getTextAlignment() != null || style.getMarginLeft() != null);
	}

	private static int toPx(StyleValue value) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// With density 2 and scaledDensity 2, 1.5 em gives 1.5 × 16 × 2 = 48 px, and 10 px gives
		// 20 px.
		return Math.round(value.getUnit() == StyleValue.Unit.EM
				? value.getValue() * EM_SP * metrics.scaledDensity
				: value.getValue() * metrics.density);
	}
}
