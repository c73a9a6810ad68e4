/*
 * Restores the last editing session from the "currProj" folder in app files as a coroutine body.
 * It reads session.txt as JSON into a Bundle and copies its flags, radii and destination rectangle
 * into MainActivity and the view model, keeping the current value for any missing key. It then
 * decodes the first file whose name starts with "photo" as the current image, draws
 * framebuffer.png over it and builds a new BlurShadowRenderer. invoke makes a fresh copy with
 * create and runs this once, without suspending.
 */
package app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;

import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.zalvalia.ui.ImageEditorViewModel;
import app.regex.DelimiterSearch;
import app.regex.SplitSequence;
import app.regex.StringsKt;
import app.render.BlurShadowRenderer;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import media.PictureFiles;

public final class RestoreSession extends ContinuationImpl implements Function2 {
    public final MainFragment fragment;

    public RestoreSession(MainFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreSession(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs on a new instance bound to the same fragment.
        RestoreSession restore = (RestoreSession) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        restore.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj is a failed Result; Unit from invoke goes through.
        ResultKt.throwOnFailure(obj);
        MainFragment fragment = this.fragment;
        fragment.getMainActivity();
        Context context = fragment.getMainActivity();
        Bundle bundle;
        try {
            // Any failure in this block is caught and leaves bundle null: a missing or unreadable
            // session.txt, malformed JSON, or an exception from jsonToBundle. That skips the
            // settings restore, but the photo is still loaded below.
            File projectDir = new File(context.getFilesDir(), "currProj");
            if (!projectDir.exists()) {
                projectDir.mkdir();
            }
            bundle = MainActivity.jsonToBundle(new JSONObject(FilesKt.readText(new File(projectDir, "session.txt"), Charsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            bundle = null;
        }
        File photoFile = null;
        if (bundle != null) {
            MainActivity mainActivity = fragment.getMainActivity();
            // Each read uses the current MainActivity value as its default, so an absent key
            // leaves the field unchanged.
            boolean rubberDisabled = bundle.getBoolean("shouldDisableRubber", mainActivity.rubberDisabled);
            mainActivity.rubberDisabled = rubberDisabled;
            int blurRadius = bundle.getInt("blurRadius", mainActivity.blurRadius);
            mainActivity.blurRadius = blurRadius;
            int pixelRadius = bundle.getInt("pixelRadius", mainActivity.pixelRadius);
            mainActivity.pixelRadius = pixelRadius;
            RectF rectF = mainActivity.getViewModel().dstRect;
            String string = bundle.getString("dstRectF", null);
            // The view model's RectF is changed in place, and only when the key is present.
            if (string != null) {
                // The rectangle is stored as "left;top;right;bottom".
                String[] delimiters = {";"};
                String delimiter = delimiters[0];
                List list;
                ArrayList arrayList;
                // The delimiter is always ";" here, so this branch runs, cutting the string at
                // each delimiter index. For "10.0;20.0;300.0;400.0" the matches are at 4, 9 and
                // 15, which gives "10.0", "20.0", "300.0" and "400.0".
                if (delimiter.length() != 0) {
                    StringsKt.requireNonNegativeLimit(0);
                    int index = StringsKt.indexOf(0, string, delimiter, false);
                    if (index != -1) {
                        arrayList = new ArrayList(10);
                        list = arrayList;
                        int start = 0;
                        do {
                            arrayList.add(string.subSequence(start, index).toString());
                            start = delimiter.length() + index;
                            index = StringsKt.indexOf(start, string, delimiter, false);
                        } while (index != -1);
                        // The text after the last delimiter is always added, so a trailing ";"
                        // gives an empty last element.
                        arrayList.add(string.subSequence(start, string.length()).toString());
                    } else {
                        list = CollectionsKt.listOf(string.toString());
                    }
                } else {
                    StringsKt.requireNonNegativeLimit(0);
                    List delimiterList = ArraysKt.asList(delimiters);
                    DelimiterSearch matcher = new DelimiterSearch(delimiterList, false, 0);
                    SplitSequence ranges = new SplitSequence(string, 0, 0, matcher);
                    Iterable iterable = SequencesKt.asIterable(ranges);
                    int size = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                    arrayList = new ArrayList(size);
                    list = arrayList;
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        IntRange range = (IntRange) it.next();
                        arrayList.add(string.subSequence(range.getFirst(), range.getLast() + 1).toString());
                    }
                }
                // Fewer than four parts throws IndexOutOfBoundsException, and a non-numeric part
                // throws NumberFormatException. Both are outside the try, so they leave
                // invokeSuspend.
                rectF.left = Float.parseFloat((String) list.get(0));
                rectF.top = Float.parseFloat((String) list.get(1));
                rectF.right = Float.parseFloat((String) list.get(2));
                rectF.bottom = Float.parseFloat((String) list.get(3));
            }
            // The current saved flag is the fallback when "saveChanges" is absent.
            boolean savedBefore = ImageEditorViewModel.saved;
            boolean saveChanges = bundle.getBoolean("saveChanges", savedBefore);
            ImageEditorViewModel.saved = saveChanges;
            // dirty is set to the same value as saved.
            ImageEditorViewModel.dirty = saveChanges;
        }
        // The photo lookup runs whether or not the session bundle was read.
        Context currentContext = fragment.getMainActivity();
        File projectDir = new File(currentContext.getFilesDir(), "currProj");
        if (!projectDir.exists()) {
            projectDir.mkdir();
        }
        // listFiles returns null when the folder cannot be listed, and then no photo is loaded.
        // Its order is not guaranteed, so with several "photo" files it is not fixed which one is
        // taken.
        File[] files = projectDir.listFiles();
        if (files != null) {
            int length = files.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                File candidate = files[index];
                String name = candidate.getName();
                if (StringsKt.startsWith(name, "photo")) {
                    photoFile = candidate;
                    break;
                }
                index++;
            }
        }
        // Without a photo file nothing more happens, and currentImage keeps its old value.
        String absolutePath = photoFile != null ? photoFile.getAbsolutePath() : null;
        if (absolutePath != null) {
            fragment.getMainActivity().getViewModel();
            // currentImage is replaced here even if framebuffer.png then fails to decode. In that
            // case the bounds and renderer below stay as they were.
            ImageEditorViewModel.currentImage = ImageEditorViewModel.decodeImage(absolutePath);
            File framebufferDir = PictureFiles.projectDir(fragment.getMainActivity());
            File framebufferFile = new File(framebufferDir, "framebuffer.png");
            String framebufferPath = framebufferFile.getAbsolutePath();
            Bitmap framebuffer = PictureFiles.decodeUpright(framebufferPath, 1, null);
            if (framebuffer != null && ImageEditorViewModel.currentImage != null) {
                // The framebuffer is drawn onto the decoded image before the bounds are taken and
                // the renderer is built with both bitmaps.
                ImageEditorViewModel.currentImage.drawOverlay(framebuffer);
                int width = ImageEditorViewModel.currentImage.getWidth();
                int height = ImageEditorViewModel.currentImage.getHeight();
                fragment.getMainActivity().getViewModel().imageBounds.set(0.0f, 0.0f, width, height);
                fragment.getMainActivity().getViewModel().canvas = new BlurShadowRenderer(ImageEditorViewModel.currentImage, framebuffer);
            }
        }
        return Unit.INSTANCE;
    }
}
