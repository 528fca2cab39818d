// Stand-in for the app's backend server: the small HTTP endpoint for uploads, images and captchas.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves, on loopback, what the gRPC answers point to: POST /upload/&lt;token&gt; takes the multipart
 * upload a token was handed out for (a profile picture with parts "profile" and "thumb", a photo
 * message with "image", a random chat report with "capture") and answers with the stored image's
 * path on this image host (media/&lt;id&gt;, the thumb at media/&lt;id&gt;_thumb), which the app keeps
 * and puts behind its upload.base setting; GET /media/&lt;id&gt; serves stored images (anything
 * after an '&amp;' is a parameter the app adds) and GET
 * /captcha/&lt;id&gt;.png draws a live captcha's text.
 */
final class Media {
    static final int PICTURE = 1;
    static final int PHOTO = 2;
    static final int CAPTURE = 3;

    private final Backend backend;
    /** Upload token -> {kind, user id, what the upload completes}. */
    private final Map<String, Object[]> uploads = new HashMap<>();
    /** Media id -> {bytes, content type}. */
    private final Map<String, Object[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    Media(Backend backend) {
        this.backend = backend;
    }

    void start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    int port() {
        return server.getAddress().getPort();
    }

    String uploadUrl(int kind, long userId, Object target) {
        String token = Backend.newToken();
        uploads.put(token, new Object[]{kind, userId, target});
        return base + "/upload/" + token;
    }

    String captchaUrl(String id) {
        return base + "/captcha/" + id + ".png";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/upload/")) {
                upload(exchange, path.substring("/upload/".length()));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/media/")) {
                Object[] file;
                synchronized (backend) {
                    file = files.get(path.substring("/media/".length()).split("&")[0]);
                }
                if (file == null) {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, (String) file[1], (byte[]) file[0]);
                }
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/captcha/") && path.endsWith(".png")) {
                String text;
                synchronized (backend) {
                    text = backend.accountArea.captchaText(path.substring("/captcha/".length(), path.length() - 4));
                }
                if (text == null) {
                    reply(exchange, 404, "text/plain", "no such captcha".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, "image/png", captchaPng(text));
                }
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange, String token) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, Object[]> parts = parts(type, readAll(exchange.getRequestBody()));
        String url;
        synchronized (backend) {
            Object[] upload = uploads.get(token);
            String required = upload == null ? null
                    : (int) upload[0] == PICTURE ? "profile" : (int) upload[0] == PHOTO ? "image" : "capture";
            if (upload == null || parts == null || !parts.containsKey(required)) {
                reply(exchange, upload == null ? 404 : 400, "text/plain",
                        ("expected part " + required).getBytes(StandardCharsets.UTF_8));
                return;
            }
            uploads.remove(token);
            url = store(parts.get(required));
            switch ((int) upload[0]) {
                case PICTURE:
                    if (parts.containsKey("thumb")) {
                        Object[] thumb = parts.get("thumb");
                        files.put(url.substring("media/".length()) + "_thumb", new Object[]{thumb[0], thumb[1]});
                    }
                    Account account = backend.accounts.get((Long) upload[1]);
                    account.profileUrl = url;
                    break;
                case PHOTO:
                    backend.chats.photoUploaded((Object[]) upload[2], url);
                    break;
                default:
                    ((Social.Report) upload[2]).captureUrl = url;
                    break;
            }
        }
        reply(exchange, 200, "text/plain", url.getBytes(StandardCharsets.UTF_8));
    }

    private String store(Object[] part) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        files.put(id, new Object[]{part[0], part[1]});
        return "media/" + id;
    }

    /** Part name -> {bytes, content type}; null when the body is not multipart. */
    static Map<String, Object[]> parts(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break; // closing delimiter
            }
            headersStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            String name = null;
            String partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = line.indexOf("name=\"");
                    if (n >= 0) {
                        name = line.substring(n + 6, line.indexOf('"', n + 6));
                    }
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            if (name != null && dataEnd >= dataStart) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, new Object[]{data, partType});
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The captcha image: its text in tilted letters over a few crossing lines. */
    static byte[] captchaPng(String text) throws IOException {
        SecureRandom random = new SecureRandom();
        BufferedImage image = new BufferedImage(220, 70, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F1EA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setStroke(new BasicStroke(2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).darker());
            g.drawLine(random.nextInt(220), random.nextInt(70), random.nextInt(220), random.nextInt(70));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 38));
        for (int i = 0; i < text.length(); i++) {
            Graphics2D letter = (Graphics2D) g.create();
            letter.translate(14 + i * 33, 50);
            letter.rotate((random.nextDouble() - 0.5) * 0.6);
            letter.setColor(new Color(0x202060 + random.nextInt(0x4040)));
            letter.drawString(String.valueOf(text.charAt(i)), 0, 0);
            letter.dispose();
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
