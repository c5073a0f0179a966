/*
 * Notice record filled from JSON by reflection. ToJsonString writes the same three key names back,
 * so its output can feed the JSONObject constructor again.
 */
package com.mellatro.JavaBean;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知（gb_notice 表：id, title, Link）
 */
public class NoticeModel {
	private String ID;
	private String Title;
	private String Link;

	public NoticeModel()
	{

	}
	public NoticeModel(JSONObject jsonobject)
	{
		if (jsonobject != null && jsonobject.toString().length() > 0)
		{
			// Each declared field is read from the key with exactly its own name, case included
			// (ID, Title, Link). A missing key throws JSONException, which is caught per field, so
			// that field stays null and the others still load.
			Field[] myClassFields=this.getClass().getDeclaredFields();
			for (int i = 0; i < myClassFields.length; i++) {
				try {
					myClassFields[i].setAccessible(true);
					myClassFields[i].set(this, jsonobject.getString(myClassFields[i].getName()));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public String ToJsonString()
	{
		JSONObject json = new JSONObject();
		try {
			json.put("ID", ID);
			json.put("Title", Title);
			json.put("Link", Link);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public String getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getLink() {
		return Link;
	}
}
