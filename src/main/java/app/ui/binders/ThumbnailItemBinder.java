/*
 * Binds a ShapeOption row showing one of three aspect-ratio icons and a title. All icons are sized
 * from the screen width and hidden, then only the one matching the item's type is shown. Its
 * selected state and the title's follow the item, and clicks go through onItemClicked to the
 * listener given to the constructor.
 */
package app.ui.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.constants.ShapeOption;
import app.ui.list.adapter.ItemBinder;
import app.ui.list.adapter.ItemViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThumbnailItemBinder extends ItemBinder<ShapeOption> {
    /**
     * Receives the bound ShapeOption each time the row is clicked.
     */
    public final Function1<ShapeOption, Unit> clickListener;

    @Override
    public void bind(ShapeOption item, ItemViewHolder holder) {
        View view = holder.itemView;
        // The listener captures this bind's item, so a recycled row reports the option it
        // currently shows.
        view.setOnClickListener(view1 -> onItemClicked(this, item, view1));
        ImageView squareIcon = (ImageView) view.findViewById(2131296746);
        ImageView verticalIcon = (ImageView) view.findViewById(2131296747);
        ImageView landscapeIcon = (ImageView) view.findViewById(2131296748);
        squareIcon.setImageResource(2131230837);
        verticalIcon.setImageResource(2131230837);
        landscapeIcon.setImageResource(2131230837);
        int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        if (screenWidth > 0) {
            // Example with a 1080-pixel-wide screen: square 140 by 140, vertical 108 wide and 108
            // * 16 / 9 = 192 high, landscape 192 by 108, and the row 192 high.
            squareIcon.getLayoutParams().width = (int) (((float) screenWidth) * 0.13f);
            squareIcon.getLayoutParams().height = squareIcon.getLayoutParams().width;
            verticalIcon.getLayoutParams().width = screenWidth / 10;
            verticalIcon.getLayoutParams().height = (verticalIcon.getLayoutParams().width * 16) / 9;
            // Landscape reuses the vertical dimensions swapped, so both icons keep the same 16:9
            // ratio.
            landscapeIcon.getLayoutParams().width = verticalIcon.getLayoutParams().height;
            landscapeIcon.getLayoutParams().height = verticalIcon.getLayoutParams().width;
            view.getLayoutParams().height = verticalIcon.getLayoutParams().height;
        }
        // 8 is View.GONE; hiding all three first clears an icon left visible by an earlier bind of
        // a reused row.
        squareIcon.setVisibility(8);
        verticalIcon.setVisibility(8);
        landscapeIcon.setVisibility(8);
        TextView title = (TextView) view.findViewById(2131297914);
        // A type outside these three cases leaves every icon hidden and shows only the title.
        switch (item.getType()) {
            case SQUARE:
                squareIcon.setVisibility(0);
                squareIcon.setSelected(item.isSelected());
                break;
            case VERTICAL:
                verticalIcon.setVisibility(0);
                verticalIcon.setSelected(item.isSelected());
                break;
            case LANDSCAPE:
                landscapeIcon.setVisibility(0);
                landscapeIcon.setSelected(item.isSelected());
                break;
        }
        title.setText(item.getTitle());
        title.setSelected(item.isSelected());
        title.setTextColor(ContextCompat.getColorStateList(title.getContext(), 2131099849));
    }

    @Override
    public int getLayoutId() {
        return 2131492938;
    }

    /**
     * The listener is stored with a narrowed type; its input type allows any supertype of
     * ShapeOption, so passing a ShapeOption is always valid.
     */
    public ThumbnailItemBinder(Function1<? super ShapeOption, Unit> onClick) {
        this.clickListener = (Function1<ShapeOption, Unit>) onClick;
    }

    public static final void onItemClicked(ThumbnailItemBinder this$0, ShapeOption item, View view) {
        this$0.clickListener.invoke(item);
    }

}
