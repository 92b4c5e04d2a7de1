package viewbase;

import android.view.View;

/** A layout's views, bound once after inflating it. */
public interface Binding {
    View getRoot();
}
