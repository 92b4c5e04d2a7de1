/*
 * Holds two file suffixes; toString returns the suffix itself and getTempExtension puts ".temp" in
 * front, so ZIP yields ".temp.zip".
 */
package app.network;

public enum FileExtension {
    JSON(".json"),  ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public String getTempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
