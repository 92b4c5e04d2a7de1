package decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Grid spacing by each item's column in the adapter, with a top gap only on the first row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpacingItemDecorationTest {

    @Test
    public void offsetsFollowTheItemsColumnAndRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(90, 90));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);

        SpacingItemDecoration decoration = new SpacingItemDecoration(3, 30, false);
        Rect middleFirstRow = new Rect();
        decoration.getItemOffsets(middleFirstRow, list.getChildAt(1), list, new RecyclerView.State());
        assertEquals(new Rect(10, 30, 10, 30), middleFirstRow);
        Rect lastSecondRow = new Rect();
        decoration.getItemOffsets(lastSecondRow, list.getChildAt(5), list, new RecyclerView.State());
        assertEquals(new Rect(20, 0, 0, 30), lastSecondRow);

        Rect inverted = new Rect();
        new SpacingItemDecoration(3, 30, true).getItemOffsets(inverted, list.getChildAt(4), list, new RecyclerView.State());
        assertEquals(new Rect(20, 0, 20, 30), inverted);
    }
}
