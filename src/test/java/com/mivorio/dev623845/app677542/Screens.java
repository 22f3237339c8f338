package com.mivorio.dev623845.app677542;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user would, for the tests. */
final class Screens {
    /**
     * Asset folder of the gallery photos; the viewer builds its urls with the same prefix.
     */
    static final String PHOTOS = "Gallery106123/gallery_677542_623845_106123/";
    /** The colours of the four placeholder photos, as decoded: red, green, blue, orange. */
    static final int[] COLOURS = {0xFFDC1E1E, 0xFF1EA03C, 0xFF1F50DB, 0xFFF0AA14};

    /** Opens the app from its launcher entry and waits for the thumbnails. */
    static Gallery106123 startIndex() throws Exception {
        // Uses whichever activity the manifest marks as launcher, so the tests follow a change of
        // entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev623845.app677542");
        Activity index = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Done only once the grid has children and every thumbnail has a drawable; an empty grid
        // keeps waiting.
        idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return grid.getChildCount() > 0;
        });
        return (Gallery106123) index;
    }

    /** Runs the main looper while background work finishes, for at most five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep; on timeout it returns quietly and the caller's assertions
        // report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Results posted from pool threads reach the views only when the main looper is idled
            // here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the thumbnail at position and picks the context menu entry with that label. */
    static void chooseFromContextMenu(Activity index, int position, String label) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        grid.getChildAt(position).performLongClick();
        // The context menu is an AlertDialog list, so entries are matched by their text.
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            if (label.equals(entries.getItemAtPosition(i).toString())) {
                // Every entry with that label is clicked; when none matches, nothing is clicked.
                entries.performItemClick(null, i, i);
            }
        }
        // Runs whatever the click posted, such as the intent it starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int centrePixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer centre, so a 5x3 bitmap reads pixel (2, 1); the drawable must be a
        // BitmapDrawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name)) {
            // Raw file bytes, to compare with what sharing or copying hands over.
            return in.readAllBytes();
        }
    }
}
