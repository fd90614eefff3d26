/*
 * Stand-in for the two web sites the app talks to, which cannot be reached from here: a small
 * HTTP server on 127.0.0.1, not the sites themselves.
 * - POST /Entri with the form field Frasa answers like the dictionary site: the phrase is looked up
 *   in kata.txt beside this file, and the page's "body-content" holds an h2 with the word and its
 *   meanings up to an hr, or no h2 when the phrase is not listed.
 * - GET of any other path serves <path>index.html from this folder, as the guide site would, or 404.
 * The app reaches it through the settings kbbi.url and http.proxyHost/http.proxyPort (see README).
 * Run it from the project's root: java stubs/StandInServer.java <port>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {

    private static final Path ROOT = Paths.get("stubs");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Stand-in serving on http://127.0.0.1:" + args[0] + "/");
    }

    public static void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST") && path.equals("/Entri")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, 200, entri(formField(body, "Frasa")));
            return;
        }
        Path page = ROOT.resolve(path.substring(1)).resolve("index.html");
        if (Files.isRegularFile(page)) {
            answer(exchange, 200, new String(Files.readAllBytes(page), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "<html><body><p>Halaman tidak ditemukan.</p></body></html>");
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** kata.txt holds one word a line: the word, then its meanings, separated by "|". */
    private static String entri(String frasa) throws IOException {
        String section = "";
        for (String line : Files.readAllLines(ROOT.resolve("kata.txt"), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\\|");
            if (parts[0].equalsIgnoreCase(frasa.trim())) {
                StringBuilder meanings = new StringBuilder();
                for (int i = 1; i < parts.length; i++) {
                    meanings.append("<li>").append(escape(parts[i])).append("</li>");
                }
                section = "<h2>" + escape(parts[0]) + "</h2><ol>" + meanings + "</ol>";
                break;
            }
        }
        if (section.isEmpty()) {
            section = "<p>Entri " + escape(frasa) + " tidak ditemukan.</p>";
        }
        return "<html><body><div class=\"container body-content\">"
                + "<h4>Kamus</h4>" + section
                + "<hr /><p>Stand-in: lihat stubs/kata.txt.</p></div></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void answer(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
