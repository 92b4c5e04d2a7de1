package app.vip;

public final class VipStrings {
    public static final int equity_obtained = R.string.equity_obtained;
}
