/*
 * Unlike a real proxy it forwards nothing: each connection carries one request, which serve reads
 * (unwrapping TLS after a CONNECT) and handle answers itself from the tab-separated files in
 * dataDir or the files under promoDir, and then the socket closes; any other host or method gets a
 * 404.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the internet servers the app calls (redirector.whosthat.mobi caller names,
 * mobileinfo.p.mashape.com number info, dnd.p.mashape.com DND registry, ads.example promo config).
 * It is a local HTTP proxy: the JVM reaches it through http(s).proxyHost/Port, plain http arrives
 * as "GET http://host/path", https as "CONNECT host:443", whose TLS it terminates with the key in
 * the PKCS12 file named by the system property standin.keystore (password "changeit").
 * The lookups read dataDir/directory.tsv, numbering-plan.tsv and dnd.tsv on every request;
 * ads.example serves the files under promoDir.
 */
public class StandinServer {
    private static final Pattern MOBILE = Pattern.compile("\"mobile\"\\s*:\\s*\"?(\\d+)");

    private final ServerSocket server;
    private final File dataDir, promoDir;
    private final SSLSocketFactory tls;

    private StandinServer(ServerSocket server, File dataDir, File promoDir, SSLSocketFactory tls) {
        this.server = server;
        this.dataDir = dataDir;
        this.promoDir = promoDir;
        this.tls = tls;
    }

    public static StandinServer start(int port, File dataDir, File promoDir) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, "changeit".toCharArray());
        }
        // Robolectric puts Conscrypt first, and the JDK's server-side TLS then fails to start:
        // set the context up and make its first engine without it, then put it back.
        SSLContext context;
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final StandinServer s = new StandinServer(socket, dataDir, promoDir, context.getSocketFactory());
        daemon(s::acceptLoop);
        return s;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        // Only one request is served per connection, because the socket is closed after the reply,
        // so HTTP/1.1 keep-alive and pipelined requests go unanswered, and every reply says
        // Connection: close.
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            // A real proxy would open a tunnel to the named host after this 200, but here the host
            // and port only go to the TLS socket and nothing is dialled, so the client's TLS
            // session ends in this process.
            if (line[0].equals("CONNECT")) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                String[] hostPort = line[1].split(":");
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(s, hostPort[0], Integer.parseInt(hostPort[1]), true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = ssl.getInputStream();
                    String[] inner = readLine(sin).split(" ");
                    handle(inner[0], inner[1], readHeaders(sin), sin, ssl.getOutputStream());
                }
            } else {
                handle(line[0], line[1], headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle(String method, String target, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
        String host = headers.getOrDefault("host", "").split(":")[0];
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI uri = URI.create(target);
            host = uri.getHost();
            target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        String path = target.split("\\?")[0];
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        String body = method.equals("POST") ? readBody(in, headers) : "";
        Matcher m = MOBILE.matcher(body);
        String mobile = m.find() ? m.group(1) : "";

        if (host.equals("redirector.whosthat.mobi") && path.equals("/whosthat/batchsearch")) {
            String e164 = "";
            for (String p : query.split("&")) {
                if (p.startsWith("e164=")) e164 = digits(URLDecoder.decode(p.substring(5), "UTF-8"));
            }
            String[] row = find("directory.tsv", e164);
            json(out, row == null ? "{\"status\":{\"code\":\"1\"},\"data\":[]}"
                    : "{\"status\":{\"code\":\"0\"},\"data\":[{\"title\":" + q(row[1]) + "}]}");
        } else if (host.equals("mobileinfo.p.mashape.com") && method.equals("POST")) {
            String[] plan = plan(mobile);
            json(out, plan == null ? "{\"error\":\"No mobile series matches " + mobile + "\"}"
                    : "{\"mobile\":" + q(mobile) + ",\"operator\":" + q(plan[1]) + ",\"circle\":" + q(plan[2])
                    + ",\"lat\":" + q(plan[3]) + ",\"lon\":" + q(plan[4]) + "}");
        } else if (host.equals("dnd.p.mashape.com") && method.equals("POST")) {
            String[] reg = find("dnd.tsv", mobile);
            String[] plan = plan(mobile);
            json(out, reg == null ? "{\"status\":\"error 2\",\"message\":\"Number not registered\"}"
                    : "{\"status\":\"Registered\",\"number\":" + q("+91" + mobile) + ",\"preference\":" + q(reg[1])
                    + ",\"date\":" + q(reg[2]) + (plan == null ? "" : ",\"area\":" + q(plan[2]) + ",\"provider\":" + q(plan[1])) + "}");
        } else if (host.equals("ads.example") && method.equals("GET")) {
            String name = URLDecoder.decode(path, "UTF-8");
            File file = new File(promoDir, name);
            if (name.contains("..") || !file.isFile()) {
                reply(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                name = file.getName().toLowerCase();
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "json";
                String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                        : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : "application/json";
                reply(out, 200, type, Files.readAllBytes(file.toPath()));
            }
        } else {
            reply(out, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Longest series in numbering-plan.tsv that starts the 10-digit number: series, operator, circle, lat, lon. */
    private String[] plan(String mobile) throws IOException {
        String[] best = null;
        for (String[] row : rows("numbering-plan.tsv")) {
            if (mobile.length() == 10 && mobile.startsWith(row[0]) && (best == null || row[0].length() > best[0].length())) best = row;
        }
        return best;
    }

    /** The row of a data file whose first column has the given digits. */
    private String[] find(String file, String digits) throws IOException {
        for (String[] row : rows(file)) {
            if (digits(row[0]).equals(digits)) return row;
        }
        return null;
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static String q(String s) {
        return "\"" + s.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void json(OutputStream out, String json) throws IOException {
        reply(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        // The reason phrase is OK for 200 and Not Found for any other code, and handle only ever
        // passes 200 or 404.
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }

    /** A Content-Length or a chunked body. */
    private static String readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            // Chunk extensions after ';' are dropped, and any trailer fields after the last,
            // zero-size chunk are left unread, since the connection closes after the reply anyway.
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(n));
                readLine(in);
            }
        } else {
            body.write(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))));
        }
        return body.toString(StandardCharsets.UTF_8);
    }
}
