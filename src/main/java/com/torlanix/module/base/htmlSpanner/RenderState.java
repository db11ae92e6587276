/*
 * Stores rule text per selector string exactly as given, and addRule joins repeats with a
 * semicolon: "p" given "color:red" then "margin:0" holds "color:red;margin:0".
 */
package com.torlanix.module.base.htmlSpanner;

import java.util.HashMap;
import java.util.Map;

/**
 * State of one rendering, shared by all its nodes: the style sheet rules read so far, by selector
 * ("p", ".note"), as CSS declaration text.
 */
public class RenderState {

	private final Map<String, String> rules = new HashMap<>();

	/**
	 * A later rule for the same selector is applied after the earlier ones.
	 */
	public void addRule(String selector, String declarations) {
		String old = rules.get(selector);
		rules.put(selector, old == null ? declarations : old + ";" + declarations);
	}

	/**
	 * Returns null for a selector with no rule, which StyleSheetHandler.apply skips.
	 */
	public String getRule(String selector) {
		return rules.get(selector);
	}
}
