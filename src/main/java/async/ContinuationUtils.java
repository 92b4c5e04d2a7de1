/*
 * Starts a continuation through its interceptor and reports start-up failures to a completion
 * continuation. The continuation is either an existing one or one created from a RefundCallback
 * with a receiver and a completion. Both launch paths intercept first, then hand the result to
 * IIJ_2 with CoroutineStart.DEFAULT passed through CoroutineSettings.wrap. Any Throwable raised
 * during this resumes the completion with a failure result and is then rethrown unchecked.
 */
package async;

import kotlin.lazy.util.ResultWrapper;
import kotlin.lazy.util.CoroutineSettings;
import kotlin.lazy.util.CoroutineStart;

import coroutine.Continuation;

import kotlinx.coroutines.internal.IIJ_2;

import intrinsics.CoroutineIntrinsics;

import functions.RefundCallback;
import functions.CancelHandler;

public abstract class ContinuationUtils {
    public static final void launchSafely(Continuation continuation, Continuation continuation2) {
        try {
            Continuation intercepted = CoroutineIntrinsics.intercepted(continuation);
            CoroutineSettings.CoroutineMode coroutineMode = CoroutineSettings.mode;
            IIJ_2.JLLLLliJ(intercepted, CoroutineSettings.wrap(CoroutineStart.DEFAULT), null, 2, null);
        } catch (Throwable th) {
            // The failure goes to continuation2, not to the continuation being launched, so the
            // caller's completion learns that the start failed.
            resumeWithException(continuation2, th);
        }
    }

    /**
     * When bit 4 of the mask i is set, cancelHandler is replaced by null before delegating; for
     * example, i = 4 launches with no handler, while i = 0 keeps the caller's handler.
     */
    public static void launchCancellableWithDefaults(RefundCallback refundCallback, Object obj, Continuation continuation, CancelHandler cancelHandler, int i, Object obj2) {
        if ((i & 4) != 0) {
            cancelHandler = null;
        }
        launchCancellable(refundCallback, obj, continuation, cancelHandler);
    }

    public static final void launchCancellable(RefundCallback refundCallback, Object obj, Continuation continuation, CancelHandler cancelHandler) {
        try {
            Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutine(refundCallback, obj, continuation));
            CoroutineSettings.CoroutineMode coroutineMode = CoroutineSettings.mode;
            IIJ_2.I1LjL(intercepted, CoroutineSettings.wrap(CoroutineStart.DEFAULT), cancelHandler);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    private static final void resumeWithException(Continuation continuation, Throwable th) {
        try {
            CoroutineSettings.CoroutineMode coroutineMode = CoroutineSettings.mode;
            // The completion first sees the failure through resumeWith, and then the same
            // Throwable is thrown again. If resumeWith itself throws, the catch also covers that,
            // so the newer Throwable is rethrown instead.
            continuation.resumeWith(CoroutineSettings.wrap(ResultWrapper.failure(th)));
            throw th;
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    // Throws the given throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }


}
