package app.keyword;

public abstract class AbstractKeywordConfig implements KeywordConfig {
    private static final byte[] EMPTY_BYTES = new byte[0];

    @Override
    public abstract boolean isEnabled();

    @Override
    public String getDisplayName() {
        return null;
    }
}
