// Replacement for the app's news server, whose fixed address can't be reached here. The JVM's SOCKS
// setting (-DsocksProxyHost=127.0.0.1 -DsocksProxyPort=<port>) sends every socket the app opens to
// this program: it answers SOCKS 5 (no authentication, CONNECT to an address or a host name), then
// reads the HTTP/1.1 request on that same connection and answers by path, whatever the destination.
// Its stories, divisions, menus, breaking news and live id come from news.json beside it; POSTs
// change that store for the rest of the run. Start: mvn -q compile exec:java (see README).
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class NewsServer {

    private final JsonObject store;
    private final byte[] placeholderImage;
    private final ServerSocket serverSocket;

    public NewsServer(int port) throws IOException {
        try (InputStream data = NewsServer.class.getResourceAsStream("news.json");
             InputStream image = NewsServer.class.getResourceAsStream("placeholder.png")) {
            store = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
            placeholderImage = readAll(image);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "news-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on the port of the JVM's SOCKS setting, unless one already listens there. */
    public static void startForTests() throws IOException {
        try {
            new NewsServer(Integer.parseInt(System.getProperty("socksProxyPort")));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class of this JVM
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("news.port", "18089"));
        new NewsServer(port);
        System.out.println("News server on 127.0.0.1:" + port + " (SOCKS 5, then HTTP)");
        Thread.currentThread().join();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "news-server-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            if (!socksHandshake(in, out)) {
                return;
            }
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            int contentLength = 0;
            // Only Content-Length sizes the body, so a body sent with HTTP/1.1 chunked transfer
            // encoding is not read here, where a full HTTP server would decode it.
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    contentLength = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = new byte[contentLength];
            in.readFully(body);
            String[] parts = requestLine.split(" ");
            String path = parts[1].replaceFirst("^[a-z]+://[^/]+", "").replaceFirst("\\?.*$", "");
            respond(out, parts[0], path, new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // the client went away
        }
    }

    /** SOCKS 5: no authentication, CONNECT; the destination is read and left aside. */
    private static boolean socksHandshake(DataInputStream in, OutputStream out) throws IOException {
        if (in.readUnsignedByte() != 5) {
            return false;
        }
        // The client's offered methods are skipped and method 0, no authentication, is chosen even
        // if the client did not offer it; standard SOCKS 5 picks from the offered list and answers
        // 0xFF when none fits.
        in.readFully(new byte[in.readUnsignedByte()]);
        out.write(new byte[]{5, 0});
        byte[] request = new byte[4];
        in.readFully(request);
        int addressType = request[3];
        if (addressType == 1) {
            in.readFully(new byte[4]);
        } else if (addressType == 3) {
            in.readFully(new byte[in.readUnsignedByte()]);
        } else if (addressType == 4) {
            in.readFully(new byte[16]);
        } else {
            return false;
        }
        in.readFully(new byte[2]);
        boolean connect = request[1] == 1;
        out.write(new byte[]{5, (byte) (connect ? 0 : 7), 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
        return connect;
    }

    private void respond(OutputStream out, String method, String path, String body) throws IOException {
        if (path.startsWith("/knewsimg/") || path.startsWith("/images/") || path.startsWith("/newsimg/")
                || (path.startsWith("/vi/") && path.endsWith("/mqdefault.jpg"))) {
            send(out, 200, "image/png", placeholderImage);
            return;
        }
        JsonObject answer;
        synchronized (store) {
            answer = answer(method, path, body);
        }
        if (answer == null) {
            send(out, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(out, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String method, String path, String body) {
        if (method.equals("GET") && path.startsWith("/api/topTrending")) {
            return stories(path.substring("/api/topTrending".length()), true, null, null);
        }
        if (method.equals("GET") && path.startsWith("/api/topNews") && !path.equals("/api/topNewsDivision")) {
            return stories(path.substring("/api/topNews".length()), false, null, null);
        }
        if (method.equals("POST") && path.equals("/api/topNewsDivision")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            return stories(null, false, text(request, "sid"), text(request, "did"));
        }
        if (method.equals("GET") && path.equals("/api/breakingnews")) {
            JsonArray result = new JsonArray();
            for (JsonElement title : store.getAsJsonArray("breaking")) {
                JsonObject item = new JsonObject();
                item.add("breakingNewsTitle", title);
                result.add(item);
            }
            return success(result);
        }
        if (method.equals("GET") && path.equals("/api/liveTV")) {
            JsonObject live = new JsonObject();
            live.addProperty("liveurl", "https://www.youtube.com/watch?v=" + text(store, "live"));
            return success(live);
        }
        if (method.equals("GET") && path.equals("/api/menuList")) {
            JsonArray result = new JsonArray();
            for (JsonElement element : store.getAsJsonArray("menus")) {
                JsonObject menu = element.getAsJsonObject().deepCopy();
                menu.remove("category");
                result.add(menu);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("isSuccess", true);
            answer.add("Result", result);
            return answer;
        }
        if (method.equals("POST") && path.equals("/api/addNews")) {
            return addNews(JsonParser.parseString(body).getAsJsonObject());
        }
        if (method.equals("POST") && path.equals("/api/deviceRegister")) {
            String token = text(JsonParser.parseString(body).getAsJsonObject(), "token");
            if (token.isEmpty()) {
                return failure("token is missing");
            }
            store.getAsJsonArray("devices").add(token);
            return success(null);
        }
        return null;
    }

    /** The stories of a category (trending ones only, if asked), or of a state's division. */
    private JsonObject stories(String category, boolean trendingOnly, String sid, String did) {
        JsonArray result = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("stories")) {
            JsonObject story = element.getAsJsonObject();
            boolean wanted = category != null
                    ? text(story, "category").equals(category) && (!trendingOnly || story.has("trending"))
                    : text(story, "sid").equals(sid) && text(story, "did").equals(did);
            if (wanted) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"newsId", "newsTitle", "newsDescription", "newsType", "newsFile", "newsurl"}) {
                    item.addProperty(field, text(story, field));
                }
                result.add(item);
            }
        }
        return success(result);
    }

    private JsonObject addNews(JsonObject request) {
        if (text(request, "title").trim().isEmpty()) {
            return failure("title is missing");
        }
        if (text(request, "description").trim().isEmpty()) {
            return failure("description is missing");
        }
        String category = null;
        for (JsonElement element : store.getAsJsonArray("menus")) {
            if (text(element.getAsJsonObject(), "menuId").equals(text(request, "menu"))) {
                category = text(element.getAsJsonObject(), "category");
            }
        }
        if (category == null) {
            return failure("unknown menu");
        }
        JsonArray stories = store.getAsJsonArray("stories");
        String id = String.valueOf(1000 + stories.size());
        JsonObject story = new JsonObject();
        story.addProperty("category", category);
        story.addProperty("newsId", id);
        story.addProperty("newsTitle", text(request, "title"));
        story.addProperty("newsDescription", text(request, "description"));
        story.addProperty("newsType", "0");
        story.addProperty("newsFile", "reporter-" + id + ".jpg");
        story.addProperty("newsurl", "reporter-story-" + id);
        story.addProperty("submenu", text(request, "submenu"));
        story.addProperty("images", request.has("images") ? request.getAsJsonArray("images").size() : 0);
        stories.add(story);
        return success(null);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", "true");
        if (result != null) {
            answer.add("Result", result);
        }
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSuccess", "false");
        answer.addProperty("message", message);
        return answer;
    }

    private static void send(OutputStream out, int status, String type, byte[] content) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + content.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(content);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                return line.size() == 0 ? null : line.toString("UTF-8");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }
}
