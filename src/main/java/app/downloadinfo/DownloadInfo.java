package app.downloadinfo;

/**
 * State of one download of the download library, as handed to its listeners.
 */
public class DownloadInfo {
    public long id;
    public String url;
    public String localPath;
    public String errorMessage;
    public int status;
    public int reason;
    public long bytesSoFar;
    public long totalBytes;
    public CharSequence title;
    public int notificationVisibility;
}
