/*
 * Tests "Set as wallpaper" from the index's context menu. With storage granted, the photo is
 * copied into Pictures/Anchor Wallpapers, recorded in MediaStore and offered through an
 * ATTACH_DATA chooser, and a second copy gets a numbered name. Without the permission the app
 * requests it with code 2, starts nothing on denial, and shows a rationale dialog first when the
 * system asks for one. When no activity can take the copy, the app sets the wallpaper directly,
 * toasting only on its own change, or opens the system picker once one resolves.
 */
package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Copies land in this folder inside the public Pictures directory.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Anchor Wallpapers");

    /**
     * Pops the next started intent, requires it to be a chooser and returns the wrapped
     * ATTACH_DATA intent; each call consumes one started intent.
     */
    private Intent attachData(Gallery106123 index) {
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void grantedCopiesToPicturesAndOffersTheMediaStoreEntry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery106123 index = Screens.startIndex();

        Screens.chooseFromContextMenu(index, 1, "Set as wallpaper");
        Intent attach = attachData(index);
        File copy = new File(folder, "wallpaper.jpg");
        assertArrayEquals(Screens.asset("photo_02.jpg"), Files.readAllBytes(copy.toPath()));
        // The first insert must record the copy's absolute path in the DATA column, and the
        // attached URI must be a row under the external images URI.
        ContentValues entry = shadowOf(index.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(copy.getAbsolutePath(), entry.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        Screens.chooseFromContextMenu(index, 2, "Set as wallpaper");
        attachData(index);
        // The first copy already holds wallpaper.jpg, so the second is written as wallpaper1.jpg
        // instead of overwriting it.
        assertArrayEquals(Screens.asset("photo_03.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutPermissionAsksFirstAndFinishesOnlyOnceGranted() throws Exception {
        Gallery106123 index = Screens.startIndex();
        Screens.chooseFromContextMenu(index, 0, "Set as wallpaper");
        // Request code 2 is the one the permission result below must carry for the app to act on
        // it.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // This pops the system's permission activity, so the null check after the denial sees only
        // what the app itself started.
        shadowOf(index).getNextStartedActivity(); // the system's permission request
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        // Once the system asks for a rationale, the app shows a dialog instead of starting
        // anything, and the request follows only after the positive button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        index = Screens.startIndex();
        Screens.chooseFromContextMenu(index, 0, "Set as wallpaper");
        assertNull(shadowOf(index).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        shadowOf(index).getNextStartedActivity();
        // The permission is granted in the shadow as well as reported in the result, so any check
        // the app makes after the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        index.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        attachData(index);
    }

    @Test
    public void withoutAnAppForTheCopyOpensThePickerOrSetsItDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, Manifest.permission.SET_WALLPAPER);
        // checkActivities(true) makes an intent with no matching activity fail instead of being
        // recorded, which leaves the app without an app to take the copy.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery106123 index = Screens.startIndex();

        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change the app did not start must not show a toast.
        assertNull(ShadowToast.getTextOfLatestToast()); // not this app's change
        Screens.chooseFromContextMenu(index, 0, "Set as wallpaper");
        // With no app to take the copy and SET_WALLPAPER granted, nothing is started; the
        // wallpaper is set directly, and the broadcast that follows produces the "Wallpaper set"
        // toast.
        assertNull(shadowOf(index).getNextStartedActivity());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "system";
        picker.activityInfo.name = "system.WallpaperPicker";
        // Once an activity resolves for ACTION_SET_WALLPAPER, the same menu entry opens that
        // picker instead of setting the wallpaper directly.
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Screens.chooseFromContextMenu(index, 0, "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }
}
