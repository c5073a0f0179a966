/*
 * Opens database.db and, on first creation, builds the channel table holding a channel name and an
 * orderId used for sorting.
 */
package tide.juyun.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户频道数据库
 */
public class SqliteHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "database.db";
	public static final int DB_VERSION = 1;
	/**
	 * ChannelManage queries this table by name and sorts on its orderId column.
	 */
	public static final String TABLE_CHANNEL = "channel";

	public SqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_CHANNEL
				+ "(_id integer primary key autoincrement, channel text, orderId integer)");
	}

	/**
	 * Empty, so raising DB_VERSION would not alter the existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
