package app.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.appure.zalvalia.R;
import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.MainActivity;

import g7.l_2;
import g7.v0_2;
import media.ImageCursors;
import q6.e_2;
import s6.f_2;
import x6.p_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Queries the shared image store with a folder or description filter plus an optional name search.
 * It posts the resulting list to imagesLiveData.
 */
public final class QueryImagesCoroutine extends f_2 implements p_2 {
    public final ImagesViewModel viewModel;

    public QueryImagesCoroutine(ImagesViewModel imagesViewModel, e_2 continuation) {
        super(continuation);
        this.viewModel = imagesViewModel;
    }

    @Override
    public final e_2 a(Object obj, e_2 continuation) {
        return new QueryImagesCoroutine(viewModel, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        QueryImagesCoroutine queryImagesCoroutine = (QueryImagesCoroutine) a((l_2) obj, (e_2) obj2);
        n6.h_2 unit = n6.h_2.a;
        queryImagesCoroutine.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(obj);
        ArrayList arrayList = new ArrayList();
        String[] projection = ImagesViewModel.projection;
        ImagesViewModel imagesViewModel = this.viewModel;
        imagesViewModel.getClass();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList arrayList2 = new ArrayList();
        String str;
        String string;
        // Newer releases filter by the app's pictures folder, older ones by the description column
        if (Build.VERSION.SDK_INT > 28) {
            Context context = imagesViewModel.d();
            // Equality match, so the trailing slash is required. With an app name of "Blur" the
            // value is "Pictures/Blur/".
            str = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name) + "/";
            string = "relative_path = ?";
        } else {
            // LIKE without wildcards, so the description must equal the literal, with ASCII case
            // ignored.
            string = "description LIKE ?";
            str = "Zalvalia";
        }
        // The search text is lowercased and wrapped in percent signs, written back to searchText,
        // then used as the pattern. For example, "Cat" becomes "%cat%".
        if (imagesViewModel.searchText.length() > 0) {
            String str2 = imagesViewModel.searchText;
            Locale locale = Locale.getDefault();
            vj1.g("getDefault(...)", locale);
            String lowerCase = str2.toLowerCase(locale);
            vj1.g("this as java.lang.String).toLowerCase(locale)", lowerCase);
            imagesViewModel.searchText = v0_2.e("%", lowerCase, "%");
            // Argument order must follow the placeholders: the folder or description value first,
            // then the name pattern.
            string = "((" + string + ") AND (" + MainActivity.displayNameColumn + " LIKE ?))";
            arrayList2.add(str);
            arrayList2.add(imagesViewModel.searchText);
        } else {
            string = "(" + string + ")";
            arrayList2.add(str);
        }
        String[] strArr2 = (String[]) arrayList2.toArray(new String[0]);
        // Results come newest first by descending _id. A null cursor leaves the list empty.
        Cursor query = imagesViewModel.d().getContentResolver().query(uri, ImagesViewModel.projection, string, strArr2, "_id DESC");
        if (query != null) {
            while (query.moveToNext()) {
                String[] rowProjection = ImagesViewModel.projection;
                arrayList.add(ImageCursors.readImage(imagesViewModel.d(), query));
            }
            query.close();
        }
        androidx.lifecycle.h0_2 imagesLiveData = imagesViewModel.imagesLiveData;
        vj1.e(imagesLiveData);
        // The list is posted even when empty.
        imagesLiveData.h(arrayList);
        return n6.h_2.a;
    }
}
