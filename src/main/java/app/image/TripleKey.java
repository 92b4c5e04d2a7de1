package app.image;

public class TripleKey {
    private int first;
    private int second;
    private int third;

    public TripleKey(int first2, int second2, int third2) {
        this.first = first2;
        this.second = second2;
        this.third = third2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TripleKey tripleKey = (TripleKey) obj;
        if (this.first != tripleKey.first) {
            return false;
        }
        if (this.second != tripleKey.second) {
            return false;
        }
        return this.third == tripleKey.third;
    }

    public int hashCode() {
        return (((this.first * 31) + this.second) * 31) + this.third;
    }
}
