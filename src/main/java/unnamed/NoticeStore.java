/*
 * A SQLite helper over notices.db that creates one notice table on first open. insert adds a row
 * under a category, and getNotices returns that category's rows by descending _id. Because _id
 * autoincrements, that is the newest row first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The notices kept on the device, each under a category. */
public class NoticeStore extends SQLiteOpenHelper {

    public NoticeStore(Context context) {
        super(context, "notices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column is named _id because cursor adapters such as SimpleCursorAdapter require
        // that column name.
        db.execSQL("CREATE TABLE notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, title TEXT, msg TEXT, link TEXT, image TEXT)");
    }

    /**
     * With the version fixed at 1, the stored version never lags behind, so this is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(NoticeItem item, String category) {
        ContentValues values = new ContentValues();
        values.put("category", category);
        values.put("title", item.title);
        values.put("msg", item.msg);
        values.put("link", item.link);
        values.put("image", item.image);
        getWritableDatabase().insert("notice", null, values);
    }

    /** The notices of a category, newest first. */
    public Cursor getNotices(String category) {
        // The caller owns the returned cursor and must close it, or hand it to an adapter that
        // does.
        return getReadableDatabase().query("notice", null, "category = ?", new String[]{category}, null, null, "_id DESC");
    }
}
