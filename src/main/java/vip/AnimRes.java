package vip;

/** The buy screen's enter/exit animations. */
public final class AnimRes {
    public static final int enter = R.anim.vip_enter;
    public static final int exit = R.anim.vip_exit;
}
