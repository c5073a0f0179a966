/*
 * Stores search history words in one of three tables in search.db, chosen through setTabName, and
 * opens a writable database as soon as it is constructed.
 */
package tide.juyun.com.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 搜索历史（表 search_product / search_meal / search_artical，列 words）
 */
public class SearchSqliteDao {
	private static final String[] TABLES = {"search_product", "search_meal", "search_artical"};
	public SQLiteDatabase db;
	private String tabName = TABLES[0];

	public SearchSqliteDao(Context context) {
		db = new SQLiteOpenHelper(context, "search.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String table : TABLES) {
					// All three tables are created together on first open, so switching tabName
					// between them needs no further setup.
					db.execSQL("create table if not exists " + table + "(_id integer primary key autoincrement, words text)");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * The name is used as given in each query, so it must match one of the created tables.
	 */
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * 全部记录，最近的在前
	 */
	public ArrayList<String> getAllData() {
		ArrayList<String> list = new ArrayList<>();
		// Ordering by _id descending puts the most recently inserted word first.
		Cursor cursor = db.query(tabName, new String[]{"words"}, null, null, null, null, "_id desc");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public boolean isExist(String words) {
		// The word is passed as a bound argument, and matching is exact.
		Cursor cursor = db.query(tabName, new String[]{"_id"}, "words = ?", new String[]{words}, null, null, null);
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public boolean deleteAllData() {
		// delete returns the number of rows removed, zero for an empty table, so this reports true
		// whenever the call returns.
		return db.delete(tabName, null, null) >= 0;
	}

	public void onClose() {
		// The isOpen check makes a second call do nothing.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
