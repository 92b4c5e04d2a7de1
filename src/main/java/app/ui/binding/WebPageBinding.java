/*
 * Binds the web page layout: an empty-state view, a top bar and a web view inside a LinearLayout
 * root. inflate creates and optionally attaches the layout, then delegates to bind. bind resolves
 * the three children in a fixed order. The first one not found raises a NullPointerException with
 * its resource name, so no half-filled binding is ever constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import res.Ids;
import res.Layouts;
import viewbase.Binding;

public final class WebPageBinding implements Binding {
    public final LinearLayout root;
    public final QMUIEmptyView emptyView;
    public final QMUITopBar topBar;
    public final QMUIWebView webView;

    public WebPageBinding(
            @NonNull LinearLayout root,
            @NonNull QMUIEmptyView emptyView,
            @NonNull QMUITopBar topBar,
            @NonNull QMUIWebView webView) {
        this.root = root;
        this.emptyView = emptyView;
        this.topBar = topBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached and has no container layout params; the caller must add the root
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the LinearLayout root as the returned view; attaching happens
        // manually below so bind receives that root, not the parent.
        View root = inflater.inflate(Layouts.web_page, parent, false);
        if (attachToParent) {
            // A null parent here throws a NullPointerException, so attachToParent true needs a
            // real parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        int id;
        // Each break exits the block to the shared throw, with id left at the lookup that failed.
        // For example, a layout missing top_bar and web_view reports top_bar.
        missingId: {
            id = Ids.empty_view;
            QMUIEmptyView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missingId;
            }

            id = Ids.top_bar;
            QMUITopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = Ids.web_view;
            QMUIWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // Runs only after all three lookups succeed; the root cast throws ClassCastException
            // for a non-LinearLayout root.
            return new WebPageBinding((LinearLayout) rootView, emptyView, topBar, webView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
