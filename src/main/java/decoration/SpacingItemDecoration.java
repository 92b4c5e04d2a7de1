/*
 * Computes per-item insets for a grid RecyclerView: the spacing width is split across each row by
 * column so every column loses the same total width. Spacing goes below every item and above the
 * first row only.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    private final int spacing;

    private final boolean inverted;

    public SpacingItemDecoration(int spanCount, int spacing, boolean inverted) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.inverted = inverted;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // Assumes each item fills one span, and spanCount must not be zero. With spanCount 3 and
        // spacing 30, column 1 gets left 10 and right 10 normally, or left 20 and right 20 when
        // inverted, which also puts spacing on the outer edges.
        int column = adapterPosition % spanCount;
        if (inverted) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        if (adapterPosition < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
