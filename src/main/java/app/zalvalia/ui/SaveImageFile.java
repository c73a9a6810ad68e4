/*
 * A coroutine body that renames an image entry and reports the outcome through a shared IntRef.
 * Entries with mediaId -1 are files renamed on disk, keeping their current extension; result
 * becomes 1 on success and 0 otherwise. Other entries are renamed by updating their MediaStore
 * display name, and result receives the number of rows updated.
 */
package app.zalvalia.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import app.regex.StringsKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class SaveImageFile extends ContinuationImpl implements Function2 {
  public final ImageEntry entry;

  public final MainActivity activity;

  public final Ref.IntRef result;

  public final String fileName;

  public SaveImageFile(ImageEntry imageEntry, String fileName, Ref.IntRef result, MainActivity activity, Continuation continuation) {
    super(continuation);
    this.entry = imageEntry;
    this.fileName = fileName;
    this.result = result;
    this.activity = activity;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    return new SaveImageFile(this.entry, this.fileName, this.result, this.activity, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object continuation) {
    return ((SaveImageFile) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Unit unit = Unit.INSTANCE;
    CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    String path = this.entry.filePath;
    Intrinsics.checkNotNullParameter(path, "path");
    // The extension is the text after the index that lastIndexOf returns for the last dot. For
    // example, "/d/a.jpg" gives "jpg".
    int dotIndex = StringsKt.lastIndexOf(path, ".", 6);
    String extension = path.substring(dotIndex + 1);
    Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
    int updatedRows = 0;
    Ref.IntRef result = this.result;
    String name = this.fileName;
    long mediaId = this.entry.mediaId;
    if (mediaId == -1) {
      File file = new File(this.entry.filePath);
      File parentFile = file.getParentFile();
      Intrinsics.checkNotNullParameter(name, "fileName");
      // A typed .png or .jpg suffix is removed so that the file's own extension is added back. For
      // example, "holiday.png" on "/d/a.jpg" becomes "/d/holiday.jpg". Any other suffix stays, so
      // "x.gif" becomes "x.gif.jpg".
      if (StringsKt.endsWith(name, ".png") || StringsKt.endsWith(name, ".jpg")) {
        int nameDotIndex = StringsKt.lastIndexOf(name, ".", 6);
        if (nameDotIndex != -1) {
          name = name.substring(0, nameDotIndex);
          Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
      }
      File renamedFile = new File(parentFile, name + "." + extension);
      boolean renamed = file.renameTo(renamedFile);
      // Reset to 0 before the outcome is known, so a failed rename reports 0.
      result.element = 0;
      if (renamed) {
        result.element = 1;
        String absolutePath = renamedFile.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        // The entry's path changes only after a successful rename, so it keeps naming the real
        // file.
        this.entry.filePath = absolutePath;
        return unit;
      }
      return unit;
    }
    // Above Android 9 (API 28), the extension is added when it is missing, so "holiday" becomes
    // "holiday.jpg". On 9 and below, the name is stored as given.
    boolean afterPie = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    if (afterPie && !StringsKt.endsWith(name, "." + extension)) {
      name = name + "." + extension;
    }
    Context context = this.activity;
    Intrinsics.checkNotNullParameter(context, "context");
    ContentValues contentValues = new ContentValues();
    contentValues.put(MainActivity.displayNameColumn, name);
    // The row is addressed by appending mediaId to the external images content URI.
    Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
    Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");
    try {
      updatedRows = context.getContentResolver().update(withAppendedId, contentValues, null, null);
    } catch (Exception e) {
      // a failed update is reported as zero updated rows
    }
    // Receives the updated row count, or the 0 it started with if the update threw.
    result.element = updatedRows;
    return unit;
  }
}
