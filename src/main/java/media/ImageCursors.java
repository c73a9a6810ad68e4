package media;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;

import app.zalvalia.ui.ImageEntry;

/** Reads ImageEntry rows of the My images query (_id, _size, _display_name, _data). */
public final class ImageCursors {
    private ImageCursors() {
    }

    public static ImageEntry readImage(Context context, Cursor cursor) {
        return new ImageEntry(cursor.getString(2), Formatter.formatShortFileSize(context, cursor.getLong(1)),
                cursor.getString(3), cursor.getLong(0));
    }
}
