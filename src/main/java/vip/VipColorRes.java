package vip;

public final class VipColorRes {
    public static final int DEFAULT_TEXT = R.color.vip_text;
}
