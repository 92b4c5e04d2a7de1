package vip;

public final class NavIcons {
    public static final int back = R.drawable.vip_back;
}
