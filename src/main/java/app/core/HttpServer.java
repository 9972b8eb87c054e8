package app.core;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import ui.AppUtil;

/**
 * <p>
 * 公開フォルダ（作業フォルダの下の public）をHTTPで公開するサーバ。
 * ポートは config.xml の HttpPort（無ければ 8088）。
 * オプション画面のサーバタブが状態・ポート・URL・公開フォルダを表示する。
 * </p>
 */
public final class HttpServer {

    private static final int defaultPort = 8088;
    private static final String publicFolderName = "public";

    private static com.sun.net.httpserver.HttpServer server = null;
    private static int runningPort = -1;

    private HttpServer() {
    }

    /**
     * サーバを起動する。起動済みなら何もしない。
     * ポートが使用中などで起動できない場合は STOPPED のまま。
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = readHttpPort();
        try {
            File folder = new File(publicFolderName).getCanonicalFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create public folder: " + folder);
            }
            com.sun.net.httpserver.HttpServer s = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(port), 0);
            s.createContext("/", new PublicFolderHandler(folder));
            s.start();
            server = s;
            runningPort = port;
        }
        catch (Exception e) {
            AppUtil.logDebug("HttpServer: " + e.getMessage());
        }
    }

    /**
     * サーバを停止する。
     */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        server = null;
        runningPort = -1;
    }

    public static synchronized String getState() {
        return (server != null) ? "STARTED" : "STOPPED";
    }

    public static String getStatus() {
        return getState();
    }

    /**
     * 起動中はそのポート、停止中は config.xml の HttpPort（無ければ既定値）。
     */
    public static synchronized int getPort() {
        if (server != null) {
            return runningPort;
        }
        return readHttpPort();
    }

    public static String getUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public static String getPublicFolder() {
        return new File(publicFolderName).getAbsolutePath();
    }

    // config.xml の HttpPort を読む（ConfigStore に getter が無いため）
    private static int readHttpPort() {
        int rt = defaultPort;
        ConfigStore.open("config.xml");
        NodeList nl = ConfigStore.document.getElementsByTagName("HttpPort");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt;
    }

    /**
     * 公開フォルダのファイルを返す。フォルダは index.html があればそれを、無ければ一覧を返す。
     */
    private static final class PublicFolderHandler implements HttpHandler {
        private final File root;

        PublicFolderHandler(File root) {
            this.root = root;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                File target = new File(root, path).getCanonicalFile();
                // 公開フォルダの外は見せない
                if (!target.toPath().startsWith(root.toPath())) {
                    send(exchange, 403, "text/plain; charset=UTF-8", "Forbidden");
                    return;
                }
                if (target.isDirectory()) {
                    // 末尾の / が無いと相対リンクが親フォルダを指すので、付けた URL へ移す
                    if (!path.endsWith("/")) {
                        exchange.getResponseHeaders().set("Location", exchange.getRequestURI().getRawPath() + "/");
                        send(exchange, 301, "text/plain; charset=UTF-8", "Moved Permanently");
                        return;
                    }
                    File index = new File(target, "index.html");
                    if (!index.isFile()) {
                        send(exchange, 200, "text/html; charset=UTF-8", listing(path, target));
                        return;
                    }
                    target = index;
                }
                if (!target.isFile()) {
                    send(exchange, 404, "text/plain; charset=UTF-8", "Not Found");
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(target.getName());
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(200, target.length());
                Files.copy(target.toPath(), exchange.getResponseBody());
            }
            finally {
                exchange.close();
            }
        }

        private static String listing(String path, File dir) {
            StringBuilder sb = new StringBuilder();
            sb.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
              .append(escape(path)).append("</title></head><body><h1>")
              .append(escape(path)).append("</h1><ul>");
            if (!"/".equals(path)) {
                sb.append("<li><a href=\"../\">../</a></li>");
            }
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files) {
                    String name = f.getName() + (f.isDirectory() ? "/" : "");
                    String href = URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20")
                            + (f.isDirectory() ? "/" : "");
                    sb.append("<li><a href=\"").append(href).append("\">").append(escape(name)).append("</a></li>");
                }
            }
            sb.append("</ul></body></html>");
            return sb.toString();
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }
}
