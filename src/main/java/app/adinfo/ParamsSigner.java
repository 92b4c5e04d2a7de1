package app.adinfo;

import android.content.Context;

import app.gson.Md5Hasher;

/**
 * Builds the "p" request parameter: product, device and extra joined, with an MD5 check over them.
 */
public class ParamsSigner {
    private static final ParamsSigner INSTANCE = new ParamsSigner();

    public static ParamsSigner getInstance() {
        return INSTANCE;
    }

    public String sign(Context context, String productId, String deviceId, String extra) {
        String joined = (productId == null ? "" : productId) + "|" + (deviceId == null ? "" : deviceId)
                + "|" + (extra == null ? "" : extra);
        String check = Md5Hasher.md5Hex((joined + context.getPackageName()).getBytes());
        return HexCodec.encode((joined + "|" + check).getBytes());
    }
}
