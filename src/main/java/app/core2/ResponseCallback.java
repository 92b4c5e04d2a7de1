/*
 * Receives either the parsed ApiResult, which may be null, or the failure.
 */
package app.core2;

public interface ResponseCallback
{
   void onSuccess(ApiResult res);

   void onError(Exception e);
}
