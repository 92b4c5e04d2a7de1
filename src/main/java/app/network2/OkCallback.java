/*
 * Receives OkHttp's result for one OkHttpRequest and delivers it to the request's callback on the
 * main thread. Failures become -4113, while response bodies are decoded, kept in responseText and
 * then parsed by the optional loader. When called off the main thread, it creates the owner's
 * Handler lazily and posts a FailureRunnable or SuccessRunnable to it. Each transport failure and
 * each readable response is logged with the URL.
 */
package app.network2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import platform.PlatformInfo;

class OkCallback implements Callback {

    final OkHttpRequest owner;

    /**
     * Holds the decoded body so a posted SuccessRunnable can read it later.
     */
    String responseText;

    OkCallback(OkHttpRequest owner) {
        this.owner = owner;
        this.responseText = null;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // OkHttp usually calls back on its own threads, so the posting branch is the common one.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {

            if (owner.builder.callback != null) {
                owner.builder.callback.onFailure(-4113, e.getMessage());
                owner.builder.callback.onFinish();
            }

        } else {
            if (this.owner.mainHandler == null) {
                this.owner.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.owner.mainHandler.post(new FailureRunnable(this, e));
        }

        if (PlatformInfo.getEventLogger() != null) {
            Bundle params = new Bundle();
            params.putString("url_s", this.owner.builder.url);
            // The exception message stands in the result field here, where a successful response
            // logs "success" instead.
            params.putString("result_code_s", e.getMessage());
            PlatformInfo.getEventLogger().log(67244149, params);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {

        // A response of any kind resets the shared counter, so the next timeout on this request
        // object may be retried again.
        owner.retryCount.set(0);

        final ResponseBody body = response.body();
        MediaType contentType = body.contentType();
        // UTF-8 is used unless the Content-Type names a charset, and an unsupported or invalid
        // charset name keeps UTF-8.
        Charset charset = owner.charset;
        if (contentType != null) {
            try {
                charset = contentType.charset(owner.charset);
            } catch (Exception e) {
                // ignore
            }
        }


        try {
            // bytes reads the whole body into memory.
            responseText = new String(body.bytes(), charset.name());
        } catch (Exception e) {
            // This failure is delivered on the current thread without posting, and no log event is
            // written because of the early return.
            if (this.owner.builder.callback != null) {
                owner.builder.callback.onFailure(-4113, e.getMessage());
                owner.builder.callback.onFinish();
            }
            return;
        }


        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {

            if (this.owner.builder.callback != null) {

                try {

                    if (this.owner.builder.parser == null) {
                        this.owner.builder.callback.onSuccess(responseText);
                    } else {
                        // The loader is always told false for async, and an ApiException it throws
                        // becomes onFailure with that code and message.
                        Object obj = this.owner.builder.parser.load(false, responseText);
                        this.owner.builder.callback.onSuccess(obj);
                    }

                } catch (ApiException e) {

                    this.owner.builder.callback.onFailure(e.getErrorCode(), e.getMessage());
                }

                this.owner.builder.callback.onFinish();
            }

        } else {
            if (this.owner.mainHandler == null) {
                this.owner.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.owner.mainHandler.post(new SuccessRunnable(this));
        }


        // Logged as success once the body is read, whatever the loader later decides.
        if (PlatformInfo.getEventLogger() != null) {
            Bundle params = new Bundle();
            params.putString("url_s", this.owner.builder.url);
            params.putString("result_code_s", "success");
            PlatformInfo.getEventLogger().log(67244149, params);
        }

    }

}
