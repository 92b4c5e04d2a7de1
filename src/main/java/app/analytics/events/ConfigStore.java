/*
 * Declares accessors for a configuration record that holds tags, entries, a JSON rules array, a
 * version, a key, a label and a token.
 */
package app.analytics.events;

import java.util.List;

import org.json.JSONArray;

public interface ConfigStore {

    void setTags(List tags);

    void setVersion(int version);

    void setRules(JSONArray rules);

    List getTags();

    void setKey(String key);

    String getKey();

    void setLabel(String label);

    void setToken(String token);

    JSONArray getRules();

    void setEntries(List entries);
}
