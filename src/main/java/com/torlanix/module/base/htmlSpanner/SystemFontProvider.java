/*
 * Builds HtmlFont values from platform typefaces by family name; nothing is cached, so each
 * getFont call creates its typeface again.
 */
package com.torlanix.module.base.htmlSpanner;

import android.graphics.Typeface;

/**
 * Fonts from the system's font families; an unknown family gives the default face.
 */
public class SystemFontProvider implements FontProvider {

	@Override
	public HtmlFont getDefaultFont() {
		HtmlFont font = new HtmlFont("sans-serif", Typeface.DEFAULT);
		font.monoTypeface = Typeface.MONOSPACE;
		return font;
	}

	/**
	 * The key is a CSS font-family list; its first family is used.
	 */
	@Override
	public HtmlFont getFont(String key) {
		// The key is cut at the first comma, its quotes are removed, then it is trimmed: "'My
		// Face', serif" gives My Face.
		String family = key.split(",")[0].replaceAll("[\"']", "").trim();
		return new HtmlFont(family, Typeface.create(family, Typeface.NORMAL));
	}

	@Override
	public HtmlFont getFallbackFont() {
		return getDefaultFont();
	}
}
