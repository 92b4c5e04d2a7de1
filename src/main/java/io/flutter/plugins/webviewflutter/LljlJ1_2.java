/*
 * Resolves a PermissionRequest from the shared instance store by id and either denies it or grants
 * the listed resources.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.PermissionRequest;

import java.util.List;
import java.util.Objects;

// Grants or denies PermissionRequest instances looked up by id.
public class LljlJ1_2 implements LiilJJlj_2.jlLji1IJJ_2 {
  private final ijii1I.JLLLLliJ_2 il;
  private final L1ljii11_2 I1LjL;

  public LljlJ1_2(ijii1I.JLLLLliJ_2 messenger, L1ljii11_2 instances) {
    this.il = messenger;
    this.I1LjL = instances;
  }

  /**
   * Throws NullPointerException when the store yields null for the id.
   */
  private PermissionRequest JLLLLliJ(Long requestId) {
    return (PermissionRequest) Objects.requireNonNull((PermissionRequest) this.I1LjL.ll(requestId));
  }

  @Override
  public void I1LjL(Long requestId) {
    JLLLLliJ(requestId).deny();
  }

  @Override
  public void il(Long requestId, List resources) {
    // The list is copied into a String array; a non-String element makes toArray throw
    // ArrayStoreException.
    JLLLLliJ(requestId).grant((String[]) resources.toArray(new String[0]));
  }
}
