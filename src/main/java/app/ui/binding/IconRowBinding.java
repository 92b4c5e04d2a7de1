/*
 * Binds an icon-and-label row that already exists in a larger view, offering bind but no inflate.
 * LoadingBinding calls bind on the view it finds under icon_row. Lookups run in order, icon before
 * label. The first one missing throws a NullPointerException with that resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import res.Ids;
import viewbase.Binding;

public final class IconRowBinding implements Binding {
    public final RelativeLayout root;
    public final ImageView icon;
    public final TextView label;

    public IconRowBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView icon,
            @NonNull TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = Ids.row_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = Ids.row_label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a row whose root has another type fails with
            // ClassCastException after both lookups succeed.
            return new IconRowBinding((RelativeLayout) rootView, icon, label);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
