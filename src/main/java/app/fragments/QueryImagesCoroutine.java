/*
 * Queries the media store for the app's own images and posts the result to
 * ImagesViewModel.imagesLiveData. ImagesViewModel.startLoading launches it on the IO dispatcher.
 * It builds a selection from a folder or description filter plus an optional name filter, and
 * reads each row with ImageCursors.readImage. The list is posted even when the query returns null,
 * in which case it is empty. invokeSuspend never suspends, so invoke runs it to completion in one
 * call.
 */
package app.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.appure.zalvalia.R;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import media.ImageCursors;

import java.util.ArrayList;
import java.util.Locale;

public final class QueryImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagesViewModel viewModel;

    public QueryImagesCoroutine(ImagesViewModel imagesViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = imagesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QueryImagesCoroutine(viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        QueryImagesCoroutine queryImagesCoroutine = (QueryImagesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        queryImagesCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ArrayList arrayList = new ArrayList();
        String[] projection = ImagesViewModel.projection;
        ImagesViewModel imagesViewModel = this.viewModel;
        imagesViewModel.getClass();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList arrayList2 = new ArrayList();
        String str;
        String string;
        // Newer releases filter by the app's pictures folder, older ones by the description column
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Context context = imagesViewModel.getApplication();
            // Example: an app_name of Gallery gives Pictures/Gallery/. The selection uses =, so
            // this must equal the stored relative_path exactly, trailing slash included.
            str = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name) + "/";
            string = "relative_path = ?";
        } else {
            string = "description LIKE ?";
            // This pattern has no wildcards, so it only matches descriptions equal to this text,
            // ignoring ASCII case under SQLite's default LIKE.
            str = "Zalvalia";
        }
        // searchText is overwritten with the pattern, so a later run wraps it again: abc becomes
        // %abc% and then %%abc%%. Both of those match the same names.
        if (imagesViewModel.searchText.length() > 0) {
            String str2 = imagesViewModel.searchText;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String lowerCase = str2.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            imagesViewModel.searchText = "%" + lowerCase + "%";
            // Example: with search text Cat, the selection becomes ((relative_path = ?) AND
            // (display name column LIKE ?)) with the arguments folder and %cat%.
            string = "((" + string + ") AND (" + MainActivity.displayNameColumn + " LIKE ?))";
            arrayList2.add(str);
            arrayList2.add(imagesViewModel.searchText);
        } else {
            string = "(" + string + ")";
            arrayList2.add(str);
        }
        // The argument order matches the order of the ? marks: the folder or description first,
        // then the name pattern.
        String[] strArr2 = (String[]) arrayList2.toArray(new String[0]);
        // Newest first, by descending _id.
        Cursor query = imagesViewModel.getApplication().getContentResolver().query(uri, ImagesViewModel.projection, string, strArr2, "_id DESC");
        // A null cursor skips reading, but the empty list is still posted, so MyImagesObserver
        // shows its empty message.
        if (query != null) {
            while (query.moveToNext()) {
                String[] rowProjection = ImagesViewModel.projection;
                arrayList.add(ImageCursors.readImage(imagesViewModel.getApplication(), query));
            }
            query.close();
        }
        androidx.lifecycle.MutableLiveData imagesLiveData = imagesViewModel.imagesLiveData;
        // imagesLiveData must have been assigned before this runs, or this throws a
        // NullPointerException.
        Intrinsics.checkNotNull(imagesLiveData);
        // postValue is used because this runs on an IO thread. Observers receive the list on the
        // main thread.
        imagesLiveData.postValue(arrayList);
        return kotlin.Unit.INSTANCE;
    }
}
