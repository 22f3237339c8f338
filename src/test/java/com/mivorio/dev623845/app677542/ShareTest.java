/*
 * Tests the content providers behind sharing. The first test shares the third thumbnail from the
 * context menu and checks that the sent stream URI points into the asset provider, and that a
 * receiver querying it gets the file's name, byte size and JPEG type and can read the same bytes.
 * The second checks an asset that does not exist: the query row has no size column and opening it
 * throws FileNotFoundException. The third writes a file under external storage and checks that
 * FileProvider maps it to a "pictures" path and serves the same bytes.
 */
package com.mivorio.dev623845.app677542;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The provider authority followed by the asset path forms each URI; position 2 gives ASSETS +
     * PHOTOS + "photo_03.jpg".
     */
    private static final String ASSETS = "content://com.mivorio.dev623845.app677542.provider.FileAssetProvider/";
    private final ContentResolver reader = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharingAPhotoLetsTheReceiverReadIt() throws Exception {
        Gallery106123 index = Screens.startIndex();
        Screens.chooseFromContextMenu(index, 2, "Share");
        // The started activity is a chooser; the intent the receiver gets is its EXTRA_INTENT.
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSETS + Screens.PHOTOS + "photo_03.jpg", photo.toString());

        byte[] bytes = Screens.asset("photo_03.jpg");
        try (Cursor row = reader.query(photo, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("photo_03.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the full byte length of the asset as read through
            // AssetManager.
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        // The receiver reads through an asset file descriptor, so the provider must be able to
        // open one for the asset path.
        try (InputStream in = reader.openAssetFileDescriptor(photo, "r").createInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aMissingPhotoHasNoSizeAndIsNotFound() throws Exception {
        Uri missing = Uri.parse(ASSETS + "none.jpg");
        try (Cursor row = reader.query(missing, null, null, null, null)) {
            // getColumnIndex returns -1 when a column is absent, so the provider must leave SIZE
            // out of the row for an asset that does not exist.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            reader.openAssetFileDescriptor(missing, "r");
            // Reaching this means the provider opened a nonexistent asset.
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the full URI that was requested.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void fileProviderWrapperServesTheFilesUnderItsPaths() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/copy.jpg");
        // Files.write does not create parent folders, so Pictures is created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Screens.asset("photo_01.jpg"));

        Uri uri = FileProvider.getUriForFile(app, "com.mivorio.dev623845.app677542.fileprovider", file);
        // The file's Pictures folder appears under the path name "pictures", so the provider's
        // path configuration must map that folder under this name.
        assertEquals("content://com.mivorio.dev623845.app677542.fileprovider/pictures/copy.jpg", uri.toString());
        try (InputStream in = reader.openInputStream(uri)) {
            assertArrayEquals(Screens.asset("photo_01.jpg"), in.readAllBytes());
        }
    }
}
