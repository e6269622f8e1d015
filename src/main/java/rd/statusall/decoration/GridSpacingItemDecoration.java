/*
 * Computes each grid cell's left, right, top and bottom insets from its adapter position and the
 * column derived from it, so that a grid gets even gaps. The three constructor values are fixed
 * for the decoration's life. RecyclerView calls getItemOffsets for every child on layout, and it
 * writes only into the Rect it is given. With includeEdge the outer edges also get spacing;
 * without it only the gaps between cells do. dpToPx turns a spacing given in dp into the pixel
 * value the constructor takes.
 */
package rd.statusall.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives every gap the same width, and every column the same total inset. The gap between
 * columns c and c+1 is (c+1)*spacing/spanCount plus spacing minus that same term, so it is
 * exactly spacing even though the division truncates.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must equal the layout manager's span count, or the computed columns differ from the real
     * ones.
     */
    private int spanCount;
    /**
     * In pixels, the unit written into the Rect.
     */
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Column = position % spanCount, which holds only while every item occupies a single
        // span.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 4 and spacing 10, the left/right insets are 10/2, 8/5, 5/7 and
            // 3/10. Each inner gap sums to 10, and both outer edges get 10.
            outRect.left = spacing - column * spacing / spanCount;
            // For the last column this is exactly spacing (4*10/4 = 10), so the right edge gets
            // the full width.
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing. Every item adds bottom spacing, so rows are
            // also exactly spacing apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, column 0 gets a left inset of 0 and the last column a right inset
            // of 0. With 4 columns and spacing 10, column 0 gets 0/8 and column 1 gets 2/5.
            outRect.left = column * spacing / spanCount;
            // Neighbours still sum to spacing: column 0's right inset of 8 plus column 1's left
            // inset of 2 gives 10.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top spacing starts from the second row, so nothing is added above the first row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    /**
     * Converts dp to px using the display density and rounds to the nearest pixel. For example,
     * 5dp at density 2.0 gives 10px, and at density 1.5 gives 7.5, which rounds to 8px.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
