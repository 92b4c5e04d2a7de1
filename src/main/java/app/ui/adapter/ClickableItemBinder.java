package app.ui.adapter;

import android.view.View;

import app.main.common.ContextResolver;
import app.main.list.adapter.ItemBinder;
import app.main.list.adapter.ItemViewHolder;
import app.model.item.ClickableItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import widget.ItemContentView;

public final class ClickableItemBinder extends ItemBinder<ClickableItem> {
    public final Function1<ClickableItem, Unit> onClick;

    public ClickableItemBinder(Function1<? super ClickableItem, Unit> onClick) {
        super();
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = (Function1<ClickableItem, Unit>) onClick;
    }

    public static final void handleClick(ClickableItemBinder clickableItemBinder, ClickableItem model, View view) {
        Intrinsics.checkNotNullParameter(clickableItemBinder, "this$0");
        Intrinsics.checkNotNullParameter(model, "$model");
        clickableItemBinder.onClick.invoke(model);
    }

    @Override
    public void bind(final ClickableItem model, ItemViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        ((ItemContentView) viewHolder.itemView.findViewById(2131296545)).bind(ContextResolver.INSTANCE.resolve(viewHolder.itemView.getContext()), model, null);
        viewHolder.itemView.setOnClickListener(view -> handleClick(this, model, view));
        viewHolder.itemView.setBackgroundResource(2131230879);
    }

    @Override
    public int getLayoutId() {
        return 2131492942;
    }
}
