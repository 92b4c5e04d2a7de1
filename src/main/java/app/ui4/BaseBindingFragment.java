/*
 * Fragment base class that ties a Binding to the view lifecycle. onCreateView builds the binding
 * through createBinding and returns its root, then onViewCreated passes it to onBindingCreated.
 * onDestroyView drops the binding again.
 */
package app.ui4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viewbase.Binding;

import java.util.Objects;

public abstract class BaseBindingFragment<T extends Binding> extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public T binding;

    public T getBinding () {
        // Throws NullPointerException if called outside the view's lifetime.
        return Objects.requireNonNull(binding);
    }

    public abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so that the fragment holds no views once its view is
        // destroyed.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Safe to call here because onCreateView has already assigned binding.
        onBindingCreated(getBinding(), savedInstanceState);
    }

    public abstract void onBindingCreated (T binding, Bundle savedInstanceState);
}
