package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's online word-book server (the book list JSON, the book database files and
 * the audio zip packs), which cannot be reached. A small HTTP server on 127.0.0.1 serving the files
 * kept beside this class in stubs/bookserver/ (resolved against the working directory, the
 * project's base directory):
 * - bookslist_v2.json: the book list; "{{BASE}}" in it becomes this server's http://host:port;
 * - bookslist_nobooks.json: a shorter list with a group that has no books yet;
 * - <dbname>: SQLite book files (the app saves a download under the URL's last segment and opens
 *   it by dbname);
 * - <name>audio.zip: audio packs of <first letter>/<word>.dat entries.
 * Any request path is answered by the file named as its last segment (.json, .db, .zip only).
 * HEAD gives Content-Length; GET with "Range: bytes=s-e" gives 206 and that slice.
 * Use: System.setProperty("ddword.booklist.url", BookServer.bookListUrl()).
 */
public class BookServer {
	static final File DIR = new File("stubs/bookserver");
	static final String LIST_PATH = "/resource/words/books/bookslist_v2.json";

	private static HttpServer server;
	private static String baseUrl;

	/** Starts the server once on any free port (or the one in -Dddword.bookserver.port); returns its base URL. */
	public static String start() {
		return start(Integer.getInteger("ddword.bookserver.port", 0));
	}

	/** Starts the server once on the given port (0 = any free port); later calls return the running one's base URL. */
	public static synchronized String start(final int port) {
		if (server != null) {
			return baseUrl;
		}
		final IOException[] failure = new IOException[1];
		// Started from a daemon thread, so the server's dispatcher thread is a daemon as well and
		// does not keep the JVM alive.
		Thread starter = new Thread(() -> {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				ExecutorService pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "bookserver");
					t.setDaemon(true);
					return t;
				});
				s.setExecutor(pool);
				s.createContext("/", new FileHandler());
				s.start();
				server = s;
			} catch (IOException e) {
				failure[0] = e;
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (server == null) {
			throw new IllegalStateException("book server did not start", failure[0]);
		}
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		return baseUrl;
	}

	/** URL of the book list, starting the server if needed. */
	public static String bookListUrl() {
		return start() + LIST_PATH;
	}

	/** Runs the server alone: java bookserver.BookServer [port]; prints the list URL. */
	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(bookListUrl());
		new CountDownLatch(1).await();
	}

	static class FileHandler implements HttpHandler {
		private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

		public void handle(HttpExchange ex) throws IOException {
			try {
				String method = ex.getRequestMethod();
				String path = ex.getRequestURI().getPath();
				String name = path.substring(path.lastIndexOf('/') + 1);
				File file = new File(DIR, name);
				if (!("GET".equals(method) || "HEAD".equals(method))) {
					ex.sendResponseHeaders(405, -1);
					return;
				}
				if (name.startsWith(".") || name.contains("\\") || !name.matches(".+\\.(json|db|zip)")
						|| !file.isFile()) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				byte[] data = Files.readAllBytes(file.toPath());
				String type = "application/octet-stream";
				if (name.endsWith(".json")) {
					data = new String(data, StandardCharsets.UTF_8).replace("{{BASE}}", baseUrl)
							.getBytes(StandardCharsets.UTF_8);
					type = "application/json; charset=utf-8";
				} else if (name.endsWith(".zip")) {
					type = "application/zip";
				}
				ex.getResponseHeaders().set("Content-Type", type);
				ex.getResponseHeaders().set("Accept-Ranges", "bytes");

				int status = 200;
				int from = 0;
				int to = data.length - 1;
				String range = ex.getRequestHeaders().getFirst("Range");
				if (range != null) {
					Matcher m = RANGE.matcher(range.trim());
					if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
						rangeNotSatisfiable(ex, data.length);
						return;
					}
					if (m.group(1).isEmpty()) { // suffix range: the last n bytes
						from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
					} else {
						from = Integer.parseInt(m.group(1));
						if (!m.group(2).isEmpty()) {
							to = Math.min(to, Integer.parseInt(m.group(2)));
						}
					}
					if (from >= data.length || from > to) {
						rangeNotSatisfiable(ex, data.length);
						return;
					}
					status = 206;
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
				}
				int length = to - from + 1;
				if ("HEAD".equals(method)) {
					// The JDK server sends no length for HEAD itself, so it is set by hand.
					ex.getResponseHeaders().set("Content-Length", Integer.toString(length));
					ex.sendResponseHeaders(status, -1);
				} else {
					ex.sendResponseHeaders(status, length);
					OutputStream out = ex.getResponseBody();
					out.write(data, from, length);
					out.close();
				}
			} finally {
				ex.close();
			}
		}

		private static void rangeNotSatisfiable(HttpExchange ex, int size) throws IOException {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
			ex.sendResponseHeaders(416, -1);
		}

	}
}
