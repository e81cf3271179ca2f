// Part of the backend stand-in (the app's server): the HTTP server and its routing.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the app's backend: a plain HTTP server on 127.0.0.1:8081 that answers the paths the
 * app requests. The hosts file stubs/hosts points the app's host names (app.vendor.example,
 * files.example, ...) at this machine.
 * <ul>
 * <li>/QDMshowServices/&lt;path&gt;.ikidyn: the interface calls (CompanyApi, MemberApi), answered in
 * the envelope jsontools/QDJsonUtil reads; .html paths there are pages (Pages).</li>
 * <li>/QDmShowFileService/service/upload/requestFile.ikidyn and
 * /FileService/service/upload/requestFile.do (fileInfo.key=K): the stored file K.</li>
 * <li>/FileServices/service/upload/uploadFile.do: a multipart upload (field "file"), stored under a
 * new key.</li>
 * </ul>
 * Content comes from the data file read at start (Store); what users write is kept in memory.
 * {@link #start()} runs one server per JVM; {@link #main(String[])} runs it alone until killed.
 */
public final class BackendServer {
	public static final int PORT = 8081;
	static final String SERVICE = "/QDMshowServices/";
	static final String UPLOAD = "/FileServices/service/upload/uploadFile.do";
	static final String[] FILE_PATHS = { "/QDmShowFileService/service/upload/requestFile.ikidyn",
			"/FileService/service/upload/requestFile.do" };
	/** Name of the thread that owns a running server: interrupting it stops that server. */
	private static final String KEEPER = "backend-server-" + PORT;

	private static BackendServer running;

	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final Pages pages;
	private HttpServer http;
	private ExecutorService pool;
	private Thread keeper;

	/** One interface call: its answer for a request, or a {@link Fail}. */
	interface Route {
		Reply handle(Request r);
	}

	private BackendServer(Store store) {
		this.store = store;
		this.pages = new Pages(store);
		new CompanyApi(store).register(routes);
		new MemberApi(store).register(routes);
		routes.put("security/securityCodeImage", r -> Reply.png(store.captcha(r.text("deviceToken"))));
	}

	/**
	 * Starts the server (data file read afresh) unless this class already runs one, and returns
	 * it. A server left running by another class loader of this JVM (a second Robolectric
	 * sandbox) is stopped first, so the port is free and the state read here is the live one.
	 */
	public static synchronized BackendServer start() {
		if (running != null) {
			return running;
		}
		stopForeign();
		System.setProperty("java.awt.headless", "true");
		BackendServer server = new BackendServer(Store.load());
		try {
			server.open();
		} catch (IOException e) {
			throw new UncheckedIOException("backend: cannot listen on 127.0.0.1:" + PORT, e);
		}
		running = server;
		return server;
	}

	/** Stops this server and frees the port. */
	public void stop() {
		synchronized (BackendServer.class) {
			keeper.interrupt();
			try {
				keeper.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (running == this) {
				running = null;
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer server = start();
		System.out.println("backend listening on http://127.0.0.1:" + PORT + SERVICE);
		server.keeper.join();
	}

	// ---------------------------------------------------------------- test accessors

	/** The password-reset code last mailed to this e-mail address, or null. */
	public String resetCode(String email) {
		synchronized (store) {
			return store.resetCodes.get(email.toLowerCase());
		}
	}

	/** The answer of the security-code image last served (the registration captcha). */
	public String lastCaptcha() {
		synchronized (store) {
			return store.lastCaptcha;
		}
	}

	/**
	 * A security code issued to the device as its picture would be, and its answer: what a
	 * register call sends as registerParams.deviceToken and registerParams.securityCode.
	 */
	public String captcha(String device) {
		synchronized (store) {
			store.captcha(device);
			return store.lastCaptcha;
		}
	}

	/** Feedback received so far, oldest first: each entry "e-mail|content" ("" for no user). */
	public List<String> feedback() {
		synchronized (store) {
			return new java.util.ArrayList<>(store.feedback);
		}
	}

	/**
	 * The devices of the member of a user code as stored, oldest first, as JSON text: every
	 * deviceParams field kept, with the pictures (invoiceImgs, deviceImgs); "[]" for no such member.
	 */
	public String devices(String userCode) {
		synchronized (store) {
			Store.User u = store.sessions.get(userCode);
			return u == null ? "[]" : new org.json.JSONArray(u.devices.values()).toString();
		}
	}

	/** Forgets every user, session, upload and stock change: back to the data file's state. */
	public void reset() {
		synchronized (store) {
			store.reset();
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void open() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-worker");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
		keeper = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				// asked to stop
			} finally {
				http.stop(0);
				pool.shutdownNow();
			}
		}, KEEPER);
		keeper.setDaemon(true);
		keeper.start();
	}

	private static void stopForeign() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (KEEPER.equals(t.getName()) && t.isAlive()) {
				t.interrupt();
				try {
					t.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new LinkedHashMap<>();
			Request.parse(ex.getRequestURI().getRawQuery(), params);
			if (path.equals(UPLOAD)) {
				reply = upload(type, body);
			} else {
				if (type == null || !type.startsWith("multipart/")) {
					Request.parse(new String(body, StandardCharsets.UTF_8), params);
				}
				reply = dispatch(path, new Request(params));
			}
		} catch (Fail f) {
			reply = Reply.error(f.retv, f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = Reply.error("S0001", "服务器内部错误").status(500);
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
		ex.close();
	}

	private Reply dispatch(String path, Request r) {
		for (String files : FILE_PATHS) {
			if (path.equals(files)) {
				String key = r.get("fileInfo.key", "");
				byte[] data;
				synchronized (store) {
					data = store.file(key);
				}
				return data == null ? Reply.notFound() : Reply.file(key, data);
			}
		}
		if (!path.startsWith(SERVICE)) {
			return Reply.notFound();
		}
		String rel = path.substring(SERVICE.length());
		synchronized (store) {
			if (rel.endsWith(".html")) {
				return pages.render(rel.substring(0, rel.length() - ".html".length()), r);
			}
			Route route = routes.get(rel.replaceFirst("\\.(ikidyn|do)$", ""));
			return route == null ? Reply.notFound() : route.handle(r);
		}
	}

	/** Stores the part "file" of a multipart/form-data body; answers {"data":["key"],...}. */
	private Reply upload(String type, byte[] body) {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			throw new Fail("F0001", "没有上传文件");
		}
		String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int partStart = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			int head = indexOf(body, headEnd, partStart);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, partStart, head - partStart, StandardCharsets.UTF_8);
			if (headers.matches("(?is).*content-disposition:[^\r\n]*name=\"file\".*")) {
				String filename = headers.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1");
				int dataStart = head + headEnd.length;
				byte[] data = java.util.Arrays.copyOfRange(body, dataStart, next - 2);
				String key;
				synchronized (store) {
					key = store.storeUpload(data, filename.equals(headers) ? "" : filename);
				}
				return Reply.json("{\"data\":[" + JSONObject.quote(key) + "],\"retv\":\"0\",\"msg\":\"\",\"dataType\":1,\"isLast\":0}");
			}
			at = next;
		}
		throw new Fail("F0001", "没有上传文件");
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
