/*
 * A request that can be aborted and that exposes its response body.
 */
package net.eltaria;

import http.ResponseBody2;

public abstract interface HttpCall {
    public void abort();

    public ResponseBody2 body();
}
