/*
 * Serves files from the app's assets through a content provider. openAssetFile and
 * openTypedAssetFile map the URI path, minus its leading slash, to an asset and return its
 * descriptor. query returns one row with the name, the size when known, a MIME type and a data
 * column. Every item is reported as image/jpeg, and insert, update and delete change nothing.
 * onCreate must run first, since it sets the AssetManager that the other methods use.
 */
package com.mivorio.dev623845.app677542;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing can be deleted, so zero rows are always reported.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type is returned for every URI, whatever the asset's real content.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Cached once, since every open and query goes through it.
        assetManager = getContext().getAssets();
        return true;
    }

    private static String buildErrorMessage(Uri uri) {
        // Static, so it takes its Context from the application singleton to format the message
        // with the URI.
        return MivorioApplication.getInstance()
                .getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // A URI path of "/images/a.jpg" becomes the asset-relative path "images/a.jpg".
        String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // AssetManager.openFd throws IOException for an asset stored compressed in the
            // package, which surfaces here as FileNotFoundException. The caller owns the returned
            // descriptor.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // No ParcelFileDescriptor is produced here, so clients read content through openAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, and this resolves exactly like openAssetFile.
        String path = uri.getPath().substring(1);

        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Begin with the columns mandated by the specification.
        long length = 0;

        String path = uri.getPath().substring(1);

        if (path != null) {
            AssetFileDescriptor afd = null;
            try {
                // The descriptor is opened only to read its length and is closed in the finally
                // block.
                afd = assetManager.openFd(path);
                if (afd != null) {
                    length = afd.getLength();
                }
            } catch (IOException e) {
                // ignore
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        // The SIZE column is omitted when the length is 0, which covers both an asset that could
        // not be opened and an empty one.
        final String[] columns = (length == 0) ?
                new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        "mime_type",
                        "_data"} :
                new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        "mime_type",
                        "_data"};

        final MatrixCursor cursor = new MatrixCursor(columns);

        // A single row describing the requested asset; the size is only included when known.
        cursor.addRow((length == 0) ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()} :
                new Object[]{
                        uri.getLastPathSegment(),
                        length,
                        "image/jpeg",
                        uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Nothing is updated, so zero rows are reported.
        return 0;
    }
}
