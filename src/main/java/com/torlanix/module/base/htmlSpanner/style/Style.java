/*
 * A mutable set of CSS properties that the HTML handlers read; each field stays null until set,
 * and the setters return the same object so calls chain. The copy constructor takes every field
 * from another Style, so a handler can start from a base style and override some properties
 * without touching the original.
 */
package com.torlanix.module.base.htmlSpanner.style;

/**
 * The CSS properties the handlers render; null means not set. Setters return this.
 */
public class Style {

	public enum FontStyle {
		NORMAL, ITALIC
	}

	public enum FontWeight {
		NORMAL, BOLD
	}

	public enum DisplayStyle {
		BLOCK, INLINE
	}

	public enum TextAlignment {
		LEFT, CENTER, RIGHT
	}

	private FontStyle fontStyle;
	private FontWeight fontWeight;
	private DisplayStyle displayStyle;
	private TextAlignment textAlignment;
	private StyleValue fontSize;
	private StyleValue marginLeft;
	private StyleValue marginBottom;

	public Style() {
	}

	/**
	 * A shallow copy: the StyleValue references are shared, which cannot leak changes because
	 * StyleValue has only final fields and no setters.
	 */
	public Style(Style other) {
		fontStyle = other.fontStyle;
		fontWeight = other.fontWeight;
		displayStyle = other.displayStyle;
		textAlignment = other.textAlignment;
		fontSize = other.fontSize;
		marginLeft = other.marginLeft;
		marginBottom = other.marginBottom;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public Style setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
		return this;
	}

	public FontWeight getFontWeight() {
		return fontWeight;
	}

	public Style setFontWeight(FontWeight fontWeight) {
		this.fontWeight = fontWeight;
		return this;
	}

	public DisplayStyle getDisplayStyle() {
		return displayStyle;
	}

	public Style setDisplayStyle(DisplayStyle displayStyle) {
		this.displayStyle = displayStyle;
		return this;
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public Style setTextAlignment(TextAlignment textAlignment) {
		this.textAlignment = textAlignment;
		return this;
	}

	public StyleValue getFontSize() {
		return fontSize;
	}

	public Style setFontSize(StyleValue fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public StyleValue getMarginLeft() {
		return marginLeft;
	}

	public Style setMarginLeft(StyleValue marginLeft) {
		this.marginLeft = marginLeft;
		return this;
	}

	public StyleValue getMarginBottom() {
		return marginBottom;
	}

	public Style setMarginBottom(StyleValue marginBottom) {
		this.marginBottom = marginBottom;
		return this;
	}
}
