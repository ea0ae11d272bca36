// Stand-in for the config server (the real one is not available here): checks the signed
// strategy request that AdvertisingBox.fetchStrategy POSTs and answers with the strategy stored
// for the app and country in a properties data file (the app's default when the country has none).
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one POST endpoint on the loopback address from a properties file loaded once at start.
 * The handler parses the flat JSON body and rebuilds the sign as the MD5 hex of the MD5 hex of
 * app_id, platform, version, timestramp and the app's secret, then compares it with the sign query
 * parameter. The strategy value must start with "{"; the reply is that text with "code":0 spliced
 * in as its first member. A missing field, unknown app, wrong sign or missing strategy comes back
 * with status 200 and a nonzero code instead.
 */
public final class StrategyServer {

    public static final String PATH = "/gi2api/public/index.php/api/getcountryordercfg";

    /** Binds 127.0.0.1:port (0 = any free port) and serves PATH from the given data file. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            String reply;
            try {
                reply = answer(data, exchange);
            } catch (RuntimeException e) {
                reply = error(1, "unreadable body: " + e.getMessage());
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: StrategyServer <port> <data file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("strategy server on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    private static String answer(Properties data, HttpExchange exchange) throws IOException {
        Map<String, String> body = parseFlatJson(readAll(exchange.getRequestBody()));
        String appId = field(body, "app_id");
        String signed = appId + field(body, "platform") + field(body, "version") + field(body, "timestramp");
        String secret = data.getProperty(appId + ".secret");
        if (secret == null) {
            return error(2, "unknown app");
        }
        String expected = md5(md5(signed + secret));
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = Pattern.compile("(?:^|&)sign=([^&]*)").matcher(query == null ? "" : query);
        String sign = m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : "";
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8))) {
            return error(3, "wrong sign");
        }
        // Only a country code (two letters or three digits) may pick a per-country key.
        String country = body.containsKey("country") ? body.get("country").toUpperCase(Locale.ROOT) : "";
        String strategy = country.matches("[A-Z]{2}|[0-9]{3}") ? data.getProperty(appId + "." + country) : null;
        if (strategy == null) {
            strategy = data.getProperty(appId + ".default", "");
        }
        String rest = strategy.trim();
        if (!rest.startsWith("{")) {
            return error(4, "no strategy for this app");
        }
        rest = rest.substring(1).trim();
        return "{\"code\":0" + (rest.startsWith("}") ? "" : ",") + rest;
    }

    private static String field(Map<String, String> body, String name) {
        if (!body.containsKey(name)) {
            throw new IllegalArgumentException("missing " + name);
        }
        return body.get(name);
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads a flat JSON object of string values, e.g. the one org.json makes from the params. */
    static Map<String, String> parseFlatJson(String s) {
        Map<String, String> map = new HashMap<>();
        int[] pos = {skip(s, 0)};
        expect(s, pos, '{');
        while (s.charAt(pos[0]) != '}') {
            if (!map.isEmpty()) {
                expect(s, pos, ',');
            }
            String key = readString(s, pos);
            expect(s, pos, ':');
            map.put(key, readString(s, pos));
        }
        if (skip(s, pos[0] + 1) != s.length()) {
            throw new IllegalArgumentException("text after the object");
        }
        return map;
    }

    private static String readString(String s, int[] pos) {
        expect(s, pos, '"');
        StringBuilder sb = new StringBuilder();
        int i = pos[0];
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                int k = "\"\\/bfnrt".indexOf(c);
                if (c == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else if (k >= 0) {
                    sb.append("\"\\/\b\f\n\r\t".charAt(k));
                } else {
                    throw new IllegalArgumentException("bad escape \\" + c);
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = skip(s, i);
        return sb.toString();
    }

    private static void expect(String s, int[] pos, char c) {
        if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
            throw new IllegalArgumentException("expected '" + c + "' at " + pos[0]);
        }
        pos[0] = skip(s, pos[0] + 1);
    }

    private static int skip(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
