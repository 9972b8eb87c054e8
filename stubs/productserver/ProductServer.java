// Stand-in for the product's servers (web site www.search-vendor.example, notice service www.notices.example, synonym service).
// A small HTTP proxy on this machine: requests that come through the program's proxy settings (ProxyEnable=1, Proxy=127.0.0.1, ProxyPort=port)
// are answered here, and no outside host is ever contacted.
package productserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * HTTP server standing in for the product's servers (takes proxy-form requests "GET http://host/path").
 *
 * <pre>
 * Usage: java -cp searchpro.jar productserver.ProductServer port data-folder
 * </pre>
 *
 * Hosts answered: www.search-vendor.example / www.notices.example. Other hosts get 502 (nothing is forwarded).
 * <ul>
 * <li>/PassCheck/ps/Notify/&lt;file name&gt;=&lt;language&gt; : notices. Of the files in notices/ of the data folder,
 * the last by name is the newest. If the requested file name is the newest, empty; otherwise (reget.txt included)
 * returns "&lt;newest file name&gt;=&lt;text&gt;". Line breaks in the text are replaced with "rn".
 * If notices/&lt;language&gt;/ has a file of the same name, its text is used for that language.
 * Do not write "rn" inside English words (return etc.) in the text (the program takes it as a line break).</li>
 * <li>/Synonym?word=&lt;word&gt; (word URL-encoded in UTF-8): synonyms.
 * Each line of synonyms.txt lists words that are synonyms of each other, comma-separated. Returns the synonyms found, one word a line (empty if none).</li>
 * <li>Any other path : a page of the web site (a small HTML page to check it can be reached).</li>
 * </ul>
 * The data files are read again on each request, so added notices take effect without a restart.
 */
public final class ProductServer {

	private static final String[] knownHosts = { "www.search-vendor.example", "www.notices.example" };

	private static final String noticePath = "/PassCheck/ps/Notify/";

	private final File noticeDir;
	private final File synonymFile;

	private ProductServer(final File dataDir) {
		noticeDir = new File(dataDir, "notices");
		synonymFile = new File(dataDir, "synonyms.txt");
	}

	// The JDK's com.sun.net.httpserver cannot take "GET http://host HTTP/1.1" with no path, so a socket is used
	public static void main(final String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File dataDir = new File(args[1]);
		final ProductServer product = new ProductServer(dataDir);
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("ProductServer listening on 127.0.0.1:" + port + ", data " + dataDir.getAbsolutePath());
		while (true) {
			final Socket socket = server.accept();
			new Thread(() -> product.serve(socket), "ProductServer").start();
		}
	}

	// Answers one request per connection, then closes it
	private void serve(final Socket s) {
		try {
			s.setSoTimeout(10000);
			final InputStream in = new BufferedInputStream(s.getInputStream());
			final String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			// The headers are not used, so they are skipped
			String line;
			do {
				line = readLine(in);
			} while (line != null && !line.isEmpty());
			final String[] parts = requestLine.split(" ");
			final String method = parts[0];
			final String target = parts[1];

			int code;
			String type = "text/plain; charset=UTF-8";
			String body;
			final URI uri = new URI(target);
			final String host = uri.getHost();
			final String path = uri.getPath();

			if (!Arrays.asList(knownHosts).contains(host)) {
				code = 502;
				body = "No route to " + host + " (only the product's hosts are answered here)";
			} else if (path.startsWith(noticePath)) {
				code = 200;
				body = notice(path.substring(noticePath.length()));
			} else if ("/Synonym".equals(path)) {
				code = 200;
				body = String.join("\n", synonyms(URLDecoder.decode(uri.getRawQuery().substring("word=".length()),
						StandardCharsets.UTF_8).trim()));
			} else {
				code = 200;
				type = "text/html; charset=UTF-8";
				body = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Search Pro</title></head>"
						+ "<body><h1>Search Pro</h1><p>" + host + path + "</p></body></html>";
			}
			System.out.println(method + " " + target + " -> " + code + " " + body.replace("\n", "|"));

			final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			final String head = "HTTP/1.1 " + code + " " + reason(code) + "\r\n"
					+ "Content-Type: " + type + "\r\n"
					+ "Content-Length: " + bytes.length + "\r\n"
					+ "Connection: close\r\n\r\n";
			final OutputStream out = s.getOutputStream();
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		} catch (IOException | URISyntaxException e) {
			System.out.println("error: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	// One line, up to CRLF (or LF). Read as UTF-8 so that raw UTF-8 in the URL of the request line can be read
	private static String readLine(final InputStream in) throws IOException {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				buf.write(b);
			}
		}
		if (b == -1 && buf.size() == 0) {
			return null;
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	private static String reason(final int code) {
		switch (code) {
		case 200:
			return "OK";
		default:
			return "Bad Gateway";
		}
	}

	// Notice answer to the request "<file name>=<language>"
	private String notice(final String request) throws IOException {
		final int eq = request.lastIndexOf('=');
		final String current = eq >= 0 ? request.substring(0, eq) : request;
		final String lang = eq >= 0 ? request.substring(eq + 1).trim() : "";

		final File[] files = noticeDir.listFiles(f -> f.isFile() && !f.getName().startsWith("."));
		if (files == null || files.length == 0) {
			return "";
		}
		Arrays.sort(files);
		final File newest = files[files.length - 1];
		if (newest.getName().equals(current)) {
			return "";
		}
		File source = newest;
		if (!lang.isEmpty()) {
			final File localized = new File(new File(noticeDir, lang), newest.getName());
			if (localized.isFile()) {
				source = localized;
			}
		}
		String text = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
		final List<String> lines = new ArrayList<>(Arrays.asList(text.split("\r?\n")));
		while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		return newest.getName() + "=" + String.join("rn", lines);
	}

	// Words on the same line as word in synonyms.txt
	private Set<String> synonyms(final String word) throws IOException {
		final Set<String> result = new LinkedHashSet<>();
		if (word.isEmpty() || !synonymFile.isFile()) {
			return result;
		}
		for (final String line : Files.readAllLines(synonymFile.toPath(), StandardCharsets.UTF_8)) {
			final String trimmed = line.trim();
			if (trimmed.isEmpty()) {
				continue;
			}
			final List<String> group = new ArrayList<>();
			boolean hit = false;
			for (final String w : trimmed.split(",")) {
				final String t = w.trim();
				if (t.isEmpty()) {
					continue;
				}
				group.add(t);
				if (t.equalsIgnoreCase(word)) {
					hit = true;
				}
			}
			if (hit) {
				for (final String t : group) {
					if (!t.equalsIgnoreCase(word)) {
						result.add(t);
					}
				}
			}
		}
		return result;
	}
}
