// Stand-in for OkGo's com.lzy.okgo.cookie.store.DBCookieStore: cookies kept in the app's SQLite database.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore extends SQLiteOpenHelper implements CookieStore {
    private static final String TABLE = "cookie";

    public DBCookieStore(Context context) {
        // This stub opens its own okgo_cookie.db; OkGo's DBCookieStore keeps cookies in the
        // library's shared database along with a memory cache.
        super(context.getApplicationContext(), "okgo_cookie.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT NOT NULL, value TEXT NOT NULL, expires_at INTEGER NOT NULL,"
                + " domain TEXT NOT NULL, path TEXT NOT NULL, secure INTEGER NOT NULL, http_only INTEGER NOT NULL,"
                + " host_only INTEGER NOT NULL, persistent INTEGER NOT NULL, PRIMARY KEY (name, domain, path))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces cookies of the same name, domain and path; an already expired cookie only removes the old one. */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (Cookie cookie : cookies) {
                db.delete(TABLE, "name = ? AND domain = ? AND path = ?",
                        new String[]{cookie.name(), cookie.domain(), cookie.path()});
                if (cookie.expiresAt() <= now)
                    continue;
                ContentValues values = new ContentValues();
                values.put("name", cookie.name());
                values.put("value", cookie.value());
                values.put("expires_at", cookie.expiresAt());
                values.put("domain", cookie.domain());
                values.put("path", cookie.path());
                values.put("secure", cookie.secure() ? 1 : 0);
                values.put("http_only", cookie.httpOnly() ? 1 : 0);
                values.put("host_only", cookie.hostOnly() ? 1 : 0);
                values.put("persistent", cookie.persistent() ? 1 : 0);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        db.delete(TABLE, "expires_at <= ?", new String[]{String.valueOf(now)});
        List<Cookie> result = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Cookie.Builder builder = new Cookie.Builder()
                        .name(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                        .value(cursor.getString(cursor.getColumnIndexOrThrow("value")))
                        .path(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                String domain = cursor.getString(cursor.getColumnIndexOrThrow("domain"));
                if (cursor.getInt(cursor.getColumnIndexOrThrow("host_only")) == 1)
                    builder.hostOnlyDomain(domain);
                else
                    builder.domain(domain);
                if (cursor.getInt(cursor.getColumnIndexOrThrow("persistent")) == 1)
                    builder.expiresAt(cursor.getLong(cursor.getColumnIndexOrThrow("expires_at")));
                if (cursor.getInt(cursor.getColumnIndexOrThrow("secure")) == 1)
                    builder.secure();
                if (cursor.getInt(cursor.getColumnIndexOrThrow("http_only")) == 1)
                    builder.httpOnly();
                Cookie cookie = builder.build();
                if (cookie.matches(url))
                    result.add(cookie);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
