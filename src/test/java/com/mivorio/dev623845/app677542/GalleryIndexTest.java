/*
 * Launches the app through its launcher intent and checks the first screen: the action bar title,
 * four thumbnails in a four-span grid, the cell spacing, and each thumbnail's decoded colour. It
 * then draws the window's decor view into a bitmap and writes it as a PNG.
 */
package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {

    /** Also the README's start command: it writes the first screen to target/first-screen.png. */
    @Test
    public void launcherShowsTitleAndGridOfThumbnails() throws Exception {
        Gallery106123 index = Screens.startIndex();
        RecyclerView grid = index.findViewById(R.id.recycler);

        assertEquals("Photos", index.getSupportActionBar().getTitle());
        assertEquals(4, grid.getChildCount());
        // 320 px wide: a third of the shorter side is 106, which gives 3.02 spans, rounded up to 4
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Rect bounds = new Rect();
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(1), bounds);
        // The gap between the child's left edge and its decorated bounds is the half-spacing that
        // GridSpacingDecoration adds on each side; here it comes to 2 px.
        assertEquals(2, grid.getChildAt(1).getLeft() - bounds.left);
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // The centre pixel is compared, so the check does not depend on how the thumbnail is
            // scaled or cropped.
            assertEquals(Screens.COLOURS[i], Screens.centrePixel(thumbnail));
        }

        View screen = index.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
