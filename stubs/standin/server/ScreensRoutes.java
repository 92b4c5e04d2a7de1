/*
 * Stand-in server (see StandInServer): the content API the native screens read on app.example under /api/:
 * wallpaper/subjects?page=N (the subjects a test gives, SUBJECT_PAGE a page), records?page=N&size=S&userId=U
 * (the records a test gives a user) and promotions (the discover banners a test gives). Answers
 * {"code":0,"data":{"list":[...],"hasMore":b,...}}; asking for records without a user id answers code 401.
 */
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScreensRoutes {
    public static final int SUBJECT_PAGE = 10;
    /** Subjects as JSON objects ({"id":..,"name":..,"title":..,"items":[{"id":..,"url":..}]}). */
    public static final List<String> subjects = new ArrayList<>();
    /** Records of each user id, as JSON objects. */
    public static final Map<String, List<String>> records = new LinkedHashMap<>();
    /** Discover banners, as JSON objects. */
    public static final List<String> promotions = new ArrayList<>();

    private ScreensRoutes() {
    }

    public static void install() {
        StandInServer.route("app.example", "/api/wallpaper/subjects", ex -> {
            int page = Integer.parseInt(query(ex).getOrDefault("page", "1"));
            return page(subjects, page, SUBJECT_PAGE, "");
        });
        StandInServer.route("app.example", "/api/records", ex -> {
            Map<String, String> q = query(ex);
            String user = q.getOrDefault("userId", "");
            if (user.isEmpty()) return Reply.json("{\"code\":401,\"msg\":\"not signed in\"}");
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            int size = Integer.parseInt(q.getOrDefault("size", "30"));
            return page(records.getOrDefault(user, new ArrayList<>()), page, size, ",\"page\":" + page);
        });
        StandInServer.route("app.example", "/api/promotions", ex -> page(promotions, 1, Integer.MAX_VALUE, ""));
    }

    private static Reply page(List<String> all, int page, int size, String extra) {
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        int to = (int) Math.min((long) from + size, all.size());
        String list = String.join(",", all.subList(from, to));
        boolean more = to < all.size();
        return Reply.json("{\"code\":0,\"data\":{\"list\":[" + list + "],\"hasMore\":" + more + extra + "}}");
    }

    static Map<String, String> query(Exchange ex) {
        Map<String, String> map = new HashMap<>();
        for (String pair : ex.query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
