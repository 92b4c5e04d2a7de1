package app.fetch;

/**
 * Where the update receiver gets its update check from.
 */
public abstract class UpdateFetcher {

    public static class FetchSource {
        private final UpdateConfig config = new UpdateConfig();

        public UpdateConfig getConfig() {
            return config;
        }
    }

    public static class FetchManager {
        private final FetchSource source;

        public FetchManager(FetchSource source) {
            this.source = source;
        }

        public FetchSource getSource() {
            return source;
        }
    }
}
