package com.torlanix.module.base.htmlSpanner.handlers;

import android.text.SpannableStringBuilder;

import com.torlanix.module.base.htmlSpanner.RenderState;
import com.torlanix.module.base.htmlSpanner.TagHandler;
import com.torlanix.module.base.htmlSpanner.style.Style;
import com.torlanix.module.base.htmlSpanner.style.StyleValue;

import org.htmlcleaner.TagNode;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a style sheet into the RenderState's rules; StyledTagHandler applies those of a tag's
 * name (p) and classes (.note). Only the properties that Style holds are read.
 */
public class StyleSheetHandler extends TagHandler {

	/**
	 * Matches "selectors{declarations}" without nesting: for "h1, .note { color: red }", group 1
	 * is "h1, .note " and group 2 is " color: red ".
	 */
	private static final Pattern RULE = Pattern.compile("([^{}]+)\\{([^}]*)\\}");
	/**
	 * Matches a number, perhaps signed or decimal, then em, px or nothing: "1.5em" is 1.5 em, and
	 * "12" and "12px" are 12 px. "%" or "pt" do not match, so such sizes are skipped.
	 */
	private static final Pattern LENGTH = Pattern.compile("(-?[0-9]*\\.?[0-9]+)(em|px)?");

	// The sheet is read, not shown, so appendNode must not render its text.
	@Override
	public boolean isBlockTag() {
		return true;
	}

	@Override
	public void handleTag(TagNode node, SpannableStringBuilder builder, int start, int end, RenderState state) {
		String css = node.getText().toString().replaceAll("(?s)/\\*.*?\\*/", "");
		Matcher rule = RULE.matcher(css);
		while (rule.find()) {
			for (String selector : rule.group(1).split(",")) {
				state.addRule(selector.trim(), rule.group(2));
			}
		}
	}

	/**
	 * Applies CSS declarations ("name: value; ...") to the style; unknown ones are skipped.
	 */
	public static void apply(Style style, String declarations) {
		if (declarations == null) {
			return;
		}
		for (String declaration : declarations.split(";")) {
			int colon = declaration.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String name = declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			// Names and values are lowercased, so "Bold" and "CENTER" match; a piece with no
			// colon, such as an empty one between two semicolons, was skipped above.
			String value = declaration.substring(colon + 1).trim().toLowerCase(Locale.ROOT);
			Matcher length = LENGTH.matcher(value);
			StyleValue size = length.matches() ? new StyleValue(Float.parseFloat(length.group(1)),
					"em".equals(length.group(2)) ? StyleValue.Unit.EM : StyleValue.Unit.PX) : null;
			switch (name) {
				case "font-weight":
					// bold, bolder and 600 to 900 give bold; any other value, including 500 or
					// lighter, sets normal.
					style.setFontWeight(value.matches("bold|bolder|[6-9]00") ? Style.FontWeight.BOLD : Style.FontWeight.NORMAL);
					break;
				case "font-style":
					style.setFontStyle(value.equals("italic") || value.equals("oblique") ? Style.FontStyle.ITALIC : Style.FontStyle.NORMAL);
					break;
				case "text-align":
					style.setTextAlignment(value.equals("center") ? Style.TextAlignment.CENTER
							: value.equals("right") ? Style.TextAlignment.RIGHT : Style.TextAlignment.LEFT);
					break;
				case "display":
					if (value.equals("block") || value.equals("inline")) {
						style.setDisplayStyle(value.equals("block") ? Style.DisplayStyle.BLOCK : Style.DisplayStyle.INLINE);
					}
					break;
				case "font-size":
					if (size != null) {
						style.setFontSize(size);
					}
					break;
				case "margin-left":
					if (size != null) {
						style.setMarginLeft(size);
					}
					break;
				case "margin-bottom":
					if (size != null) {
						style.setMarginBottom(size);
					}
					break;
			}
		}
	}
}
