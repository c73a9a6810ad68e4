/*
 * Holds the state of the image list screen and the media store requests that screen needs.
 * startLoading registers a content observer on external images once, then launches
 * QueryImagesCoroutine on the IO dispatcher in the view model scope. That coroutine reads
 * projection, searchText and imagesLiveData from here. requestDelete turns a list of URIs into a
 * system delete request and posts its IntentSender for the screen to launch. onCleared unregisters
 * the observer when the view model is discarded.
 */
package app.fragments;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import app.zalvalia.ui.ImageEntry;

import java.util.ArrayList;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.ViewModelKt;
import functions.OneArgLambda;
import handlers.ContentChangeObserver;

public final class ImagesViewModel extends AndroidViewModel {
    /**
     * Columns read for each image row: the id, the size, the display name column named by
     * MainActivity, and the file path.
     */
    public static final String[] projection;
    public MutableLiveData imagesLiveData;
    public ImageEntry selectedImage;
    public String searchQuery;
    public ContentChangeObserver contentObserver;
    /**
     * Starts at 0. MyImagesActionLambda sets it to 2 or 1 right before launching a write request.
     */
    public int requestType = 0;
    public final MutableLiveData deleteRequestLiveData = new MutableLiveData();
    public final MutableLiveData writeRequestLiveData = new MutableLiveData();
    /**
     * An empty value means no name filter. When it is non-empty, QueryImagesCoroutine rewrites it
     * in place into a lower-case %text% pattern.
     */
    public String searchText = "";
    /**
     * Index into the adapter's list, used by MyImagesLambda and MyImagesActionLambda to pick the
     * image they act on.
     */
    public int selectedIndex = 0;

    static {
        String[] strArr = {"_id", "_size", MainActivity.displayNameColumn, "_data"};
        projection = strArr;
    }

    public ImagesViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    @Override
    public final void onCleared() {
        // There is nothing to unregister if startLoading never ran.
        if (this.contentObserver != null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            ContentChangeObserver observer = this.contentObserver;
            Intrinsics.checkNotNull(observer);
            contentResolver.unregisterContentObserver(observer);
        }
    }

    /**
     * Callers must be on Android 11 (API 30) or later, where MediaStore.createDeleteRequest
     * exists. postValue lets this be called from any thread.
     */
    public final void requestDelete(ArrayList arrayList) {
        PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(getApplication().getContentResolver(), arrayList);
        Intrinsics.checkNotNullExpressionValue(createDeleteRequest, "createDeleteRequest(...)");
        this.deleteRequestLiveData.postValue(createDeleteRequest.getIntentSender());
    }

    public final void startLoading() {
        // Watch the media store once so the list reloads when images change
        if (this.contentObserver == null) {
            ContentResolver contentResolver = getApplication().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
            OneArgLambda reload = new OneArgLambda(6, this);
            Handler handler = new Handler(Looper.getMainLooper());
            this.contentObserver = new ContentChangeObserver(reload, handler, 1);
            // notifyForDescendants is true, so changes to individual image URIs under the
            // collection also trigger the observer.
            contentResolver.registerContentObserver(uri, true, this.contentObserver);
        }
        // This runs on every call, even when the observer already exists, so each call re-queries.
        // The query does disk I/O, hence Dispatchers.IO, and it is cancelled along with the view
        // model scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new QueryImagesCoroutine(this, null));
    }
}
