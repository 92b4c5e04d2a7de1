package model;

/**
 * Parsed limits of the "SayjNPj" config (see app.config.SettingsCache): per-period counters under
 * "log", request switches under "req". -1 means no limit.
 */
public class SettingsBundle {
    public final Log log = new Log();
    public final Req req = new Req();

    public static class Log {
        public int heart = -1;
        public int process = -1;
        public int startup = -1;
        public int main = -1;
        public int crash = -1;
    }

    public static class Req {
        public int attr = -1;
        public int tag = -1;
    }
}
