package com.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapter.WallpaperItemAdapter;
import app.core.base.BaseRecyclerAdapter;
import app.model.ClassifyInfo;
import app.core.model.WallpaperInfo;
import app.core.store.FavoriteStore;
import app.core.view.ClickHelper;
import com.zalnodor.wallpaperaccts.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WallpaperSubjectAdapter extends BaseRecyclerAdapter<ClassifyInfo> {

    public final Function2<Integer, ClassifyInfo, Unit> actionListener;

    public final FavoriteStore favoriteStore;

    public final Function1<ClassifyInfo, Unit> itemClickListener;

    public static final class SubjectHolder extends BaseRecyclerAdapter.Holder {

        public final View headerView;

        public final TextView titleView;

        public final TextView subtitleView;

        public final TextView countView;

        public final View emptyView;

        public final RecyclerView listView;

        public SubjectHolder(View view) {
            super(view);
            this.headerView = view.findViewById(R.id.subject_header);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.subtitleView = (TextView) view.findViewById(R.id.subject_subtitle);
            this.countView = (TextView) view.findViewById(R.id.subject_action);
            this.emptyView = view.findViewById(R.id.subject_empty);
            this.listView = (RecyclerView) view.findViewById(R.id.subject_list);
        }

        public final View getHeaderView() {
            return this.headerView;
        }

        public final View getEmptyView() {
            return this.emptyView;
        }

        public final RecyclerView getListView() {
            return this.listView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getCountView() {
            return this.countView;
        }
    }

    public final FavoriteStore getFavoriteStore() {
        return this.favoriteStore;
    }

    public WallpaperSubjectAdapter(FavoriteStore favoriteStore, Function1<? super ClassifyInfo, Unit> itemClickListener, Function2<? super Integer, ? super ClassifyInfo, Unit> actionListener) {
        this.favoriteStore = favoriteStore;
        this.itemClickListener = (Function1<ClassifyInfo, Unit>) itemClickListener;
        this.actionListener = (Function2<Integer, ClassifyInfo, Unit>) actionListener;
    }

    @Override
    public SubjectHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new SubjectHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_subject_item, viewGroup, false));
    }

    @Override
    public void bindView(BaseRecyclerAdapter.Holder holder, final int position) {
        SubjectHolder subjectHolder = (SubjectHolder) holder;
        final ClassifyInfo data = getData(position);
        if (data != null) {
            if (data.getId() != 0) {
                subjectHolder.getTitleView().setText(data.getName());
                subjectHolder.getSubtitleView().setText(subjectHolder.getSubtitleView().getResources().getString(R.string.screens_subject_count, Integer.valueOf(data.getItems().size())));
                // Forwards taps on the action button to the action listener.
                final class ActionClickLambda extends Lambda implements Function1 {
                    public final void onClick(TextView textView) {
                        Function2 listener = WallpaperSubjectAdapter.this.actionListener;
                        if (listener != null) {
                            listener.invoke(position, data);
                        }
                    }

                    @Override
                    public Object invoke(Object textView) {
                        onClick((TextView) textView);
                        return Unit.INSTANCE;
                    }

                    public ActionClickLambda() {
                        super(1);
                    }
                }
                ClickHelper.Companion.setOnClick(subjectHolder.getCountView(), new ActionClickLambda());
                FavoriteStore favoriteStore = getFavoriteStore();
                Boolean favorite = favoriteStore == null ? null : Boolean.valueOf(favoriteStore.contains(Long.valueOf(data.getId())));
                if (Intrinsics.areEqual(Boolean.TRUE, favorite)) {
                    subjectHolder.getCountView().setText(subjectHolder.getCountView().getResources().getString(R.string.screens_subscribed));
                    subjectHolder.getCountView().setTextColor(ContextCompat.getColor(subjectHolder.getCountView().getContext(), R.color.screens_subscribed_text));
                    subjectHolder.getCountView().setBackground(ContextCompat.getDrawable(subjectHolder.getCountView().getContext(), R.drawable.screens_subscribed_bg));
                } else {
                    subjectHolder.getCountView().setText(subjectHolder.getCountView().getResources().getString(R.string.screens_subscribe));
                    subjectHolder.getCountView().setTextColor(-1);
                    subjectHolder.getCountView().setBackground(ContextCompat.getDrawable(subjectHolder.getCountView().getContext(), R.drawable.screens_subscribe_bg));
                }
                subjectHolder.getEmptyView().setVisibility(8);
                subjectHolder.getTitleView().setVisibility(0);
                subjectHolder.getCountView().setVisibility(0);
                subjectHolder.getSubtitleView().setVisibility(0);
                if (data.getItems().isEmpty()) {
                    subjectHolder.getListView().setVisibility(8);
                } else {
                    WallpaperItemAdapter itemAdapter = new WallpaperItemAdapter(this.itemClickListener, data);
                    itemAdapter.setItems(data.getItems());
                    RecyclerView listView = subjectHolder.getListView();
                    listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), 0, false));
                    listView.setAdapter(itemAdapter);
                    subjectHolder.getListView().setVisibility(0);
                }
            } else {
                subjectHolder.getCountView().setText("");
                subjectHolder.getSubtitleView().setText("");
                subjectHolder.getTitleView().setText("");
                subjectHolder.getCountView().setBackground(ContextCompat.getDrawable(subjectHolder.getCountView().getContext(), R.drawable.screens_placeholder_bg));
                subjectHolder.getEmptyView().setVisibility(0);
                subjectHolder.getCountView().setVisibility(0);
                subjectHolder.getSubtitleView().setVisibility(8);
                subjectHolder.getTitleView().setVisibility(8);
                RecyclerView listView = subjectHolder.getListView();
                BaseRecyclerAdapter<WallpaperInfo> itemAdapter = new WallpaperItemAdapter(null, null);
                itemAdapter.setItems(data.getItems());
                Context context = listView.getContext();
                // Placeholder row: a horizontal list that never scrolls vertically.
                listView.setLayoutManager(new LinearLayoutManager(context, 0, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                listView.setAdapter(itemAdapter);
            }
            subjectHolder.getHeaderView().setVisibility(position != 0 ? 0 : 8);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
