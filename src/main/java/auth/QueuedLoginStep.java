/*
 * Shares one fetchSession request among all listeners that attach while it is in flight. The
 * running flag and waiters list are static, so this sharing spans all instances in the process.
 * The first attach sets the flag and starts the request; later attaches only queue their listener.
 * On the result, drainWaiters snapshots and clears the queue and resets the flag under one lock.
 * Each queued listener then gets onPrepareFinish followed by success or failure.
 */
package auth;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import account.model.AccountRecord;
import app.account.AccountEventHub;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class QueuedLoginStep extends BaseLoginHandler {

    /**
     * Static, so a request started by one instance makes every other instance wait for it too.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Raw list of LoginListener objects, guarded by synchronizing on the list itself.
     */
    private static List waiters = new ArrayList();

    public QueuedLoginStep(LoginHost host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void restore(Bundle savedInstanceState, LoginListener listener) {
        super.restore(savedInstanceState, listener);
    }

    // Listeners queue up while one session request is in flight; all of them get its result.
    @Override
    protected void onAttach(LoginListener listener) {
        // A null listener is not queued but can still start a request; its result then finds an
        // empty queue.
        if (listener != null) {
            synchronized (waiters) {
                waiters.add(listener);
            }
        }
        // While a request is in flight the listener has been queued, so it returns here and waits
        // for the shared result.
        if (running.get()) {
            return;
        }
        running.set(true);
        if (listener != null) {
            // Only the listener that starts the request gets these immediate calls and the
            // onPreLogin below.
            listener.onPrePrepare(loginType);
            listener.onPrepareFinish();
        }
        AccountEventHub.instance.recordStart(loginType);

        AccountApi api = new AccountApi(host.getContext());
        // Passing "1" rather than "0" means fetchSession always adds cookie sync for this request.
        api.fetchSession("1", new RequestCallback() {
            public void handleAccount(AccountRecord user) {
                user.saveAccount(host.getContext(), user);
                // The queue is drained only after the account is saved. That also resets the flag,
                // so the next attach starts a new request.
                Object[] pending = drainWaiters();
                // Null means no listener was queued, for example when the request was started with
                // a null listener. The flag has still been reset.
                if (pending == null) return;
                long now = System.currentTimeMillis();
                // The instanceof check is needed because the raw list holds plain Objects.
                for (Object obj : pending) {
                    if (obj instanceof LoginListener) {
                        now = System.currentTimeMillis();
                        final LoginListener waiter = (LoginListener) obj;
                        waiter.onPrepareFinish();
                        waiter.onLoginSuccess(user);
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // The failure is recorded once per request, not once per waiting listener.
                AccountEventHub.instance.recordFailure(loginType, code, error);
                Object[] pending = drainWaiters();
                if (pending == null) return;
                long now = System.currentTimeMillis();
                for (Object obj : pending) {
                    if (obj instanceof LoginListener) {
                        now = System.currentTimeMillis();
                        final LoginListener waiter = (LoginListener) obj;
                        waiter.onPrepareFinish();
                        waiter.onLoginFailed(code, error);
                    }
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(loginType);
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleAccount((AccountRecord) result);
            }
        });
    }

    /**
     * Snapshotting, clearing and resetting the flag in one synchronized block means each queued
     * listener is notified by exactly one request. Returns null rather than an empty array when
     * the queue is empty.
     */
    private Object[] drainWaiters() {
        synchronized (waiters) {
            Object[] result = null;
            if (waiters.size() > 0) {
                result = waiters.toArray();
            }
            waiters.clear();
            running.set(false);
            return result;
        }
    }
}
