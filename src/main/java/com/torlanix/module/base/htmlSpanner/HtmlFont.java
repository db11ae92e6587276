/*
 * Holds a named base typeface; the bold, italic and mono variants stay null until assigned, and
 * toString returns the name.
 */
package com.torlanix.module.base.htmlSpanner;

import android.graphics.Typeface;

public final class HtmlFont {

	public String name;
	public Typeface typeface;

	public Typeface boldTypeface;
	public Typeface italicTypeface;
	public Typeface monoTypeface;

	public HtmlFont(String name, Typeface typeface) {
		this.name = name;
		this.typeface = typeface;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
