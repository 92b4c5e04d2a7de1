/*
 * Common base type for request implementations such as OkHttpRequest.
 */
package app.network2;

import app.request.PendingRequest;

public abstract class AbstractRequest implements PendingRequest {

}
