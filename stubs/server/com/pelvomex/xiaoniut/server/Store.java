/*
 * Stand-in for the platform server's database (part of the server stand-in, see NiuServer):
 * JSON records in memory by kind, each keyed by "<kind>ID" with createTime/updateTime, plus the filtering and
 * paging (pageIndex, pageSize -1 = all, afterTime, beforeTime; newest first) that list codes share, and the
 * dictionary and division names of the app's own files (src/main/assets).
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Its methods are synchronized: the server thread writes while a test reads. */
public class Store {
	private static Map<String, String> dict, divisions;
	private final Map<String, Map<String, JsonObject>> kinds = new HashMap<String, Map<String, JsonObject>>();
	private long lastId = 10000;

	/** A new id, unique over all kinds. */
	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Stores a record of the kind: gives it "<kind>ID" and createTime when it has none, and a new updateTime. */
	public synchronized JsonObject save(String kind, JsonObject rec) {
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
	public synchronized JsonObject get(String kind, String id) {
		return id == null ? null : records(kind).get(id.toLowerCase());
	}

	public synchronized JsonObject remove(String kind, String id) {
		return id == null ? null : records(kind).remove(id.toLowerCase());
	}

	public synchronized List<JsonObject> list(String kind, Predicate<JsonObject> filter) {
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

	/** The element as an object, or null. */
	public static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/** The city code of a LinkmanInfo's addressInfo, or null. */
	public static String cityCode(JsonElement linkman) {
		return str(obj(obj(linkman) == null ? null : obj(linkman).get("addressInfo")), "cityCode");
	}

	/** True when no city is asked for, or the code lies in the asked province, city or district. */
	public static boolean inCity(String want, String code) {
		if (want == null || want.isEmpty())
			return true;
		return code != null && code.startsWith(want.replaceAll("(00)+$", ""));
	}

	/** The name of a code of that kind in the app's dictionary file, or null. */
	public static synchronized String dict(String kind, String code) {
		if (dict == null)
			dict = csv("niu_dict.csv", 1);
		return dict.get(kind + "," + code);
	}

	/** The short names of a division code's province, city and district joined by commas as the city picker gives them, or null. */
	public static synchronized String division(String code) {
		if (divisions == null)
			divisions = csv("niu_division.csv", 0);
		if (code == null || code.length() != 6)
			return null;
		List<String> names = new ArrayList<String>();
		for (String c : new LinkedHashSet<String>(Arrays.asList(code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code)))
			if (divisions.containsKey(c))
				names.add(divisions.get(c));
		return names.isEmpty() ? null : String.join(",", names);
	}

	/** A CityInfo {cityCode, cityName} of the code, named by its divisions (by the code when unknown). */
	public static JsonObject city(String code) {
		JsonObject c = new JsonObject();
		c.addProperty("cityCode", code);
		c.addProperty("cityName", division(code) != null ? division(code) : code);
		return c;
	}

	/** An asset CSV file as its first keys + 1 columns (joined by commas) -> its last column. */
	private static Map<String, String> csv(String name, int keys) {
		Map<String, String> m = new HashMap<String, String>();
		try {
			for (String line : Files.readAllLines(Paths.get("src/main/assets", name), StandardCharsets.UTF_8)) {
				String[] row = line.split(",");
				if (row.length > keys + 1)
					m.put(String.join(",", Arrays.copyOf(row, keys + 1)), row[row.length - 1]);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return m;
	}
}
