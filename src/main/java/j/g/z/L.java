/*
 * A serializable, shrink-kept pair of strings mn and d plus a numeric id. The constructor sets
 * only the strings, so id stays 0 until setId is called.
 */
package j.g.z;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class L implements Serializable {
  private String mn;
  private String d;
  private long id;

  public L(String mn, String d) {
    this.mn = mn;
    this.d = d;
  }

  public String getD() {
    return this.d;
  }

  public long getId() {
    return this.id;
  }

  public String getMN() {
    return this.mn;
  }

  public void setD(String d) {
    this.d = d;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setMN(String mn) {
    this.mn = mn;
  }
}
