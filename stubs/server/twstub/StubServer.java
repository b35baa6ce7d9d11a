// Stand-in for the Twitter REST API 1.1 (the calls twitter4j 4.0.7 makes for this app) and the
// twittercounter follower-stats API, written for this app's tests and launcher. It answers from
// data.txt beside this file, applies follow/unfollow/tweet changes, and serves the images and
// videos its answers name. Run alone: java stubs/server/twstub/StubServer.java [port]
package twstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers Twitter-style HTTP calls on the loopback address from data loaded once in start. handle
 * sends paths under /img/ and /video/ generated media, any request carrying both apikey and
 * twitter_id follower statistics, and paths under /1.1/ to api, which checks the OAuth token and
 * then dispatches on the call name. Users, follows, tweets and counts live in the instance maps;
 * handle and the map accessors are synchronized on the instance, so test-side changes and requests
 * don't interleave. JSON is built by hand with obj, arr and quote. start must run before port,
 * baseUrl or any JSON builder, because they read the bound address.
 */
public class StubServer implements HttpHandler {
    /**
     * Milliseconds per day; turns the data's days_ago and created_days_ago fields into epoch
     * times.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Captures the oauth_token value of an OAuth Authorization header; api percent-decodes it.
     */
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    /**
     * Pinned to US English names and UTC, so created_at output doesn't depend on the JVM's default
     * locale or zone.
     */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).withZone(ZoneOffset.UTC);
    /**
     * The calls that act on a target user; api gives any other call it doesn't match earlier a
     * 404.
     */
    private static final List<String> USER_CALLS = Arrays.asList("users/show.json", "friends/ids.json",
            "followers/ids.json", "friendships/create.json", "friendships/destroy.json");

    // Users and tweets are the fields of their data lines, plus created_at / time_ms.
    private final Map<Long, Map<String, String>> users = new LinkedHashMap<>();
    /**
     * User id to {token, secret}; a request counts as signed in only when its oauth_token equals
     * one of these tokens.
     */
    private final Map<Long, String[]> accounts = new LinkedHashMap<>();
    /**
     * Follower id to the ids it follows; linked collections keep follow order, which friends() and
     * followers() hand back.
     */
    private final Map<Long, Set<Long>> friends = new LinkedHashMap<>();
    /**
     * Data tweets in file order, then posted ones appended; tweetsBy sorts them by time_ms when
     * order matters.
     */
    private final List<Map<String, String>> tweets = new ArrayList<>();
    /**
     * User id to the past daily follower counts of "counts" lines, oldest first, read by stats.
     */
    private final Map<Long, int[]> counts = new HashMap<>();
    private final List<String> created = new ArrayList<>();
    /**
     * Call name to {code, message}, set by fail and checked by failed.
     */
    private final Map<String, Object[]> failing = new HashMap<>();
    private HttpServer server;

    /** Loads the data and listens on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        // try-with-resources closes the data file once load has read it.
        try (BufferedReader in = data()) {
            stub.load(in);
        }
        // Binds the loopback address only; backlog 0 lets the system pick its default.
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Every path goes to this one handler, which routes on the path itself.
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        // An optional first argument is the port, else 8080.
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Twitter API stand-in at " + stub.baseUrl() + "1.1/");
        for (long id : stub.accounts()) {
            System.out.println("  @" + stub.users.get(id).get("screen_name") + " id=" + id
                    + " token=" + stub.token(id) + " secret=" + stub.secret(id));
        }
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
        // The containsKey check covers users who have never followed anyone and so have no set.
        return friends.containsKey(from) && friends.get(from).contains(to);
    }

    public synchronized void setFollows(long from, long to, boolean follow) {
        // An unfollow for a user with no set still leaves an empty set behind, which follows() and
        // followers() handle.
        Set<Long> set = friends.computeIfAbsent(from, k -> new LinkedHashSet<>());
        if (follow) {
            set.add(to);
        } else {
            set.remove(to);
        }
    }

    /** Ids the user follows, in the order they were followed. */
    public synchronized List<Long> friends(long user) {
        // A fresh list, so callers can't change the stored set through it.
        return new ArrayList<>(friends.getOrDefault(user, new LinkedHashSet<>()));
    }

    /** Ids that follow the user. */
    public synchronized List<Long> followers(long user) {
        // Scans every follower's set, so the cost grows with the number of users who follow
        // anyone.
        return friends.keySet().stream().filter(id -> friends.get(id).contains(user)).collect(Collectors.toList());
    }

    /** User ids of the signed-in accounts. */
    public synchronized List<Long> accounts() {
        return new ArrayList<>(accounts.keySet());
    }

    /** The id of a screen name, or -1. */
    public synchronized long userId(String screenName) {
        // The null id never equals a stored id, so only the screen name matches, case aside.
        Map<String, String> u = find(null, screenName);
        return u == null ? -1 : num(u, "id");
    }

    public synchronized String token(long userId) {
        // Null for users who are not signed-in accounts.
        return accounts.containsKey(userId) ? accounts.get(userId)[0] : null;
    }

    public synchronized String secret(long userId) {
        return accounts.containsKey(userId) ? accounts.get(userId)[1] : null;
    }

    /** From now on the call (e.g. "friendships/create.json", or "stats") answers this error (code 88 as
     *  HTTP 429, others 403); code 0 ends it. */
    public synchronized void fail(String call, int code, String message) {
        // Code 0 removes the entry, so the call answers normally again.
        if (code == 0) {
            failing.remove(call);
        } else {
            failing.put(call, new Object[]{code, message});
        }
    }

    /** Texts of the tweets posted through statuses/update, oldest first. */
    public synchronized List<String> createdStatuses() {
        return new ArrayList<>(created);
    }

    // ---- data ----
    /** The data file: data.txt beside this class, or the file named by the twstub.data property. */
    static BufferedReader data() throws IOException {
        // The classpath copy wins; otherwise the property or the default path, resolved against
        // the working directory.
        InputStream data = StubServer.class.getResourceAsStream("data.txt");
        if (data == null) {
            data = new FileInputStream(System.getProperty("twstub.data", "stubs/server/twstub/data.txt"));
        }
        return new BufferedReader(new InputStreamReader(data, UTF_8));
    }

    /** The fields of a data line ("kind | key=value | ..."), the kind under ""; null for a blank or comment line. */
    static Map<String, String> record(String line) {
        // Example: "user | id=5 | screen_name=al" gives {""="user", id="5", screen_name="al"}.
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return null;
        }
        // The pattern also eats spaces around each bar, so keys and values come out trimmed.
        String[] parts = line.split("\\s*\\|\\s*");
        // Copied into a HashMap because Map.of is immutable and load later removes the kind and
        // adds time fields.
        Map<String, String> f = new HashMap<>(Map.of("", parts[0]));
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            // Splits at the first '=' only, so values may hold further '=' signs; each part after
            // the kind needs one.
            f.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
        }
        return f;
    }

    private void load(BufferedReader in) throws IOException {
        // Taken once, so all relative times in one load share the same base instant.
        long now = System.currentTimeMillis();
        for (String line; (line = in.readLine()) != null; ) {
            Map<String, String> f = record(line);
            if (f == null) {
                continue;
            }
            // Removing the kind leaves only the line's own fields, and user and tweet maps are
            // stored as they are.
            String kind = f.remove("");
            if (kind.equals("user")) {
                addUser(f, now);
            } else if (kind.equals("account")) {
                accounts.put(num(f, "user"), new String[]{f.get("token"), f.get("secret")});
            } else if (kind.equals("follow")) {
                // One follow line may name several targets, comma separated.
                for (String to : f.get("to").split(",")) {
                    setFollows(num(f, "from"), Long.parseLong(to.trim()), true);
                }
            } else if (kind.equals("fans")) {
                // An inclusive range: ids=10..12 with follow=1 makes fan10, fan11 and fan12, each
                // following user 1; fan10 gets created_days_ago 110, statuses 10 and favourites
                // 10.
                String[] range = f.get("ids").split("\\.\\.");
                for (long id = Long.parseLong(range[0]); id <= Long.parseLong(range[1]); id++) {
                    addUser(new HashMap<>(Map.of("id", "" + id, "screen_name", "fan" + id, "name", "Fan " + id,
                            "location", "", "description", "", "created_days_ago", "" + (100 + id % 900),
                            "statuses", "" + id % 50, "favourites", "" + id % 70)), now);
                    setFollows(id, num(f, "follow"), true);
                }
            } else if (kind.equals("tweet")) {
                // days_ago may be fractional: 0.5 puts the tweet twelve hours before load.
                f.put("time_ms", "" + (now - (long) (Double.parseDouble(f.get("days_ago")) * DAY)));
                tweets.add(f);
            } else if (kind.equals("counts")) {
                int[] days = Arrays.stream(f.get("days").split(",")).mapToInt(Integer::parseInt).toArray();
                counts.put(num(f, "user"), days);
            }
        }
    }

    private static long num(Map<String, String> f, String key) {
        return Long.parseLong(f.get(key));
    }

    private void addUser(Map<String, String> f, long now) {
        // created_at is fixed at load, e.g. created_days_ago 110 formats the instant 110 days
        // before now.
        f.put("created_at", DATE.format(Instant.ofEpochMilli(now - num(f, "created_days_ago") * DAY)));
        users.put(num(f, "id"), f);
    }

    /** Tweets by the given user (any user when 0), newest first. */
    private List<Map<String, String>> tweetsBy(long userId) {
        // userId 0 means every user; newest first because b is compared to a.
        return tweets.stream().filter(t -> userId == 0 || num(t, "user") == userId)
                .sorted((a, b) -> Long.compare(num(b, "time_ms"), num(a, "time_ms"))).collect(Collectors.toList());
    }

    /**
     * Matches on the id string or the screen name, whichever is given, and returns the first in
     * load order; a null screen name never matches, since equalsIgnoreCase(null) is false.
     */
    private Map<String, String> find(String userId, String screenName) {
        return users.values().stream().filter(u -> u.get("id").equals(userId)
                || u.get("screen_name").equalsIgnoreCase(screenName)).findFirst().orElse(null);
    }

    // ---- HTTP ----
    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            // Image and video paths need no token and ignore the parameters.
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
            // Closed after every exchange, answered or not.
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        // The body is read so form-encoded POST fields count like query parameters; a body field
        // overrides a query field of the same name, since it is put later.
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : (Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips empty pieces and pairs without a name.
            if (eq > 0) {
                String value = URLDecoder.decode(pair.substring(eq + 1), UTF_8);
                p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), value);
            }
        }
        return p;
    }

    private void api(HttpExchange ex, String call, Map<String, String> p) throws IOException {
        Matcher m = TOKEN.matcher(Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), ""));
        String token = m.find() ? URLDecoder.decode(m.group(1), UTF_8) : "";
        // The signed-in account is the one whose token matches; none gives null and the 401 below.
        Long me = accounts.keySet().stream().filter(id -> accounts.get(id)[0].equals(token)).findFirst().orElse(null);
        boolean named = p.containsKey("user_id") || p.containsKey("screen_name");
        // user_id or screen_name names the target; without either the target is the caller.
        Map<String, String> target = named ? find(p.get("user_id"), p.get("screen_name")) : users.get(me);
        // Order matters: the token is checked before injected failures, and those before dispatch,
        // so a set failure shows only to signed-in callers.
        if (me == null) {
            error(ex, 401, 89, "Invalid or expired token.");
        } else if (failed(ex, call)) {
            return;
        } else if (call.equals("account/verify_credentials.json")) {
            ok(ex, userJson(users.get(me)));
        } else if (call.equals("users/lookup.json")) {
            lookup(ex, p);
        } else if (call.equals("search/tweets.json")) {
            ok(ex, search(p));
        } else if (call.equals("statuses/update.json")) {
            ok(ex, tweetJson(update(me, p.get("status")), true));
        } else if (call.startsWith("statuses/show/")) {
            // "statuses/show/123.json" gives the id "123"; 14 is the length of "statuses/show/".
            showStatus(ex, call.substring(14).replace(".json", ""));
        } else if (!USER_CALLS.contains(call)) {
            error(ex, 404, 34, "Sorry, that page does not exist.");
        } else if (target == null) {
            error(ex, 404, 50, "User not found.");
        } else if (call.endsWith("/ids.json")) {
            long id = num(target, "id");
            ok(ex, page(call.startsWith("friends") ? friends(id) : followers(id), p));
        } else {
            // create and destroy change the caller's follow of the target, then answer the
            // target's user JSON, as users/show does without the change.
            if (call.startsWith("friendships/")) {
                setFollows(me, num(target, "id"), call.equals("friendships/create.json"));
            }
            ok(ex, userJson(target));
        }
    }

    /** Answers the error set for this call, if any. */
    private boolean failed(HttpExchange ex, String call) throws IOException {
        Object[] f = failing.get(call);
        if (f != null) {
            // Code 88 answers as HTTP 429, every other code as 403.
            error(ex, (int) f[0] == 88 ? 429 : 403, (int) f[0], (String) f[1]);
        }
        return f != null;
    }

    private void lookup(HttpExchange ex, Map<String, String> p) throws IOException {
        boolean byId = p.containsKey("user_id");
        // user_id wins when both are given; with neither, the single empty key finds nobody and
        // the answer is 404.
        String[] keys = p.getOrDefault(byId ? "user_id" : "screen_name", "").split(",");
        if (keys.length > 100) {
            error(ex, 403, 18, "Too many terms specified in query.");
            return;
        }
        // Unknown keys are dropped, so 404 comes only when no key matches.
        Object[] found = Arrays.stream(keys)
                .map(key -> byId ? find(key.trim(), null) : find(null, key.trim()))
                .filter(Objects::nonNull).map(this::userJson).toArray();
        if (found.length == 0) {
            error(ex, 404, 17, "No user matches for specified terms.");
        } else {
            ok(ex, arr(found));
        }
    }

    /** One page of ids: the cursor is the index of the page's first id (-1 for the first page). */
    private static StringBuilder page(List<Long> ids, Map<String, String> p) {
        // Example with 12 ids and count=5: cursor -1 gives ids 0–4, next 5, previous 0; cursor 5
        // gives ids 5–9, next 10, previous -1; cursor 10 gives ids 10–11, next 0, previous 5.
        int size = Integer.parseInt(p.getOrDefault("count", "5000"));
        int from = (int) Math.min(ids.size(), Math.max(0, Long.parseLong(p.getOrDefault("cursor", "-1"))));
        int to = Math.min(ids.size(), from + size);
        long next = to < ids.size() ? to : 0;
        long previous = from == 0 ? 0 : from <= size ? -1 : from - size;
        return obj("ids", arr(ids.subList(from, to).toArray()), "next_cursor", next, "previous_cursor", previous);
    }

    /** Tweets matching q (if given) within the geocode "lat,long,radius(km|mi)" (if given). */
    private StringBuilder search(Map<String, String> p) {
        String q = p.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        String geocode = p.get("geocode");
        // Without a geocode the radius is a placeholder, since near is then true for every tweet.
        String radius = geocode == null ? "0km" : geocode.split(",")[2];
        // Letters are stripped and miles converted: "10mi" gives 16.09 km.
        double km = Double.parseDouble(radius.replaceAll("[a-z]", "")) * (radius.endsWith("mi") ? 1.609 : 1);
        int count = Integer.parseInt(p.getOrDefault("count", "15"));
        List<Object> found = new ArrayList<>();
        for (Map<String, String> t : tweetsBy(0)) {
            // Tweets without geo never match a geocode search; an empty q matches every text.
            boolean near = geocode == null || t.containsKey("geo") && km(point(t.get("geo")), point(geocode)) <= km;
            // At most count results, newest first, because tweetsBy sorts them.
            if (found.size() < count && near && t.get("text").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(tweetJson(t, true));
            }
        }
        return obj("statuses", arr(found.toArray()),
                "search_metadata", obj("completed_in", 0.001, "query", q, "count", count));
    }

    /** {lat, long} of "lat,long[,...]". */
    private static double[] point(String geo) {
        // limit(2) drops the geocode's radius part.
        return Arrays.stream(geo.split(",")).limit(2).mapToDouble(Double::parseDouble).toArray();
    }

    /** Great-circle distance of two {lat, long} points. */
    private static double km(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        // Haversine formula; 12742 km is twice the mean Earth radius of 6371 km.
        return 12742 * Math.asin(Math.sqrt(h));
    }

    private void showStatus(HttpExchange ex, String id) throws IOException {
        // Ids are compared as strings, as given in the path.
        Optional<Map<String, String>> tweet = tweets.stream().filter(t -> t.get("id").equals(id)).findFirst();
        if (tweet.isPresent()) {
            ok(ex, tweetJson(tweet.get(), true));
        } else {
            error(ex, 404, 144, "No status found with that ID.");
        }
    }

    private Map<String, String> update(long me, String text) {
        // One more than the highest id present, or 1 when there are no tweets.
        long id = tweets.stream().mapToLong(t -> num(t, "id")).max().orElse(0) + 1;
        Map<String, String> u = users.get(me);
        // Bumps the author's statuses so later user JSON shows the new count.
        u.put("statuses", "" + (num(u, "statuses") + 1));
        created.add(text);
        tweets.add(new HashMap<>(Map.of("id", "" + id, "user", "" + me, "text", text,
                "time_ms", "" + System.currentTimeMillis())));
        return tweets.get(tweets.size() - 1);
    }

    /** Follower counts per day, newest first: the data's past days, then today's live count. */
    private void stats(HttpExchange ex, long userId) throws IOException {
        int[] past = counts.get(userId);
        // The injected failure is checked first, so it answers even for users without counts.
        if (failed(ex, "stats")) {
            return;
        } else if (past == null) {
            error(ex, 404, 50, "User not found.");
            return;
        }
        int[] all = Arrays.copyOf(past, past.length + 1);
        int last = all[past.length] = followers(userId).size();
        // Example: past {100, 104, 108} and a live count of 112 give growth round(12 / 3) = 4,
        // tomorrow 116 and next_month 232.
        int growth = Math.round((last - all[0]) / (float) past.length);
        Object[] perDate = new Object[2 * all.length];
        for (int i = 0; i < all.length; i++) {
            // i = 0 is today with the live count; i = 1 is yesterday with the last data entry, and
            // so on back.
            perDate[2 * i] = "date" + LocalDate.now().minusDays(i);
            perDate[2 * i + 1] = all[past.length - i];
        }
        ok(ex, obj("followersperdate", obj(perDate), "average_growth", growth,
                "tomorrow", last + growth, "next_month", last + 30 * growth));
    }

    // ---- JSON ----
    private StringBuilder userJson(Map<String, String> u) {
        long id = num(u, "id");
        // Image URLs point back at this server, whose png answer colours them by the user id.
        String img = baseUrl() + "img/" + id + "/";
        List<Map<String, String>> own = tweetsBy(id);
        return obj("id", id, "id_str", "" + id, "screen_name", u.get("screen_name"), "name", u.get("name"),
                "description", u.get("description"), "location", u.get("location"), "protected", false,
                "profile_image_url", img + "avatar_normal.png", "profile_image_url_https", img + "avatar_normal.png",
                "profile_banner_url", img + "banner", "followers_count", followers(id).size(),
                "friends_count", friends(id).size(), "statuses_count", num(u, "statuses"),
                "favourites_count", num(u, "favourites"), "created_at", u.get("created_at"),
                "status", own.isEmpty() ? null : tweetJson(own.get(0), false));
    }

    private StringBuilder tweetJson(Map<String, String> t, boolean withUser) {
        // Media tweets get this link appended to their text, and mediaJson's indices point at it.
        String link = "https://t.co/m" + t.get("id");
        boolean media = t.containsKey("media");
        String text = media ? t.get("text") + " " + link : t.get("text");
        double[] at = t.containsKey("geo") ? point(t.get("geo")) : null;
        return obj("created_at", DATE.format(Instant.ofEpochMilli(num(t, "time_ms"))), "id", num(t, "id"),
                "id_str", t.get("id"), "text", text, "full_text", text,
                "extended_entities", media ? obj("media", arr(mediaJson(t, link, text.length()))) : null,
                "coordinates", at == null ? null : obj("type", "Point", "coordinates", arr(at[1], at[0])),
                "user", withUser ? userJson(users.get(num(t, "user"))) : null);
    }

    /** The tweet's photo, or a video with its mp4 variants (media ends the text at index end). */
    private StringBuilder mediaJson(Map<String, String> t, String link, int end) {
        long id = num(t, "id");
        boolean video = t.get("media").equals("video");
        String base = baseUrl() + "video/" + id;
        StringBuilder size = obj("w", 640, "h", 360, "resize", "fit");
        // Media ids are the tweet id plus 1000000; e.g. text "hi " plus a 15-character link ends
        // at 18, giving indices [3, 18].
        return obj("id", id + 1000000, "id_str", "" + (id + 1000000), "type", t.get("media"),
                "indices", arr(end - link.length(), end), "url", link, "display_url", "pic.twitter.com/m" + id,
                "expanded_url", "https://twitter.com/" + users.get(num(t, "user")).get("screen_name") + "/status/" + id
                        + (video ? "/video/1" : "/photo/1"),
                "media_url", baseUrl() + "img/media/" + id + ".png",
                "media_url_https", baseUrl() + "img/media/" + id + ".png",
                "sizes", obj("large", size, "medium", size, "small", size,
                        "thumb", obj("w", 150, "h", 150, "resize", "crop")),
                "video_info", !video ? null : obj("aspect_ratio", arr(16, 9), "duration_millis", 8000, "variants", arr(
                        obj("bitrate", 832000, "content_type", "video/mp4", "url", base + "_640x360.mp4"),
                        obj("bitrate", 2176000, "content_type", "video/mp4", "url", base + "_1280x720.mp4"),
                        obj("content_type", "application/x-mpegURL", "url", base + ".m3u8"))));
    }

    /** A JSON object from name, value pairs; null values are left out. Strings are quoted; numbers,
     *  booleans and built JSON (StringBuilder) go in as they are. */
    private static StringBuilder obj(Object... pairs) {
        // Expects an even count of arguments with String names; e.g. obj("a", 1, "b", null, "c",
        // "x") gives {"a":1,"c":"x"}, which is how optional fields drop out.
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // A comma goes before every pair except the first, detected by the builder holding
                // more than "{".
                b.append(b.length() > 1 ? "," : "").append(quote((String) pairs[i])).append(':');
                b.append(pairs[i + 1] instanceof String ? quote((String) pairs[i + 1]) : pairs[i + 1]);
            }
        }
        return b.append('}');
    }

    private static StringBuilder arr(Object... items) {
        StringBuilder b = new StringBuilder("[");
        for (Object item : items) {
            // Items that are not Strings go in by toString, so numbers and built JSON stay
            // unquoted.
            b.append(b.length() > 1 ? "," : "").append(item instanceof String ? quote((String) item) : item);
        }
        return b.append(']');
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return b.append('"').toString();
    }

    // ---- responses ----
    private static void ok(HttpExchange ex, CharSequence json) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", json.toString().getBytes(UTF_8));
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        // Errors take the {"errors":[{"code":…,"message":…}]} form.
        String json = "{\"errors\":[" + obj("code", code, "message", message) + "]}";
        send(ex, status, "application/json;charset=utf-8", json.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Headers go out with the exact body length, and must be sent before the body is written.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** A solid PNG whose colour comes from the first number in the path (user or tweet id). */
    private static byte[] png(String path) throws IOException {
        Matcher m = Pattern.compile("\\d+").matcher(path);
        // A path without digits falls back to its length as the seed.
        long seed = m.find() ? Long.parseLong(m.group()) : path.length();
        boolean banner = path.contains("/banner");
        // Banners are 300×100, every other image 96×96.
        int width = banner ? 300 : 96, height = banner ? 100 : 96;
        int[] pixels = new int[width * height];
        // The seed times a fixed constant, masked to its low 24 bits, is the RGB colour, so the
        // same id always gives the same colour.
        Arrays.fill(pixels, (int) (seed * 2654435761L) & 0xFFFFFF);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
