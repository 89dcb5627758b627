/*
 * Stand-in for the platform server, which can't be had. Compiled for tests and the start runner only.
 * A small HTTP server on 127.0.0.1 that speaks the wire format of README "Wire format": POST /service/{code}
 * with {"header":{..},"body":..}, replies {"header":{token,version,timestamp,privateField},"body":{code,desc,content}}.
 * It keeps everything in memory (Store) and computes every reply from what was sent before.
 * Each area registers its codes in its own class (UserCodes: 100-117); a later area adds its class and one line
 * in the constructor below.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NiuServer {
	/** The work of one service code: returns the reply's content (null gives JSON null) or throws a Fault. */
	public interface Handler {
		Object handle(Req r) throws Fault;
	}

	/** A refused request: its negative code and desc go to the client. */
	public static class Fault extends Exception {
		public final int code;

		public Fault(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** One request: its header, body and the user its token belongs to (null when none). */
	public static class Req {
		public final JsonObject header;
		public final JsonElement body;
		public JsonObject user;
		/** Sent back in header.token; a login or register sets a new one. */
		public String token;

		Req(JsonObject header, JsonElement body) {
			this.header = header;
			this.body = body;
		}

		/** The body as an object (empty when it is an array or missing). */
		public JsonObject obj() {
			return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
		}

		public String str(String key) {
			return Store.str(obj(), key);
		}

		public boolean bool(String key) {
			return "true".equalsIgnoreCase(str(key));
		}

		public String userID() {
			return user == null ? null : Store.str(user, "userID");
		}
	}

	/** The newest client version, sent in every reply's header.version. */
	public static final String LATEST_VERSION = "1.5.3";

	public final Store store = new Store();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The user and company codes, whose records and captchas other areas read. */
	public final UserCodes users;
	private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	private final Set<Integer> open = new HashSet<Integer>();
	private HttpServer http;

	public NiuServer() {
		registerOpen(910, this::upload);
		registerOpen(1002, r -> {
			JsonObject c = new JsonObject();
			c.addProperty("version", LATEST_VERSION);
			c.addProperty("downloadUrl", url() + "/files/xiaoniut-" + r.str("deviceType") + "-" + r.str("branchType") + "-"
					+ LATEST_VERSION + ".apk");
			return c;
		});
		users = new UserCodes(this);
		new CompanyCodes(this);
		new PushCodes(this);
		new TransportCodes(this);
		new MessageCodes(this);
		new PositionCodes(this);
		new DriverCodes(this);
		new CentreCodes(this);
		new GoodsCodes(this);
		new OrderCodes(this);
		new DispatchCodes(this);
	}

	/** A code that needs a valid token (else -99). */
	public void register(int code, Handler h) {
		handlers.put(code, h);
	}

	/** A code served without a token (register, login, captcha, upload...). */
	public void registerOpen(int code, Handler h) {
		handlers.put(code, h);
		open.add(code);
	}

	public Handler handler(int code) {
		return handlers.get(code);
	}

	/** Starts on a free port of 127.0.0.1 and returns the base address. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/service/", this::service);
		http.createContext("/files/", this::file);
		http.start();
		return url();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Opens a session for the user and returns its token. */
	public String login(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, Store.str(user, "userID"));
		return token;
	}

	/**
	 * Copies the non-null values of the given keys (all keys when none given) from a request body into a record.
	 * A stored file's id under a photo key (xxxPhotoFileID or xxxPhotoID) also gives xxxPhotoUrl.
	 */
	public JsonObject merge(JsonObject rec, JsonObject body, String... keys) {
		for (String k : keys.length > 0 ? java.util.Arrays.asList(keys) : body.keySet()) {
			JsonElement v = body.get(k);
			if (v == null || v.isJsonNull())
				continue;
			rec.add(k, v);
			if (k.contains("Photo") && k.endsWith("ID") && files.containsKey(v.getAsString()))
				rec.addProperty(k.substring(0, k.length() - (k.endsWith("FileID") ? 6 : 2)) + "Url", url() + "/files/" + v.getAsString());
		}
		return rec;
	}

	// 910: body {"": base64 bytes, fileName, bizCode}; keeps the bytes and serves them at fileUrl.
	private Object upload(Req r) throws Fault {
		String data = r.str("");
		if (data == null)
			throw new Fault(-1, "文件内容为空");
		String id = store.newId();
		files.put(id, Base64.getDecoder().decode(data));
		JsonObject c = new JsonObject();
		c.addProperty("fileID", id);
		c.addProperty("fileUrl", url() + "/files/" + id);
		return c;
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] bytes = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		if (bytes != null)
			ex.getResponseBody().write(bytes);
		ex.close();
	}

	private void service(HttpExchange ex) throws IOException {
		JsonObject req;
		int code;
		try {
			code = Integer.parseInt(ex.getRequestURI().getPath().substring("/service/".length()));
			req = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		JsonObject header = req.has("header") && req.get("header").isJsonObject() ? req.getAsJsonObject("header") : new JsonObject();
		Req r = new Req(header, req.get("body"));
		r.token = Store.str(header, "token");
		String userID = r.token == null ? null : sessions.get(r.token);
		r.user = userID == null ? null : store.get("user", userID);
		JsonObject body = new JsonObject();
		try {
			Handler h = handlers.get(code);
			if (h == null)
				throw new Fault(-1, "未知的服务：" + code);
			if (r.user == null && !open.contains(code))
				throw new Fault(-99, "登录已失效，请重新登录");
			Object content = h.handle(r);
			body.addProperty("code", 0);
			body.addProperty("desc", "");
			body.add("content", content == null ? JsonNull.INSTANCE : content instanceof JsonElement
					? (JsonElement) content : gson.toJsonTree(content));
		} catch (Fault f) {
			body.addProperty("code", f.code);
			body.addProperty("desc", f.getMessage());
			body.add("content", JsonNull.INSTANCE);
		} catch (RuntimeException e) {
			e.printStackTrace();
			body.addProperty("code", -1);
			body.addProperty("desc", "服务器内部错误：" + e);
			body.add("content", JsonNull.INSTANCE);
		}
		JsonObject h = new JsonObject();
		h.addProperty("token", r.token);
		h.addProperty("version", LATEST_VERSION);
		h.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		h.add("privateField", header.has("privateField") ? header.get("privateField") : JsonNull.INSTANCE);
		JsonObject reply = new JsonObject();
		reply.add("header", h);
		reply.add("body", body);
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}
}
