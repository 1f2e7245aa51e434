/*
 * The replacement server for the app's backend. It serves the app's three origins
 * (https://api.service.example:8443/app/webapp, https://www.lender.example:8443/lender/webapp and
 * http://www.lender.example:8080/lender/webapp) on 127.0.0.1; the names reach it through the hosts
 * file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts). All state is kept in memory (State) and every
 * answer is computed from it. Request bodies and GET queries arrive as Base64 of a JSON text; signed
 * calls carry the header "sign" = SHA1(B + UPPER(MD5(B + "key=" + token))) over that Base64 text B.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	public static final int HTTPS_PORT = 8443;
	public static final int HTTP_PORT = 8080;
	/** Error code the app treats as "session expired": it logs in again (type 107) and retries. */
	public static final int SESSION_EXPIRED = 1000005;
	/** Any other failure. */
	public static final int FAILED = 1000001;

	private static HttpServer http;
	private static HttpsServer https;
	private static final State state = new State();
	private static final List<Route> routes = new ArrayList<Route>();
	static final SecureRandom random = new SecureRandom();

	/** The state of the server started from this class loader (see owner()). */
	public static State state() {
		return state;
	}

	/**
	 * The copy of this class in the system class loader when this copy was loaded by another one (a
	 * test sandbox): the ports can be bound once per JVM, so that copy runs the server and every
	 * public call is handed to it. Null when this copy is that one (or none is visible there).
	 */
	private static Class<?> owner() {
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		if (StubServer.class.getClassLoader() == sys) {
			return null;
		}
		try {
			return Class.forName(StubServer.class.getName(), true, sys);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static Object delegate(Class<?> owner, String method, String arg) {
		try {
			return arg == null ? owner.getMethod(method).invoke(null) : owner.getMethod(method, String.class).invoke(null, arg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The verification code last sent to this phone (any purpose), or null. For tests. */
	public static String lastCode(String phone) {
		if (owner() != null) {
			return (String) delegate(owner(), "lastCode", phone);
		}
		synchronized (state) {
			State.Code c = state.lastCode.get(phone);
			return c == null ? null : c.code;
		}
	}

	/**
	 * Credits a pending recharge order (the payment stand-ins never report one paid; a test does it
	 * here). Returns false if the order is unknown or no longer pending.
	 */
	public static boolean completeRecharge(String orderNo) {
		if (owner() != null) {
			return (Boolean) delegate(owner(), "completeRecharge", orderNo);
		}
		synchronized (state) {
			try {
				return FundApi.completeRecharge(orderNo);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The number of the newest recharge order of the user with this phone, or null. For tests. */
	public static String lastRechargeOrder(String phone) {
		if (owner() != null) {
			return (String) delegate(owner(), "lastRechargeOrder", phone);
		}
		synchronized (state) {
			State.User u = state.findPhone(phone);
			String no = null;
			for (State.Order o : state.orders.values()) {
				no = u != null && o.uid == u.uid ? o.no : no;
			}
			return no;
		}
	}

	/** The failure the app reported for this recharge order (type 225), or null. For tests. */
	public static String rechargeError(String orderNo) {
		if (owner() != null) {
			return (String) delegate(owner(), "rechargeError", orderNo);
		}
		synchronized (state) {
			State.Order o = state.orders.get(orderNo);
			return o == null ? null : o.error;
		}
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (owner() != null) {
			delegate(owner(), "start", null);
			return;
		}
		if (http != null) {
			return;
		}
		try {
			if (routes.isEmpty()) {
				ProjectApi.register();
				UserApi.register();
				FundApi.register();
			}
			String ksPath = System.getProperty("stub.server.keystore", "stubs/server.p12");
			char[] pw = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(ksPath)) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.createContext("/", StubServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
			HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 50);
			h.createContext("/", StubServer::handle);
			h.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
			s.start();
			h.start();
			https = s;
			http = h;
			log("listening on 127.0.0.1:" + HTTPS_PORT + " (https) and 127.0.0.1:" + HTTP_PORT + " (http)");
		} catch (Exception e) {
			throw new IllegalStateException("replacement server could not start", e);
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	// ---------------------------------------------------------------- routing

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	static class Route {
		String method;
		Pattern pattern;
		Handler handler;
	}

	/** Registers a path below the /app/webapp or /lender/webapp prefix; {x} matches one segment. */
	static void route(String method, String path, Handler handler) {
		Route r = new Route();
		r.method = method;
		r.pattern = Pattern.compile(path.replaceAll("\\{\\w*\\}", "([^/]+)"));
		r.handler = handler;
		routes.add(r);
	}

	/** A failure answered in the envelope (always with HTTP 200). */
	static class ApiError extends Exception {
		final int code;

		ApiError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static ApiError fail(String msg) {
		return new ApiError(FAILED, msg);
	}

	/** Data sent as it is, not inside the envelope (images, APK, pages). */
	static class Raw {
		int status = 200;
		String type;
		byte[] bytes;
		Map<String, String> headers = new HashMap<String, String>();

		Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	static class Req {
		String method;
		String path;
		String[] args;
		/** The Base64 text the request carries (query, else body): what the sign covers. */
		String b64;
		JSONObject p = new JSONObject();
		byte[] body;
		HttpExchange ex;
		/** The envelope's msg on success (the app shows it for some types). */
		String msg = "成功";

		String arg(int i) {
			return args[i];
		}

		int argInt(int i) throws ApiError {
			try {
				return Integer.parseInt(args[i].trim());
			} catch (NumberFormatException e) {
				throw fail("参数错误");
			}
		}

		String str(String key) {
			return p.isNull(key) ? null : p.optString(key, null);
		}

		int num(String key, int def) {
			return p.isNull(key) ? def : p.optInt(key, def);
		}

		/** The signed-in user: fId in the parameters, its current token, and the sign header over b64. */
		State.User user() throws ApiError {
			State.User u = state.users.get(num("fId", -1));
			String sign = ex.getRequestHeaders().getFirst("sign");
			if (u == null || u.token == null || u.tokenExp < System.currentTimeMillis() || sign == null
					|| b64 == null || !sign.equalsIgnoreCase(signOf(b64, u.token))) {
				throw new ApiError(SESSION_EXPIRED, "登录已过期，请重新登录");
			}
			state.settle(u);
			return u;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.ex = ex;
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			r.body = readAll(ex.getRequestBody());
			String query = ex.getRequestURI().getRawQuery();
			String bodyText = new String(r.body, StandardCharsets.UTF_8).trim();
			r.b64 = query != null && query.length() > 0 ? percentDecode(query) : (bodyText.length() > 0 ? bodyText : null);
			if (r.b64 != null) {
				String json = decodeBase64(r.b64);
				try {
					r.p = json != null && json.trim().startsWith("{") ? new JSONObject(json) : r.p;
				} catch (org.json.JSONException e) {
					log("unreadable parameters: " + json);
				}
			}
			Matcher m = Pattern.compile("^/(app|lender)/webapp(/.*)$").matcher(r.path);
			String sub = m.matches() ? m.group(2) : r.path;
			log(r.method + " " + r.path + (r.p.length() > 0 ? " " + r.p : ""));
			Object data = null;
			ApiError error = null;
			boolean found = false;
			for (Route route : routes) {
				Matcher rm = route.pattern.matcher(sub);
				if (route.method.equals(r.method) && rm.matches()) {
					r.args = new String[rm.groupCount()];
					for (int i = 0; i < r.args.length; i++) {
						r.args[i] = java.net.URLDecoder.decode(rm.group(i + 1).replace("+", "%2B"), "UTF-8");
					}
					found = true;
					try {
						synchronized (state) {
							data = route.handler.handle(r);
						}
					} catch (ApiError e) {
						error = e;
					}
					break;
				}
			}
			if (!found) {
				Object raw = Pages.serve(r);
				if (raw == null) {
					error = fail("无此接口: " + r.method + " " + r.path);
				} else {
					data = raw;
				}
			}
			if (data instanceof Raw) {
				Raw raw = (Raw) data;
				ex.getResponseHeaders().set("Content-Type", raw.type);
				for (Map.Entry<String, String> h : raw.headers.entrySet()) {
					ex.getResponseHeaders().set(h.getKey(), h.getValue());
				}
				send(ex, raw.status, raw.bytes);
				return;
			}
			JSONObject env = new JSONObject();
			env.put("success", error == null);
			env.put("errorCode", error == null ? 0 : error.code);
			env.put("msg", error == null ? r.msg : error.getMessage());
			env.put("errors", error == null ? new JSONArray() : new JSONArray().put(error.getMessage()));
			env.put("data", error == null ? (data == null ? JSONObject.NULL : data) : JSONObject.NULL);
			env.put("data2", JSONObject.NULL);
			log("  -> " + (error == null ? "0" : error.code + " " + error.getMessage()));
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(ex, 200, env.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- encodings and hashes

	/** Only %XX escapes are undone; a '+' stays a '+' (it is part of the Base64 text). */
	static String percentDecode(String s) {
		if (s.indexOf('%') < 0) {
			return s;
		}
		try {
			return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Lenient: whitespace ignored, standard or URL-safe alphabet, padding optional. */
	static String decodeBase64(String s) {
		String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/').replace("=", "");
		try {
			return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static String hex(String algorithm, String s) {
		try {
			byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The sign header: SHA1(b64 + UPPER(MD5(b64 + "key=" + token))). */
	static String signOf(String b64, String token) {
		return hex("SHA-1", b64 + hex("MD5", b64 + "key=" + token).toUpperCase());
	}

	/** The app's password hash MD5(MD5(name)[0..10] + pw); both hex cases of the inner digest are accepted. */
	static boolean passwordMatches(String name, String pw, String stored) {
		if (name == null || pw == null || stored == null) {
			return false;
		}
		String inner = hex("MD5", name).substring(0, 10);
		return stored.equalsIgnoreCase(hex("MD5", inner + pw)) || stored.equalsIgnoreCase(hex("MD5", inner.toUpperCase() + pw));
	}

	// ---------------------------------------------------------------- small helpers

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static BigDecimal money(Object v) {
		return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
	}

	static BigDecimal money(String key, Req r) throws ApiError {
		try {
			return money(r.p.get(key));
		} catch (Exception e) {
			throw fail("金额格式错误");
		}
	}

	/** A page of rows, 1-based: {limit, page, total, totalPages, rows}. */
	static JSONObject paged(List<?> all, int page, int limit) throws org.json.JSONException {
		if (limit <= 0) {
			limit = 10;
		}
		if (page <= 0) {
			page = 1;
		}
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * limit; i < all.size() && i < page * limit; i++) {
			rows.put(all.get(i));
		}
		JSONObject o = new JSONObject();
		o.put("limit", limit);
		o.put("page", page);
		o.put("total", all.size());
		o.put("totalPages", (all.size() + limit - 1) / limit);
		o.put("rows", rows);
		return o;
	}

	static String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** Makes a code for (purpose, phone), at most one a minute; the code goes to the log only. */
	static void sendCode(String purpose, String phone, long validMs) throws ApiError {
		State.Code old = state.codes.get(purpose + ":" + phone);
		long now = System.currentTimeMillis();
		if (old != null && now - old.sentAt < 60000L) {
			throw fail("验证码已发送，请等待一分钟后再试");
		}
		State.Code c = new State.Code();
		c.code = newCode();
		c.sentAt = now;
		c.expires = now + validMs;
		state.codes.put(purpose + ":" + phone, c);
		state.lastCode.put(phone, c);
		log("verification code (" + purpose + ") for " + phone + ": " + c.code);
	}

	static void checkCode(String purpose, String phone, String code, boolean consume) throws ApiError {
		State.Code c = state.codes.get(purpose + ":" + phone);
		if (c == null || code == null || !c.code.equals(code.trim())) {
			throw fail("验证码错误");
		}
		if (c.expires < System.currentTimeMillis()) {
			throw fail("验证码已过期，请重新获取");
		}
		if (consume) {
			state.codes.remove(purpose + ":" + phone);
		}
	}
}
