/*
 * Stand-in for the Parse Android SDK's ParseQuery: filters the records of one class on the
 * in-process server (see ParseObject), or only what this device pinned under a label.
 */
package com.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private String orderKey;
	/**
	 * -1 means no limit in this stub, unlike Parse, whose queries return at most 100 results
	 * unless a limit is set.
	 */
	private int limit = -1;
	private String pinLabel;

	public ParseQuery(String className) {
		this.className = className;
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public ParseQuery<T> orderByAscending(String key) {
		orderKey = key;
		return this;
	}

	public ParseQuery<T> setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	public ParseQuery<T> fromPin(String label) {
		pinLabel = label;
		return this;
	}

	public List<T> find() throws ParseException {
		List<ParseObject> candidates = new ArrayList<ParseObject>();
		synchronized (ParseObject.tables) {
			if (pinLabel == null) {
				Parse.checkNetwork();
				ParseObject.sendEventually();
				candidates.addAll(ParseObject.table(className).values());
			} else {
				Collection<ParseObject> pinned = ParseObject.pins.get(pinLabel);
				if (pinned != null) {
					candidates.addAll(pinned);
				}
			}
		}
		List<ParseObject> matches = new ArrayList<ParseObject>();
		for (ParseObject object : candidates) {
			if (className.equals(object.className) && matches(object)) {
				matches.add(object);
			}
		}
		if (orderKey != null) {
			Collections.sort(matches, new Comparator<ParseObject>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public int compare(ParseObject a, ParseObject b) {
					Comparable x = sortValue(a), y = sortValue(b);
					return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
				}
			});
		}
		List<T> result = new ArrayList<T>();
		for (ParseObject object : matches) {
			if (limit >= 0 && result.size() >= limit) {
				break;
			}
			result.add(object.<T>copyOut());
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	private Comparable sortValue(ParseObject object) {
		if ("_created_at".equals(orderKey) || "createdAt".equals(orderKey)) {
			return object.createdAt;
		}
		Object value = object.data.get(orderKey);
		return value instanceof Comparable ? (Comparable) value : null;
	}

	private boolean matches(ParseObject object) {
		for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
			Object wanted = entry.getValue(), value = object.data.get(entry.getKey());
			if (wanted instanceof ParseObject && value instanceof ParseObject) {
				String id = ((ParseObject) wanted).objectId;
				if (id == null || !id.equals(((ParseObject) value).objectId)) {
					return false;
				}
			} else if (wanted == null ? value != null : !wanted.equals(value)) {
				return false;
			}
		}
		return true;
	}
}
