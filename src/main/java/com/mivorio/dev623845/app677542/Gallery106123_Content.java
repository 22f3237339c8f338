/*
 * Builds the asset path of one photo from the photo-file string array and the "index_position"
 * extra, then shows it from the shared ImageCache or, on a cache miss, through an ImageLoadTask
 * that decodes it off the main thread. The remaining overrides give the base screen its title,
 * back navigation, ad flags and layout.
 */
package com.mivorio.dev623845.app677542;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The photo viewer: shows the photo at the "index_position" extra, fitted to the screen.
 */
public class Gallery106123_Content extends DashboardActivity {

    /**
     * A single static instance serves every viewer; the ContentGate shown holds no state.
     */
    private static MivorioActivity.ContentGate menuHelper = new MivorioActivity.ContentGate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of 0 shows the first file when the extra is absent; an index past the
        // array's end throws ArrayIndexOutOfBoundsException.
        String[] files = getResources().getStringArray(R.array.Gallery106123_photo_files);
        String url = "Gallery106123/gallery_677542_623845_106123/"
                + files[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the lookup so a task started by get can match it in onPostExecute;
        // on a cache hit it is cleared, so the view no longer claims any pending load.
        photo.setTag(url);
        BitmapDrawable drawable = ImageCache.from(this).get(url, new ImageLoadTask(photo, url));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Gallery106123_Content_activity_title);
    }

    @Override
    protected boolean shouldShowAds() {
        // With the ContentGate shown, isUnlocked is false for every product, so this returns
        // false.
        return menuHelper.isUnlocked(this, "none");
    }

    @Override
    protected void showLayout() {
        setContentView(R.layout.photo_content_main);
    }
}
