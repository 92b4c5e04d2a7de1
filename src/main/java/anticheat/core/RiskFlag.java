/*
 * Holds one integer risk flag, given directly or derived from a type string. The four StringKeys
 * type constants map to 1, 2, 4 and 8 and any other string gives -1. The constants are checked in
 * that order, so the first match wins.
 */
package anticheat.core;

public class RiskFlag {

    public final int flag;

    public RiskFlag(String riskType) {
        if (StringKeys.typeForFlag1.equals(riskType)) {
            this.flag = 1;
        } else if (StringKeys.typeForFlag2.equals(riskType)) {
            this.flag = 2;
        } else if (StringKeys.typeForFlag4.equals(riskType)) {
            this.flag = 4;
        } else if (StringKeys.typeForFlag8.equals(riskType)) {
            this.flag = 8;
        } else {
            this.flag = -1;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        return super.toString();
    }

    public RiskFlag(int flag) {
        this.flag = flag;
    }
}
