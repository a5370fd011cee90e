/*
 * Stand-in for the maker's string matcher (not available): hands on to Eclipse's
 * org.eclipse.core.text.StringMatcher ('*' and '?' wildcards).
 */
package com.lanronia.talon.epl.utils;

public class StringMatcher {
	private final org.eclipse.core.text.StringMatcher matcher;

	public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards) {
		matcher = new org.eclipse.core.text.StringMatcher(pattern, ignoreCase, ignoreWildCards);
	}

	public boolean match(String text) {
		return matcher.match(text);
	}
}
