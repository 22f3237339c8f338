package com.mivorio.dev623845.app677542;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the asset at url off the main thread into the cache, then sets it on the image view
 * while the view's tag still names that url.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final ImageView imageView;
    private final String url;

    public ImageLoadTask(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on a pool thread; url is a path inside the app's assets, and the stream closes even
        // when decoding fails.
        try (InputStream in = imageView.getContext().getAssets().open(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null comes from a failed open or from data BitmapFactory could not decode; the view is
        // left unchanged.
        if (bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        ImageCache.from(imageView.getContext()).put(url, drawable);
        // The drawable is cached either way, but only a view still tagged with this url gets it.
        if (url.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
