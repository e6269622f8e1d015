/*
 * Checks GridSpacingItemDecoration's offsets for both edge modes on a real 4-column RecyclerView
 * of 8 plain views, laid out at 400x800 with spacing 10. It also checks dpToPx rounding at hdpi
 * density.
 */
package rd.statusall;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rd.statusall.decoration.GridSpacingItemDecoration;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    /** The offsets of the 8 items of a 4-column grid, as "left/right/top/bottom". */
    private static String offsets(boolean includeEdge) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        // Measuring and laying out creates the child views; without it getChildCount would be 0
        // and the result would be empty.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
        // The decoration is called directly rather than added to the grid. The children's layout
        // is not shifted by it, and only the returned Rects matter.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(4, 10, includeEdge);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            // A new Rect per item starts at all zeros, so any side the decoration leaves alone
            // reads as 0.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            result.append(rect.left).append('/').append(rect.right).append('/').append(rect.top).append('/').append(rect.bottom).append(' ');
        }
        return result.toString().trim();
    }

    @Test
    public void withEdgesEveryGapAndEdgeIsTheSpacing() {
        // The first row gets a top of 10 from the edge rule and the second row a top of 0, while
        // every bottom is 10. Left and right repeat per row because only the column matters.
        assertEquals("10/2/10/10 8/5/10/10 5/7/10/10 3/10/10/10 10/2/0/10 8/5/0/10 5/7/0/10 3/10/0/10", offsets(true));
    }

    @Test
    public void withoutEdgesOnlyInnerGapsGetSpacing() {
        // The columns give 0/8, 2/5, 5/3 and 7/0, so the inner gaps are 8+2, 5+5 and 3+7, each 10.
        // Only the second row gets a top of 10.
        assertEquals("0/8/0/0 2/5/0/0 5/3/0/0 7/0/0/0 0/8/10/0 2/5/10/0 5/3/10/0 7/0/10/0", offsets(false));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToTheNearestPixel() {
        assertEquals(8, GridSpacingItemDecoration.dpToPx(5, RuntimeEnvironment.getApplication()));
    }
}
