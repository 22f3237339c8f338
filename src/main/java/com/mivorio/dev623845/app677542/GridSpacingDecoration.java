package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing between grid cells, half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacingPx;

    public GridSpacingDecoration(Context context, float dp) {
        // Half goes on each side, so two neighbouring cells add up to the full spacing; 4 dp at
        // density 1 gives 2 px per side.
        halfSpacingPx = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacingPx, halfSpacingPx, halfSpacingPx, halfSpacingPx);
    }
}
