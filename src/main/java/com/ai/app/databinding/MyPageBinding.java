package com.ai.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ai.app.R;

/**
 * View binding of layout my_page (the my page), in the form the view-binding generator gives:
 * one field per view with an id the page binds.
 */
public final class MyPageBinding {
    private final CoordinatorLayout rootView;
    public final ImageView avatar;
    public final ImageView clearButton;
    public final ImageView editButton;
    public final View editorContent;
    public final TextView loginLayout;
    public final EditText nickname;
    public final View nicknameEditor;
    public final TextView nicknameText;
    public final RecyclerView recyclerView;
    public final TextView saveButton;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView userId;
    public final View userInfoLayout;
    public final ImageView vipBadge;
    public final View vipLayout;
    public final TextView workCount;

    private MyPageBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        clearButton = rootView.findViewById(R.id.clear_button);
        editButton = rootView.findViewById(R.id.edit_button);
        editorContent = rootView.findViewById(R.id.editor_content);
        loginLayout = rootView.findViewById(R.id.login_layout);
        nickname = rootView.findViewById(R.id.nickname);
        nicknameEditor = rootView.findViewById(R.id.nickname_editor);
        nicknameText = rootView.findViewById(R.id.nickname_text);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        saveButton = rootView.findViewById(R.id.save_button);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        userId = rootView.findViewById(R.id.user_id);
        userInfoLayout = rootView.findViewById(R.id.user_info_layout);
        vipBadge = rootView.findViewById(R.id.vip_badge);
        vipLayout = rootView.findViewById(R.id.vip_layout);
        workCount = rootView.findViewById(R.id.work_count);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static MyPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.my_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyPageBinding bind(View rootView) {
        return new MyPageBinding((CoordinatorLayout) rootView);
    }
}
