/*
 * Reads saved channel names from the channel table through a shared SqliteHelper, returning them
 * as ChannelItem objects in orderId order.
 */
package tide.juyun.com.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.ChannelItem;

/**
 * 用户频道（按排序号）的读取
 */
public class ChannelManage {
	private static ChannelManage channelManage;
	private SqliteHelper helper;

	private ChannelManage(SqliteHelper helper) {
		this.helper = helper;
	}

	public static ChannelManage getManage(SqliteHelper helper) {
		// A different helper replaces the cached instance, so the returned manager always wraps
		// the helper from the latest call.
		if (channelManage == null || channelManage.helper != helper) {
			channelManage = new ChannelManage(helper);
		}
		return channelManage;
	}

	/**
	 * 用户保存的频道，按 orderId 排序
	 */
	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the channel column is read; an empty table yields an empty list.
		Cursor cursor = db.query(SqliteHelper.TABLE_CHANNEL, new String[]{"channel"}, null, null, null, null, "orderId asc");
		try {
			while (cursor.moveToNext()) {
				ChannelItem item = new ChannelItem();
				item.setChannel(cursor.getString(0));
				list.add(item);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}
}
