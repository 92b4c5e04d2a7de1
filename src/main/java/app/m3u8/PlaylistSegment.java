/*
 * Holds one playlist entry: its URL and the duration read from #EXTINF. The URL can be replaced
 * after construction; the duration cannot.
 */
package app.m3u8;

public class PlaylistSegment {

    private String url;
    private float duration;

    public PlaylistSegment(String url, float duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
