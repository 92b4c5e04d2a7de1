package vip;

/** The buy screen's fragment container and the shared element's transition name. */
public final class TransitionIds {
    public static final int fragmentTag = R.id.fragment_container;
    public static final String sharedElement = "vip_shared_element";
}
