package com.ku0571.hdhx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend (ApiUrls.baseUrl / imageBaseUrl), which can't be had: a JDK
 * HttpServer on 127.0.0.1 at a free port. Its data is a copy, in memory, of the seed file
 * stubs/server/seed.json (path relative to the project root). Endpoints are registered by path
 * with {@link #on}; each answers with the envelope the app's handlers read,
 * {"ret":1,"msg":"...","code":...,"data":...} (see {@link #ok} and {@link #fail}). Requests are
 * handled one at a time, so endpoints may change the data freely. Paths under /img/ answer with a
 * generated PNG, so the app's image loader gets a real picture.
 * <p>
 * Use: {@code FakeBackend b = new FakeBackend(); b.start(); b.useForApp();} before the app's
 * ApiUrls class is loaded, {@code b.stop()} at the end.
 */
public final class FakeBackend {

	/** One endpoint: answers a request with the body to send (normally {@link #ok} / {@link #fail}). */
	public interface Endpoint {
		String handle(Request request) throws Exception;
	}

	/** A request: its method, path, and its GET query and POST form parameters together (UTF-8). */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = Collections.unmodifiableMap(params);
		}

		/** The parameter, or null when absent. */
		public String param(String name) {
			return params.get(name);
		}

		/** The parameter, or the fallback when absent or empty. */
		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? fallback : value;
		}

		/** The parameter as an int, or the fallback when absent, empty or not a number. */
		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name, "").trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "seed.json");
	static final String IMAGE_PREFIX = "/img/";
	private static final Pattern IMAGE_SIZE = Pattern.compile("(\\d+)w_(\\d+)h");

	private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private final JSONObject data;
	private HttpServer server;
	private ExecutorService executor;

	public FakeBackend() throws IOException {
		this(DEFAULT_SEED);
	}

	public FakeBackend(Path seedFile) throws IOException {
		try {
			data = new JSONObject(Files.readString(seedFile, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
		}
	}

	/** The backend's data (the seed's collections), changed in place by the endpoints. */
	public JSONObject data() {
		return data;
	}

	/** Registers the endpoint answering the path (e.g. "/city/get_location_city"). */
	public FakeBackend on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
		return this;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "fake-backend");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** "http://127.0.0.1:port", the value for ApiUrls.baseUrl (no slash at the end). */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The value for ApiUrls.imageBaseUrl (with the slash at the end that the app's paths expect). */
	public String imageBaseUrl() {
		return baseUrl() + IMAGE_PREFIX;
	}

	/** Sets the settings ApiUrls reads (api.base, img.base) to this backend. */
	public void useForApp() {
		System.setProperty("api.base", baseUrl());
		System.setProperty("img.base", imageBaseUrl());
	}

	// ---- envelope ----

	/** {"ret":ret,"msg":msg,"code":code,"data":data}; a null code or data is left out. */
	public static String envelope(int ret, String msg, Object code, Object data) {
		try {
			JSONObject json = new JSONObject();
			json.put("ret", ret);
			json.put("msg", msg == null ? "" : msg);
			if (code != null) {
				json.put("code", code);
			}
			if (data != null) {
				json.put("data", data);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Success: ret 1 with the data (a JSONObject, JSONArray, string or number). */
	public static String ok(Object data) {
		return envelope(1, "", null, data);
	}

	/** Success with a message. */
	public static String ok(String msg, Object data) {
		return envelope(1, msg, null, data);
	}

	/** Failure: ret 0 with the message the app shows. */
	public static String fail(String msg) {
		return envelope(0, msg, null, null);
	}

	// ---- requests ----

	/** Parses "a=1&b=%E4%B8%AD" (a query string or a form body) as UTF-8; the first value of a name wins. */
	public static Map<String, String> parseParams(String encoded) {
		Map<String, String> params = new LinkedHashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return params;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.putIfAbsent(name, value);
		}
		return params;
	}

	/**
	 * The parts of a multipart/form-data body: a text part gives its text, a file part its file
	 * name (the file's bytes are not kept).
	 */
	static Map<String, String> parseMultipart(String body, String type) {
		Map<String, String> params = new LinkedHashMap<>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : body.split(Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
			if (!name.find()) {
				continue;
			}
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
			String text = part.substring(headEnd + 4);
			params.putIfAbsent(name.group(1), file.find() ? file.group(1) : text.endsWith("\r\n") ? text.substring(0, text.length() - 2) : text);
		}
		return params;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			if (path.startsWith(IMAGE_PREFIX)) {
				send(exchange, 200, "image/png", png(path));
				return;
			}
			Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
				parseParams(body).forEach(params::putIfAbsent);
			} else if (type.startsWith("multipart/form-data")) {
				parseMultipart(body, type).forEach(params::putIfAbsent);
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				sendJson(exchange, 404, fail("接口不存在: " + path));
				return;
			}
			String reply;
			synchronized (this) {
				reply = endpoint.handle(new Request(exchange.getRequestMethod(), path, params));
			}
			sendJson(exchange, 200, reply);
		} catch (Exception e) {
			sendJson(exchange, 500, fail("服务器错误: " + e));
		} finally {
			exchange.close();
		}
	}

	private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	// ---- images ----

	/**
	 * A PNG for an image path: the size the path asks for ("..._120w_80h..."; else 120 x 80, at
	 * most 800 each way), in one colour made from the path, so different pictures look different.
	 */
	static byte[] png(String path) {
		int width = 120, height = 80;
		Matcher size = IMAGE_SIZE.matcher(path);
		if (size.find()) {
			width = Math.max(1, Math.min(800, Integer.parseInt(size.group(1))));
			height = Math.max(1, Math.min(800, Integer.parseInt(size.group(2))));
		}
		int hash = path.substring(0, path.indexOf('@') < 0 ? path.length() : path.indexOf('@')).hashCode();
		byte r = (byte) (0x40 + (hash & 0x7F)), g = (byte) (0x40 + ((hash >> 8) & 0x7F)), b = (byte) (0x40 + ((hash >> 16) & 0x7F));
		byte[] raw = new byte[height * (1 + 3 * width)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				raw[i++] = r;
				raw[i++] = g;
				raw[i++] = b;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
				.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(typeBytes);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
