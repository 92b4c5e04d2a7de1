/*
 * Turns an OkHttp response into an ApiResult, using an interceptor-supplied config.
 */
package org.galsatia.parser;

import app.core2.ApiResult;
import app.report.ReportInterceptor;

import okhttp3.Response;

public interface ResponseParser {

    ApiResult parse(Response response);

    void setConfig(ReportInterceptor config);

}
