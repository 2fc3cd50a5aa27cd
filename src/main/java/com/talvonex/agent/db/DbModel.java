/*
 * Holds one row of values keyed by name and converts them on read. Every typed getter goes through
 * getString, which turns the stored object into text, and returns 0 for empty text or the text
 * "null". set stores "" for a null value, so such a value reads back as 0 or false.
 */
package com.talvonex.agent.db;

import com.raldera.frame.common.StringUtils;

import java.util.HashMap;

public class DbModel {

	private HashMap<String, Object> dataMap = new HashMap<String, Object>();

	public Object get(String key) {
		return dataMap.get(key);
	}

	public String getString(String key) {
		if (StringUtils.isNotEmpty(key)) {
			// A key missing from the map yields the text "null", which the numeric getters turn
			// into 0.
			return String.valueOf(get(key));
		}else {
			return "";
		}
	}

	public int getInt(String key) {
		if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
			// Text such as "12.5" throws NumberFormatException here.
			return Integer.valueOf(getString(key));
		}else {
			return 0;
		}
	}

	public boolean getBoolean(String key) {
		return Boolean.valueOf(getString(key));
	}

	public double getDouble(String key) {
		if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
			return Double.valueOf(getString(key));
		}else {
			return 0;
		}
	}

	public float getFloat(String key) {
		if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
			return Float.valueOf(getString(key));
		}else {
			return 0;
		}
	}

	public long getLong(String key) {
		if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
			return Long.valueOf(getString(key));
		}else {
			return 0;
		}
	}

	public void set(String key, Object value) {
		if (value == null) {
			dataMap.put(key, "");
		}else {
			dataMap.put(key, value);
		}
	}

	public HashMap<String, Object> getDataMap() {
		return dataMap;
	}

}
