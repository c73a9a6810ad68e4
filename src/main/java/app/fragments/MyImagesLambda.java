/*
 * Wraps two MyImagesFragment actions as Kotlin no-argument functions. invoke runs execute for
 * every kind and returns Unit. Kind 0 deletes the selection only when the activity reports the
 * permission as granted. The other kind marks one image as selected and then goes through the
 * fragment's delete-permission check.
 */
package app.fragments;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import app.zalvalia.ui.ImageEntry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-argument callback whose behaviour is fixed by kind. 0 asks for image access; any other value
 * marks the image at the view model's selectedIndex as selected.
 */
public final class MyImagesLambda extends Lambda implements Function0 {
    public final int kind;
    public final MyImagesFragment fragment;

    public MyImagesLambda(MyImagesFragment myImagesFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = myImagesFragment;
    }

    public final void execute() {
        MyImagesFragment myImagesFragment = this.fragment;
        switch (this.kind) {
            case 0:
                int columnCount = MyImagesFragment.COLUMN_COUNT;
                // READ_MEDIA_IMAGES exists only from Android 13 (Tiramisu), so older releases ask
                // for WRITE_EXTERNAL_STORAGE instead. When requestPermission returns false,
                // nothing more happens here.
                if (myImagesFragment.getMainActivity().requestPermission(10, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    myImagesFragment.deleteSelected();
                    return;
                }
                return;
            default:
                ImagesAdapter imagesAdapter = myImagesFragment.adapter;
                if (imagesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                ImagesViewModel imagesViewModel = myImagesFragment.viewModel;
                if (imagesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                ImageEntry imageAt = imagesAdapter.getImageAt(imagesViewModel.selectedIndex);
                // The adapter's entry is changed in place, so the selected flag is already set
                // when checkDeletePermission runs.
                imageAt.selected = true;
                myImagesFragment.checkDeletePermission();
                return;
        }
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
