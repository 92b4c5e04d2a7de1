/*
 * Binds a Marker placeholder row without reading the item: it sets a text view from a string
 * resource and makes an image view visible (0 is View.VISIBLE).
 */
package app.ui.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.constants.Marker;
import app.ui.list.adapter.ItemBinder;
import app.ui.list.adapter.ItemViewHolder;

public final class PlaceholderItemBinder extends ItemBinder<Marker> {
    @Override
    public void bind(Marker item, ItemViewHolder holder) {
        View view = holder.itemView;
        ((TextView) view.findViewById(2131298067)).setText(view.getContext().getString(2131820954));
        ((ImageView) view.findViewById(2131296828)).setVisibility(0);
    }

    @Override
    public int getLayoutId() {
        return 2131492947;
    }
}
