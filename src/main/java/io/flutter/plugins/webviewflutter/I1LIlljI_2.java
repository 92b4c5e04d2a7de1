/*
 * Maps id-based calls onto Android WebSettings objects. lL first fetches a WebView from the shared
 * instance store, gets its settings through the il_2 source and stores them under settingsId. Each
 * later call looks that id up, casts the result and applies or reads one WebSettings property. If
 * the store yields null, requireNonNull throws NullPointerException; a stored object that is not
 * WebSettings raises ClassCastException at the cast, so registration must come before any setter.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Objects;

// Applies settings calls to WebSettings instances looked up by id.
public class I1LIlljI_2 implements LiilJJlj_2.ll1I_2 {
  /**
   * Shared id-to-object store, used both to find WebViews and to hold their settings.
   */
  private final L1ljii11_2 il;
  /**
   * Settings source, read only when lL registers a WebView's settings.
   */
  private final il_2 I1LjL;

  // Supplies the WebSettings of a WebView.
  public static class il_2 {
    public WebSettings il(WebView webView) {
      return webView.getSettings();
    }
  }

  public I1LIlljI_2(L1ljii11_2 instances, il_2 settingsSource) {
    this.il = instances;
    this.I1LjL = settingsSource;
  }

  @Override
  public void I1LjL(Long settingsId, Boolean enabled) {
    // A null enabled also throws NullPointerException when it is unboxed, after the settings
    // lookup.
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setJavaScriptEnabled(enabled.booleanValue());
  }

  @Override
  public void IIJ(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setSupportMultipleWindows(enabled.booleanValue());
  }

  @Override
  public void JLLLLliJ(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setDomStorageEnabled(enabled.booleanValue());
  }

  @Override
  public void LLLIJij(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setAllowFileAccess(enabled.booleanValue());
  }

  @Override
  public void LiilJJlj(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setBuiltInZoomControls(enabled.booleanValue());
  }

  @Override
  public void Ll1LJ(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setDisplayZoomControls(enabled.booleanValue());
  }

  @Override
  public void iIIl(Long settingsId, String userAgent) {
    // No unboxing here, so a null userAgent is handed straight to WebSettings.
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setUserAgentString(userAgent);
  }

  @Override
  public void iLjjILil(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setUseWideViewPort(enabled.booleanValue());
  }

  @Override
  public void iji(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setLoadWithOverviewMode(enabled.booleanValue());
  }

  @Override
  public String il(Long settingsId) {
    // The only getter here; it returns whatever user agent string WebSettings reports.
    return Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).getUserAgentString();
  }

  @Override
  public void jII(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setMediaPlaybackRequiresUserGesture(enabled.booleanValue());
  }

  @Override
  public void jLi(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setJavaScriptCanOpenWindowsAutomatically(enabled.booleanValue());
  }

  // Registers the settings of the given WebView under settingsId.
  @Override
  public void lL(Long settingsId, Long webViewId) {
    // Looks up webViewId in the same store, so the WebView must be registered before its settings
    // can be.
    this.il.I1LjL(this.I1LjL.il(Objects.requireNonNull((WebView) this.il.ll(webViewId))), settingsId);
  }

  @Override
  public void lLLILJj(Long settingsId, Long textZoom) {
    // textZoom is narrowed with intValue, so values beyond int range wrap; for example, 4294967396
    // becomes 100.
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setTextZoom(textZoom.intValue());
  }

  @Override
  public void ll(Long settingsId, Boolean enabled) {
    Objects.requireNonNull((WebSettings) this.il.ll(settingsId)).setSupportZoom(enabled.booleanValue());
  }
}
