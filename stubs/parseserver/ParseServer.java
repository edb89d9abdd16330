/* Stand-in for the game's Parse server (not served here): the REST subset Parse Android SDK 1.13.1 sends for this game's calls, over an in-memory store seeded from JSON. */
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves on 127.0.0.1:
 * GET /parse/config; POST /parse/classes/C with "_method":"GET" (query: where with plain equality,
 * order, limit, skip, count); POST /parse/classes/C (create); PUT /parse/classes/C/id (update, with
 * Increment and Delete ops); GET /files/name (bytes from the "files" folder beside the seed).
 * Anything else gets a Parse error JSON. The seed is {"config":{..},"classes":{"C":[{..}]}}; a config
 * value {"__type":"File","name":"a.png"} is served with its url on this server.
 * Uses org.json, so it runs where a real org.json is on the class path (in-process under Robolectric,
 * or with the android-all jar: java -cp target/classes:android-all.jar parseserver.ParseServer PORT SEED).
 */
public class ParseServer {
	private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private final SecureRandom rnd = new SecureRandom();
	/**
	 * Each class lives only as an in-memory list, seeded from the JSON file and lost on stop();
	 * Parse Server keeps its objects in a database.
	 */
	private final Map<String, List<JSONObject>> classes = new LinkedHashMap<>();
	private final JSONObject config;
	private final File filesDir;
	private final HttpServer http;
	private final ExecutorService pool;

	private ParseServer(int port, File seed) throws IOException {
		JSONObject s;
		try {
			s = new JSONObject(new String(read(new FileInputStream(seed)), StandardCharsets.UTF_8));
			config = s.has("config") ? s.getJSONObject("config") : new JSONObject();
			JSONObject cs = s.optJSONObject("classes");
			if (cs != null) for (Iterator<String> it = cs.keys(); it.hasNext(); ) {
				String c = it.next();
				JSONArray rows = cs.getJSONArray(c);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject o = rows.getJSONObject(i);
					String now = now();
					if (!o.has("objectId")) o.put("objectId", newId());
					if (!o.has("createdAt")) o.put("createdAt", now);
					if (!o.has("updatedAt")) o.put("updatedAt", o.getString("createdAt"));
					store(c).add(o);
				}
			}
		} catch (JSONException e) {
			throw new IOException("Bad seed " + seed + ": " + e.getMessage(), e);
		}
		filesDir = new File(seed.getAbsoluteFile().getParentFile(), "files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "parse-server"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Port 0 picks a free port; read it back with port(). */
	public static ParseServer start(int port, File seed) throws IOException {
		ParseServer s = new ParseServer(port, seed);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			// No request header is read here, so the application id, keys and session tokens are
			// never checked, and no ACL or class-level permission filters the results; Parse
			// Server enforces all of these and rejects requests without a valid application id.
			String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath().replaceAll("/+", "/");
			String[] seg = p.substring(1).split("/");
			byte[] in = read(ex.getRequestBody());
			Object r;
			if (m.equals("GET") && seg.length == 2 && seg[0].equals("files")) {
				File f = new File(filesDir, seg[1]);
				if (seg[1].startsWith(".") || !f.isFile()) throw new Err(404, 119, "No file " + seg[1]);
				out = read(new FileInputStream(f));
				String t = URLConnection.guessContentTypeFromName(f.getName());
				type = t != null ? t : "application/octet-stream";
				send(ex, 200, type, out);
				return;
			} else if (m.equals("GET") && p.equals("/parse/config")) {
				r = new JSONObject().put("params", configParams());
			} else if (seg.length == 3 && seg[0].equals("parse") && seg[1].equals("classes") && m.equals("GET")) {
				r = find(seg[2], queryParams(ex.getRequestURI().getRawQuery()));
			} else if (seg.length == 3 && seg[0].equals("parse") && seg[1].equals("classes") && m.equals("POST")) {
				JSONObject b = body(in);
				if ("GET".equals(b.optString("_method", null))) r = find(seg[2], b);
				else { r = create(seg[2], b); code = 201; }
			} else if (seg.length == 4 && seg[0].equals("parse") && seg[1].equals("classes") && m.equals("PUT")) {
				r = update(seg[2], seg[3], body(in));
			} else throw new Err(404, 119, "Not served here: " + m + " " + p);
			out = r.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Err e) {
			code = e.status;
			out = error(e.code, e.getMessage());
		} catch (Exception e) {
			// 400, not 5xx: the SDK retries 5xx for about 16 s, which only hides the problem
			code = 400;
			out = error(1, e.toString());
		}
		send(ex, code, type, out);
	}

	private JSONObject configParams() throws JSONException {
		JSONObject p = copy(config);
		for (Iterator<String> it = config.keys(); it.hasNext(); ) {
			String k = it.next();
			JSONObject v = p.optJSONObject(k);
			if (v != null && "File".equals(v.optString("__type")))
				v.put("url", "http://127.0.0.1:" + port() + "/files/" + v.getString("name"));
		}
		return p;
	}

