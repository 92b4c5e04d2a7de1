package TalvoTra.il.iJI;

public final class IijlI {

    public final I1iIlj_2 il;

    public IijlI(I1iIlj_2 descriptor) {
        this.il = descriptor;
    }

    @Override
    public String toString() {
        return "Removed[" + this.il + ']';
    }
}
