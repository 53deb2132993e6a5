// Stand-in for the check-in API server, used by the tests and the launch class. It serves the
// /api/v3/ routes the app calls, plus /remoteconfig for the Remote Config stand-in, from one JSON
// data file that it keeps in memory (check-ins change it; nothing is written back to the file).
package com.telrezo.checkin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInServer {

    private static final String API = "/api/v3/";

    private final JsonObject data;
    private HttpServer server;

    public CheckInServer(JsonObject data) {
        this.data = data;
    }

    public static JsonObject readData(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String file = args.length > 1 ? args[1] : "stubs/checkin-data.json";
        CheckInServer server = new CheckInServer(readData(file));
        server.start(port);
        System.out.println("Check-in API: http://127.0.0.1:" + server.getPort() + API);
        System.out.println("Remote config: http://127.0.0.1:" + server.getPort() + "/remoteconfig");
    }

    /** A refusal answered with an HTTP status other than 200; the JSON code repeats that status. */
    private static class ApiError extends Exception {
        final int http;

        ApiError(int http, String message) {
            super(message);
            this.http = http;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int http = 200;
        String text;
        synchronized (data) {
            JsonElement reply;
            try {
                reply = route(ex);
            } catch (ApiError e) {
                http = e.http;
                reply = failure(e.http, e.getMessage());
            } catch (RuntimeException e) {
                http = 500;
                reply = failure(500, "Server error: " + e);
            }
            text = reply.toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange ex) throws IOException, ApiError {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("/remoteconfig")) {
            return data.get("remote_config");
        }
        if (!path.startsWith(API)) {
            throw new ApiError(404, "Unknown route: " + method + " " + path);
        }
        String rest = path.substring(API.length());
        String[] p = rest.split("/");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        if (post && rest.equals("users/login")) {
            return login(body(ex));
        } else if (post && rest.equals("users/loginfacebook")) {
            return loginFacebook(body(ex));
        } else if (post && rest.equals("users/forgotpassword")) {
            return forgotPassword(body(ex));
        } else if (get && rest.equals("mversion")) {
            JsonObject reply = new JsonObject();
            reply.add("Mobile", data.get("mobile"));
            return reply;
        } else if (get && rest.equals("events")) {
            return events(authorize(ex), query.get("status"));
        } else if (get && rest.equals("checkin")) {
            return checkin(authorize(ex), query.get("ticket"));
        } else if (get && p.length == 3 && p[0].equals("events") && p[2].equals("registrations_list")) {
            return registrationList(authorize(ex), p[1]);
        } else if (get && p.length == 3 && p[0].equals("registrations") && p[2].equals("detail")) {
            return detail(authorize(ex), p[1]);
        }
        throw new ApiError(404, "Unknown route: " + method + " " + path);
    }

    // ---- routes

    private JsonObject login(JsonObject body) {
        String email = str(body, "email").trim(), password = str(body, "password");
        for (JsonObject account : objects(data, "accounts")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(account, "email"))
                    && password.equals(str(account, "password"))) {
                return signedIn(account);
            }
        }
        return failure(401, "Invalid email or password");
    }

    private JsonObject loginFacebook(JsonObject body) {
        String token = str(body, "facebook_token");
        JsonObject account = token.isEmpty() ? null : find("accounts", "facebook_token", token);
        if (account == null) {
            return failure(401, "This Facebook account is not linked to any check-in account");
        }
        return signedIn(account);
    }

    private JsonObject forgotPassword(JsonObject body) {
        String email = str(body, "email").trim();
        for (JsonObject account : objects(data, "accounts")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(account, "email"))) {
                return success("Password reset instructions were sent to " + str(account, "email"));
            }
        }
        return failure(404, "No account found for that email");
    }

    private JsonObject events(JsonObject account, String status) {
        boolean active = "active".equals(status);
        if (!active && !"past".equals(status)) {
            return failure(400, "Unknown event status: " + status);
        }
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (JsonObject event : eventsOf(account)) {
            String end = str(event, "date_end").isEmpty() ? str(event, "date") : str(event, "date_end");
            if (LocalDate.parse(end).isBefore(today) != active) {
                JsonObject copy = event.deepCopy();
                copy.remove("account_id");
                list.add(copy);
            }
        }
        JsonObject creator = new JsonObject();
        creator.addProperty("username", str(account, "username"));
        creator.addProperty("email", str(account, "email"));
        creator.addProperty("id", str(account, "id"));
        JsonObject reply = success("");
        reply.add("creator", creator);
        reply.add("data", list);
        return reply;
    }

    private JsonObject registrationList(JsonObject account, String eventId) throws ApiError {
        JsonObject event = find("events", "id", eventId);
        if (event == null || !owns(account, event)) {
            throw new ApiError(404, "Event not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject reg : registrationsOf(event)) {
            JsonObject item = new JsonObject();
            copy(reg, item, "id", "first_name", "last_name", "confirmation_code");
            addTotals(item, reg, event);
            list.add(item);
        }
        JsonObject reply = success("");
        reply.add("data", list);
        return reply;
    }

    private JsonObject detail(JsonObject account, String registrationId) throws ApiError {
        JsonObject reg = find("registrations", "id", registrationId);
        JsonObject event = reg == null ? null : find("events", "id", str(reg, "event_id"));
        if (event == null || !owns(account, event)) {
            throw new ApiError(404, "Registration not found");
        }
        JsonObject reply = success("");
        copy(reg, reply, "id", "first_name", "last_name", "email", "confirmation_code");
        addTotals(reply, reg, event);
        copy(reg, reply, "date_created");
        reply.add("price_levels", levelsJson(reg));
        reply.add("question_answers", array(reg, "question_answers"));
        reply.add("payments", array(reg, "payments"));
        return reply;
    }

    private JsonObject checkin(JsonObject account, String ticket) {
        ticket = ticket == null ? "" : ticket.trim();
        if (ticket.isEmpty()) {
            return failure(404, "Invalid ticket");
        }
        for (JsonObject event : eventsOf(account)) {
            for (JsonObject reg : registrationsOf(event)) {
                for (JsonObject level : objects(reg, "price_levels")) {
                    if (contains(array(level, "ticket_numbers"), ticket)) {
                        JsonArray done = checkedInNumbers(level);
                        if (contains(done, ticket)) {
                            return failure(409, "Ticket already checked in");
                        }
                        done.add(ticket);
                        return markCheckedIn(event, reg, level);
                    }
                }
            }
        }
        for (JsonObject event : eventsOf(account)) {
            for (JsonObject reg : registrationsOf(event)) {
                if (!ticket.equals(str(reg, "confirmation_code"))) {
                    continue;
                }
                boolean hasUnnumbered = false;
                for (JsonObject level : objects(reg, "price_levels")) {
                    if (array(level, "ticket_numbers").size() == 0) {
                        hasUnnumbered = true;
                        if (num(level, "checkin_number") < num(level, "total_quantity")) {
                            return markCheckedIn(event, reg, level);
                        }
                    }
                }
                if (hasUnnumbered) {
                    return failure(409, "All tickets of this registration are already checked in");
                }
            }
        }
        return failure(404, "Invalid ticket");
    }

    private JsonObject markCheckedIn(JsonObject event, JsonObject reg, JsonObject level) {
        int consumed = num(level, "checkin_number") + 1;
        level.addProperty("checkin_number", consumed);
        JsonObject reply = success("Checked in: " + str(level, "name"));
        reply.addProperty("event_name", str(event, "name"));
        reply.addProperty("registration_id", str(reg, "id"));
        reply.addProperty("price_level", str(level, "id"));
        reply.addProperty("price_level_name", str(level, "name"));
        reply.addProperty("ticket_consumed", consumed);
        reply.add("price_levels", levelsJson(reg));
        return reply;
    }

    // ---- data helpers

    private JsonObject signedIn(JsonObject account) {
        JsonObject reply = success("Signed in as " + str(account, "username"));
        copy(account, reply, "username", "token", "profile_id");
        return reply;
    }

    private JsonObject authorize(HttpExchange ex) throws ApiError {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            throw new ApiError(401, "Sign-in required");
        }
        String token;
        try {
            token = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError(401, "Malformed authorization header");
        }
        JsonObject account = token.isEmpty() ? null : find("accounts", "token", token);
        if (account == null) {
            throw new ApiError(401, "Invalid or expired token");
        }
        return account;
    }

    private boolean owns(JsonObject account, JsonObject event) {
        return str(event, "account_id").equals(str(account, "id"));
    }

    private List<JsonObject> eventsOf(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : objects(data, "events")) {
            if (owns(account, event)) {
                list.add(event);
            }
        }
        return list;
    }

    private List<JsonObject> registrationsOf(JsonObject event) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject reg : objects(data, "registrations")) {
            if (str(reg, "event_id").equals(str(event, "id"))) {
                list.add(reg);
            }
        }
        return list;
    }

    private JsonObject find(String collection, String key, String value) {
        for (JsonObject item : objects(data, collection)) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** total_checked_in, total_tickets from the price levels; start/end date from the event. */
    private static void addTotals(JsonObject target, JsonObject reg, JsonObject event) {
        int checkedIn = 0, tickets = 0;
        for (JsonObject level : objects(reg, "price_levels")) {
            checkedIn += num(level, "checkin_number");
            tickets += num(level, "total_quantity");
        }
        target.addProperty("total_checked_in", checkedIn);
        target.addProperty("total_tickets", tickets);
        target.addProperty("start_date", str(event, "date"));
        target.addProperty("end_date", str(event, "date_end"));
    }

    private static JsonArray levelsJson(JsonObject reg) {
        JsonArray list = new JsonArray();
        for (JsonObject level : objects(reg, "price_levels")) {
            JsonObject item = new JsonObject();
            copy(level, item, "id", "name");
            item.addProperty("total_quantity", num(level, "total_quantity"));
            item.addProperty("checkin_number", num(level, "checkin_number"));
            if (array(level, "ticket_numbers").size() > 0) {
                item.add("ticket_numbers", array(level, "ticket_numbers"));
            }
            item.add("checkedin_ticket_numbers", array(level, "checkedin_ticket_numbers"));
            list.add(item);
        }
        return list;
    }

    private static JsonArray checkedInNumbers(JsonObject level) {
        if (!(level.get("checkedin_ticket_numbers") instanceof JsonArray)) {
            level.add("checkedin_ticket_numbers", new JsonArray());
        }
        return level.getAsJsonArray("checkedin_ticket_numbers");
    }

    // ---- JSON helpers

    private static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("code", 200);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failure");
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e instanceof JsonArray ? (JsonArray) e : new JsonArray();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, str(from, key));
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException, ApiError {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        try {
            JsonElement body = new JsonParser().parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                return body.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "Invalid request body");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }
}
