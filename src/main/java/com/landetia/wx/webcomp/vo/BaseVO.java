package com.landetia.wx.webcomp.vo;

import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

/**
 * Base class for all Value objects. Must implement a {@link #fromJson(JSONObject)} method
 * for parsing the JSON.
 */
public abstract class BaseVO {

	/** Parses the relevant information from the input into this object. */
    public abstract void fromJson(JSONObject value);

	/**
	 * Returns the number with the given identifier within the JSONObject(the return value
	 * is returned from JSON.parse). If the JSONValue is null
	 * or not a number, returns null (otherwise returns the value of the JSON identifier).
	 */
	protected Double getDouble(JSONObject value, String id) {
		if(value == null)
			return null;
		// get returns null for an absent key. A JSON null comes back as a JSONNull, whose isNumber
		// is null, so both cases return null.
		JSONValue json_val = value.get(id);
		if(json_val == null)
			return null;
		// Only true JSON numbers pass. A quoted "5" yields null, not 5.0.
		JSONNumber json_num = json_val.isNumber();
		if(json_num == null)
			return null;
		else
			return json_num.doubleValue();
	}

	/**
	 * Returns the String with the given identifier within the JSONObject(the return value
	 * is returned from JSON.parse). If the JSONValue is null or not a string, returns null
	 * (otherwise returns the value of the JSON identifier).
	 */
	protected String getString(JSONObject value, String id) {
		if(value == null)
			return null;
		JSONValue json_val = value.get(id);
		if(json_val == null)
			return null;
		// Only true JSON strings pass. A number such as 5 yields null, not "5".
		JSONString json_str = json_val.isString();
		if(json_str == null)
			return null;
		else
			return json_str.stringValue();
	}

	/**
	 * Returns the JSONObject with the given identifier within the JSONObject(the return value
	 * is returned from JSON.parse). If the JSONValue is null or not a JSONObject, returns null
	 * (otherwise returns the value of the JSON identifier).
	 */
	protected JSONObject getJSONObject(JSONObject parent, String id) {
		// Precondition: parent is non-null.
		JSONObject ret = null;
		final JSONValue val = parent.get(id);
		if(val != null)
			ret = val.isObject();
		return ret;
	}
}
