// Stand-in for the app's web API (getVersion.php and sendEmail.php), which cannot be had here.
// Run: java stubs/server/ApiServer.java [port] [store version]
// Every request must carry the "signature" header that the app's SupportInterceptor makes from its
// "timestamp" header, else the answer is "Un_authenticated". getVersion answers the store version;
// sendEmail appends the mail to the outbox file and answers "success", or "failed" when a field is
// empty.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class ApiServer {
    static final Path OUTBOX = Path.of(System.getProperty("outbox", "outbox.txt"));

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String storeVersion = args.length > 1 ? args[1] : "1.5.0";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getVersion.php", exchange -> answer(exchange, storeVersion));
        server.createContext("/sendEmail.php", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String from = form.getOrDefault("m_from", ""), subject = form.getOrDefault("m_subject", ""),
                    message = form.getOrDefault("m_message", "");
            if (!signed(exchange)) {
                answer(exchange, "Un_authenticated");
            } else if (from.isEmpty() || subject.isEmpty() || message.isEmpty()) {
                answer(exchange, "failed");
            } else {
                Files.writeString(OUTBOX, "From: " + from + "\nSubject: " + subject + "\n\n" + message + "\n\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer(exchange, "success");
            }
        });
        server.start();
        System.out.println("API stand-in on http://localhost:" + port + "/, store version " + storeVersion
                + ", outbox " + OUTBOX.toAbsolutePath());
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        if (!signed(exchange)) {
            body = "Un_authenticated";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The signature is the lowercase MD5 of the timestamp between the shared prefix and suffix.
     */
    static boolean signed(HttpExchange exchange) {
        String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
        String signature = exchange.getRequestHeaders().getFirst("signature");
        if (timestamp == null || signature == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    ("YOUR_SIGNATURE_PREFIX" + timestamp + "YOUR_SIGNATURE_SUFFIX").getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest).equals(signature);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
