/*
 * Resumes a dispatched task's continuation with its stored outcome: dispatchResume chooses between
 * resuming in place, dispatching, or the thread's unconfined event loop, and resumeWithResult
 * builds the success or failure result and, on the fast path, swaps the thread context around the
 * resume.
 */
package app.dispatch;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;
import runtime.Result;
import runtime.ResultKt;
import runtime.Unit;

public abstract  class DispatchedTaskKt {

    /**
     * Modes 1 and 2 are cancellable; only mode 2 is reusable.
     */
    public static final boolean isCancellableMode(int mode) {
        return mode == 1 || mode == 2;
    }

    public static final boolean isReusableMode(int mode) {
        return mode == 2;
    }

    /**
     * takeState consumes the state once; with useFastPath the continuation is cast to
     * DispatchedContinuation, so it must be one.
     */
    public static final  void resumeWithResult(DispatchedTask task, Continuation continuation, boolean useFastPath) {
        Object state = task.takeState();
        Throwable exception = task.getExceptionalResult(state);
        Object result;
        if (exception != null) {
            Result.Companion companion = Result.Companion;
            result = ResultKt.createFailure(exception);
        } else {
            Result.Companion companion = Result.Companion;
            result = task.getSuccessfulResult(state);
        }
        Object resumeValue = Result.constructorImpl(result);
        if (useFastPath) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            Continuation delegate = dispatched.continuation;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = delegate.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatched;
            if (oldValue != ThreadContextKt.NO_VALUE) {
                undispatched = UndispatchedHelper.start(delegate, context, oldValue);
            } else {
                undispatched = null;
            }
            try {
                dispatched.continuation.resumeWith(resumeValue);
                Unit unit = Unit.INSTANCE;
            } finally {
                // restore the previous thread context once the resume is done
                if (undispatched == null || undispatched.clearThreadContext()) {
                    // Skipped only when a tracked undispatched coroutine's clearThreadContext
                    // returns false.
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        }else{
            continuation.resumeWith(resumeValue);
        }
    }
    /**
     * Mode 4, or a continuation that is not a DispatchedContinuation, resumes at once, with the
     * fast path only for mode 4. Otherwise a mismatch in cancellability between the requested mode
     * and task.resumeMode resumes in place, and a match goes to the dispatcher. Example: mode 0 on
     * a task with resumeMode 1 resumes in place, while mode 1 is dispatched.
     */
    public static final void dispatchResume(DispatchedTask task, int i) {
        Continuation continuation = task.getDelegate();
        boolean cont = i == 4 ? true :false;
        if (!cont && continuation instanceof DispatchedContinuation) {
            if (! (isCancellableMode(i) == isCancellableMode(task.resumeMode))) {

                resumeWithResult(task, continuation, cont);
            }else {
                CoroutineDispatcher dispatcher = ((DispatchedContinuation)continuation).dispatcher;
                CoroutineContext context = continuation.getContext();
                // If the dispatcher reports no dispatch is needed, the task runs on this thread
                // through the unconfined event loop.
                if (dispatcher.isDispatchNeeded(context)) {
                    dispatcher.dispatch(context, task);
                } else {
                    resumeUnconfined(task);
                }
            }
        }else{
            resumeWithResult(task, continuation, cont);
        }
    }

    private static final  void resumeUnconfined(DispatchedTask task) {
        ThreadLocalEventLoop eventLoop0= ThreadLocalEventLoop.INSTANCE;
        EventLoop eventLoop = eventLoop0.getEventLoop();
        // An unconfined loop already active on this thread gets the task queued instead of run
        // nested.
        if (eventLoop.isUnconfinedLoopActive()) {
            eventLoop.dispatchUnconfined(task);
        }else{
            // Otherwise this call owns the loop: it resumes the task, drains queued events until
            // processUnconfinedEvent returns false, sends any throwable to handleFatalException,
            // and lowers the use count in finally.
            eventLoop.incrementUseCount(true);
            try {
                resumeWithResult(task, task.getDelegate(), true);
                do {
                } while (eventLoop.processUnconfinedEvent());
            } catch (Throwable e) {
                task.handleFatalException(e, null);
            } finally {

                eventLoop.decrementUseCount(true);
            }

        }
    }
}
