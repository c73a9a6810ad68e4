/*
 * Keeps image rows in an in-memory SQLite table and each picture's bytes in a file whose path is
 * stored in _data, under a relative folder of the external storage directory. Inserts register
 * stream suppliers on the shadow resolver for the new row's Uri. Queries refresh _size from the
 * files, and insert, update and delete each notify observers of the images Uri. call() records the
 * Uris of a request and returns a PendingIntent, and a test answers the request through requested.
 */
package com.pellania.zalvalia;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the system picture store: rows in SQLite, pictures as files under the
 * external storage directory, change notifications, and delete/write requests answered with a
 * PendingIntent whose Uris are kept in {@link #requested} for the test to act on as the system would.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so tests can read it after the app's request; install and each call clear it.
     */
    public static final List<Uri> requested = new ArrayList<>();
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        requested.clear();
        // Built through Robolectric, so it is registered for the MediaStore authority the app
        // resolves.
        return Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, _size INTEGER,"
                + " _data TEXT, relative_path TEXT, description TEXT, mime_type TEXT, owner_package_name TEXT,"
                + " is_pending INTEGER, date_added INTEGER, date_modified INTEGER, title TEXT)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        // A numeric last segment is a row id: with selection "a=?" and a Uri ending in /7, this
        // yields "(a=?) AND _id = 7".
        if (!uri.getPathSegments().isEmpty() && uri.getLastPathSegment().matches("\\d+")) {
            String byId = "_id = " + ContentUris.parseId(uri);
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Without relative_path the file goes under Pictures/; _data is the external directory
        // plus the folder plus the display name.
        String dir = values.containsKey("relative_path") ? values.getAsString("relative_path") : "Pictures/";
        row.put("_data", new File(Environment.getExternalStorageDirectory(), dir + values.getAsString("_display_name")).getPath());
        long id = db.insert("images", null, row);
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        // Streams without ParcelFileDescriptor, whose close needs java.io opened to Robolectric.
        File file = new File(row.getAsString("_data"));
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        // Parent folders are made only when a stream is opened, so insert alone creates no file.
        resolver.registerOutputStreamSupplier(item, () -> {
            file.getParentFile().mkdirs();
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        changed();
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The size follows the file, as the media scanner would keep it.
        try (Cursor c = db.rawQuery("SELECT _id, _data FROM images", null)) {
            while (c.moveToNext()) {
                // A row whose file is missing gets size 0, as File.length returns for absent
                // files.
                db.execSQL("UPDATE images SET _size = ? WHERE _id = ?", new Object[]{new File(c.getString(1)).length(), c.getLong(0)});
            }
        }
        return db.query("images", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("images", values, where(uri, selection), args);
        changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The paths are read before the rows go, since deleting the rows first would lose them.
        try (Cursor c = db.query("images", new String[]{"_data"}, where(uri, selection), args, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        int n = db.delete("images", where(uri, selection), args);
        changed();
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the id in the Uri is used; with no matching row, a FileNotFoundException is thrown.
        try (Cursor c = db.query("images", new String[]{"_data"}, where(uri, null), null, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Each request replaces the Uris of the previous one.
        requested.clear();
        // The request's Uris arrive as ClipData under clip_data.
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; i < clip.getItemCount(); i++) {
            requested.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        // The PendingIntent wraps an Intent whose action is the method name; the test, not this
        // provider, carries out the request.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/png, whatever was stored.
        return "image/png";
    }
}
