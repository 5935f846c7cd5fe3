/*
 * Looks up user-visible strings in one resource bundle that is loaded once, when the class is
 * first used. A key the bundle lacks gives back a marked key instead of throwing.
 */
package com.lanronia.talon.objectoverview;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings of the Object Overview plug-in.
 *
 */
public class ETMessages {
	private static final String BUNDLE_NAME = "com.lanronia.talon.objectoverview.messages"; //$NON-NLS-1$

	/**
	 * getBundle throws MissingResourceException during class initialization if the bundle itself
	 * cannot be found, and the catch in getString does not cover that case.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ETMessages() {
	}

	/**
	 * Returns the message for the given key, or the key marked with '!' if the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A char added to a String concatenates, so a missing key view.title gives
			// "!view.title!".
			return '!' + key + '!';
		}
	}
}
