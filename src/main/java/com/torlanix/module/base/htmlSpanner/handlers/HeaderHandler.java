/*
 * Fixes each header level's Style, which sheet rules and style attributes still override. E.g.
 * HeaderHandler(1.5f, 1f) draws at 1.5 times the surrounding size with one empty line after it;
 * any margin above zero gives that same line.
 */
package com.torlanix.module.base.htmlSpanner.handlers;

import com.torlanix.module.base.htmlSpanner.style.Style;
import com.torlanix.module.base.htmlSpanner.style.StyleValue;

/**
 * h1-h6: a bold block of the given size, with the given bottom margin (both in em).
 */
public class HeaderHandler extends StyledTagHandler {

	public HeaderHandler(float size, float margin) {
		super(new Style()
				.setFontSize(new StyleValue(size, StyleValue.Unit.EM))
				.setFontWeight(Style.FontWeight.BOLD)
				.setDisplayStyle(Style.DisplayStyle.BLOCK)
				.setMarginBottom(new StyleValue(margin, StyleValue.Unit.EM)));
	}
}
