package com.torlanix.module.base.htmlSpanner;

import android.graphics.Typeface;

/**
 * Fonts from the system's font families; an unknown family gives the default face.
 */
public class SystemFontProvider implements FontProvider {

    @Override
    public HtmlFont getDefaultFont() {
        return font("sans-serif", Typeface.DEFAULT);
    }

    /**
     * The key is a CSS font-family list; its first family is used.
     */
    @Override
    public HtmlFont getFont(String key) {
        String family = key.split(",")[0].replace("\"", "").replace("'", "").trim();
        return font(family, Typeface.create(family, Typeface.NORMAL));
    }

    @Override
    public HtmlFont getFallbackFont() {
        return getDefaultFont();
    }

    private static HtmlFont font(String name, Typeface typeface) {
        HtmlFont font = new HtmlFont(name, typeface);
        font.boldTypeface = Typeface.create(typeface, Typeface.BOLD);
        font.italicTypeface = Typeface.create(typeface, Typeface.ITALIC);
        font.monoTypeface = Typeface.MONOSPACE;
        return font;
    }
}
