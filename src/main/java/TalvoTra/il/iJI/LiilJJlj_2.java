package TalvoTra.il.iJI;

public final class LiilJJlj_2 {

    public static final Object il = new iLIlJJL_2("CONDITION_FALSE");

    public static final I1iIlj_2 I1LjL(Object obj) {
        IijlI removed = obj instanceof IijlI ? (IijlI) obj : null;
        return removed == null ? (I1iIlj_2) obj : removed.il;
    }

    public static final Object il() {
        return il;
    }
}
