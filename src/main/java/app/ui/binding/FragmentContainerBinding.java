/*
 * Holds typed references to the views of the fragment container layout. inflate creates the layout
 * and can attach it to a parent, then passes the root to bind. bind looks up the container view by
 * ID and throws a NullPointerException naming the missing resource. The root frame is exposed
 * twice, as root and contentFrame, because bind passes the same view for both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import res.Ids;
import res.Layouts;
import viewbase.Binding;

public final class FragmentContainerBinding implements Binding {
    public final FrameLayout root;
    public final FrameLayout contentFrame;
    public final FragmentContainerView fragmentContainer;

    public FragmentContainerBinding(
            @NonNull FrameLayout root,
            @NonNull FrameLayout contentFrame,
            @NonNull FragmentContainerView fragmentContainer) {
        this.root = root;
        this.contentFrame = contentFrame;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // bind needs; a non-null parent still supplies layout params.
        View root = inflater.inflate(Layouts.fragment_container, parent, false);
        if (attachToParent) {
            // parent must be non-null here; a null parent with attachToParent true throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout contentFrame = (FrameLayout)rootView;

        int id = Ids.fragment_container;
        FragmentContainerView fragmentContainer = rootView.findViewById(id);
        if (fragmentContainer == null) {
            // getResourceName also throws if the ID is unknown to the view's resources.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        return new FragmentContainerBinding((FrameLayout) rootView, contentFrame, fragmentContainer);
    }
}
