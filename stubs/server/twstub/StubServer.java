// Stand-in for the Twitter REST API 1.1 (the calls twitter4j 4.0.7 makes for this app) and the
// twittercounter follower-stats API, written for this app's tests and launcher. It answers from
// data.txt beside this file, applies follow/unfollow/tweet changes, and serves the images and
// videos its answers name. Run alone: java stubs/server/twstub/StubServer.java [port]
package twstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    private static final List<String> POSTS = Arrays.asList(
            "friendships/create.json", "friendships/destroy.json", "statuses/update.json");
    private static final List<String> USER_CALLS = Arrays.asList("users/show.json", "friends/ids.json",
            "followers/ids.json", "friendships/create.json", "friendships/destroy.json");

    static class User {
        long id, createdAt;
        String screenName, name, location, description;
        int statuses, favourites;
    }

    static class Tweet {
        long id, userId, time;
        String text, media;
        Double lat, lon;
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, String[]> accounts = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> friends = new LinkedHashMap<>();
    private final List<Tweet> tweets = new ArrayList<>();
    private final Map<Long, int[]> counts = new HashMap<>();
    private final List<String> created = new ArrayList<>();
    private HttpServer server;

    /** Loads the data and listens on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(data(), UTF_8))) {
            stub.load(in);
        }
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Twitter API stand-in at " + stub.baseUrl() + "1.1/");
        for (long id : stub.accounts()) {
            System.out.println("  @" + stub.users.get(id).screenName + " id=" + id
                    + " token=" + stub.token(id) + " secret=" + stub.secret(id));
        }
    }

    private static InputStream data() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.txt");
        return in != null ? in : new FileInputStream(System.getProperty("twstub.data", "stubs/server/twstub/data.txt"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized boolean follows(long from, long to) {
        return friends.containsKey(from) && friends.get(from).contains(to);
    }

    public synchronized void setFollows(long from, long to, boolean follow) {
        Set<Long> set = friends.computeIfAbsent(from, k -> new LinkedHashSet<>());
        if (follow) {
            set.add(to);
        } else {
            set.remove(to);
        }
    }

    /** Ids the user follows, in the order they were followed. */
    public synchronized List<Long> friends(long user) {
        return new ArrayList<>(friends.getOrDefault(user, new LinkedHashSet<>()));
    }

    /** Ids that follow the user. */
    public synchronized List<Long> followers(long user) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : friends.entrySet()) {
            if (e.getValue().contains(user)) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** User ids of the signed-in accounts. */
    public synchronized List<Long> accounts() {
        return new ArrayList<>(accounts.keySet());
    }

    /** The id of a screen name, or -1. */
    public synchronized long userId(String screenName) {
        User u = find(null, screenName);
        return u == null ? -1 : u.id;
    }

    public synchronized String token(long userId) {
        return accounts.containsKey(userId) ? accounts.get(userId)[0] : null;
    }

    public synchronized String secret(long userId) {
        return accounts.containsKey(userId) ? accounts.get(userId)[1] : null;
    }

    /** Texts of the tweets posted through statuses/update, oldest first. */
    public synchronized List<String> createdStatuses() {
        return new ArrayList<>(created);
    }

    // ---- data ----

    private void load(BufferedReader in) throws IOException {
        long now = System.currentTimeMillis();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s*\\|\\s*");
            Map<String, String> f = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                f.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            if (parts[0].equals("user")) {
                addUser(num(f, "id"), f.get("screen_name"), f.get("name"), f.get("location"), f.get("description"),
                        now - num(f, "created_days_ago") * DAY, (int) num(f, "statuses"), (int) num(f, "favourites"));
            } else if (parts[0].equals("account")) {
                tokens.put(f.get("token"), num(f, "user"));
                accounts.put(num(f, "user"), new String[]{f.get("token"), f.get("secret")});
            } else if (parts[0].equals("follow")) {
                for (String to : f.get("to").split(",")) {
                    setFollows(num(f, "from"), Long.parseLong(to.trim()), true);
                }
            } else if (parts[0].equals("fans")) {
                String[] range = f.get("ids").split("\\.\\.");
                for (long id = Long.parseLong(range[0]); id <= Long.parseLong(range[1]); id++) {
                    addUser(id, "fan" + id, "Fan " + id, "", "", now - (100 + id % 900) * DAY, (int) (id % 50), (int) (id % 70));
                    setFollows(id, num(f, "follow"), true);
                }
            } else if (parts[0].equals("tweet")) {
                Tweet t = addTweet(num(f, "id"), num(f, "user"), f.get("text"),
                        now - (long) (Double.parseDouble(f.get("days_ago")) * DAY));
                t.media = f.get("media");
                if (f.containsKey("geo")) {
                    String[] geo = f.get("geo").split(",");
                    t.lat = Double.parseDouble(geo[0]);
                    t.lon = Double.parseDouble(geo[1]);
                }
            } else if (parts[0].equals("counts")) {
                counts.put(num(f, "user"), Arrays.stream(f.get("days").split(",")).mapToInt(Integer::parseInt).toArray());
            }
        }
    }

    private static long num(Map<String, String> f, String key) {
        return Long.parseLong(f.get(key));
    }

    private void addUser(long id, String screenName, String name, String location, String description,
                         long createdAt, int statuses, int favourites) {
        User u = new User();
        u.id = id;
        u.screenName = screenName;
        u.name = name;
        u.location = location;
        u.description = description;
        u.createdAt = createdAt;
        u.statuses = statuses;
        u.favourites = favourites;
        users.put(id, u);
    }

    private Tweet addTweet(long id, long userId, String text, long time) {
        Tweet t = new Tweet();
        t.id = id;
        t.userId = userId;
        t.text = text;
        t.time = time;
        tweets.add(t);
        return t;
    }

    /** Tweets by the given user (any user when 0), newest first. */
    private List<Tweet> tweetsBy(long userId) {
        List<Tweet> list = new ArrayList<>();
        for (Tweet t : tweets) {
            if (userId == 0 || t.userId == userId) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private User find(String userId, String screenName) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(userId) || u.screenName.equalsIgnoreCase(screenName)) {
                return u;
            }
        }
        return null;
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom stand-in video".getBytes(UTF_8));
            } else if (p.containsKey("apikey") && p.containsKey("twitter_id")) {
                stats(ex, Long.parseLong(p.get("twitter_id")));
            } else if (path.startsWith("/1.1/")) {
                api(ex, path.substring(5), p);
            } else {
                error(ex, 404, 34, "Sorry, that page does not exist.");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 500, 131, "Internal error: " + e);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : (Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private void api(HttpExchange ex, String call, Map<String, String> p) throws IOException {
        String auth = Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "");
        Matcher m = TOKEN.matcher(auth);
        Long me = m.find() ? tokens.get(decode(m.group(1))) : null;
        boolean named = p.containsKey("user_id") || p.containsKey("screen_name");
        User target = named ? find(p.get("user_id"), p.get("screen_name")) : users.get(me);
        if (me == null) {
            error(ex, 401, 89, "Invalid or expired token.");
        } else if (POSTS.contains(call) != ex.getRequestMethod().equals("POST")) {
            error(ex, 404, 34, "Sorry, that page does not exist.");
        } else if (call.equals("account/verify_credentials.json")) {
            ok(ex, userJson(users.get(me)));
        } else if (call.equals("users/lookup.json")) {
            lookup(ex, p);
        } else if (call.equals("search/tweets.json")) {
            ok(ex, search(p));
        } else if (call.equals("statuses/update.json")) {
            ok(ex, tweetJson(update(me, p.get("status")), true));
        } else if (call.startsWith("statuses/show/")) {
            showStatus(ex, call.substring(14).replace(".json", ""));
        } else if (!USER_CALLS.contains(call)) {
            error(ex, 404, 34, "Sorry, that page does not exist.");
        } else if (target == null) {
            error(ex, 404, 50, "User not found.");
        } else if (call.endsWith("/ids.json")) {
            ok(ex, page(call.startsWith("friends") ? friends(target.id) : followers(target.id), p));
        } else {
            if (call.startsWith("friendships/")) {
                setFollows(me, target.id, call.equals("friendships/create.json"));
            }
            ok(ex, userJson(target));
        }
    }

    private void lookup(HttpExchange ex, Map<String, String> p) throws IOException {
        boolean byId = p.containsKey("user_id");
        List<Object> found = new ArrayList<>();
        for (String key : p.getOrDefault(byId ? "user_id" : "screen_name", "").split(",")) {
            User u = byId ? find(key.trim(), null) : find(null, key.trim());
            if (u != null) {
                found.add(userJson(u));
            }
        }
        if (found.isEmpty()) {
            error(ex, 404, 17, "No user matches for specified terms.");
        } else {
            ok(ex, arr(found));
        }
    }

    /** One page of ids: the cursor is the index of the page's first id (-1 for the first page). */
    private static StringBuilder page(List<Long> ids, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("count", "100"));
        int from = (int) Math.min(ids.size(), Math.max(0, Long.parseLong(p.getOrDefault("cursor", "-1"))));
        int to = Math.min(ids.size(), from + size);
        long next = to < ids.size() ? to : 0;
        long previous = from == 0 ? 0 : from <= size ? -1 : from - size;
        return obj("ids", arr(ids.subList(from, to)), "next_cursor", next, "next_cursor_str", "" + next,
                "previous_cursor", previous, "previous_cursor_str", "" + previous);
    }

    /** Tweets matching q (if given) within the geocode "lat,long,radius(km|mi)" (if given). */
    private StringBuilder search(Map<String, String> p) {
        String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String[] geo = p.getOrDefault("geocode", "").split(",");
        int count = Integer.parseInt(p.getOrDefault("count", "15"));
        List<Object> found = new ArrayList<>();
        long maxId = 0;
        for (Tweet t : tweetsBy(0)) {
            boolean near = geo.length < 3 || t.lat != null && km(t.lat, t.lon, Double.parseDouble(geo[0]),
                    Double.parseDouble(geo[1])) <= radiusKm(geo[2]);
            if (found.size() < count && near && t.text.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(tweetJson(t, true));
                maxId = Math.max(maxId, t.id);
            }
        }
        return obj("statuses", arr(found), "search_metadata", obj("completed_in", 0.001, "max_id", maxId,
                "since_id", 0, "query", q, "count", count, "refresh_url", "?since_id=" + maxId));
    }

    private static double radiusKm(String radius) {
        return Double.parseDouble(radius.replaceAll("[a-z]", "")) * (radius.endsWith("mi") ? 1.609 : 1);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private void showStatus(HttpExchange ex, String id) throws IOException {
        for (Tweet t : tweets) {
            if (String.valueOf(t.id).equals(id)) {
                ok(ex, tweetJson(t, true));
                return;
            }
        }
        error(ex, 404, 144, "No status found with that ID.");
    }

    private Tweet update(long me, String text) {
        long id = 1;
        for (Tweet t : tweets) {
            id = Math.max(id, t.id + 1);
        }
        created.add(text);
        users.get(me).statuses++;
        return addTweet(id, me, text, System.currentTimeMillis());
    }

    /** Follower counts per day, newest first: the data's past days, then today's live count. */
    private void stats(HttpExchange ex, long userId) throws IOException {
        int[] past = counts.get(userId);
        if (past == null) {
            error(ex, 404, 50, "User not found.");
            return;
        }
        int[] all = Arrays.copyOf(past, past.length + 1);
        int last = all[past.length] = followers(userId).size();
        int growth = Math.round((last - all[0]) / (float) past.length);
        Map<String, Object> perDate = new LinkedHashMap<>();
        for (int i = past.length; i >= 0; i--) {
            perDate.put("date" + LocalDate.now().minusDays(past.length - i), all[i]);
        }
        ok(ex, obj("followersperdate", obj(perDate), "average_growth", growth,
                "tomorrow", last + growth, "next_month", last + 30 * growth));
    }

    // ---- JSON ----

    private StringBuilder userJson(User u) {
        String img = baseUrl() + "img/" + u.id + "/";
        List<Tweet> own = tweetsBy(u.id);
        return obj("id", u.id, "id_str", "" + u.id, "screen_name", u.screenName, "name", u.name,
                "description", u.description, "location", u.location, "protected", false,
                "profile_image_url", img + "avatar_normal.png", "profile_image_url_https", img + "avatar_normal.png",
                "profile_banner_url", img + "banner", "followers_count", followers(u.id).size(),
                "friends_count", friends(u.id).size(), "statuses_count", u.statuses,
                "favourites_count", u.favourites, "created_at", date(u.createdAt),
                "status", own.isEmpty() ? null : tweetJson(own.get(0), false));
    }

    private StringBuilder tweetJson(Tweet t, boolean withUser) {
        String link = "https://t.co/m" + t.id;
        String text = t.media == null ? t.text : t.text + " " + link;
        return obj("created_at", date(t.time), "id", t.id, "id_str", "" + t.id, "text", text, "full_text", text,
                "entities", obj("hashtags", arr(), "urls", arr(), "user_mentions", arr(), "symbols", arr()),
                "extended_entities", t.media == null ? null : obj("media", arr(mediaJson(t, link, text.length()))),
                "coordinates", t.lat == null ? null : obj("type", "Point", "coordinates", arr(t.lon, t.lat)),
                "user", withUser ? userJson(users.get(t.userId)) : null);
    }

    /** The tweet's photo, or a video with its mp4 variants (media ends the text at index end). */
    private StringBuilder mediaJson(Tweet t, String link, int end) {
        boolean video = t.media.equals("video");
        String base = baseUrl() + "video/" + t.id;
        StringBuilder size = obj("w", 640, "h", 360, "resize", "fit");
        return obj("id", t.id + 1000000, "id_str", "" + (t.id + 1000000), "type", t.media,
                "indices", arr(end - link.length(), end), "url", link, "display_url", "pic.twitter.com/m" + t.id,
                "expanded_url", "https://twitter.com/" + users.get(t.userId).screenName + "/status/" + t.id
                        + (video ? "/video/1" : "/photo/1"),
                "media_url", baseUrl() + "img/media/" + t.id + ".png",
                "media_url_https", baseUrl() + "img/media/" + t.id + ".png",
                "sizes", obj("large", size, "medium", size, "small", size, "thumb", obj("w", 150, "h", 150, "resize", "crop")),
                "video_info", !video ? null : obj("aspect_ratio", arr(16, 9), "duration_millis", 8000, "variants", arr(
                        obj("bitrate", 832000, "content_type", "video/mp4", "url", base + "_640x360.mp4"),
                        obj("bitrate", 2176000, "content_type", "video/mp4", "url", base + "_1280x720.mp4"),
                        obj("content_type", "application/x-mpegURL", "url", base + ".m3u8"))));
    }

    private static String date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** A JSON object from name, value pairs; null values are left out. */
    private static StringBuilder obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return obj(map);
    }

    private static StringBuilder obj(Map<String, Object> map) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() != null) {
                b.append(b.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(value(e.getValue()));
            }
        }
        return b.append('}');
    }

    private static StringBuilder arr(Object... items) {
        return arr(Arrays.asList(items));
    }

    private static StringBuilder arr(List<?> items) {
        StringBuilder b = new StringBuilder("[");
        for (Object item : items) {
            b.append(b.length() > 1 ? "," : "").append(value(item));
        }
        return b.append(']');
    }

    /** Strings are quoted; numbers, booleans and built JSON (StringBuilder) go in as they are. */
    private static String value(Object v) {
        return v instanceof String ? quote((String) v) : String.valueOf(v);
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    // ---- responses ----

    private static void ok(HttpExchange ex, CharSequence json) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", json.toString().getBytes(UTF_8));
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        String json = "{\"errors\":[" + obj("code", code, "message", message) + "]}";
        send(ex, status, "application/json;charset=utf-8", json.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A solid PNG whose colour comes from the first number in the path (user or tweet id). */
    private static byte[] png(String path) throws IOException {
        Matcher m = Pattern.compile("\\d+").matcher(path);
        long seed = m.find() ? Long.parseLong(m.group()) : path.length();
        boolean banner = path.contains("/banner");
        BufferedImage image = new BufferedImage(banner ? 300 : 96, banner ? 100 : 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color((int) (seed * 2654435761L) & 0xFFFFFF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
