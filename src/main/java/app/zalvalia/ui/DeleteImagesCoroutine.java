/*
 * Deletes a list of picked images and stores how many were removed in a shared IntRef. Entries
 * with a media store id are removed with one ContentResolver delete on the external images table;
 * the rest are deleted as files. The sum of both counts goes into result.element, so the caller
 * reads it after the coroutine returns. There is no suspension point, so one invokeSuspend call
 * does all the work.
 */
package app.zalvalia.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteImagesCoroutine extends ContinuationImpl implements Function2
{
    /**
     * Shared with the caller; receives the combined deletion count.
     */
    public final Ref.IntRef result;

    public final MainActivity activity;

    public final ArrayList images;

    public DeleteImagesCoroutine(final Ref.IntRef result, final MainActivity activity, final ArrayList images, final Continuation continuation) {
        super(continuation);
        this.result = result;
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new DeleteImagesCoroutine(this.result, this.activity, this.images, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((DeleteImagesCoroutine)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        final List list = this.images;
        Intrinsics.checkNotNullParameter(list, "images");
        final ArrayList<String> list2 = new ArrayList<String>(list.size());
        int n = 0;
        // media store entries are collected for one query, plain files are deleted directly
        for (int i = list.size() - 1; i >= 0; i--) {
            final ImageEntry imageEntry = (ImageEntry) list.get(i);
            final long mediaId = imageEntry.mediaId;
            // -1 marks an entry with no media store row, so only its file path can be removed.
            if (mediaId != -1L) {
                list2.add(String.valueOf(mediaId));
            }
            else if (new File(imageEntry.filePath).delete()) {
                ++n;
            }
        }
        final Object[] copy = list2.toArray(new String[list2.size()]);
        Intrinsics.checkNotNullExpressionValue(copy, "toArray(...)");
        final String[] array = (String[])copy;
        // One ? placeholder per id keeps the ids out of the SQL text; three ids give the selection
        // _id in (?,?,?) with the ids as arguments.
        final String format = String.format("_id in (%s)", Arrays.copyOf(new Object[] { TextUtils.join(",", (Iterable)Collections.nCopies(array.length, "?")) }, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Example: ids 5 and 9 plus one file removed from disk give 2 rows + 1 = 3 when both rows
        // exist. The ids are collected in reverse list order, which does not change the count.
        final int delete = applicationContext.getContentResolver().delete(uri, format, array) + n;
        result.element = delete;
        
        return Unit.INSTANCE;
    }
}
