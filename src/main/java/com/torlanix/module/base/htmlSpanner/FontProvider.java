/*
 * Supplies HtmlFont objects: a default font, a font looked up by key, and a fallback.
 */
package com.torlanix.module.base.htmlSpanner;

public interface FontProvider {

	public HtmlFont getDefaultFont();
	public HtmlFont getFont(String key);
	public HtmlFont getFallbackFont();
}
