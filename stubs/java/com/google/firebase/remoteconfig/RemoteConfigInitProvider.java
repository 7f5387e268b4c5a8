// Part of the Firebase Remote Config stand-in: hands the application context to
// FirebaseRemoteConfig when the app process starts (the manifest declares this provider; under
// Robolectric, which creates no manifest provider by itself, the tests and the start create it
// from the manifest). It serves no data.
package com.google.firebase.remoteconfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class RemoteConfigInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        FirebaseRemoteConfig.appContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
