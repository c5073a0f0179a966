/*
 * Stores strings, ints, booleans and Java-serialised objects in one private SharedPreferences file
 * named "config". Every write uses commit(), which blocks the calling thread until the write
 * finishes. The string and removal methods share a lazily cached instance, while the others fetch
 * the file on each call. Both paths reach the same file, so a key written by one method can be
 * read or cleared by another.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具类
 * SharePreUtil
 *
 */

public class SharePreUtil {
	/**
	 * Filled from the first Context passed to a string or removal method and reused afterwards,
	 * whatever context later calls pass.
	 */
	private static SharedPreferences mSp;
	private static final String FILE_NAME = "config";

	// 写入数据
	public static void saveString(Context ctx, String key, String value) {
		if (mSp == null) {
			mSp = ctx.getSharedPreferences(FILE_NAME, 0);
		}
		mSp.edit().putString(key, value).commit();
	}

	// 获取数据
	public static String getString(Context ctx, String key, String defValue) {
		if (mSp == null) {
			mSp = ctx.getSharedPreferences(FILE_NAME, 0);
		}
		return mSp.getString(key, defValue);
	}

	// 清除某个数据
	public static void removeData(Context context, String key) {
		if (mSp == null) {
			mSp = context.getSharedPreferences(FILE_NAME, 0);
		}
		mSp.edit().remove(key).commit();;
	}

	// 删除所有数据
	public static void removeAllData(Context context) {
		if (mSp == null) {
			mSp = context.getSharedPreferences(FILE_NAME, 0);
		}
		// clear() wipes every key in "config", including ints, booleans and objects stored by the
		// other methods.
		mSp.edit().clear().commit();;
	}

	/**
	 * int操作
	 */
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * boolean操作
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();;
	}

	/**
	 * 对象操作
	 */
	public static void saveObj(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			// The object must be Serializable; otherwise writeObject throws
			// NotSerializableException, which is caught, and nothing is stored.
			oos.writeObject(object);
			// Base64 turns the serialised bytes into text that putString can hold; getObj reverses
			// this with the same DEFAULT flag.
			String objStr = android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.DEFAULT);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, objStr);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.flush();
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Object getObj(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// When the key is absent, no serialised stream header is present, so the ObjectInputStream
		// constructor throws and defValue is returned.
		byte[] bytes = android.util.Base64.decode(sp.getString(key, ""), android.util.Base64.DEFAULT);
		ByteArrayInputStream bis;
		ObjectInputStream ois = null;
		Object obj = defValue;
		try {
			bis = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bis);
			obj = ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
}
