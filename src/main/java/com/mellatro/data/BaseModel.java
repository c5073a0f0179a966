/*
 * Lets subclasses serialize themselves with fastjson, as JSON text or as a JSON object tree.
 */
package com.mellatro.data;

import com.alibaba.fastjson.JSON;

public class BaseModel {
	public String ToJsonString()
	{
		return JSON.toJSONString(this);
	}
	public Object ToJsonObject()
	{
		return JSON.toJSON(this);
	}
	
}
