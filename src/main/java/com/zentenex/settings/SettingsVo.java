package com.zentenex.settings;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Values are kept as strings and callers parse them. The pay price, for example, goes through
 * Float.parseFloat.
 */
@ParseClassName(SettingsTable.NAME)
public class SettingsVo extends ParseObject {

	private String key;
	private String value;
	/**
	 * @return the key
	 */
	public String getKey() {
		return getString(SettingsTable.KEY);
	}
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
		put(SettingsTable.KEY, key);
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return getString(SettingsTable.VALUE);
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
		put(SettingsTable.VALUE, value);
	}
	
	/**
	 * Copies the stored key and value into the private members after loading.
	 */
	public void init(){
		key = getKey();
		value = getValue();
		
	}
}
