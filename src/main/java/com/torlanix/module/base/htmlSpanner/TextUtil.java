package com.torlanix.module.base.htmlSpanner;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextUtil {

    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]+);");
    private static final Map<String, String> ENTITIES = new HashMap<>();

    static {
        String[] pairs = {"nbsp", "\u00a0", "amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'",
                "copy", "\u00a9", "reg", "\u00ae", "trade", "\u2122", "hellip", "\u2026", "mdash", "\u2014",
                "ndash", "\u2013", "lsquo", "\u2018", "rsquo", "\u2019", "ldquo", "\u201c", "rdquo", "\u201d",
                "bull", "\u2022", "middot", "\u00b7", "times", "\u00d7", "yen", "\u00a5", "euro", "\u20ac"};
        for (int i = 0; i < pairs.length; i += 2) {
            ENTITIES.put(pairs[i], pairs[i + 1]);
        }
    }

    private TextUtil() {
    }

    /**
     * Decodes character references (named ones of the table above, and numeric ones); unless
     * preserveFormatting, each run of white space first becomes one space, as HTML shows it.
     * Unknown references stay as they are.
     */
    public static String cleanContent(String text, boolean preserveFormatting) {
        if (!preserveFormatting) {
            text = text.replaceAll("[ \\t\\n\\r\\f]+", " ");
        }
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value;
            if (name.charAt(0) == '#') {
                boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
                int codePoint = Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10);
                value = Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : null;
            } else {
                value = ENTITIES.get(name);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
