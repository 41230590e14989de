// Replacement for PhotoPicker (me.iwf.photopicker): only the members this app calls.
package me.iwf.photopicker;

public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
}
