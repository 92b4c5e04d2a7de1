/*
 * Binds the home card layout into one immutable holder of its root and thirteen child views.
 * inflate creates the layout, optionally attaches it to a parent, and hands the root to bind. bind
 * looks up each child by ID in a fixed order. At the first null it stops and throws a
 * NullPointerException carrying that view's resource name. The root itself is cast to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import res.Ids;
import res.Layouts;
import viewbase.Binding;

public final class HomeCardBinding implements Binding {
    public final ConstraintLayout root;
    public final ImageView icon;
    public final ImageView badge;
    public final FrameLayout container;
    public final ConstraintLayout content;
    public final LottieAnimationView animation;
    public final LinearLayoutCompat infoRow;
    public final TextView titleView;
    public final TextView subtitle;
    public final TextView priceView;
    public final TextView valueView;
    public final AppCompatTextView captionView;
    public final AppCompatTextView footerView;
    /**
     * Filled from the inner_layout ID, the same ID LoadingBinding reads into its contentLayout.
     */
    public final RelativeLayout actionBar;

    public HomeCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView icon,
            @NonNull ImageView badge,
            @NonNull FrameLayout container,
            @NonNull ConstraintLayout content,
            @NonNull LottieAnimationView animation,
            @NonNull LinearLayoutCompat infoRow,
            @NonNull TextView titleView,
            @NonNull TextView subtitle,
            @NonNull TextView priceView,
            @NonNull TextView valueView,
            @NonNull AppCompatTextView captionView,
            @NonNull AppCompatTextView footerView,
            @NonNull RelativeLayout actionBar) {
        this.root = root;
        this.icon = icon;
        this.badge = badge;
        this.container = container;
        this.content = content;
        this.animation = animation;
        this.infoRow = infoRow;
        this.titleView = titleView;
        this.subtitle = subtitle;
        this.priceView = priceView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.footerView = footerView;
        this.actionBar = actionBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HomeCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached card with no parent, so its root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the card's own root instead of the parent; attaching is done
        // by hand below so bind still receives the card root.
        View root = inflater.inflate(Layouts.home_card, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path; attachToParent true with a null parent throws
            // a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeCardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one shared exit. break skips the return
        // below and lands on the throw, with id still holding the ID that failed.
        missingId: {
            // id is assigned before each lookup so the error names the right view. For example, if
            // badge and footer are both absent, the chain stops at badge and reports only its
            // name.
            id = Ids.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = Ids.badge;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = Ids.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = Ids.content;
            ConstraintLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = Ids.animation;
            LottieAnimationView animation = rootView.findViewById(id);
            if (animation == null) {
                break missingId;
            }

            // LinearLayoutCompat is the AndroidX compat class, so the layout must declare that
            // exact type for the assignment to succeed.
            id = Ids.info_row;
            LinearLayoutCompat infoRow = rootView.findViewById(id);
            if (infoRow == null) {
                break missingId;
            }

            id = Ids.title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = Ids.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = Ids.price;
            TextView priceView = rootView.findViewById(id);
            if (priceView == null) {
                break missingId;
            }

            id = Ids.value;
            TextView valueView = rootView.findViewById(id);
            if (valueView == null) {
                break missingId;
            }

            id = Ids.caption;
            AppCompatTextView captionView = rootView.findViewById(id);
            if (captionView == null) {
                break missingId;
            }

            id = Ids.footer;
            AppCompatTextView footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }

            id = Ids.inner_layout;
            RelativeLayout actionBar = rootView.findViewById(id);
            if (actionBar == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups return non-null; the cast throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new HomeCardBinding((ConstraintLayout) rootView, icon, badge, container, content, animation, infoRow,
                    titleView, subtitle, priceView, valueView, captionView, footerView, actionBar);
        }
        // Resources.getResourceName throws if the ID cannot be resolved, replacing this message
        // with its own exception.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
