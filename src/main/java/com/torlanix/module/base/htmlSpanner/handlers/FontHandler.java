/*
 * Adds a FontSpan for face and a ForegroundColorSpan for color over the tag's text, then lets
 * StyledTagHandler set the spans of the tag's resolved style and its line breaks. FontSpan changes
 * only the family; it reads the paint's current style each time text is measured or drawn.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;

import com.torlanix.module.base.htmlSpanner.RenderState;

import org.htmlcleaner.TagNode;

/**
 * &lt;font face color&gt;: the face from the spanner's FontProvider, the color as a CSS color
 * name or #RRGGBB; a color Android cannot read is skipped.
 */
public class FontHandler extends StyledTagHandler {

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		String face = node.getAttributeByName("face");
		if (face != null) {
			setSpan(builder, new FontSpan(parser.getFont(face).typeface), start, end);
		}
		String color = node.getAttributeByName("color");
		if (color != null) {
			try {
				// Color.parseColor throws IllegalArgumentException for an unknown name or a
				// malformed hex such as "#12", so that color adds no span.
				setSpan(builder, new ForegroundColorSpan(Color.parseColor(color.trim())), start, end);
			} catch (IllegalArgumentException ignored) {
				// not a color
			}
		}
		super.handleTag(node, builder, start, end, state);
	}

	/**
	 * Sets a typeface, keeping the bold or italic that other spans give.
	 */
	static final class FontSpan extends MetricAffectingSpan {
		private final Typeface typeface;

		FontSpan(Typeface typeface) {
			this.typeface = typeface;
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			// Drawing goes through the measuring code, so the widths laid out match the text
			// drawn.
			updateMeasureState(paint);
		}

		@Override
		public void updateMeasureState(TextPaint paint) {
			Typeface old = paint.getTypeface();
			paint.setTypeface(Typeface.create(typeface, old == null ? Typeface.NORMAL : old.getStyle()));
		}
	}
}
