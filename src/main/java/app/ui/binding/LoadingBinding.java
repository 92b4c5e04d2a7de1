/*
 * Binds the loading layout: a progress bar, a nested icon row, a message and an inner content
 * layout under a RelativeLayout root. inflate produces the root, attaches it if asked, and passes
 * it to bind. bind checks each ID in order and throws a NullPointerException naming the first one
 * missing. The icon row is found as a plain view and then handed to IconRowBinding.bind, so its
 * two children are checked too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brilaria.lazyprofit.view.WhiteProgressBar;

import res.Ids;
import res.Layouts;
import viewbase.Binding;

public final class LoadingBinding implements Binding {
    public final RelativeLayout root;
    public final WhiteProgressBar progressBar;
    public final IconRowBinding iconRow;
    public final TextView message;
    public final RelativeLayout contentLayout;

    public LoadingBinding(
            @NonNull RelativeLayout root,
            @NonNull WhiteProgressBar progressBar,
            @NonNull IconRowBinding iconRow,
            @NonNull TextView message,
            @NonNull RelativeLayout contentLayout) {
        this.root = root;
        this.progressBar = progressBar;
        this.iconRow = iconRow;
        this.message = message;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as the loading root rather than the parent; with
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(Layouts.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = Ids.progress_bar;
            WhiteProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The included row is first checked as a bare view, so a missing row reports icon_row
            // rather than a deeper ID.
            id = Ids.icon_row;
            View bound_iconRow = rootView.findViewById(id);
            if (bound_iconRow == null) {
                break missingId;
            }
            // If the row exists but lacks row_icon or row_label, IconRowBinding throws its own
            // exception here, before message and inner_layout are checked.
            IconRowBinding iconRow = IconRowBinding.bind(bound_iconRow);

            id = Ids.message;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            // inner_layout is also the ID HomeCardBinding binds as its actionBar; here it is read
            // as the content layout.
            id = Ids.inner_layout;
            RelativeLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root cast requires a RelativeLayout root; otherwise a ClassCastException follows
            // the successful lookups.
            return new LoadingBinding((RelativeLayout) rootView, progressBar, iconRow, message, contentLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
