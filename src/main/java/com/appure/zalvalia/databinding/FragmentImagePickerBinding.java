/*
 * Holds the views of a picker screen: four buttons, one for each picture source, their
 * LinearLayout container and the root. The constructor stores each argument unchanged in a public
 * final field.
 */
package com.appure.zalvalia.databinding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of fragment_image_picker. */
public final class FragmentImagePickerBinding {
    public final ConstraintLayout root;
    public final Button butFromCamera;
    public final Button butFromGallery;
    public final Button butFromGooglePhotos;
    public final Button butFromOthers;
    public final LinearLayout buttonsContainer;

    /**
     * All four button parameters share the Button type, so the order camera, gallery, photos,
     * others is all that keeps each field on its own button.
     */
    public FragmentImagePickerBinding(ConstraintLayout root, Button butFromCamera, Button butFromGallery,
                                      Button butFromGooglePhotos, Button butFromOthers, LinearLayout buttonsContainer) {
        this.root = root;
        this.butFromCamera = butFromCamera;
        this.butFromGallery = butFromGallery;
        this.butFromGooglePhotos = butFromGooglePhotos;
        this.butFromOthers = butFromOthers;
        this.buttonsContainer = buttonsContainer;
    }
}
