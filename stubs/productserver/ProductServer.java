// 製品のサーバ（Webサイト www.search-vendor.example、お知らせサービス www.notices.example、同義語サービス）の代わり。
// このマシンで動く小さなHTTPプロキシとして、プログラムのプロキシ設定（ProxyEnable=1, Proxy=127.0.0.1, ProxyPort=ポート）
// 経由で届く要求にだけ自分で答え、外部のホストには一切つながない。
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
 * 製品サーバの代わりとなるHTTPサーバ（プロキシ形式の要求 "GET http://host/path" を受ける）.
 *
 * <pre>
 * 使い方: java -cp searchpro.jar productserver.ProductServer ポート データフォルダ
 * </pre>
 *
 * 答えるホスト: www.search-vendor.example / www.notices.example。それ以外のホストには 502 を、GET 以外には 405 を返す（転送はしない）。
 * <ul>
 * <li>/PassCheck/ps/Notify/&lt;ファイル名&gt;=&lt;言語&gt; : お知らせ。データフォルダの notices/ にあるファイルのうち
 * 名前順で最後のものが最新。要求のファイル名が最新と同じなら空、違えば（reget.txt を含む）
 * "&lt;最新のファイル名&gt;=&lt;本文&gt;" を返す。本文の改行は "rn" に置き換える。
 * notices/&lt;言語&gt;/ に同名のファイルがあればその言語ではそちらの本文を使う。
 * 本文に "=" や、英単語の中の "rn"（return 等）を書かないこと（プログラム側で区切りとして扱われる）。</li>
 * <li>/Synonym?word=&lt;語&gt;（語はUTF-8でURLエンコード）: 同義語。
 * synonyms.txt の各行は互いに同義な語のカンマ区切り。見つかった同義語を1行に1語で返す（無ければ空）。</li>
 * <li>それ以外のパス : Webサイトのページ（到達確認用の小さなHTML）。</li>
 * </ul>
 * データファイルは要求のたびに読み直すので、お知らせの追加は再起動なしで反映される。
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

	// JDK の com.sun.net.httpserver はパスの無い "GET http://host HTTP/1.1" を受けられないので、ソケットで受ける
	public static void main(final String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File dataDir = new File(args[1]);
		if (!dataDir.isDirectory()) {
			System.err.println("data folder not found: " + dataDir.getAbsolutePath());
			System.exit(2);
		}
		final ProductServer product = new ProductServer(dataDir);
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("ProductServer listening on 127.0.0.1:" + port + ", data " + dataDir.getAbsolutePath());
		while (true) {
			final Socket socket = server.accept();
			new Thread(() -> product.serve(socket), "ProductServer").start();
		}
	}

	// 1接続で1要求に答えて閉じる
	private void serve(final Socket s) {
		try {
			s.setSoTimeout(10000);
			final InputStream in = new BufferedInputStream(s.getInputStream());
			final String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			// ヘッダは使わないので読み飛ばす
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

			if (!"GET".equals(method)) {
				code = 405;
				body = "Method Not Allowed";
			} else if (!Arrays.asList(knownHosts).contains(host)) {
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

	// CRLF（または LF）までの1行。要求行のURLに生のUTF-8が来ても読めるようにUTF-8で読む
	private static String readLine(final InputStream in) throws IOException {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				buf.write(b);
			}
			if (buf.size() > 16384) {
				throw new IOException("line too long");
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
		case 405:
			return "Method Not Allowed";
		default:
			return "Bad Gateway";
		}
	}

	// 要求 "<ファイル名>=<言語>" に対するお知らせの返事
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
		if (!lang.isEmpty() && lang.matches("\\d+")) {
			final File localized = new File(new File(noticeDir, lang), newest.getName());
			if (localized.isFile()) {
				source = localized;
			}
		}
		String text = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
		if (text.startsWith("\uFEFF")) {
			text = text.substring(1);
		}
		final List<String> lines = new ArrayList<>(Arrays.asList(text.split("\r?\n")));
		while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) {
			lines.remove(lines.size() - 1);
		}
		return newest.getName() + "=" + String.join("rn", lines);
	}

	// synonyms.txt で word と同じ行にある語
	private Set<String> synonyms(final String word) throws IOException {
		final Set<String> result = new LinkedHashSet<>();
		if (word.isEmpty() || !synonymFile.isFile()) {
			return result;
		}
		for (final String line : Files.readAllLines(synonymFile.toPath(), StandardCharsets.UTF_8)) {
			final String trimmed = line.replace("\uFEFF", "").trim();
			if (trimmed.isEmpty() || trimmed.startsWith("#")) {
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
