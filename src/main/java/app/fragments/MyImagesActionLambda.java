/*
 * Adapts MyImagesFragment actions into Kotlin one-argument functions. invoke casts the argument by
 * kind: a Number for kinds 0 and 1 goes to onItemSelected, and an IntentSender for 2 and 3 goes to
 * requestWrite. Anything else is treated as a String and handled inline. The inline path stores
 * the string on the view model and resolves selectedImage from selectedIndex. It then either posts
 * a media store write request on Android R and later, or saves the image directly. Any path that
 * reads viewModel, adapter or writeRequestLauncher throws an uninitialized-property error naming
 * that field when it is null.
 */
package app.fragments;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import java.util.ArrayList;

import app.zalvalia.ui.ImageEntry;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * One-argument callback chosen by kind. 0 opens the image at a position and 1 updates the
 * selection. 2 and 3 launch a request from an IntentSender. Any other value takes a string that is
 * stored and used with the selected image.
 */
public final class MyImagesActionLambda extends Lambda implements Function1 {
    public final int kind;
    public final MyImagesFragment fragment;

    public MyImagesActionLambda(MyImagesFragment myImagesFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = myImagesFragment;
    }

    /**
     * invoke only routes kinds 0 and 1 here, so the default branch handles kind 1 alone.
     */
    public final void onItemSelected(int position) {
        MyImagesFragment myImagesFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Both static flags are set before viewImage is called, so they are already in
                // place when the viewer starts.
                MainActivity.resumeFromBackground = false;
                MainActivity.keepScreenOn = true;
                MainActivity mainActivity = myImagesFragment.getMainActivity();
                ImagesAdapter imagesAdapter = myImagesFragment.adapter;
                if (imagesAdapter != null) {
                    // The image comes from the adapter, so position must refer to the list the
                    // adapter currently shows.
                    mainActivity.viewImage(imagesAdapter.getImageAt(position));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            default:
                int columnCount = MyImagesFragment.COLUMN_COUNT;
                // Kind 1 forwards the number unchanged to updateMenuState. MyImagesObserver calls
                // the same method with 0 after each list update.
                myImagesFragment.updateMenuState(position);
                return;
        }
    }

    public final void requestWrite(IntentSender intentSender) {
        MyImagesFragment myImagesFragment = this.fragment;
        switch (this.kind) {
            // The request type is stored before launching, so it is already in place when the
            // result comes back. Case 2 records 2 and kind 3 records 1.
            case 2:
                Intrinsics.checkNotNull(intentSender);
                // Wraps the IntentSender so the activity result launcher can start it.
                IntentSenderRequest request = new IntentSenderRequest.Builder(intentSender).build();
                ImagesViewModel imagesViewModel = myImagesFragment.viewModel;
                if (imagesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                imagesViewModel.requestType = 2;
                ActivityResultLauncher launcher = myImagesFragment.writeRequestLauncher;
                if (launcher != null) {
                    // requestType is already changed by the time writeRequestLauncher is checked,
                    // so a null launcher leaves the new type set with nothing launched.
                    launcher.launch(request);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
            // Only kind 3 reaches this branch, since invoke calls requestWrite just for 2 and 3.
            default:
                Intrinsics.checkNotNull(intentSender);
                IntentSenderRequest request2 = new IntentSenderRequest.Builder(intentSender).build();
                ImagesViewModel imagesViewModel2 = myImagesFragment.viewModel;
                if (imagesViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                imagesViewModel2.requestType = 1;
                ActivityResultLauncher launcher2 = myImagesFragment.writeRequestLauncher;
                if (launcher2 != null) {
                    launcher2.launch(request2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionAR");
                    throw null;
                }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                onItemSelected(((Number) obj).intValue());
                return unit;
            case 1:
                onItemSelected(((Number) obj).intValue());
                return unit;
            case 2:
                requestWrite((IntentSender) obj);
                return unit;
            case 3:
                requestWrite((IntentSender) obj);
                return unit;
            default:
                // The cast comes before the null check, so a non-String argument fails with
                // ClassCastException and a null one fails the parameter check.
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                MyImagesFragment myImagesFragment = this.fragment;
                ImagesViewModel imagesViewModel = myImagesFragment.viewModel;
                if (imagesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // searchQuery is read back below: the pre-R branch passes it as the first argument
                // of saveImage.
                imagesViewModel.searchQuery = str;
                ImagesAdapter imagesAdapter = myImagesFragment.adapter;
                if (imagesAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // selectedIndex must point into the adapter's current list. The entry found here
                // is what both branches act on.
                imagesViewModel.selectedImage = imagesAdapter.getImageAt(imagesViewModel.selectedIndex);
                // Scoped storage needs the user's consent before the file can be modified
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ImagesViewModel imagesViewModel2 = myImagesFragment.viewModel;
                    if (imagesViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    ImageEntry imageEntry = imagesViewModel2.selectedImage;
                    // selectedImage was assigned just above, so this check fails only if
                    // getImageAt returned null.
                    Intrinsics.checkNotNull(imageEntry);
                    Uri mediaUri = imageEntry.getMediaUri();
                    ContentResolver contentResolver = imagesViewModel2.getApplication().getContentResolver();
                    // A single-URI list, because MediaStore.createWriteRequest takes a collection
                    // and asks the user once for all of its entries.
                    ArrayList arrayList = new ArrayList(1);
                    arrayList.add(mediaUri);
                    PendingIntent createWriteRequest = MediaStore.createWriteRequest(contentResolver, arrayList);
                    Intrinsics.checkNotNullExpressionValue(createWriteRequest, "createWriteRequest(...)");
                    // postValue hands the IntentSender to observers on the main thread. This
                    // branch stops here without calling saveImage.
                    imagesViewModel2.writeRequestLiveData.postValue(createWriteRequest.getIntentSender());
                } else {
                    ImagesViewModel imagesViewModel3 = myImagesFragment.viewModel;
                    if (imagesViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // Reads back the string stored at the start of this path, so that same value
                    // reaches saveImage.
                    String str2 = imagesViewModel3.searchQuery;
                    Intrinsics.checkNotNull(str2);
                    ImagesViewModel imagesViewModel4 = myImagesFragment.viewModel;
                    if (imagesViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    ImageEntry imageEntry2 = imagesViewModel4.selectedImage;
                    Intrinsics.checkNotNull(imageEntry2);
                    myImagesFragment.saveImage(str2, imageEntry2);
                }
                return unit;
        }
    }
}
