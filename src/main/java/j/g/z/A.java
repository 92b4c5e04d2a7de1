/*
 * A serializable bean of eight private fields with paired getters and setters and no other logic.
 * The androidx Keep annotation marks the class to survive code shrinking, so serialized or
 * reflective access still finds these members.
 */
package j.g.z;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class A implements Serializable {
  /**
   * Fixed serialization version; changing it makes previously serialized instances fail to
   * deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 2938741367058723541L;

  private String ci;
  private int en;
  private long et;
  private int nt;
  private String mn;
  private String ev;
  private int vc;
  private String vn;

  /**
   * Leaves the strings null and the numbers zero until setters run.
   */
  public A() {
  }

  public String getCI() {
    return this.ci;
  }

  public int getEN() {
    return this.en;
  }

  public long getET() {
    return this.et;
  }

  public String getEV() {
    return this.ev;
  }

  public String getMN() {
    return this.mn;
  }

  public int getNT() {
    return this.nt;
  }

  public int getVC() {
    return this.vc;
  }

  public String getVN() {
    return this.vn;
  }


  public void setCI(String ci) {
    this.ci = ci;
  }

  public void setEN(int en) {
    this.en = en;
  }

  public void setET(long et) {
    this.et = et;
  }

  public void setEV(String ev) {
    this.ev = ev;
  }

  public void setMN(String mn) {
    this.mn = mn;
  }

  public void setNT(int nt) {
    this.nt = nt;
  }

  public void setVC(int vc) {
    this.vc = vc;
  }

  public void setVN(String vn) {
    this.vn = vn;
  }

  @Override
  public String toString() {
    // Lists en first and ci last rather than in declaration order, but includes all eight fields.
    return "A{en='" + this.en + '\'' +
              ", et=" + this.et +
              ", nt=" + this.nt +
              ", mn='" + this.mn + '\'' +
              ", ev='" + this.ev + '\'' +
              ", vc=" + this.vc +
              ", vn='" + this.vn + '\'' +
              ", ci='" + this.ci + '\'' +
              '}';
  }
}
