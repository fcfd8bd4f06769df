/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the requests of network.RetrofitService from stubs/data/api.json (read anew on
 * every request, "{base}" standing for this server's address) and serves stubs/data/files.
 * Its rules are real: SMS codes are random and printed on its console in place of being sent,
 * users are created at their first login and get a random token, a request whose uid and token
 * it does not know gets code -1 (a restarted server knows none), a phone time more than 5 minutes
 * off gets 606, products are filtered by tags and amount, versions are compared, and files are
 * served with their length and Range support.
 */
package com.zenvavex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    private static final long TIME_TOLERANCE = 5 * 60 * 1000L;

    private final File dataDir;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> users = new ConcurrentHashMap<>();
    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    private volatile long clockOffset;

    /**
     * Starts on the given port of 127.0.0.1, or on a free one for 0.
     */
    public ApiServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Sets this server's clock ahead of the machine's by millis (behind when negative).
     */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    /**
     * The code last sent to the phone, as the phone would receive it.
     */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "api.json").toPath()),
                StandardCharsets.UTF_8).replace("{base}", getBaseUrl()), JsonObject.class);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        if (Math.abs(System.currentTimeMillis() + clockOffset - toLong(params.get("time"))) > TIME_TOLERANCE) {
            answer = answer(606, "手机时间不正确", null);
        } else if ((path.equals("index_config") || path.equals("products")) && !knows(params)) {
            answer = answer(-1, "登录已失效，请重新登录", null);
        } else {
            answer = answer(path, params, data);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params, JsonObject data) {
        switch (path) {
            case "advertising":
                return answer(200, "ok", data.get("advertising"));
            case "send_code":
                return sendCode(params.get("phone"));
            case "login":
                return login(params.get("phone"), params.get("code"));
            case "index_config": {
                boolean old = toLong(params.get("app_version")) < data.get("min_version").getAsLong();
                return answer(old ? 301 : 200, old ? "请更新到最新版本" : "ok", data.get("index"));
            }
            case "products":
                return answer(200, "ok", products(data.getAsJsonArray("products"), params.get("tag"), toLong(params.get("money"))));
            case "help_list": {
                JsonArray list = new JsonArray();
                for (JsonElement help : data.getAsJsonArray("help")) {
                    JsonObject item = new JsonObject();
                    item.add("id", help.getAsJsonObject().get("id"));
                    item.add("title", help.getAsJsonObject().get("title"));
                    list.add(item);
                }
                return answer(200, "ok", list);
            }
            case "help_details":
                for (JsonElement help : data.getAsJsonArray("help")) {
                    if (help.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                        return answer(200, "ok", help);
                    }
                }
                return answer(404, "没有这条帮助", null);
            case "update": {
                JsonObject update = data.getAsJsonObject("update");
                if (update.get("package").getAsString().equals(params.get("package"))
                        && update.get("version").getAsLong() > toLong(params.get("version_code"))) {
                    return answer(200, "ok", update);
                }
                return answer(204, "已经是最新的版本", null);
            }
            default:
                return answer(404, "unknown request " + path, null);
        }
    }

    private JsonObject sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(400, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码: " + code);
        return answer(200, "ok", null);
    }

    private JsonObject login(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return answer(400, "验证码错误", null);
        }
        smsCodes.remove(phone);
        int uid = users.computeIfAbsent(phone, p -> users.size() + 1);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(uid, token.toString());
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("token", token.toString());
        return answer(200, "ok", user);
    }

    private boolean knows(Map<String, String> params) {
        String token = tokens.get((int) toLong(params.get("uid")));
        return token != null && token.equals(params.get("token"));
    }

    /**
     * A product fits when it has every asked tag (or none was asked) and lends the amount.
     */
    private JsonArray products(JsonArray all, String tags, long money) {
        List<String> asked = tags == null || tags.isEmpty() ? List.of() : Arrays.asList(tags.split(","));
        JsonArray fit = new JsonArray();
        for (JsonElement element : all) {
            JsonObject product = element.getAsJsonObject();
            List<String> has = Arrays.asList(gson.fromJson(product.get("tags"), String[].class));
            if (has.containsAll(asked) && money >= product.get("min_money").getAsLong()
                    && money <= product.get("max_money").getAsLong()) {
                fit.add(product);
            }
        }
        return fit;
    }

    private JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-");
        if (partial) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Served in pieces, a little at a time, so a download shows its progress.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
