package vip;

public final class Strings {
    public static final int loading = R.string.vip_loading;
}
