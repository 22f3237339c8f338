package com.mivorio.dev623845.app677542;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager whose span count can be widened on tablets to approach an ideal span width.
 * columnCount holds the last requested count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak, so the manager does not keep a detached RecyclerView alive. It is cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerRef;
    protected int columnCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        recyclerRef = new WeakReference<RecyclerView>(null);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView v) {
            recyclerView = v;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // Removed first so the listener runs only once per scheduling. The removal method was
            // renamed in Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
        }
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Only requested counts become the base; computed ones are applied through super.
        this.columnCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView v) {
        super.onAttachedToWindow(v);
        recyclerRef = new WeakReference<>(v);
        super.setSpanCount(computeSpanCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(int colCount) {
        RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return colCount;
        }

        // The view may not have been laid out yet, so we cannot determine the width of the page's
        // content area yet. Schedule an update when the layout is ready, so we can get its width.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountUpdater(recyclerView));
            return colCount;
        }

        Context context = recyclerView.getContext();
        if (DeviceInfo.isTablet(context)) {
            int contentWidth = recyclerView.getWidth();

            // For tablets, compute a span count whose span width is as close as possible to the
            // ideal span width.

            int chosenSpanCount = colCount;
            // colCount must not be 0 here, or the division throws.
            int idealSpanWidth = DeviceInfo.getIdealGridWidth(context) / colCount;
            // Try to keep the span count as close to the column count specified in XML as possible
            int extraSpanCount = 0; // Starting from colCount, keep adding one and test
            int prevMinimumDeviance = Integer.MAX_VALUE; // Smallest deviance from idealSpanWidth.
            // Tries up to 9 counts from colCount upward. For example, with contentWidth 1200 and
            // ideal 250: 3→400, 4→300, 5→240 (dev 10), 6→200 (dev 50, stop), so 5 is chosen. Equal
            // deviance continues without replacing the choice.
            while (extraSpanCount < 9) {
                int currentSpanCount = colCount + extraSpanCount;
                int currentSpanWidth = contentWidth / currentSpanCount;
                int currentDeviance = Math.abs(currentSpanWidth - idealSpanWidth);
                if (currentDeviance < prevMinimumDeviance) {
                    // Current span count yields a span width that's closer to the ideal than before.
                    prevMinimumDeviance = currentDeviance;
                    chosenSpanCount = currentSpanCount;
                } else if (currentDeviance > prevMinimumDeviance) {
                    // No need to continue trying other span counts, because the deviance is growing
                    // again and further span counts only move the span width away from the ideal.
                    break;
                }
                extraSpanCount++;
            }
            return chosenSpanCount;
        } else {
            recyclerView.getWidth();
            return colCount;
        }
    }
}