	private synchronized JSONObject find(String c, JSONObject q) throws JSONException, Err {
		Object w = q.opt("where");
		JSONObject where = w instanceof JSONObject ? (JSONObject) w : w == null || w.toString().isEmpty() ? new JSONObject() : new JSONObject(w.toString());
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject o : store(c)) if (matches(o, where)) hits.add(o);
		String order = q.optString("order", "");
		if (!order.isEmpty()) {
			Comparator<JSONObject> cmp = null;
			for (String key : order.split(",")) {
				String k = key.trim();
				boolean desc = k.startsWith("-");
				String f = desc ? k.substring(1) : k;
				Comparator<JSONObject> one = (a, b) -> compare(a.opt(f), b.opt(f));
				if (desc) one = one.reversed();
				cmp = cmp == null ? one : cmp.thenComparing(one);
			}
			Collections.sort(hits, cmp);
		}
		int skip = Math.max(0, q.optInt("skip", 0)), limit = q.optInt("limit", 100);
		JSONArray res = new JSONArray();
		for (int i = skip; i < hits.size() && (limit < 0 || i < skip + limit); i++) res.put(copy(hits.get(i)));
		JSONObject r = new JSONObject().put("results", res);
		Object cnt = q.opt("count");
		if (cnt != null && (cnt.equals(1) || cnt.equals(Boolean.TRUE) || "1".equals(cnt) || "true".equals(cnt))) r.put("count", hits.size());
		return r;
	}

	private static boolean matches(JSONObject o, JSONObject where) throws Err {
		for (Iterator<String> it = where.keys(); it.hasNext(); ) {
			String k = it.next();
			// Any query operator, such as $or, $gt or $in, is refused here with status 400 and
			// code 102, whereas Parse Server evaluates them.
			if (k.startsWith("$")) throw new Err(400, 102, "Query operator " + k + " not served here");
			Object want = where.opt(k);
			if (want instanceof JSONObject) for (Iterator<String> i2 = ((JSONObject) want).keys(); i2.hasNext(); ) {
				String op = i2.next();
				if (op.startsWith("$")) throw new Err(400, 102, "Query operator " + op + " not served here");
			}
			if (!same(o.opt(k), want)) return false;
		}
		return true;
	}

	private static boolean same(Object a, Object b) {
		if (a == null || b == null) return a == b;
		if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		if (a instanceof String || a instanceof Boolean) return a.equals(b);
		return a.toString().equals(b.toString());
	}

	/** Absent first; numbers numerically; otherwise by text (ISO dates sort right as text). */
	private static int compare(Object a, Object b) {
		if (a == null || a == JSONObject.NULL) return b == null || b == JSONObject.NULL ? 0 : -1;
		if (b == null || b == JSONObject.NULL) return 1;
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof JSONObject && b instanceof JSONObject && ((JSONObject) a).has("iso")) return ((JSONObject) a).optString("iso").compareTo(((JSONObject) b).optString("iso"));
		return a.toString().compareTo(b.toString());
	}

	private synchronized JSONObject create(String c, JSONObject b) throws JSONException, Err {
		JSONObject o = new JSONObject();
		String now = now();
		o.put("objectId", newId()).put("createdAt", now).put("updatedAt", now);
		apply(o, b);
		store(c).add(o);
		return new JSONObject().put("objectId", o.getString("objectId")).put("createdAt", now);
	}

	private synchronized JSONObject update(String c, String id, JSONObject b) throws JSONException, Err {
		for (JSONObject o : store(c)) if (id.equals(o.optString("objectId"))) {
			String now = now();
			JSONObject r = new JSONObject().put("updatedAt", now);
			for (String k : apply(o, b)) r.put(k, o.get(k));
			o.put("updatedAt", now);
			return r;
		}
		throw new Err(404, 101, "Object not found.");
	}

	/** Sets the fields of b on o; returns the keys changed by Increment (their new values go back to the SDK). */
	private static List<String> apply(JSONObject o, JSONObject b) throws JSONException, Err {
		List<String> incremented = new ArrayList<>();
		for (Iterator<String> it = b.keys(); it.hasNext(); ) {
			String k = it.next();
			if (k.equals("objectId") || k.equals("createdAt") || k.equals("updatedAt") || k.equals("_method")) continue;
			Object v = b.get(k);
			// Only the Delete and Increment ops are applied; any other op, such as Add, AddUnique,
			// Remove or a relation change, is refused with code 111, though Parse Server supports
			// them.
			String op = v instanceof JSONObject ? ((JSONObject) v).optString("__op", null) : null;
			if (op == null) o.put(k, v);
			else if (op.equals("Delete")) o.remove(k);
			else if (op.equals("Increment")) {
				Object amount = ((JSONObject) v).get("amount"), cur = o.opt(k);
				if (cur != null && !(cur instanceof Number)) throw new Err(400, 111, "Cannot increment " + k);
				Number a = (Number) amount, n = cur == null ? 0 : (Number) cur;
				if (isWhole(a) && isWhole(n)) o.put(k, n.longValue() + a.longValue());
				else o.put(k, n.doubleValue() + a.doubleValue());
				incremented.add(k);
			} else throw new Err(400, 111, "Operation " + op + " not served here");
		}
		return incremented;
	}

	private static boolean isWhole(Number n) {
		return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
	}

	private List<JSONObject> store(String c) {
		List<JSONObject> l = classes.get(c);
		if (l == null) classes.put(c, l = new ArrayList<>());
		return l;
	}

	private String newId() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 10; i++) b.append(ALNUM.charAt(rnd.nextInt(ALNUM.length())));
		return b.toString();
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject body(byte[] in) throws Err {
		try {
			return in.length == 0 ? new JSONObject() : new JSONObject(new String(in, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new Err(400, 107, "Invalid JSON: " + e.getMessage());
		}
	}

	private static JSONObject queryParams(String raw) throws Exception {
		JSONObject q = new JSONObject();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	private static byte[] error(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("error", msg).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream i = in) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
			return b.toByteArray();
		}
	}

	private static class Err extends Exception {
		private static final long serialVersionUID = 1L;
		final int status, code;

		Err(int status, int code, String msg) {
			super(msg);
			this.status = status;
			this.code = code;
		}
	}
}
