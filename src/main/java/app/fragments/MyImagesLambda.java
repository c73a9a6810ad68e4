package app.fragments;

import android.os.Build;

import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import app.zalvalia.ui.ImageEntry;
import x6.a_2;
import y6.f_2;

/**
 * No-argument callback whose behaviour is fixed by init. 0 asks for image access; any other value
 * marks the image at the view model's selectedIndex as selected.
 */
public final class MyImagesLambda extends f_2 implements a_2 {
    public final int _init;
    public final MyImagesFragment _this;

    public MyImagesLambda(MyImagesFragment myImagesFragment, int init) {
        super(0);
        this._init = init;
        this._this = myImagesFragment;
    }

    public final void execute() {
        MyImagesFragment myImagesFragment = this._this;
        switch (this._init) {
            case 0:
                int columnCount = MyImagesFragment.COLUMN_COUNT;
                // API 33 and up asks for READ_MEDIA_IMAGES, older releases for
                // WRITE_EXTERNAL_STORAGE, with request code 10. Only a grant returned immediately
                // continues here.
                if (myImagesFragment.getMainActivity().requestPermission(10, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    myImagesFragment.onPermissionGranted();
                    return;
                }
                return;
            default:
                ImagesAdapter imagesAdapter = myImagesFragment.adapter;
                if (imagesAdapter == null) {
                    vj1.t("adapter");
                    throw null;
                }
                ImagesViewModel imagesViewModel = myImagesFragment.viewModel;
                if (imagesViewModel == null) {
                    vj1.t("vm");
                    throw null;
                }
                // selectedIndex must be a valid adapter position when this runs.
                ImageEntry imageAt = imagesAdapter.getImageAt(imagesViewModel.selectedIndex);
                imageAt.selected = true;
                myImagesFragment.onSelectionChanged();
                return;
        }
    }

    @Override
    public final Object b() {
        n6.h_2 unit = n6.h_2.a;
        switch (this._init) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
