// Stand-in backend: the platform's HTTP server (JDK com.sun.net.httpserver), state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
	public static final String DATA = "stubs/server/data";
	public final Store store;
	public final Map<String, Op> ops = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	private Server(int port, String dataDir) throws IOException {
		store = new Store(dataDir == null ? DATA : dataDir);
		OpsUser.register(ops);
		OpsInvest.register(ops);
		OpsMisc.register(ops);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	public static Server start(int port, String dataDir) {
		try {
			return new Server(port, dataDir);
		} catch (IOException e) {
			throw new IllegalStateException("无法启动服务: " + e.getMessage(), e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		Properties pr = new Properties();
		String f = args.length > 0 ? args[0] : "stubs/server/server.properties";
		try (InputStream in = new FileInputStream(f)) {
			pr.load(in);
		}
		Server s = start(Integer.parseInt(pr.getProperty("port", "8787").trim()), pr.getProperty("data", DATA).trim());
		System.out.println("服务已启动 http://127.0.0.1:" + s.port());
	}

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Req r = new Req();
			r.ip = x.getRemoteAddress().getAddress().getHostAddress();
			String host = x.getRequestHeaders().getFirst("Host");
			r.base = "http://" + (host != null ? host : x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort());
			r.addQuery(x.getRequestURI().getRawQuery());
			byte[] body = readAll(x.getRequestBody());
			String ct = x.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
			else if (body.length > 0) r.addQuery(new String(body, StandardCharsets.UTF_8).trim());
			if (path.startsWith("/app/services")) {
				send(x, 200, "application/json; charset=utf-8", Json.write(service(r)));
			} else if (path.startsWith("/app/upload")) {
				send(x, 200, "application/json; charset=utf-8", Json.write(upload(path, r)));
			} else if (path.startsWith("/front/PaymentAction/")) {
				send(x, 200, "text/html; charset=utf-8", Res.html("资金存管", Json.write(Res.complete(store, r))));
			} else {
				byte[] file;
				synchronized (store) {
					file = store.files.get(path);
				}
				if (file != null) send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
				else if (path.matches(".*\\.(png|jpg|jpeg|gif|ico)$")) send(x, 200, "image/png", placeholder(path));
				else send(x, 200, "text/html; charset=utf-8", Res.html(path, "<h3>" + path.replace("<", "&lt;") + "</h3><p>页面</p>"));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(x, 500, "application/json; charset=utf-8", Json.write(Res.err(-4, String.valueOf(t.getMessage()))));
		} finally {
			x.close();
		}
	}

	/** runs one operation, by its OPT */
	public Map<String, Object> service(Req r) {
		String opt = r.get("OPT").isEmpty() ? r.get("opt") : r.get("OPT");
		Op op = ops.get(opt);
		if (op == null) {
			System.err.println("未知操作 OPT=" + opt + " " + r.p);
			return Res.err(-3, "未知操作 " + opt);
		}
		try {
			Map<String, Object> m;
			synchronized (store) {
				m = op.handle(r, store);
			}
			if (m.get("error") == null) m.put("error", -1);
			if (m.get("msg") == null) m.put("msg", "成功");
			return m;
		} catch (Exception e) {
			System.err.println("操作失败 OPT=" + opt + " " + r.p);
			e.printStackTrace();
			return Res.err(-4, String.valueOf(e.getMessage()));
		}
	}

	private Map<String, Object> upload(String at, Req r) {
		byte[] img = r.files.get("imgFile");
		if (img == null) return Res.err(-4, "没有上传文件");
		String name = r.get("imgFile").toLowerCase(), ext = name.matches(".*\\.(jpg|jpeg|gif)$") ? name.substring(name.lastIndexOf('.')) : ".png";
		String path;
		synchronized (store) {
			path = "/upload/" + store.seq() + ext;
			store.files.put(path, img);
			Map<String, Object> u = r.user(store);
			if (at.equals("/app/uploadUserPhoto") && "1".equals(r.get("type")) && u != null) u.put("headImg", path);
		}
		Map<String, Object> m = Res.ok("上传成功");
		m.put("filename", path);
		return m;
	}

	/** the pictures that the data names ship with no art: each is a plain solid square, its colour taken from its path */
	static byte[] placeholder(String path) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(java.awt.Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** fields go to r.p, file parts to r.files (their file name to r.p) */
	static void multipart(byte[] b, String ct, Req r) {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) return;
		String bd = ct.substring(bi + 9).split(";")[0].trim();
		if (bd.startsWith("\"")) bd = bd.substring(1, bd.length() - 1);
		byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			int he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(b, ("\r\n--" + bd).getBytes(StandardCharsets.ISO_8859_1), he < 0 ? start : he);
			if (he < 0 || next < 0) break;
			String head = new String(b, start, he - start, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(b, he + 4, next);
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null) {
				if (fn != null) {
					r.files.put(name, data);
					r.p.put(name, fn);
				} else {
					r.p.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String a) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] s, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++)
				if (b[i + j] != s[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) o.write(buf, 0, n);
		return o.toByteArray();
	}

	private static void send(HttpExchange x, int code, String type, String body) throws IOException {
		send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}
}
