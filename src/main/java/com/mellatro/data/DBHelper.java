/*
 * Creates the local SQLite file gb.db at version 1, with tables for organisations, departments,
 * people, users, their links and favourites, a chat log, notices and per-organisation field
 * settings. onCreate builds every table the first time the file is opened. The two helper methods
 * run a caller-built SQL string against the same database and close it afterwards.
 */
package com.mellatro.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "gb.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Lets callers choose the file name and version; DbUtils passes the same values as the default
	 * constructor below.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction when the file has no schema yet, so if any
	 * statement fails, all earlier tables roll back and the next open retries from scratch.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		
		
		sql = "CREATE TABLE [gb_CustomizedInfo] ("
				+ "[id] Text NOT NULL PRIMARY KEY ,"
				+ "[orgId] Text   ,"
				+ "[fieldName] Text  ,"
				+ "[selected] INTEGER  ,"
				+ "[displayName] Text  ,"
				+ "[positionIndex] int);";
		db.execSQL(sql);

		// The key is the pair (id, userid), so one organisation id can be stored once per user;
		// userid is nullable, and SQLite lets several rows share a NULL in a key column.
		sql = " CREATE TABLE [gb_org] ("
				+ "[id] Text NOT NULL ,"
				+ "[account] Text   ,"
				+ "[name] Text  ,"
				+ "[userid] Text  ,"
				+ "[address] Text  ,"
				+ "[linkman] Text  ,"
				+ "[telephone] Text  ,"
				+ "[email] Text  ,"
				+ "[mntPassword] Text  ,"
				+ "[synPassword] Text  ,"
				+ "[memoInfo] Text  ,"
				+ "[orgLastUpdateTime] Text  ,"
				+ "[deptLastUpdateTime] Text  ,"
				+ "[personLastUpdateTime] Text  ,"
				+ "[customizedLastUpdateTime] Text  ,"
				+ "[positionLastUpdateTime] Text  ,"
				+ "[state] int,"
				+ "primary key(id,userid));";
		db.execSQL(sql);

		sql = " CREATE TABLE [gb_dept] ("
				+ "[id] Text NOT NULL PRIMARY KEY ,"
				+ "[orgId] Text   ,"
				+ "[deptName] Text  ,"
				+ "[parentDeptId] Text  ,"
				+ "[deptLastUpdateTime] Text  ,"
				+ "[displayIndex] int , "
				+ "[status] int );";
		db.execSQL(sql);

		// displayIndex is Text here but int in gb_dept, so sorting people by it compares strings:
		// "10" sorts before "9".
		sql = " CREATE TABLE [gb_person] ("
				+ "[id] Text NOT NULL  ,"
				+ "[orgId] Text  not null ,"
				+ "[deptId] Text  ,"
				+ "[userId] Text not null ,"
				+ "[name] Text  ,"
				+ "[nameFirstLetter] Text  ,"
				+ "[position] Text  ,"
				+ "[mobilePhone1] Text,"
				+ "[mobilePhone2] Text   ,"
				+ "[mobilePhone3] Text  ,"
				+ "[orgPhone] Text  ,"
				+ "[homePhone] Text  ,"
				+ "[faxPhone] Text,"
				+ "[otherPhone1] Text   ,"
				+ "[otherPhone2] Text  ,"
				+ "[otherPhone3] Text  ,"
				+ "[qq] Text  ,"
				+ "[msn] Text,"
				+ "[skype] Text  ,"
				+ "[email1] Text  ,"
				+ "[email2] Text  ,"
				+ "[memoInfo] Text,"
				+ "[personLastUpdateTime] Text  ,"
				+ "[displayIndex] Text  , "
				+ "[status] int ,"
				+ "[role] int ,"
				+ "PRIMARY KEY(id));";
		db.execSQL(sql);

		sql = "CREATE TABLE [gb_user] ("
				+ "[id] Text NOT NULL PRIMARY KEY ,"
				+ "[name] Text  ,"
				+ "[password] Text  ,"
				+ "[mobilePhone1] Text,"
				+ "[mobilePhone2] Text   ,"
				+ "[mobilePhone3] Text  ,"
				+ "[orgPhone] Text  ,"
				+ "[homePhone] Text  ,"
				+ "[faxPhone] Text,"
				+ "[otherPhone1] Text   ,"
				+ "[otherPhone2] Text  ,"
				+ "[otherPhone3] Text  ,"
				+ "[qq] Text  ,"
				+ "[msn] Text,"
				+ "[skype] Text  ,"
				+ "[email1] Text  ,"
				+ "[email2] Text  ,"
				+ "[memoInfo] Text,"
				+ "[lastUpdateTime] Text , "
				+ "[status] int );";
		db.execSQL(sql);

		// Link tables keyed on both columns: inserting the same pair twice fails with a constraint
		// error.
		sql = " CREATE TABLE [gb_userOrg] ("
				+ "[orgId] Text   ,"
				+ "[userId] Text  ,"
				+ "primary key(orgId,userId));";
		db.execSQL(sql);

		sql = " CREATE TABLE [gb_userFavorite] ("
				+ "[userId] Text   ,"
				+ "[personId] Text  ,"
				+ "primary key(userId,personId));";
		db.execSQL(sql);

		sql = " CREATE TABLE [im_chatlog] ("
				+ "[id] Text NOT NULL PRIMARY KEY ,"
				+ "[chatTime] Text   ,"
				+ "[userId] Text   ,"
				+ "[destId] Text   ,"
				+ "[msg] Text  ,"
				+ "[msgType] Text  ,"
				+ "[direction] Text  );";
		db.execSQL(sql);

		sql = " CREATE TABLE [gb_notice] ("
				+ "[id] Text NOT NULL PRIMARY KEY ," 
				+ "[title] Text ," // 标题
				+ "[Link] Text );";// 连接
		db.execSQL(sql);
	}

	/**
	 * Opening with a higher version reaches this method, which leaves every table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Sql must be a complete query, and the result is the row count of its cursor: a SELECT
	 * matching three rows gives 3. The database is closed after counting, so the next call reopens
	 * it.
	 */
	public int getSqlDataCount(String Sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(Sql, null);
		int x = cursor.getCount();
		db.close();
		return x;
	}

	/**
	 * Runs any statement that returns no rows, not only inserts; an empty string executes nothing,
	 * and a null one throws after the database is opened.
	 */
	public void Insert(String Sql) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (Sql.length() > 0) {
			db.execSQL(Sql);
			db.close();
		}
	}

}
