package io.flutter.plugins.webviewflutter;

import java.util.List;

/**
 * The host APIs the webview plugin's Dart side calls, by instance id.
 */
public class LiilJJlj_2 {
  /** WebSettings calls. */
  public interface ll1I_2 {
    void lL(Long settingsId, Long webViewId);

    void ll(Long settingsId, Boolean enabled);

    void I1LjL(Long settingsId, Boolean enabled);

    void IIJ(Long settingsId, Boolean enabled);

    void JLLLLliJ(Long settingsId, Boolean enabled);

    void LLLIJij(Long settingsId, Boolean enabled);

    void LiilJJlj(Long settingsId, Boolean enabled);

    void Ll1LJ(Long settingsId, Boolean enabled);

    void iIIl(Long settingsId, String userAgent);

    void iLjjILil(Long settingsId, Boolean enabled);

    void iji(Long settingsId, Boolean enabled);

    String il(Long settingsId);

    void jII(Long settingsId, Boolean enabled);

    void jLi(Long settingsId, Boolean enabled);

    void lLLILJj(Long settingsId, Long textZoom);
  }

  /** PermissionRequest calls. */
  public interface jlLji1IJJ_2 {
    void I1LjL(Long requestId);

    void il(Long requestId, List resources);
  }
}
