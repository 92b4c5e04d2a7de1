/*
 * Stores a parser's interceptor config and, each time it is set, passes its body id to the setTag
 * hook, which is empty by default.
 */
package org.galsatia.parser;

import app.report.ReportInterceptor;

public abstract class BaseParser implements ResponseParser {

    private ReportInterceptor config;

    protected void setTag(String id) {
    }

    public final void setConfig(ReportInterceptor config) {
        this.config = config;
        setTag(config.getBodyId());
    }

    public final ReportInterceptor getConfig() {
        return config;
    }
}
