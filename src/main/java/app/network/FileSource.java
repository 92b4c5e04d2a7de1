/*
 * Abstraction for any object that can supply a File when asked.
 */
package app.network;

import java.io.File;

public interface FileSource {
    File getFile();
}
