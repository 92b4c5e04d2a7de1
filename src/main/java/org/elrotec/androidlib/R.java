package org.elrotec.androidlib;

public final class R {
    private R() {}
}
