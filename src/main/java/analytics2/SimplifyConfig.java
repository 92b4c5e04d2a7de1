/*
 * Upload settings; StatusParser calls onUploadSuccess on a zero-count response.
 */
package analytics2;

import java.util.List;

public interface SimplifyConfig {
    int getVersion();
    byte getFlag();
    String getToken();
    List getEntries();
    boolean isEnabled();
    void onUploadSuccess();
}
