// Stands in for the broadcaster's server: the paths of Webservice/API.java,
// the "nand" radio calls, upload_video, the live embed page and the files under /analytics/.
// Answers are computed from data.json and the request; what is posted is kept for GET /standin/posted.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StandInServer {

    /** The app's setting (Constants.BASE_URL reads it at class init). */
    static final String BASE_URL_PROPERTY = "bellalin.base_url";
    /** Set to the same URL by the running server, so a later start() reuses it. */
    static final String RUNNING_PROPERTY = "standin.base_url";
    /** A video file a test provides for the live streams; without it ffmpeg makes a test clip. */
    static final String VIDEO_PROPERTY = "standin.video";

    private static final String API = "/analytics/index.php";
    private static final long MINUTE = 60 * 1000L;

    private final JsonObject data;
    private final List<JsonObject> posted = new ArrayList<>();
    private File mediaDir;

    /** The JSON answers by path. */
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private interface Route {
        JsonElement answer(HttpExchange ex, Map<String, String> q, String base, JsonObject post) throws Exception;
    }

    StandInServer(JsonObject data) {
        this.data = data;
        routes.put("/standin/posted", (ex, q, base, post) -> postedList());
        routes.put(API + "/plus/live_channels", (ex, q, base, post) -> data.getAsJsonArray("channels"));
        routes.put(API + "/plus/catchup/json", (ex, q, base, post) -> catchup(q.get("channel_id"), base, 0));
        routes.put(API + "/plus/catchup/json/yesterday", (ex, q, base, post) -> catchup(q.get("channel_id"), base, -1));
        routes.put(API + "/plus/GetSchedule", (ex, q, base, post) -> schedule(q.get("channel_id"), base));
        routes.put(API + "/plus/live_next", (ex, q, base, post) -> liveNext(q.get("channel_id"), base));
        routes.put(API + "/plus/getStreamURL", (ex, q, base, post) -> streamUrl(q, base));
        routes.put(API + "/plus/getchanneldetails", (ex, q, base, post) -> channelDetails(q));
        routes.put(API + "/plus/getPremiumCountries", (ex, q, base, post) -> data.get("premium_countries"));
        routes.put(API + "/nand/ListApp", (ex, q, base, post) -> apps(base));
        routes.put(API + "/nand", (ex, q, base, post) -> nand(q, base, post != null));
        routes.put(API + "/crosssitestats/UpdateOnline", (ex, q, base, post) -> updateOnline(needPost(post)));
        routes.put(API + "/api/send_ios_email", (ex, q, base, post) -> sendEmail(needPost(post)));
        routes.put(API + "/apps/upload_video", (ex, q, base, post) -> uploadVideo(needPost(post)));
        routes.put("/analytics/dcnapp/twitterfeed.php", (ex, q, base, post) -> tweets(null, base));
        routes.put("/analytics/dcnapp/channeltwitter.php", (ex, q, base, post) -> tweets(q.get("channel"), base));
        routes.put("/tracking/auto", (ex, q, base, post) -> object("ip", ex.getRemoteAddress().getAddress().getHostAddress()));
    }

    /** An answer other than 200: its status and message. */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Starts the server once per JVM on a free loopback port, points the setting at it and returns its URL. */
    public static synchronized String start() throws IOException {
        String running = System.getProperty(RUNNING_PROPERTY);
        if (running != null && running.equals(System.getProperty(BASE_URL_PROPERTY))) {
            return running;
        }
        return start(0);
    }

    static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInServer(loadData())::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon state of the thread that starts it, so a daemon
        // starter keeps the server from holding the JVM open.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BASE_URL_PROPERTY, url);
        System.setProperty(RUNNING_PROPERTY, url);
        return url;
    }

    /** Runs the server alone: java standin.StandInServer [port] */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        new CountDownLatch(1).await();
    }

    /** The data file, from the classpath (standin/data.json) or, run from the project folder, stubs/. */
    public static JsonObject loadData() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/standin/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            JsonObject post = "POST".equals(ex.getRequestMethod()) ? keepPosted(ex, path, q) : null;
            if (path.equals(API + "/customers/embed/index")) {
                embedPage(ex, q, base);
            } else if (routes.containsKey(path)) {
                send(ex, 200, "application/json; charset=utf-8", routes.get(path).answer(ex, q, base, post).toString());
            } else {
                files(ex, path, base);
            }
        } catch (Failure f) {
            send(ex, f.status, "application/json; charset=utf-8", object("error", f.getMessage()).toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", object("error", e.toString()).toString());
        } finally {
            ex.close();
        }
    }

    private JsonElement postedList() {
        synchronized (posted) {
            return new Gson().toJsonTree(posted);
        }
    }

    /** The entry with that id of a data list ("channels", "radios", "apps"). */
    private JsonObject find(String list, String id) throws Failure {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(404, "no " + list + " entry " + id);
    }

    /** The programme templates of a channel for "today" or "tomorrow" (empty when none). */
    private JsonArray programmes(String channelId, String day) {
        JsonObject all = data.getAsJsonObject("programmes").getAsJsonObject(String.valueOf(channelId));
        return all != null && all.has(day) ? all.getAsJsonArray(day) : new JsonArray();
    }

    /** Start in ms: "from_now" counts minutes from now (to the minute), "at" minutes after tomorrow's midnight. */
    private static long startOf(JsonObject p, long now) {
        if (p.has("from_now")) {
            return now / MINUTE * MINUTE + p.get("from_now").getAsLong() * MINUTE;
        }
        return day(now, 1) + p.get("at").getAsLong() * MINUTE;
    }

    private static long stopOf(JsonObject p, long start) {
        return start + p.get("minutes").getAsLong() * MINUTE;
    }

    /** Local midnight, in ms, of the day that is days after the one of time. */
    private static long day(long time, int days) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(time).atZone(zone).toLocalDate().plusDays(days).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** A programme as TomorowTvProgram reads it; img is a full URL. */
    private static JsonObject programme(JsonObject p, long start, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsString());
        o.addProperty("title", p.get("title").getAsString());
        o.addProperty("img", base + "/analytics/" + p.get("img").getAsString());
        o.addProperty("start", format("yyyy-MM-dd HH:mm:ss", start));
        o.addProperty("start_time", format("HH:mm:ss", start));
        o.addProperty("stop_time", format("HH:mm:ss", stopOf(p, start)));
        return o;
    }

    /** GetSchedule: {"<today>": [...], "<tomorrow>": [...]}, keyed by the local dates. */
    private JsonObject schedule(String channelId, String base) throws Failure {
        find("channels", channelId);
        long now = System.currentTimeMillis();
        JsonObject days = new JsonObject();
        for (int day = 0; day < 2; day++) {
            JsonArray list = new JsonArray();
            for (JsonElement e : programmes(channelId, day == 0 ? "today" : "tomorrow")) {
                list.add(programme(e.getAsJsonObject(), startOf(e.getAsJsonObject(), now), base));
            }
            days.add(format("yyyy-MM-dd", day(now, day)), list);
        }
        return days;
    }

    /** live_next: the programme on now and the next one, i.e. the first two of today's not yet ended. */
    private JsonArray liveNext(String channelId, String base) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement e : programmes(channelId, "today")) {
            long start = startOf(e.getAsJsonObject(), now);
            if (stopOf(e.getAsJsonObject(), start) > now && list.size() < 2) {
                list.add(programme(e.getAsJsonObject(), start, base));
            }
        }
        return list;
    }

    /** catchup/json (today's ended programmes) and catchup/json/yesterday (all of them a day earlier), as Video. */
    private JsonArray catchup(String channelId, String base, int dayOffset) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement e : programmes(channelId, "today")) {
            long start = startOf(e.getAsJsonObject(), now) + dayOffset * 24 * 60 * MINUTE;
            if (stopOf(e.getAsJsonObject(), start) <= now) {
                JsonObject v = programme(e.getAsJsonObject(), start, base);
                v.addProperty("title_en", v.get("title").getAsString());
                v.addProperty("img", e.getAsJsonObject().get("img").getAsString());
                v.addProperty("duration", String.valueOf(e.getAsJsonObject().get("minutes").getAsLong() * 60));
                v.addProperty("channel_id", channelId);
                v.addProperty("url", base + "/analytics/live/" + channelId + ".mp4");
                list.add(v);
            }
        }
        return list;
    }

    /** getStreamURL: {"URL": ...} for a known channel asked with its own key. */
    private JsonObject streamUrl(Map<String, String> q, String base) throws Failure {
        JsonObject c = find("channels", q.get("channel_id"));
        if (!c.get("apikey").getAsString().equals(q.get("key"))) {
            throw new Failure(403, "wrong key for channel " + q.get("channel_id"));
        }
        return object("URL", base + "/analytics/live/" + q.get("channel_id") + ".mp4");
    }

    /** Today's signature of a channel for a user (getchanneldetails); the embed page checks it. */
    private static String signature(String channelId, String userId) throws Exception {
        String text = channelId + ":" + userId + ":" + format("yyyy-MM-dd", System.currentTimeMillis());
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(0, 32);
    }

    private JsonObject channelDetails(Map<String, String> q) throws Exception {
        find("channels", q.get("channel_id"));
        return object("signature", signature(q.get("channel_id"), q.get("user_id")));
    }

    /** The live embed page: id (user) and channelid in base64, the signature from getchanneldetails. */
    private void embedPage(HttpExchange ex, Map<String, String> q, String base) throws Exception {
        String userId = decode64(q.get("id"));
        String channelId = decode64(q.get("channelid"));
        if (!signature(channelId, userId).equals(q.get("signature"))) {
            send(ex, 403, "text/html", "<html><body><p>Invalid channel or signature</p></body></html>");
            return;
        }
        page(ex, find("channels", channelId).get("title_en").getAsString(), "<video src=\"" + base + "/analytics/live/"
                + channelId + ".mp4\" autoplay controls style=\"width:100%;height:100%\"></video>");
    }

    /** nand, scope audio: live_channels (the radios), get_channel_stream_url (GET {"URL"}, POST [url]) or live (now and next). */
    private JsonElement nand(Map<String, String> q, String base, boolean isPost) throws Failure {
        String action = String.valueOf(q.get("action"));
        if (!"audio".equals(q.get("scope"))) {
            throw new Failure(400, "unknown scope " + q.get("scope"));
        } else if (action.equals("live_channels")) {
            JsonArray list = new JsonArray();
            for (JsonElement r : data.getAsJsonArray("radios")) {
                JsonObject o = r.getAsJsonObject().deepCopy();
                o.remove("stream");
                list.add(o);
            }
            return list;
        } else if (action.equals("get_channel_stream_url")) {
            String url = base + "/analytics/" + find("radios", q.get("channel_id")).get("stream").getAsString();
            JsonArray list = new JsonArray();
            list.add(url);
            return isPost ? list : object("URL", url);
        } else if (action.equals("live")) {
            find("radios", q.get("channel_id"));
            long now = System.currentTimeMillis();
            JsonArray current = new JsonArray();
            JsonArray next = new JsonArray();
            JsonArray list = data.getAsJsonObject("radio_programmes").getAsJsonArray(q.get("channel_id"));
            for (JsonElement e : list != null ? list : new JsonArray()) {
                long start = startOf(e.getAsJsonObject(), now);
                if (start <= now && stopOf(e.getAsJsonObject(), start) > now && current.size() == 0) {
                    current.add(programme(e.getAsJsonObject(), start, base));
                } else if (start > now && next.size() == 0) {
                    next.add(programme(e.getAsJsonObject(), start, base));
                }
            }
            JsonObject o = new JsonObject();
            o.add("now", current);
            o.add("next", next);
            return o;
        }
        throw new Failure(400, "unknown action " + action);
    }

    /** ListApp: the partner apps, their url made absolute on this server. */
    private JsonArray apps(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("apps")) {
            JsonObject o = a.getAsJsonObject().deepCopy();
            o.addProperty("url", base + "/analytics/" + o.get("url").getAsString());
            list.add(o);
        }
        return list;
    }

    /** All tweets (twitterfeed) or one account's (channeltwitter), in the data's order (newest first). */
    private JsonArray tweets(String account, String base) {
        SimpleDateFormat twitterDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        twitterDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tweets")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonObject user = t.getAsJsonObject("user");
            if (account == null || user.get("screen_name").getAsString().equalsIgnoreCase(account)) {
                long ago = t.remove("minutes_ago").getAsLong();
                t.addProperty("created_at", twitterDate.format(new Date(System.currentTimeMillis() - ago * MINUTE)));
                user.addProperty("profile_image_url", base + "/analytics/" + user.get("profile_image_url").getAsString());
                list.add(t);
            }
        }
        return list;
    }

    /** Keeps a POST as {path, fields, files}: query and form fields, and each file's field, name and size. */
    private JsonObject keepPosted(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(bytes);
        byte[] body = bytes.toByteArray();
        JsonObject fields = new JsonObject();
        JsonArray files = new JsonArray();
        q.forEach(fields::addProperty);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), fields, files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8)).forEach(fields::addProperty);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("path", path);
        entry.add("fields", fields);
        entry.add("files", files);
        synchronized (posted) {
            posted.add(entry);
        }
        return entry;
    }

    private static void parseMultipart(byte[] body, String boundary, JsonObject fields, JsonArray files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int contentStart = headersEnd + blank.length;
            int contentEnd = next - 2;
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                JsonObject file = new JsonObject();
                file.addProperty("field", name);
                file.addProperty("name", fileName);
                file.addProperty("size", contentEnd - contentStart);
                files.add(file);
            } else if (name != null) {
                fields.addProperty(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile(";\\s*" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject needPost(JsonObject post) throws Failure {
        if (post == null) {
            throw new Failure(405, "POST only");
        }
        return post;
    }

    /** UpdateOnline: the report is kept; the answer counts the reports of that channel so far. */
    private JsonObject updateOnline(JsonObject post) {
        JsonElement channel = post.getAsJsonObject("fields").get("channelid");
        int reports = 0;
        synchronized (posted) {
            for (JsonObject p : posted) {
                if (p.get("path").equals(post.get("path")) && String.valueOf(p.getAsJsonObject("fields").get("channelid")).equals(String.valueOf(channel))) {
                    reports++;
                }
            }
        }
        JsonObject o = object("status", "ok");
        o.addProperty("reports", reports);
        return o;
    }

    /** send_ios_email (the request form): success when every field came, else 400 naming the missing ones. */
    private JsonObject sendEmail(JsonObject post) throws Failure {
        List<String> missing = new ArrayList<>();
        for (String name : new String[] {"serv", "name", "mobile", "email", "msg"}) {
            JsonElement value = post.getAsJsonObject("fields").get(name);
            if (value == null || value.getAsString().trim().isEmpty()) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            throw new Failure(400, "missing " + String.join(", ", missing));
        }
        JsonObject o = object("status", "success");
        o.addProperty("message", "Your request has been sent");
        return o;
    }

    /** upload_video: success with the file's name and size when a file part came. */
    private JsonObject uploadVideo(JsonObject post) throws Failure {
        if (post.getAsJsonArray("files").size() == 0) {
            throw new Failure(400, "no video file");
        }
        JsonObject file = post.getAsJsonArray("files").get(0).getAsJsonObject();
        JsonObject o = object("status", "success");
        o.addProperty("file", file.get("name").getAsString());
        o.addProperty("size", file.get("size").getAsLong());
        return o;
    }

    /** Images (placeholders), the live clip, radio playlists, segments and pages, app pages. */
    private void files(HttpExchange ex, String path, String base) throws Exception {
        String lower = path.toLowerCase(Locale.ENGLISH);
        Matcher radio = Pattern.compile("/analytics/radio/([^/.]+)\\.(m3u8|ts|html)").matcher(path);
        Matcher app = Pattern.compile("/analytics/apps/([^/.]+)\\.html").matcher(path);
        if (!lower.startsWith("/analytics/")) {
            throw new Failure(404, "not found: " + path);
        } else if (lower.matches(".*\\.(png|jpg|jpeg|gif)")) {
            send(ex, 200, "image/png", placeholder(path, lower.startsWith("/analytics/filters/")));
        } else if (lower.startsWith("/analytics/live/") && lower.endsWith(".mp4")) {
            String given = System.getProperty(VIDEO_PROPERTY);
            send(ex, 200, "video/mp4", Files.readAllBytes((given != null ? new File(given) : media("clip.mp4")).toPath()));
        } else if (radio.matches()) {
            String name = find("radios", radio.group(1)).get("name").getAsString();
            if (radio.group(2).equals("m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n"
                        + "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\n" + base + "/analytics/radio/" + radio.group(1) + ".ts\n");
            } else if (radio.group(2).equals("ts")) {
                send(ex, 200, "video/mp2t", Files.readAllBytes(media("tone.ts").toPath()));
            } else {
                page(ex, name, "<audio src=\"" + base + "/analytics/radio/" + radio.group(1) + ".ts\" controls autoplay></audio>");
            }
        } else if (app.matches()) {
            page(ex, find("apps", app.group(1)).get("name").getAsString(), "<p>Get the app on your store.</p>");
        } else {
            throw new Failure(404, "not found: " + path);
        }
    }

    /**
     * A solid PNG whose colour follows the path, so different images differ. A filter, laid over
     * the video, is a frame of that colour, transparent inside.
     */
    private static byte[] placeholder(String path, boolean frame) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, frame ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 320, 180);
        if (frame) {
            g.setComposite(java.awt.AlphaComposite.Clear);
            g.fillRect(16, 16, 288, 148);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A test clip (4 s video with a tone) or a radio segment (4 s tone), made once with ffmpeg. */
    private synchronized File media(String name) throws IOException, InterruptedException {
        if (mediaDir == null) {
            mediaDir = Files.createTempDirectory("standin-media").toFile();
        }
        File file = new File(mediaDir, name);
        if (!file.exists()) {
            List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
            if (name.endsWith(".mp4")) {
                command.addAll(List.of("-f", "lavfi", "-i", "testsrc=duration=4:size=320x180:rate=25",
                        "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-pix_fmt", "yuv420p", "-shortest"));
            } else {
                command.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-c:a", "aac", "-f", "mpegts"));
            }
            command.add(file.getPath());
            if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                throw new IOException("ffmpeg could not make " + name);
            }
        }
        return file;
    }

    private static void page(HttpExchange ex, String title, String content) throws IOException {
        send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + content + "</body></html>");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Base64 as Android's DEFAULT flag writes it (a line break at the end). */
    private static String decode64(String value) throws Failure {
        try {
            return new String(Base64.getMimeDecoder().decode(String.valueOf(value).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(400, "not base64: " + value);
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    private static JsonObject object(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
