package app.account2;

import app.network2.AbstractJsonParser;
import account.model.UserProfile;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "data" into a UserProfile; returns null when there is no JSON or the parse fails.
 */
public class JsonUserInfoProvider extends AbstractJsonParser {

    public JsonUserInfoProvider(Context context) {
        super(context);
    }

    @Override
    public UserProfile extractData(String resp) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject data = json.getJSONObject("data");
            return UserProfile.fromJson(data);
        } catch (JSONException ignored) {
        }
        return null;
    }
}
