package vip;

public final class Colors {
    public static final int text = R.color.vip_text;
}
