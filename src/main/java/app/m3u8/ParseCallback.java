/*
 * Callback for a parse result: the segment list, or a signal that none were found.
 */
package app.m3u8;

import java.util.List;

public interface ParseCallback {

    void onParsed(List segments);

    void onEmpty();

}
