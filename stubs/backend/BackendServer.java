// Stand-in for the app's own backend (not obtainable): an in-memory HTTP server on the JDK's
// com.sun.net.httpserver, seeded from /backend/seed.json. The newer API is served at
// http://127.0.0.1:PORT/ (envelope code 200, session gone 300), the older API at
// http://127.0.0.1:PORT/old/ (code 0, session gone 10001), both over one user store. The public
// methods are what other programs do to the real backend (SMS, driver app, staff, pay notify)
// and read access for tests.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	final Store store;
	private final Api api;

	private BackendServer(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		}));
		store = new Store("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		api = new Api(store);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return store.base;
	}

	public String oldBaseUrl() {
		return store.base + "old/";
	}

	/** The code last sent by "SMS" to this phone (also printed to the log), or null. */
	public String lastValidateCode(String phone) {
		synchronized (store) {
			JSONObject c = store.codes.get(phone);
			return c == null ? null : c.getString("code");
		}
	}

	/** Creates a user as registration would, not logged in; returns the uid. */
	public String addUser(String phone, String password, String name) {
		synchronized (store) {
			return store.newUser(phone, password, name).getString("uid");
		}
	}

	/** The stored user (live object) by phone or uid: fields uid, phone, password, real_name, sex, email, birthday, head_img, id_cart, user_integral, credit_value, ucode (current session, "" after logout), cid, lng, lat. */
	public JSONObject user(String phoneOrUid) {
		synchronized (store) {
			return store.findUser(phoneOrUid);
		}
	}

	/** The driver's app accepts the order (status_controll 2 -> 3); returns the push payload. */
	public String driverAccept(String orderId) {
		synchronized (store) {
			return store.driverStep(orderId, 3);
		}
	}

	/** The passenger is aboard (3 -> 4); returns the push payload. */
	public String driverPickUp(String orderId) {
		synchronized (store) {
			return store.driverStep(orderId, 4);
		}
	}

	/** Arrived, the trip ends (4 -> 5); returns the push payload. */
	public String driverArrive(String orderId) {
		synchronized (store) {
			return store.driverStep(orderId, 5);
		}
	}

	public void setDriverLocation(String orderId, double lat, double lng) {
		synchronized (store) {
			JSONObject o = store.order(orderId);
			o.put("driver_lat", lat);
			o.put("driver_lng", lng);
		}
	}

	/** What the pay provider's notify does: an unpaid online order becomes paid. */
	public boolean markPaid(String orderId) {
		synchronized (store) {
			return store.markPaid(store.order(orderId));
		}
	}

	/** Staff post a message to a user; returns the push payload (code 1001). */
	public String postMessage(String uid, String title, String content) {
		synchronized (store) {
			return Store.push(1001, store.addMessage(uid, title, content), null);
		}
	}

	/** Staff give a coupon (worth >= 1 yuan off, < 1 a rate; lineId "0" = any line); returns the push payload (code 1002). */
	public String giveCoupon(String uid, String name, double worth, double useWorth, int couponType, int taxType, String lineId, int days) {
		synchronized (store) {
			JSONObject rule = new JSONObject();
			rule.put("coupon_name", name);
			rule.put("coupon_worth", worth);
			rule.put("coupon_use_worth", useWorth);
			rule.put("coupon_type", couponType);
			rule.put("tax_type", taxType);
			rule.put("line_id", lineId);
			rule.put("days", days);
			return Store.push(1002, store.addCoupon(uid, rule), null);
		}
	}

	/** Publishes a version; file null keeps the seeded package bytes. */
	public void setAppVersion(String version, byte[] file) {
		synchronized (store) {
			String url = "Uploads/app/yitongzhuanche_" + version + ".apk";
			store.files.put(url, file != null ? file : store.files.get(store.app.getString("url")));
			store.app.put("version", version);
			store.app.put("url", url);
		}
	}

	/** The stored order (live object) with every field addOrder sent plus state fields. */
	public JSONObject order(String orderId) {
		synchronized (store) {
			return store.order(orderId);
		}
	}

	/** Stored records by kind: order, message, coupon, call, proposal, lost, voice, help, share. */
	public List<JSONObject> records(String kind) {
		synchronized (store) {
			return new ArrayList<>(store.list(kind));
		}
	}

	/** A stored file (avatar, voice, seeded) by its relative path such as "Uploads/avatar/x.jpg". */
	public byte[] file(String path) {
		synchronized (store) {
			return store.files.get(path);
		}
	}

	// ---------------------------------------------------------------- HTTP

	static class Req {
		boolean old;
		String route;
		String[] extra = new String[0];
		final Map<String, String> p = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String str(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		double dbl(String k) {
			try {
				return str(k).isEmpty() ? 0 : Double.parseDouble(str(k));
			} catch (NumberFormatException e) {
				throw new Api.ApiError(400, "参数格式不正确");
			}
		}

		int num(String k) {
			return (int) dbl(k);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			if (path.startsWith("/old/")) {
				r.old = true;
				path = path.substring(4);
			}
			parseForm(ex.getRequestURI().getRawQuery(), r.p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/") && b.find()) {
				parseMultipart(body, b.group(1), r);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), r.p);
			}
			if (path.startsWith("/Uploads/")) {
				byte[] f;
				synchronized (store) {
					f = store.files.get(path.substring(1));
				}
				send(ex, f == null ? 404 : 200, mime(path), f == null ? "not found".getBytes() : f);
				return;
			}
			if (path.startsWith("/ws/")) {
				Object data;
				synchronized (store) {
					data = path.startsWith("/ws/place/") ? store.poiSearch(r) : store.geocode(r.str("location"));
				}
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.equals("/api.php") && r.p.containsKey("s")) {
				path = "/api.php" + r.p.get("s").replaceAll("\\.html$", "");
			}
			String[] seg = path.split("/");
			if (seg.length < 4 || !seg[1].equals("api.php")) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			r.route = (seg[2] + "/" + seg[3]).toLowerCase();
			r.extra = java.util.Arrays.copyOfRange(seg, 4, seg.length);
			if (seg[2].equalsIgnoreCase("article")) {
				String html;
				synchronized (store) {
					html = store.article(seg[3].toLowerCase(), r.extra);
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
				return;
			}
			int code = r.old ? 0 : 200;
			String msg = "";
			Object data = null;
			try {
				synchronized (store) {
					data = api.call(r);
				}
			} catch (Api.ApiError e) {
				code = e.code == Api.SESSION ? (r.old ? 10001 : 300) : e.code;
				msg = e.getMessage();
			}
			String out = "{\"status\":{\"code\":" + code + ",\"msg\":" + JSON.toJSONString(msg) + "},\"data\":" + JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect) + "}";
			send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static String mime(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
	}

	private static void parseForm(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			if (!k.isEmpty()) {
				p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, crlf2, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			Matcher n = name.matcher(headers), f = file.matcher(headers);
			int from = head + 4, to = Math.max(from, next - 2);
			if (n.find()) {
				if (f.find()) {
					r.fileNames.put(n.group(1), f.group(1));
					r.files.put(n.group(1), java.util.Arrays.copyOfRange(body, from, to));
				} else {
					r.p.put(n.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
