// Stand-in for the app's server and config bucket (not reachable here): a small HTTP server on
// 127.0.0.1, answering from server-data.json. The cloud config endpoints decrypt what the app
// sends (AES-256-CBC with the app's key and the IV in "hash") and encrypt their answers the same
// way; the version endpoint answers plain JSON; files are served from the paths the data names.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    /**
     * One request as the server read it; params are the decrypted parameters of a config call,
     * null when they did not decrypt.
     */
    public static class Received {
        public final String path;
        public final String method;
        public final String query;
        public final Headers headers;
        public final String body;
        public JsonObject params;

        Received(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();

    public AppServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on a free port with the data of server-data.json.
     */
    public static AppServer start() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/server-data.json")) {
            AppServer appServer = new AppServer(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            appServer.server.start();
            return appServer;
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JsonObject data() {
        return data;
    }

    public List<Received> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Received request = new Received(exchange);
            received.add(request);
            String path = request.path;
            if (path.equals("/group/app/api/get_configs2")) {
                answerConfigs(exchange, request);
            } else if (path.equals("/group/app/api/app_config")) {
                answerAppInfo(exchange, request);
            } else if (path.equals("/group/app/api/get_version")) {
                answerVersion(exchange, request);
            } else if (path.equals("/base_url.txt")) {
                send(exchange, 200, baseUrl().getBytes(StandardCharsets.UTF_8), "text/plain");
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            exchange.close();
        }
    }

    private void answerConfigs(HttpExchange exchange, Received request) throws IOException {
        JsonObject params = decrypt(request);
        if (params == null) {
            sendEnvelopeError(exchange, 400, "参数解密失败");
            return;
        }
        JsonArray list = new JsonArray();
        JsonObject configs = data.getAsJsonObject("configs");
        for (String flag : params.get("configs").getAsString().split("\\|\\|")) {
            if (!flag.isEmpty() && configs.has(flag)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("flag", flag);
                entry.add("value", configs.get(flag));
                list.add(entry);
            }
        }
        sendEncrypted(exchange, list);
    }

    private void answerAppInfo(HttpExchange exchange, Received request) throws IOException {
        if (decrypt(request) == null) {
            sendEnvelopeError(exchange, 400, "参数解密失败");
            return;
        }
        sendEncrypted(exchange, data.get("appInfo"));
    }

    private void answerVersion(HttpExchange exchange, Received request) throws IOException {
        JsonObject params = decrypt(request);
        JsonObject answer = new JsonObject();
        String type = params == null || !params.has("type") ? "" : params.get("type").getAsString();
        JsonObject version = data.getAsJsonObject("versions").getAsJsonObject(type);
        if (version == null) {
            answer.addProperty("message", "no version of type " + type);
        } else {
            int code = 0;
            try {
                code = Integer.parseInt(params.get("code").getAsString());
            } catch (Exception ignored) {
                // no code sent: everything is newer
            }
            int versionCode = version.get("versionCode").getAsInt();
            answer.addProperty("mHasUpdate", versionCode > code);
            answer.addProperty("mIsForce", version.get("force").getAsBoolean());
            answer.addProperty("mVersionCode", versionCode);
            answer.addProperty("mVersionName", version.get("versionName").getAsString());
            answer.addProperty("mUpdateContent", version.get("content").getAsString());
            JsonObject download = new JsonObject();
            download.addProperty("mDownloadUrl", baseUrl() + "files/" + version.get("file").getAsString());
            if (version.has("browser")) download.addProperty("mDownloadBrowser", baseUrl() + version.get("browser").getAsString());
            answer.add("mDownloadEntity", download);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        JsonElement path = data.getAsJsonObject("files").get(name);
        File file = path == null ? null : new File(path.getAsString());
        if (file == null || !file.isFile()) {
            send(exchange, 404, "no such file".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    /**
     * The request's parameters (query for GET, form for POST), decrypted; null when they do not
     * decrypt.
     */
    private JsonObject decrypt(Received request) throws IOException {
        Map<String, String> form = parseForm(request.method.equals("POST") ? request.body : request.query);
        try {
            byte[] iv = Base64.getDecoder().decode(form.get("hash"));
            byte[] plain = aes(Cipher.DECRYPT_MODE, iv, Base64.getDecoder().decode(form.get("data")));
            String json = new String(Base64.getDecoder().decode(plain), StandardCharsets.UTF_8);
            request.params = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            request.params = null;
        }
        return request.params;
    }

    private void sendEncrypted(HttpExchange exchange, JsonElement payload) throws IOException {
        StringBuilder iv = new StringBuilder();
        String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 16; i++) iv.append(alphabet.charAt(random.nextInt(alphabet.length())));
        try {
            byte[] plain = Base64.getEncoder().encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            byte[] encrypted = aes(Cipher.ENCRYPT_MODE, iv.toString().getBytes(StandardCharsets.UTF_8), plain);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 200);
            envelope.addProperty("message", "success");
            envelope.addProperty("hash", iv.toString());
            envelope.addProperty("data", Base64.getEncoder().encodeToString(encrypted));
            send(exchange, 200, envelope.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * A non-200 envelope; the message's non-ASCII characters go as \\uXXXX text, as this server's
     * clients expect.
     */
    private void sendEnvelopeError(HttpExchange exchange, int code, String message) throws IOException {
        StringBuilder escaped = new StringBuilder();
        for (char c : message.toCharArray()) {
            escaped.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        Map<String, Object> envelope = new HashMap<>();
        envelope.put("code", code);
        envelope.put("message", escaped.toString());
        send(exchange, 200, new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private byte[] aes(int mode, byte[] iv, byte[] input) throws Exception {
        String key = md5Hex(data.get("privateKey").getAsString());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (raw == null) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
