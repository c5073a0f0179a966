/*
 * Fills an ad record from a JSON object by reflection and writes it back out by reflection, so
 * both directions follow the class's declared fields with no per-field code. Each field name
 * doubles as its JSON key, and the getters and setters give plain access to the five string
 * values.
 */
package com.mellatro.JavaBean;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPicModel {
	private String AdName;
	private String PicUrl;
	private String WebSite;
	private String StartDate;
	private String EndDate;
	
	public AdPicModel()
	{
		
	}
	/**
	 * Each field is copied on its own: a missing key throws JSONException, which is printed and
	 * leaves that field null while the remaining fields still load. A null argument leaves every
	 * field null.
	 */
	public AdPicModel(JSONObject jsonobject)
	{
		if (jsonobject != null && jsonobject.toString().length() > 0)
		{
			Field[] myClassFields=this.getClass().getDeclaredFields();
			for (int i = 0; i < myClassFields.length; i++) {
				try {
					// The fields are private, so access has to be opened before set can write
					// them.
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
		Field[] myClassFields=this.getClass().getDeclaredFields();
		StringBuilder sBuilder=new StringBuilder();
		sBuilder.append("{");
		try {
			for (int i = 0; i < myClassFields.length; i++) {
				Object value = myClassFields[i].get(this);
				// For example, AdName "x" with every other field null yields
				// {AdName:"x",PicUrl:"",...}; names are written without quotes, and key order
				// follows getDeclaredFields, whose order the JDK does not guarantee.
				sBuilder.append(myClassFields[i].getName()+":\""+(value == null ? "" : value.toString())+"\",");
			}
			// replace the trailing comma with the closing brace
			sBuilder.replace(sBuilder.length()-1, sBuilder.length(), "}");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return sBuilder.toString();
	}
	
	public String getAdName() {
		return AdName;
	}
	public void setAdName(String adName) {
		AdName = adName;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getWebSite() {
		return WebSite;
	}
	public void setWebSite(String webSite) {
		WebSite = webSite;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
}
