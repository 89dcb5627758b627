package com.pelvomex.xiaoniut.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与平台服务器通讯：一次请求一个服务号。
 * The request goes to AppConfig.SERVER_URL on a background thread (wire format: README "Wire format"); the parsed
 * reply, or null on a network, HTTP or JSON failure, goes to the caller's setResultJsonData(JsonObject, int) or
 * setResultJsonData(JsonObject) on the UI thread. The caller is an activity, a support fragment or a plain context.
 */
public class NiuAsyncHttp {
	private static final String TAG = "NiuAsyncHttp";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, TAG);
		t.setDaemon(true);
		return t;
	});
	// Editables (EditText.getText()) and other CharSequences go out as plain strings; nulls are kept.
	private static final Gson GSON = new GsonBuilder().serializeNulls()
			.registerTypeHierarchyAdapter(CharSequence.class,
					(JsonSerializer<CharSequence>) (s, type, context) -> new JsonPrimitive(s.toString()))
			.create();

	private final int _nService;
	private final Object _caller;
	private Dialog _loadingDialog;

	public NiuAsyncHttp(int nService, Object caller) {
		_nService = nService;
		_caller = caller;
	}

	public void doCommunicate(HashMap data) {
		send(GSON.toJsonTree(data), null, null, true);
	}

	/** privateField comes back in the reply's header.privateField (paging: LOAD_NEW_DATA / LOAD_HIS_DATA). */
	public void doCommunicate(HashMap data, String privateField) {
		send(GSON.toJsonTree(data), privateField, null, true);
	}

	/** A list of maps goes out as a JSON array body (603). */
	public void doCommunicate(ArrayList data) {
		send(GSON.toJsonTree(data), null, null, true);
	}

	/** The parser's data; each attachment file is uploaded first (910) and its file id put under its paramName. */
	public void doCommunicate(NiuDataParser parser) {
		doCommunicate(parser, true);
	}

	public void doCommunicate(NiuDataParser parser, boolean showLoading) {
		send(GSON.toJsonTree(parser.getData()), null, new ArrayList<NiuFileInfo>(parser.getAttachmentFiles()), showLoading);
	}

	private void send(final JsonElement body, String privateField, final ArrayList<NiuFileInfo> files, boolean showLoading) {
		final JsonObject header = new JsonObject();
		header.addProperty("service", _nService);
		header.addProperty("token", NiuApplication.getInstance().getServiceToken());
		header.addProperty("version", NiuApplication.getInstance().getPackageInfo().versionName);
		header.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
		header.addProperty("privateField", privateField);
		final String serverUrl = AppConfig.SERVER_URL;
		Activity activity = getActivity();
		if (showLoading && activity != null && !activity.isFinishing()) {
			_loadingDialog = ViewUtils.createLoadingDialog(_caller);
			_loadingDialog.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			JsonObject reply = null;
			try {
				if (files != null) {
					for (NiuFileInfo file : files) {
						body.getAsJsonObject().addProperty(file.getParamName(), upload(serverUrl, header, file));
					}
				}
				reply = post(serverUrl, _nService, header, body);
			} catch (Exception e) {
				Log.w(TAG, "service " + _nService + " failed", e);
			}
			final JsonObject result = reply;
			handler.post(() -> deliver(result));
		});
	}

	// 910: the file's bytes in Base64 under the key "" that NiuDataParser(910) seeds; the reply gives content.fileID.
	private static String upload(String serverUrl, JsonObject header, NiuFileInfo file) throws IOException {
		NiuDataParser parser = new NiuDataParser(910);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file.getFilePath())) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
		}
		parser.setData("", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		parser.setData("fileName", new File(file.getFilePath()).getName());
		parser.setData("bizCode", file.getBizCode());
		JsonObject uploadHeader = header.deepCopy();
		uploadHeader.addProperty("service", 910);
		JsonObject body = post(serverUrl, 910, uploadHeader, GSON.toJsonTree(parser.getData())).getAsJsonObject("body");
		if (body.get("code").getAsInt() < 0) {
			throw new IOException("upload failed: " + body.get("desc"));
		}
		return body.getAsJsonObject("content").get("fileID").getAsString();
	}

	private static JsonObject post(String serverUrl, int nService, JsonObject header, JsonElement body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/service/" + nService).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			JsonObject request = new JsonObject();
			request.add("header", header);
			request.add("body", body);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(GSON.toJson(request).getBytes(StandardCharsets.UTF_8));
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
				reply.getAsJsonObject("body").get("code").getAsInt();
				return reply;
			}
		} catch (RuntimeException e) {
			throw new IOException("bad reply", e);
		} finally {
			connection.disconnect();
		}
	}

	// On the UI thread. -99 (login expired) and -98 (upgrade) get ViewUtils' alert, whose button opens the login
	// screen or asks 1002; the reply still goes to the caller. A 1002 reply opens its download address.
	private void deliver(JsonObject reply) {
		if (_loadingDialog != null && _loadingDialog.isShowing()) {
			_loadingDialog.dismiss();
		}
		JsonObject body = reply == null ? null : reply.getAsJsonObject("body");
		int code = body == null ? 0 : body.get("code").getAsInt();
		if (_nService == 1002) {
			if (code >= 0 && body != null && getActivity() != null) {
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(body.getAsJsonObject("content").get("downloadUrl").getAsString())));
			}
			return;
		}
		if ((code == -99 || code == -98) && getActivity() != null) {
			ViewUtils.alertMessage(_caller, body);
		}
		invokeCaller(reply);
	}

	// The 2-argument form when the caller has it, else the 1-argument form; a caller with neither ignores the reply.
	private void invokeCaller(JsonObject reply) {
		Method method;
		Object[] args;
		try {
			method = _caller.getClass().getMethod("setResultJsonData", JsonObject.class, int.class);
			args = new Object[] {reply, _nService};
		} catch (NoSuchMethodException e) {
			try {
				method = _caller.getClass().getMethod("setResultJsonData", JsonObject.class);
				args = new Object[] {reply};
			} catch (NoSuchMethodException e1) {
				return;
			}
		}
		try {
			method.setAccessible(true);
			method.invoke(_caller, args);
		} catch (InvocationTargetException e) {
			// A receiver's fault surfaces as it would without reflection.
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Activity getActivity() {
		if (_caller instanceof Activity) {
			return (Activity) _caller;
		}
		if (_caller instanceof Fragment) {
			return ((Fragment) _caller).getActivity();
		}
		return null;
	}
}
