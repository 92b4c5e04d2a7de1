package kotlin.lazy.util;

import entries.KeywordFactory;
import app.model2.KeywordList;

public enum MethodCall {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final KeywordList keywords = KeywordFactory.create(values());
}
