/*
 * Receives activity results for the image picker fragment and hands any new image to its
 * SelectionViewModel. Kind 0 expects a Uri and any other kind expects a Boolean. Either way a
 * one-element list is built and a ReloadImagesLambda coroutine is launched in the view model's
 * scope, so the reload runs after this callback returns. The fragment's viewModel must be
 * initialised before a result arrives.
 */
package app.fragments;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;

import java.util.ArrayList;
import androidx.lifecycle.ViewModelKt;
import media.PictureFiles;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ImagePickerResultCallback implements ActivityResultCallback {
    public final int kind;
    public final ImagePickerFragment fragment;

    public ImagePickerResultCallback(ImagePickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = kind;
        ImagePickerFragment fragment = this.fragment;
        switch (i) {
            case 0:
                Uri uri = (Uri) obj;
                int i2 = ImagePickerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Uri launches nothing.
                if (uri != null) {
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(uri);
                    SelectionViewModel selectionViewModel = fragment.viewModel;
                    // An unset view model raises Kotlin's uninitialized-property exception naming
                    // "vm"; the throw null after it is never reached.
                    if (selectionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // The launch adds no context elements and uses the default start mode, so the
                    // coroutine runs on whatever dispatcher the view model's scope carries.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(selectionViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadImagesLambda(selectionViewModel, arrayList, null));
                    break;
                }
                break;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int i3 = ImagePickerFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // On true, the path stored in PictureFiles.cameraPhotoPath becomes a content Uri and is reloaded
                // the same way. False does nothing.
                if (booleanValue) {
                    String str = PictureFiles.cameraPhotoPath;
                    // Throws if no camera path was stored before the result arrived.
                    Intrinsics.checkNotNull(str);
                    Uri uriContentUri = fragment.toContentUri(str);
                    ArrayList arrayList2 = new ArrayList(1);
                    arrayList2.add(uriContentUri);
                    SelectionViewModel selectionViewModel2 = fragment.viewModel;
                    if (selectionViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    BuildersKt.launch(ViewModelKt.getViewModelScope(selectionViewModel2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadImagesLambda(selectionViewModel2, arrayList2, null));
                    break;
                }
                break;
        }
    }
}
