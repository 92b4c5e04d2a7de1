/*
 * Holds the display settings of one notification as a mutable bean filled through setters. The
 * settings cover text, sound, priority, visibility, channel, icon, badge, timeout and identifiers.
 * Only some fields have getters: sound, tag, url, label, timeout, badgeCount, extra, visible and
 * packageName can be set but cannot be read back through this class.
 */
package message;

public class PushPayload{
    private String sound;
    private int priority;

    /**
     * visible starts as true, while every other field takes the Java default of null, 0 or false.
     */
    private boolean visible = true;
    private String tag;
    private String title;
    private String subtitle;
    private String channel;
    private String url;
    private String packageName;

    public String getContent() {
        return content;
    }

    public int getPriority() {
        return priority;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setSound(String sound){
        this.sound = sound;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public void setTitle(String title){
        this.title = title;
    }


    public void setContent(String content){
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }

    public String getIconUrl(){
        return this.iconUrl;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    /**
     * These fields are declared after the accessors that use them. Java resolves fields regardless
     * of declaration order, so getContent and getKey above still compile.
     */
    private String content;
    private int flags;

    private String label;
    private String iconUrl;

    private String key;
    private int timeout;
    private int notifyId;
    private int badgeCount;
    private String extra;

    public void setBadgeCount(int count){
        this.badgeCount = count;
    }

    public String getTitle() {
        return title;
    }

    public int getNotifyId() {
        return notifyId;
    }

    /**
     * The flags value is stored and returned as given; this class interprets none of its bits.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * notifyId is stored as given, with no range check; it defaults to 0 until this setter is
     * called.
     */
    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
