/*
 * Callback that receives the position of a photo to open.
 */
package com.mivorio.dev623845.app677542;

public interface OnPhotoClickListener {
    void openPhoto(int position);
}
