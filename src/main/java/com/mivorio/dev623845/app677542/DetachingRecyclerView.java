/*
 * RecyclerView that swaps its adapter out for null whenever it is detached from the window,
 * recycling the existing views. Reattaching it therefore leaves it without an adapter until one is
 * set again.
 */
package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unlink the adapter from the recycler view
        swapAdapter(null, true);
    }
}
