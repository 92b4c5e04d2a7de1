/*
 * Stand-in for the account server (account.example, paths v2/user/...): plain sign-in over the accounts it was
 * given. Logins answer the account with the session cookies (psu, pms signed with this server's key, psf); signed
 * calls (logout, deregister, retrive_cookie, verifycode) are checked against the session and the "cr" it was
 * opened with. Reply carries no response headers, so these routes serve their own context on the stand-in
 * server's https listener, and keep what they receive themselves (received()).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

public final class AccountRoutes {
    /** One account the server knows. */
    public static final class Account {
        public final String supaNo;
        public final String nickname;
        public final int type;

        Account(String supaNo, String nickname, int type) {
            this.supaNo = supaNo;
            this.nickname = nickname;
            this.type = type;
        }
    }

    static final class Session {
        final Account account;
        final String cr;
        final String key;

        Session(Account account, String cr, String key) {
            this.account = account;
            this.cr = cr;
            this.key = key;
        }
    }

    /** The SMS code this server sends for a phone login. */
    public static final String SMS_CODE = "246810";

    private static final String PREFIX = "/v2/user/";
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    private static final List<Map<String, String>> RECEIVED = new ArrayList<>();
    private static final java.util.Set<String> VIP_CODES = new java.util.HashSet<>();
    private static KeyPair keys;
    private static boolean installed;
    private static int next = 1000;

    private AccountRoutes() {
    }

    public static synchronized void install() {
        if (installed) return;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
            StandInServer server = StandInServer.start();
            for (String name : new String[]{"https", "http"}) {
                Field f = StandInServer.class.getDeclaredField(name);
                f.setAccessible(true);
                ((HttpServer) f.get(server)).createContext(PREFIX, AccountRoutes::serve);
            }
            // VIP code redemption on the equity host (app.redeem.EquityRedeemer), signed like the account calls
            StandInServer.route("iap-api.example", "/equity/redeem", ex -> {
                synchronized (AccountRoutes.class) {
                    Map<String, String> form = parseForm(ex.bodyText());
                    form.put("path", "equity/redeem");
                    RECEIVED.add(form);
                    List<String> cookie = ex.headers.get("Cookie");
                    Session s = verify(cookie == null ? null : cookie.get(0), ex.bodyText());
                    if (s == null) return Reply.json(error(40005, "session invalid"));
                    if (!VIP_CODES.remove(form.get("code"))) return Reply.json(error(40020, "code not valid"));
                    return Reply.json("{\"error_code\":0,\"data\":\"redeemed\"}");
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        installed = true;
    }

    /**
     * Gives the server an account for a credential: "wechat:CODE", "email:ADDRESS:PASSWORD", "phone:NUMBER" or
     * "token:TOKEN".
     */
    public static synchronized Account give(String credential, String nickname) {
        Account a = new Account(String.valueOf(next++), nickname, 0);
        ACCOUNTS.put(credential, a);
        return a;
    }

    /** Gives the equity host a VIP code that can be redeemed once. */
    public static synchronized void giveVipCode(String code) {
        VIP_CODES.add(code);
    }

    /** The form bodies received, oldest first, each with its "path". */
    public static synchronized List<Map<String, String>> received() {
        return new ArrayList<>(RECEIVED);
    }

    public static synchronized boolean hasSession(String supaNo) {
        for (Session s : SESSIONS.values()) {
            if (s.account.supaNo.equals(supaNo)) return true;
        }
        return false;
    }

    public static synchronized boolean hasAccount(String supaNo) {
        for (Account a : ACCOUNTS.values()) {
            if (a.supaNo.equals(supaNo)) return true;
        }
        return false;
    }

    private static void serve(HttpExchange he) {
        try {
            byte[] raw;
            try (InputStream in = he.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(body);
            String path = he.getRequestURI().getPath().substring(PREFIX.length());
            form.put("path", path);
            List<String> cookies = new ArrayList<>();
            String json;
            synchronized (AccountRoutes.class) {
                RECEIVED.add(form);
                json = answer(path, form, body, he.getRequestHeaders().getFirst("Cookie"), cookies);
            }
            for (String c : cookies) he.getResponseHeaders().add("Set-Cookie", c);
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            he.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            he.sendResponseHeaders(200, out.length);
            try (OutputStream os = he.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                he.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            he.close();
        }
    }

    private static String answer(String path, Map<String, String> form, String body, String cookie,
                                 List<String> cookies) throws Exception {
        int type = parseInt(form.get("account_type"));
        switch (path) {
            case "register":
            case "bind": {
                Account a = signIn(type, form);
                if (a == null) return error(40004, "account refused");
                if (form.containsKey("mobile")) {
                    // phone sign-in: the session waits for the SMS code (verifycode)
                    return open(a, form, cookies, false, "{}");
                }
                return open(a, form, cookies, true, null);
            }
            case "verifycode": {
                Session s = verify(cookie, body);
                if (s == null) return error(40005, "session invalid");
                if (!SMS_CODE.equals(form.get("code"))) return error(40011, "wrong code");
                return open(s.account, form, cookies, true, null);
            }
            case "logout": {
                Session s = verify(cookie, body);
                if (s == null) return error(40005, "session invalid");
                SESSIONS.values().removeIf(x -> x == s);
                return "{\"error_code\":0,\"data\":\"ok\"}";
            }
            case "deregister": {
                Session s = verify(cookie, body);
                if (s == null) return error(40005, "session invalid");
                ACCOUNTS.values().removeIf(a -> a == s.account);
                SESSIONS.values().removeIf(x -> x.account == s.account);
                return "{\"error_code\":0,\"data\":{\"nickname\":\"" + s.account.nickname + "\"}}";
            }
            case "retrive_cookie": {
                Session s = verify(cookie, body);
                if (s == null) return error(40005, "session invalid");
                cookies.add("psf=" + UUID.randomUUID().toString().replace("-", ""));
                return "{\"error_code\":0,\"data\":{}}";
            }
            default:
                return error(40400, "unknown call " + path);
        }
    }

    private static Account signIn(int type, Map<String, String> form) {
        if (type == 11) {
            Account guest = new Account(String.valueOf(next++), "guest", 11);
            ACCOUNTS.put("guest:" + guest.supaNo, guest);
            return guest;
        }
        String credential;
        String prefix = type == 9 || type == 12 ? "wechat:" : "token:";
        if (form.containsKey("auth_code")) {
            credential = prefix + form.get("auth_code");
        } else if (form.containsKey("email")) {
            credential = "email:" + form.get("email") + ":" + form.get("password");
            if (!ACCOUNTS.containsKey(credential) && "1".equals(form.get("auto_register"))
                    && ACCOUNTS.keySet().stream().noneMatch(k -> k.startsWith("email:" + form.get("email") + ":"))) {
                ACCOUNTS.put(credential, new Account(String.valueOf(next++), form.get("email"), type));
            }
        } else if (form.containsKey("mobile")) {
            credential = "phone:" + form.get("mobile");
        } else if (form.containsKey("token")) {
            credential = prefix + form.get("token");
        } else {
            credential = "token:" + form.get("access_token");
        }
        return ACCOUNTS.get(credential);
    }

    /** Opens a session for the account and answers it, with the login cookies. */
    private static String open(Account a, Map<String, String> form, List<String> cookies, boolean account,
                               String data) throws Exception {
        String psu = UUID.randomUUID().toString().replace("-", "");
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        SESSIONS.put(psu, new Session(a, form.get("cr"), key));
        long now = System.currentTimeMillis() / 1000;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        String pms = Base64.getEncoder().encodeToString(c.doFinal((md5(psu) + "|" + now).getBytes(StandardCharsets.UTF_8)));
        cookies.add("psu=" + psu);
        cookies.add("pms=" + URLEncoder.encode(pms, "UTF-8"));
        cookies.add("psf=" + UUID.randomUUID().toString().replace("-", ""));
        if (!account) {
            return "{\"error_code\":0,\"data\":{\"key\":\"" + key + "\"}}";
        }
        return "{\"error_code\":0,\"data\":{\"supa_no\":\"" + a.supaNo + "\",\"uid\":\"u" + a.supaNo
                + "\",\"nickname\":\"" + a.nickname + "\",\"account_type\":" + form.get("account_type")
                + ",\"access_token\":\"at" + a.supaNo + "\",\"key\":\"" + key + "\",\"new_user\":0}}";
    }

    /**
     * The session named by the psu cookie, when its pmc is "1|crc32(cr)^crc32(body)|md5(psu)" encrypted with
     * the session's key.
     */
    private static Session verify(String cookie, String body) throws Exception {
        if (cookie == null) return null;
        Map<String, String> parts = new LinkedHashMap<>();
        for (String p : cookie.split(";")) {
            int i = p.indexOf('=');
            if (i > 0) parts.put(p.substring(0, i).trim(), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        Session s = SESSIONS.get(parts.get("psu"));
        String pmc = parts.get("pmc");
        if (s == null || pmc == null || s.cr == null) return null;
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String plain = new String(c.doFinal(hex(pmc)), StandardCharsets.UTF_8);
        long expect = crc(s.cr.getBytes(StandardCharsets.UTF_8))
                ^ crc(URLDecoder.decode(body, "UTF-8").getBytes(StandardCharsets.UTF_8));
        return plain.equals("1|" + expect + "|" + md5(parts.get("psu"))) ? s : null;
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return form;
    }

    private static String error(int code, String msg) {
        return "{\"error_code\":" + code + ",\"error_msg\":\"" + msg + "\"}";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return c.getValue();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
