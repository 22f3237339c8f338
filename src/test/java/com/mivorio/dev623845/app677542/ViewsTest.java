/*
 * Unit tests for custom views and a Parcelable: AspectRatioImageView's measured size under each
 * fit mode, with and without a reference view and width ratio; ColumnGridLayoutManager's span
 * count after layout on phone and tablet configurations; DetachingRecyclerView dropping its
 * adapter when detached; and AudioItem surviving a parcel round trip. The measure helper builds
 * its attribute set from name/value pairs, and the heightSpec field lets one test swap the exact
 * height for an unbounded one.
 */
package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A field rather than a constant so a test can change it before measuring; JUnit makes a new
     * instance for each test, so every test starts with the exact 300.
     */
    private int heightSpec = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);

    /** Measures a 200x100 drawable in a box 300 wide; the attrs are name/value pairs. */
    private String measure(String... attrs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            // Each name is resolved to this app's attr id; an odd number of arguments makes
            // attrs[i + 1] go past the end of the array.
            builder.addAttribute(activity.getResources().getIdentifier(attrs[i], "attr", activity.getPackageName()), attrs[i + 1]);
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, builder.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        FrameLayout reference = new FrameLayout(activity);
        // The parent gets the id recycler so that a referenceView of @id/recycler finds it, with
        // 400x400 layout params to size it by.
        reference.setId(R.id.recycler);
        reference.addView(view);
        reference.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        int box = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        view.measure(box, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewSizesFromItsDrawable() {
        // The drawable is 2:1. Fitting the width at 300 gives 300x150, fitting the height at 300
        // gives 600x300, and fitting both keeps the one that fits, 300x150. With the 400 px
        // reference and widthRatio 0.5 the width becomes 200, so 200x100; without a ratio it stays
        // 300x150.
        assertEquals("300x150", measure("fitMode", "width"));
        assertEquals("600x300", measure("fitMode", "height"));
        assertEquals("300x150", measure("fitMode", "width|height"));
        assertEquals("200x100", measure("fitMode", "width|height", "referenceView", "@id/recycler",
                "widthRatio", "0.5"));
        assertEquals("300x150", measure("fitMode", "width|height", "referenceView", "@id/recycler"));
    }

    @Test
    public void aspectRatioImageViewKeepsItsImageWhenTheHeightIsUnbounded() {
        // With an unbounded height, width|height still scales to 300x150, while height alone falls
        // back to ordinary ImageView sizing: the exact 300 width and the drawable's own 100
        // height.
        heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED); // as in a ScrollView
        assertEquals("300x150", measure("fitMode", "width|height"));
        assertEquals("300x100", measure("fitMode", "height")); // plain ImageView measuring
    }

    private RecyclerView grid;

    private int spanCountAfterLayout() {
        grid = new RecyclerView(activity);
        // Three spans are requested, and getSpanCount stays at that value until a layout pass runs
        // on the main looper.
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        grid.setLayoutManager(layoutManager);
        activity.setContentView(grid);
        assertEquals(3, layoutManager.getSpanCount()); // not laid out yet
        shadowOf(Looper.getMainLooper()).idle();
        return layoutManager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1200dp-h750dp-large-land")
    public void columnGridMovesTowardTheIdealSpanWidthOnTablets() {
        // 1200 px of content, ideal grid 750 px: a span of 250 px gives 5 spans
        assertEquals(5, spanCountAfterLayout());
        // Swapping in another view detaches the grid, so reattaching it checks that the span count
        // is worked out again and still ends at 5.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(grid); // reattached, it starts again from the requested 3
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((ColumnGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void columnGridKeepsItsColumnsOnPhones() {
        // Under the default qualifiers, which are not a large screen, the requested 3 is kept.
        assertEquals(3, spanCountAfterLayout());
    }

    @Test
    public void detachingRecyclerViewLetsGoOfItsAdapter() {
        DetachingRecyclerView grid = new DetachingRecyclerView(activity);
        grid.setAdapter(new Gallery106123.PhotoAdapter(activity, 10, null));
        activity.setContentView(grid);
        activity.setContentView(new FrameLayout(activity));
        // Detaching the grid, by replacing the content view, must clear its adapter.
        assertNull(grid.getAdapter());
    }

    @Test
    public void audioItemTravelsInAParcel() {
        Parcel parcel = Parcel.obtain();
        // An item is created from an empty parcel, written back into it, and read again from the
        // start to check that the class loader finds the CREATOR.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        assertEquals(4, AudioItem.CREATOR.newArray(4).length);
    }
}
