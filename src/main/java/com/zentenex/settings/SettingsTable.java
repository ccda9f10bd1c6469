/*
 * Names the Parse class and the column keys for key/value settings.
 */
package com.zentenex.settings;

public class SettingsTable {

	public static final String NAME = "Settings";
	public static final String KEY = "key";
	public static final String VALUE = "value";
	
}
