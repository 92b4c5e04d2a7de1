/*
 * Builds and parses the login cookies exchanged with the server. Outgoing, buildSignedCookie pairs
 * a URL-encoded psu value with pmc, an RSA-encrypted hex string that ties CRC-32s of the secret
 * and payload to an MD5 of psu. Incoming, the extract methods gather psu, pms and psf from
 * Set-Cookie headers through parseCookieMap, and extractLoginCookies then decrypts pms and checks
 * it against psu with verifyCookieValue. Both extract methods also install a fresh, emptied
 * CookieManager as the process-wide CookieHandler.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.Md5Hashes;
import account.model.AccountRecord;

import okhttp3.Headers;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoginCookies {
    /**
     * When z is set, str4 is URL-decoded as UTF-8 before signing, and if decoding fails the
     * original text is signed unchanged. The other arguments pass straight to buildSignedCookie.
     */
    public static String buildCookie(Context context, String str, String str2, String str3, String str4, boolean z) throws errors.CookieException {
        String str5 = str4;
        if (z) {
            try {
                str5 = URLDecoder.decode(str5, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return buildSignedCookie(context, str, str2, str3, str5.getBytes());
    }

    /**
     * Splits on ; and then on =, keeping only pieces that give exactly two parts. Values
     * containing = are therefore dropped, and names keep their leading spaces: "psu=ab; path=/;
     * x=a=b" gives {psu: ab, " path": /}. A later duplicate overwrites an earlier one. Empty input
     * or any exception gives the immutable empty map.
     */
    public static Map parseCookieMap(String str) {
        if (TextUtils.isEmpty(str)) {
            return Collections.EMPTY_MAP;
        }

        try {
            String[] split = str.split(";");
            Map hashMap = new HashMap();
            for (String str2 : split) {
                if (!TextUtils.isEmpty(str2)) {
                    String[] split2 = str2.split("=");
                    if (!(split2 == null || split2.length != 2)) {
                        hashMap.put(split2[0], split2[1]);
                    }
                }
            }
            return hashMap;
        } catch (Exception e) {
            return Collections.EMPTY_MAP;
        }
    }

    /**
     * str is the Base64 X.509 public key handed to RsaCipher, str2 is the value sent as psu, str3
     * is the secret and bArr is the payload. The method returns null when str2 or str3 is empty,
     * or when encryption or URL encoding fails. It throws CookieException only when a checksum or
     * digest cannot be computed.
     */
    public static String buildSignedCookie(Context context, String str, String str2, String str3, byte[] bArr) throws errors.CookieException {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str3)) {
            return null;
        }

        long crc32 = Crc32Util.crc32(bArr);
        // Crc32Util signals failure with -1, and a real CRC-32 is never negative as a long.
        if (crc32 < 0) {
            throw new errors.CookieException("Unable to caculate crc32 checksum");
        }

        String md5String = Md5Hashes.md5String(str2);
        if (md5String == null) {
            throw new errors.CookieException("Calculate md5 failed");
        }

        long crc322 = Crc32Util.crc32(str3.getBytes());
        if (crc322 < 0) {
            throw new errors.CookieException("Unable to caculate crc32 checksum");
        }

        // The plaintext is 1|<crc(str3) XOR crc(bArr) in decimal>|<md5 of str2>; checksums 5 and 3
        // give 1|6|<md5>. Both CRCs fit in 32 bits, so their XOR does too.
        String encryptWithPublicKey = RsaCipher.encryptWithPublicKey("1|" + (crc322 ^ crc32) + "|" + md5String, str);
        if (encryptWithPublicKey == null) {
            return null;
        }

        try {
            // md5String is reused here to hold the URL-encoded psu value, because the digest is
            // already inside the plaintext.
            md5String = URLEncoder.encode(str2, "utf-8");
            str2 = URLEncoder.encode(encryptWithPublicKey, "utf-8");
            if (TextUtils.isEmpty(md5String) || TextUtils.isEmpty(str2)) {
                return null;
            }
            // Yields psu=<encoded str2>;pmc=<encoded hex>, with no space after the semicolon.
            return "psu=" + md5String + ";pmc=" + str2;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns a map holding only psf, URL-decoded, or null when no header carried a non-empty psf.
     * If several headers carry it, the last one wins.
     */
    public static Map extractPsfCookies(Headers headers) {
        Map hashMap = new HashMap();
        if (headers != null) {
            List<String> values = headers.values("Set-Cookie");
            if (values != null) {
                for (String str : values) {
                    if (!TextUtils.isEmpty(str)) {
                        String str2 = (String) parseCookieMap(str).get("psf");
                        if (!TextUtils.isEmpty(str2)) {
                            hashMap.put("psf", str2);
                        }
                    }
                }
            }
        }

        // Every call replaces the process-wide default CookieHandler with a new, emptied
        // CookieManager, whether or not psf was found.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        String str3 = (String) hashMap.get("psf");
        if (str3 != null) {
            try {
                hashMap.put("psf", URLDecoder.decode(str3, "UTF-8"));
                return hashMap;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the fields through AccountFields, so a record whose sessionStatus isn't 1 yields nulls
     * and fails with the same message as a null record. The uid goes to str, the session token to
     * str2 (sent as psu) and the secret to str3. str is signed as UTF-8 bytes.
     */
    public static String buildCookieForAccount(Context context, AccountRecord accountRecord, String str) throws errors.CookieException {
        if (accountRecord == null) {
            throw new errors.CookieException("account is null");
        }
        String sessionToken = AccountFields.getSessionToken(accountRecord);
        String uid = AccountFields.getUid(accountRecord);
        String secret = AccountFields.getSecret(accountRecord);
        if (!TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(secret)) {
            return buildSignedCookie(context, uid, sessionToken, secret, str.getBytes(Charset.forName("UTF-8")));
        }
        throw new errors.CookieException("account is null");
    }

    /**
     * str is the decrypted pms text, expected as <md5 of psu>|<digits>, and str2 is the still
     * URL-encoded psu. The result is {decoded psu, digits} when the first field equals the MD5 of
     * the decoded psu and the second is all digits; otherwise it is null. Fields after the second
     * are ignored, and split drops trailing empty fields, so "abc|" has length 1 and fails.
     */
    private static String[] verifyCookieValue(String str, String str2) {
        String[] split = str.split("\\|");
        if (split != null && split.length >= 2) {
            String str3 = split[0];
            String str4 = split[1];
            String str5;
            try {
                str5 = URLDecoder.decode(str2, "utf-8");
            } catch (Exception e) {
                return null;
            }

            if (TextUtils.isEmpty(str5)) {
                return null;
            }
            if (!str3.equals(Md5Hashes.md5String(str5))) {
                return null;
            }
            if (TextUtils.isDigitsOnly(str4)) {
                return new String[]{str5, str4};
            }
        }
        return null;
    }

    /**
     * str is the Base64 public key used to decrypt pms. Across all Set-Cookie headers, the last
     * non-empty psu, pms and psf win.
     */
    public static Map extractLoginCookies(Headers headers, String str) {
        Map hashMap = new HashMap();
        if (headers != null) {
            List<String> values = headers.values("Set-Cookie");
            if (values != null) {
                for (String str2 : values) {
                    if (!TextUtils.isEmpty(str2)) {
                        Map parseCookieMap = parseCookieMap(str2);
                        String str3 = (String) parseCookieMap.get("psu");
                        String str4 = (String) parseCookieMap.get("pms");
                        str2 = (String) parseCookieMap.get("psf");
                        if (!TextUtils.isEmpty(str3)) {
                            hashMap.put("psu", str3);
                        }
                        if (!TextUtils.isEmpty(str4)) {
                            hashMap.put("pms", str4);
                        }
                        if (!TextUtils.isEmpty(str2)) {
                            hashMap.put("psf", str2);
                        }
                    }
                }
            }
        }

        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        cookieManager.getCookieStore().removeAll();
        String str5 = (String) hashMap.get("pms");
        String str6 = (String) hashMap.get("psu");
        String str7 = (String) hashMap.get("psf");
        // psf is stored URL-decoded, while pms and psu are still encoded at this point.
        if (str7 != null) {
            try {
                hashMap.put("psf", URLDecoder.decode(str7, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        // Without both psu and pms there is nothing to verify, so whatever was found is returned
        // (possibly only psf), or null if the map is empty.
        if (hashMap.get("psu") == null || hashMap.get("pms") == null) {
            return hashMap.size() == 0 ? null : hashMap;
        }
        try {
            // pms is URL-decoded here, then Base64-decoded and decrypted inside RsaCipher. A
            // failed decrypt or check discards the whole result, psf included.
            str5 = URLDecoder.decode(str5, "UTF-8");
            String decryptWithPublicKey = RsaCipher.decryptWithPublicKey(str5, str);
            if (decryptWithPublicKey == null) {
                return null;
            }

            String[] verified = verifyCookieValue(decryptWithPublicKey, str6);
            if (verified == null) {
                return null;
            }
            // On success, psu is replaced by its decoded value and servertime holds the digits
            // from pms. pms itself stays URL-encoded.
            hashMap.put("servertime", verified[1]);
            hashMap.put("psu", verified[0]);
            return hashMap;
        } catch (UnsupportedEncodingException e2) {
            return null;
        }
    }

}
