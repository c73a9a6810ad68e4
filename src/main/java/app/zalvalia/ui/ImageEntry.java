/*
 * Describes one image in a list, either a media store row when mediaId is not -1 or a plain file
 * path, and turns it into a Uri. getUri uses the media store content Uri when a row exists, a file
 * or FileProvider Uri for files in the shared folder, and otherwise falls back to getMediaUri.
 */
package app.zalvalia.ui;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import media.PictureFiles;

public final class ImageEntry
{
    public final String displayName;

    public final String title;

    public String filePath;

    /**
     * -1 means the image has no media store row; deletion and Uri building branch on it.
     */
    public final long mediaId;

    public boolean selected;

    public ImageEntry(final String displayName, final String title, final String filePath, final long mediaId) {
        this.displayName = displayName;
        this.title = title;
        this.filePath = filePath;
        this.mediaId = mediaId;
    }

    public final Uri getUri(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri;
        if (this.mediaId != -1L) {
            uri = this.getMediaUri();
        }
        else {
            if (PictureFiles.isInSharedFolder(context, new File(this.filePath))) {
                if (PictureFiles.isInSharedFolder(context, new File(this.filePath))) {
                    // Up to API 23 a plain file Uri is used; newer versions go through the
                    // FileProvider, and if it rejects the file the media Uri is used, which for an
                    // id of -1 is again a file Uri.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        uri = Uri.fromFile(new File(this.filePath));
                    }
                    else {
                        try {
                            uri = FileProvider.getUriForFile(context, "com.appure.zalvalia.provider", new File(this.filePath));
                        }
                        catch (Exception ex) {
                            uri = this.getMediaUri();
                        }
                    }
                    Intrinsics.checkNotNull(uri);
                }
                else {
                    uri = this.getMediaUri();
                }
            }
            else {
                uri = this.getMediaUri();
            }
        }
        return uri;
    }

    /**
     * Content Uri with the id appended when the row exists, otherwise a file Uri built from
     * filePath.
     */
    public final Uri getMediaUri() {
        if (this.mediaId != -1L) {
            final Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.mediaId);
            Intrinsics.checkNotNull(withAppendedId);
            return withAppendedId;
        }
        final Uri fromFile = Uri.fromFile(new File(this.filePath));
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
        return fromFile;
    }
}
