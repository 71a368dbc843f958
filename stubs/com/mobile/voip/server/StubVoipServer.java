// Stand-in for the VoIP platform's conference and contacts HTTP API (the real server can't be had here):
// a small JDK HttpServer on loopback that computes every answer from what it is sent.
package com.mobile.voip.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubVoipServer {
    private static final DateTimeFormatter START_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final String STRING = "(\"(?:[^\"\\\\]|\\\\.)*\")";

    private final HttpServer server;
    private final AtomicLong nextConfId = new AtomicLong(1000);
    private final Map<Long, List<String>> conferences = new ConcurrentHashMap<>();
    private final Map<String, Deque<String>> events = new HashMap<>();

    private StubVoipServer(HttpServer server) {
        this.server = server;
    }

    public static StubVoipServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubVoipServer stub = new StubVoipServer(http);
        http.createContext("/", stub::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String json;
            try {
                json = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (RuntimeException | IOException e) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            if (json == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private String answer(String path, String query, String body) throws IOException {
        Map<String, String> form = parseForm(body);
        return switch (path) {
            case "/conference/create" -> create(form);
            case "/conference/memberStatus" -> memberStatus(form.get("confId"));
            case "/conference/events" -> takeEvents(form.get("name"), form.get("size"));
            case "/contacts/all" -> contacts(Long.MIN_VALUE);
            case "/contacts/update" -> {
                String after = parseForm(query).get("lastModifyTime");
                yield isNumber(after, 18) ? contacts(Long.parseLong(after)) : "{\"code\":-1001}";
            }
            default -> null;
        };
    }

    private String create(Map<String, String> form) {
        String creator = form.getOrDefault("creator", "");
        if (creator.isEmpty()) {
            return "{\"code\":5}";
        }
        if (form.getOrDefault("subject", "").isEmpty()) {
            return "{\"code\":6}";
        }
        String type = form.getOrDefault("type", "");
        if (type.equals("2") && startsInPast(form.getOrDefault("startTime", ""))) {
            return "{\"code\":8}";
        }
        long confId = nextConfId.getAndIncrement();
        List<String> members = new ArrayList<>();
        for (String member : form.getOrDefault("member", "").split("\\|")) {
            if (!member.isEmpty()) {
                members.add(member);
            }
        }
        conferences.put(confId, List.copyOf(members));
        String pin = form.getOrDefault("pin", "");
        if (pin.isEmpty()) {
            pin = String.format("%06d", confId * 7 % 1000000);
        }
        if (type.equals("1")) {
            synchronized (events) {
                Deque<String> queue = events.computeIfAbsent(creator, k -> new ArrayDeque<>());
                for (String member : members) {
                    queue.add("{\"type\":\"1\",\"content\":{\"confId\":\"" + confId + "\",\"phone\":" + quote(member) + "}}");
                }
            }
        }
        return "{\"code\":0,\"confId\":" + confId + ",\"accessCode\":" + (800000 + confId) + ",\"pin\":" + quote(pin) + "}";
    }

    private static boolean startsInPast(String startTime) {
        try {
            return LocalDateTime.parse(startTime, START_TIME).isBefore(LocalDateTime.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private String memberStatus(String confId) {
        List<String> members = isNumber(confId, 18) ? conferences.get(Long.parseLong(confId)) : null;
        if (members == null) {
            return "{\"code\":404}";
        }
        List<String> items = new ArrayList<>();
        for (String member : members) {
            items.add("{\"phone\":" + quote(member) + ",\"status\":\"1\"}");
        }
        return "{\"code\":0,\"confId\":" + Long.parseLong(confId) + ",\"members\":[" + String.join(",", items) + "]}";
    }

    private String takeEvents(String name, String size) {
        int limit = isNumber(size, 9) ? Integer.parseInt(size) : 0;
        List<String> taken = new ArrayList<>();
        int margin;
        synchronized (events) {
            Deque<String> queue = events.getOrDefault(name, new ArrayDeque<>());
            while (taken.size() < limit && !queue.isEmpty()) {
                taken.add(queue.poll());
            }
            margin = queue.size();
        }
        return "{\"events\":[" + String.join(",", taken) + "],\"margin\":\"" + margin + "\"}";
    }

    private static boolean isNumber(String text, int maxDigits) {
        return text != null && text.matches("-?\\d{1," + maxDigits + "}");
    }

    private static String contacts(long after) throws IOException {
        String data = Files.readString(Path.of(System.getProperty("voip.contacts", "stubs/voip-contacts.json")));
        List<String> items = new ArrayList<>();
        Matcher object = OBJECT.matcher(data);
        while (object.find()) {
            String text = object.group();
            long lastModifyTime = Long.parseLong(field(text, "lastModifyTime", "(-?\\d+)"));
            if (lastModifyTime > after) {
                items.add("{\"name\":" + field(text, "name", STRING) + ",\"phone\":" + field(text, "phone", STRING)
                        + ",\"lastModifyTime\":" + lastModifyTime + "}");
            }
        }
        return "{\"code\":" + items.size() + ",\"contacts\":[" + String.join(",", items) + "]}";
    }

    private static String field(String object, String key, String valuePattern) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*" + valuePattern).matcher(object);
        if (!m.find()) {
            throw new IllegalStateException("contact without " + key + ": " + object);
        }
        return m.group(1);
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else {
                out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
