/*
 * Turns a picture the user chose into a working copy and a bitmap. pickedUris reads what a picker
 * or the camera returned. copyPicked then copies the first Uri into the folder from projectDir,
 * after emptying it with clearFolder, and reports through a CopyCallback. decodeUpright loads a
 * file as a bitmap turned as its EXIF tag says. cameraPhotoPath is shared static state: it must be
 * set before result code 20 arrives for the camera case to apply.
 */
package media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File, picture and picker helpers of the app.
 */
public class PictureFiles {
    /** Path the camera writes the photo being taken to. */
    public static String cameraPhotoPath;

    public PictureFiles() {
    }

    /**
     * Decodes a picture file, upright as its EXIF orientation says, into a mutable bitmap; null on
     * any failure.
     */
    public static Bitmap decodeUpright(String path, int inSampleSize, Bitmap.Config config) {
        // Any Throwable, an OutOfMemoryError from a large decode included, reaches the outer catch
        // and gives null.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // For example, 2 decodes at half the width and height, a quarter of the pixels;
            // BitmapFactory treats values below 1 as 1.
            options.inSampleSize = inSampleSize;
            options.inMutable = true;
            if (config != null) {
                options.inPreferredConfig = config;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            // If the EXIF block cannot be read, the error is only logged and the picture keeps
            // normal orientation.
            try {
                orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Matrix matrix = new Matrix();
            // Each case builds the matrix that undoes the stored orientation; ROTATE_90, for
            // example, turns a stored 4000x3000 picture into a 3000x4000 one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A vertical flip is built as a half turn followed by a horizontal mirror.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                // Normal, undefined and unknown values return the decoded bitmap unchanged, with
                // no copy made.
                default:
                    return bitmap;
            }
            // createBitmap can return its source when the matrix changes nothing. That is why the
            // source is recycled only when a new bitmap came back.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The project folder filesDir/currProj, created if missing. */
    public static File projectDir(Context context) {
        // The path is the same on every call, under the app's private files directory.
        File dir = new File(context.getFilesDir(), "currProj");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes what a folder holds and keeps the folder. */
    public static void clearFolder(File dir) {
        // listFiles gives null when dir is not a folder or cannot be read, and then nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Sub-folders are emptied first because File.delete removes only empty folders.
                clearFolder(file);
            }
            file.delete();
        }
    }

    /** Whether the file lies in a folder the FileProvider serves (res/xml/file_paths). */
    public static boolean isInSharedFolder(Context context, File file) {
        if (!file.exists()) {
            return false;
        }
        List<File> roots = new ArrayList<>();
        roots.add(new File(context.getFilesDir(), "camera"));
        roots.add(new File(Environment.getExternalStorageDirectory(), "Pictures"));
        // getExternalFilesDir may be null when shared storage is unavailable, so that root is
        // added only when present.
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            roots.add(external);
        }
        try {
            String path = file.getCanonicalPath();
            for (File root : roots) {
                // Canonical paths resolve dot segments and links before the comparison. The
                // appended separator stops /x/Pictures2/a.jpg from matching the root /x/Pictures,
                // and the root itself does not count as inside.
                if (path.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The Uris a picker returned: empty when cancelled; for the camera fallback (20) the photo path
     * recorded in cameraPhotoPath.
     */
    public static List<Uri> pickedUris(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A cancelled picker gives an empty list, never null.
        if (resultCode != Activity.RESULT_OK) {
            return uris;
        }
        // The camera case uses the recorded path even when data is null.
        if (requestCode == 20 && cameraPhotoPath != null) {
            uris.add(Uri.fromFile(new File(cameraPhotoPath)));
            return uris;
        }
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        // A multi-select result arrives as ClipData; items without a Uri are skipped.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // data.getData is used only when ClipData gave nothing, so a Uri present in both places is
        // not added twice.
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * Copies the (first) picked picture into the emptied project folder as photo&lt;time&gt;.&lt;ext&gt;,
     * reporting progress in percent and then the copy's path, or the failure. Runs on the caller's
     * (IO) thread.
     */
    public static void copyPicked(Context context, List<Uri> uris, CopyCallback callback) {
        try {
            // Only the first Uri is copied. An empty list throws here, and the catch below reports
            // it as a failure.
            Uri uri = uris.get(0);
            ContentResolver resolver = context.getContentResolver();
            String extension = null;
            // The extension comes from the MIME type first, then from the Uri text, with jpg as
            // the fallback; image/png, for example, gives png.
            String type = resolver.getType(uri);
            if (type != null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            }
            if (extension == null) {
                extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            }
            if (extension == null || extension.isEmpty()) {
                extension = "jpg";
            }
            // total stays -1 when the size cannot be read, which is also the descriptor's
            // unknown-length value. A total of 0 or less turns progress reports off while the copy
            // goes on.
            long total = -1;
            try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r")) {
                if (descriptor != null) {
                    total = descriptor.getLength();
                }
            } catch (Exception e) {
                total = -1;
            }
            File dir = projectDir(context);
            // The name is photo, then the current milliseconds, then the extension, so each copy
            // gets a new name.
            File out = new File(dir, "photo" + System.currentTimeMillis() + "." + extension);
            try (InputStream in = resolver.openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                // The folder is emptied only once the source is open, so a failed copy keeps the open picture.
                clearFolder(dir);
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[65536];
                    long copied = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                        copied += n;
                        if (total > 0) {
                            // Take a total of 200000: the first 65536-byte chunk gives 6553600 /
                            // 200000 = 32. The min caps the result at 100 if the stream runs
                            // longer than reported.
                            int percent = (int) Math.min(100, copied * 100 / total);
                            // A report is sent only when the whole percent changes, so small
                            // chunks do not repeat a value.
                            if (percent != last) {
                                last = percent;
                                callback.onProgress(percent);
                            }
                        }
                    }
                }
            }
            // try-with-resources has closed both streams by this point, so the copy is complete
            // when its path is reported.
            callback.onDone(out.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, a failed open included, ends here in onFailed instead of propagating
            // to the caller.
            callback.onFailed();
        }
    }
}
