/*
 * Keeps one DBHelper for the whole process, built lazily on first request with the same file name
 * and version as DBHelper's default constructor.
 */
package com.mellatro.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	static DBHelper db = null;

	/**
	 * Only the first caller's context reaches the helper; later calls get the same instance
	 * whatever context they pass.
	 */
	public static DBHelper openDB(Context context) {
		if (db == null) {
			db = new DBHelper(context, "gb.db", null, 1);
		}
		return db;
	}

	public static void closeDB() {

	}

	public static List<Object> queryAllPerson(SQLiteDatabase db,// 数据库
			String userId,// 用户id
			String orgId,// 单位id
			String deptId,// 部门id
			String beginLetter,// 首字母
			String hasLetter,
			int pageIndex,// 页数
			int pageSize) {// 每页显示的条数
		Cursor c = null;
		List<Object> list = new ArrayList<Object>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (c != null) {
			c.close();
		}
		return list;
	}

}
