package kotlinx.coroutines.internal;

public abstract class LiilJJlj_2 {
    /**
     * Sentinel objects compared by identity, so each must stay a single shared instance.
     */
    private static final Object I1LjL = new jJI_2("LIST_EMPTY");
    private static final Object il = new jJI_2("CONDITION_FALSE");

    // Returns the node held by an iJ_2 wrapper, otherwise treats the object itself as the node.
    public static final I1iIlj_2 I1LjL(Object ref) {
        iJ_2 fileDao = (iJ_2) (!(ref instanceof iJ_2) ? null : ref);
        return fileDao != null && fileDao.il != null ? fileDao.il : (I1iIlj_2) ref;
    }

    /**
     * Hands out the shared sentinel instance; callers compare against it by reference.
     */
    public static final Object il() {
        return il;
    }
}
