// Stand-in for Shuzilm's (cn.shuzilm.core) device-fingerprint SDK callback; only what the app calls.
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
