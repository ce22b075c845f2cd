/*
 * Callback taking the position of a photo to open.
 */
package com.mivorio.dev623845.app705399;

public interface OnPhotoClickListener {
    void openPhoto(int position);
}
