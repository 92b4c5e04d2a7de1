/*
 * Adds item and name lists and a tag membership check to the configuration store.
 */
package app.analytics.events;

import java.util.List;

public interface ListConfigStore extends ConfigStore {

    List getItems();

    List getNames();

    boolean containsTag(String tag);
}
