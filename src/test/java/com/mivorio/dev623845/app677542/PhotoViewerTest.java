/*
 * Opens photos from the index grid and checks the viewer. tapThumbnail clicks a grid cell, takes
 * the intent the index started, builds the viewer from it and waits until the photo has a
 * drawable. One test checks the title and the decoded centre colour for two positions; the other
 * drives the options menu through share, an unknown item and Up.
 */
package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    private static Gallery106123_Content tapThumbnail(Gallery106123 index, int position) throws Exception {
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(position).performClick();
        // The intent the click started is popped here, so each tap has to be followed by exactly
        // one viewer build.
        Intent opened = shadowOf(index).getNextStartedActivity();
        Gallery106123_Content viewer = Robolectric.buildActivity(Gallery106123_Content.class, opened).setup().get();
        ImageView photo = viewer.findViewById(R.id.photo);
        // The photo may arrive through ImageLoadTask on a background thread, so the drawable is
        // polled while the main looper runs, for at most five seconds; if it never arrives the
        // wait just ends and the later assertions fail.
        Screens.idleUntil(() -> photo.getDrawable() != null);
        return viewer;
    }

    @Test
    public void tappingAThumbnailShowsThatPhoto() throws Exception {
        Gallery106123 index = Screens.startIndex();
        for (int position : new int[] {0, 2}) {
            Gallery106123_Content viewer = tapThumbnail(index, position);
            assertEquals("Photo", viewer.getSupportActionBar().getTitle());
            assertEquals(Screens.COLOURS[position], Screens.centrePixel(viewer.findViewById(R.id.photo)));
        }
    }

    @Test
    public void optionsMenuSharesTheAppGoesUpAndRefusesOthers() throws Exception {
        Gallery106123_Content viewer = tapThumbnail(Screens.startIndex(), 1);

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Share goes out as a chooser whose EXTRA_INTENT holds the actual ACTION_SEND.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.mivorio.dev623845.app677542"));

        // An id that no handler knows must return false and leave the screen running; only Up,
        // android.R.id.home, finishes it.
        assertFalse(viewer.onOptionsItemSelected(new RoboMenuItem(12345)));
        assertFalse(viewer.isFinishing());
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }
}
