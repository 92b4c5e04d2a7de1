package TalvoTra.il.IiLJLi;

public final class LiilJJlj_2 extends IllegalStateException {
    public LiilJJlj_2(String message) {
        super(message);
    }
}
