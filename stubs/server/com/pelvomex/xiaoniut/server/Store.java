/*
 * Stand-in for the platform server's database (part of the server stand-in, see NiuServer):
 * JSON records in memory by kind, each keyed by "<kind>ID" with createTime/updateTime, plus the filtering and
 * paging (pageIndex, pageSize -1 = all, afterTime, beforeTime; newest first) that list codes share.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class Store {
	private final Map<String, Map<String, JsonObject>> kinds = new HashMap<String, Map<String, JsonObject>>();
	private long lastId = 10000;

	/** A new id, unique over all kinds. */
	public String newId() {
		return String.valueOf(++lastId);
	}

	/** Stores a record of the kind: gives it "<kind>ID" and createTime when it has none, and a new updateTime. */
	public JsonObject save(String kind, JsonObject rec) {
		String key = kind + "ID";
		if (str(rec, key) == null)
			rec.addProperty(key, newId());
		if (str(rec, "createTime") == null)
			rec.addProperty("createTime", now());
		rec.addProperty("updateTime", now());
		records(kind).put(str(rec, key).toLowerCase(), rec);
		return rec;
	}

	/** The record of the kind with that id (ids compare ignoring case), or null. */
	public JsonObject get(String kind, String id) {
		return id == null ? null : records(kind).get(id.toLowerCase());
	}

	public JsonObject remove(String kind, String id) {
		return id == null ? null : records(kind).remove(id.toLowerCase());
	}

	public List<JsonObject> list(String kind, Predicate<JsonObject> filter) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : records(kind).values())
			if (filter.test(o))
				rows.add(o);
		return rows;
	}

	public JsonObject first(String kind, Predicate<JsonObject> filter) {
		List<JsonObject> rows = list(kind, filter);
		return rows.isEmpty() ? null : rows.get(0);
	}

	private Map<String, JsonObject> records(String kind) {
		Map<String, JsonObject> m = kinds.get(kind);
		if (m == null)
			kinds.put(kind, m = new LinkedHashMap<String, JsonObject>());
		return m;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A value as a string, null when missing or JSON null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int num(JsonObject o, String key, int dflt) {
		String s = str(o, key);
		return s == null || s.isEmpty() ? dflt : (int) Double.parseDouble(s);
	}

	/** True when the comma-separated list holds the value (ignoring case and spaces). */
	public static boolean inList(String list, String value) {
		if (list == null || value == null)
			return false;
		for (String s : list.split(","))
			if (s.trim().equalsIgnoreCase(value))
				return true;
		return false;
	}

	/**
	 * One page of rows, mapped by view: rows updated after afterTime, or at/before beforeTime, newest first
	 * (by updateTime, then the latest stored), from pageIndex * pageSize; pageSize -1 gives all of them.
	 */
	public static JsonArray page(List<JsonObject> rows, JsonObject q, Function<JsonObject, JsonElement> view) {
		String after = str(q, "afterTime"), before = str(q, "beforeTime");
		List<JsonObject> sel = new ArrayList<JsonObject>();
		for (JsonObject o : rows) {
			String t = str(o, "updateTime");
			if ((after == null || t.compareTo(after) > 0) && (before == null || t.compareTo(before) <= 0))
				sel.add(o);
		}
		Collections.reverse(sel);
		sel.sort(Comparator.comparing((JsonObject o) -> str(o, "updateTime")).reversed());
		int size = num(q, "pageSize", 20), from = size < 0 ? 0 : num(q, "pageIndex", 0) * size;
		JsonArray out = new JsonArray();
		for (int i = from; i < sel.size() && (size < 0 || i < from + size); i++)
			out.add(view.apply(sel.get(i)));
		return out;
	}
}
