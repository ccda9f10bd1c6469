/*
 * Stand-in for the Parse Android SDK's ParseObject, together with the game's online server, which
 * is not rebuilt: the server's records live in this process, one table per class name, shared by
 * every object as one server is shared by two phones. Objects read and write copies of the records;
 * pin keeps an object in this device's local store under a label.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
	/** The server: class name to its records by object id, in creation order. */
	static final Map<String, Map<String, ParseObject>> tables = new HashMap<String, Map<String, ParseObject>>();
	/** This device's local store: label to the objects pinned under it. */
	static final Map<String, List<ParseObject>> pins = new HashMap<String, List<ParseObject>>();
	private static final Map<String, Class<? extends ParseObject>> subclasses = new HashMap<String, Class<? extends ParseObject>>();
	/** Objects waiting for the network, sent with the next call that reaches the server. */
	private static final List<ParseObject> eventually = new ArrayList<ParseObject>();
	private static long lastTime;

	final String className;
	final Map<String, Object> data = new LinkedHashMap<String, Object>();
	String objectId;
	Date createdAt;
	Date updatedAt;

	public ParseObject() {
		this(null);
	}

	ParseObject(String className) {
		ParseClassName name = getClass().getAnnotation(ParseClassName.class);
		this.className = name != null ? name.value() : className;
	}

	public static void registerSubclass(Class<? extends ParseObject> subclass) {
		subclasses.put(subclass.getAnnotation(ParseClassName.class).value(), subclass);
	}

	public void put(String key, Object value) {
		// A null value is stored here; the real SDK rejects it with IllegalArgumentException.
		data.put(key, value);
	}

	public String getString(String key) {
		Object value = data.get(key);
		return value instanceof String ? (String) value : null;
	}

	public int getInt(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String key) {
		Object value = data.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(data.get(key));
	}

	public byte[] getBytes(String key) {
		Object value = data.get(key);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setACL(ParseACL acl) {
		put("ACL", acl);
	}

	public void save() throws ParseException {
		Parse.checkNetwork();
		sendEventually();
		store();
	}

	/** Saves now when the device has a network, else with the next call that reaches the server. */
	public void saveEventually() {
		synchronized (tables) {
			eventually.remove(this);
			eventually.add(this);
		}
		try {
			Parse.checkNetwork();
			sendEventually();
		} catch (ParseException e) {
			// stays queued
		}
	}

	public void delete() throws ParseException {
		Parse.checkNetwork();
		synchronized (tables) {
			table(className).remove(objectId);
		}
	}

	public void pin(String label) throws ParseException {
		synchronized (tables) {
			List<ParseObject> pinned = pins.get(label);
			if (pinned == null) {
				pins.put(label, pinned = new ArrayList<ParseObject>());
			}
			for (int i = pinned.size() - 1; i >= 0; i--) {
				ParseObject other = pinned.get(i);
				if (other == this || (objectId != null && objectId.equals(other.objectId))) {
					pinned.remove(i);
				}
			}
			pinned.add(this);
		}
	}

	static void sendEventually() {
		synchronized (tables) {
			for (ParseObject object : eventually) {
				object.store();
			}
			eventually.clear();
		}
	}

	/** Writes this object's fields to its record, giving it an id and times as the server does. */
	void store() {
		synchronized (tables) {
			long now = Math.max(System.currentTimeMillis(), lastTime + 1);
			lastTime = now;
			if (objectId == null) {
				objectId = UUID.randomUUID().toString().substring(0, 10);
				createdAt = new Date(now);
			}
			updatedAt = new Date(now);
			ParseObject record = table(className).get(objectId);
			if (record == null) {
				record = new ParseObject(className);
				record.objectId = objectId;
				record.createdAt = createdAt;
				table(className).put(objectId, record);
			}
			record.updatedAt = updatedAt;
			// Replaces every field of the record, unlike the real SDK, which sends only the fields
			// changed since the last save or fetch.
			record.data.clear();
			record.data.putAll(copy(data));
		}
	}

	static Map<String, ParseObject> table(String className) {
		Map<String, ParseObject> table = tables.get(className);
		if (table == null) {
			tables.put(className, table = new LinkedHashMap<String, ParseObject>());
		}
		return table;
	}

	/** A fresh instance of the class registered for this record, holding copies of its fields. */
	@SuppressWarnings("unchecked")
	<T extends ParseObject> T copyOut() {
		ParseObject copy;
		try {
			Class<? extends ParseObject> subclass = subclasses.get(className);
			copy = subclass != null ? subclass.newInstance()
					: "_User".equals(className) ? new ParseUser() : new ParseObject(className);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		copy.objectId = objectId;
		copy.createdAt = createdAt;
		copy.updatedAt = updatedAt;
		copy.data.putAll(copy(data));
		return (T) copy;
	}

	private static Map<String, Object> copy(Map<String, Object> data) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			result.put(entry.getKey(), value instanceof byte[] ? ((byte[]) value).clone() : value);
		}
		return result;
	}

	/** Runs a callback on the main thread, where the real SDK reports its background calls. */
	static void onMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
