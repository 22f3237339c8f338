package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {

    @Test
    public void launcherShowsTitleAndGridOfThumbnails() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev623845.app677542");
        Activity index = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        for (int i = 0; i < 100 && !thumbnailsLoaded(grid); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Photos", ((android.support.v7.app.AppCompatActivity) index).getSupportActionBar().getTitle());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(4, grid.getChildCount());
        // 320x470 px: a third of 320 is 106, which gives 3.02 spans, rounded up to 4
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Rect offsets = new Rect();
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(1), offsets);
        assertEquals(2, grid.getChildAt(1).getLeft() - offsets.left);
        assertTrue(thumbnailsLoaded(grid));
        assertEquals(0xFF1EA03C, pixel(grid, 1)); // photo_02, green

        View screen = index.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    private static int pixel(RecyclerView grid, int position) {
        ImageView thumbnail = grid.getChildAt(position).findViewById(R.id.thumbnail);
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5);
    }
}
