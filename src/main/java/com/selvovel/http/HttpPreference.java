/*
 * Base dialog preference for HttpConnectThread's preference constructor. The task hands it the
 * reply's "model" object through setJsonObj and then calls doNext; a preference that does not
 * extend this class is skipped.
 */
package com.selvovel.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class HttpPreference extends DialogPreference{

	protected JSONObject jsonObj;
	protected String jsonStr;
	
	/**
	 * This two-argument form is the one used when the preference is inflated from XML.
	 */
	public HttpPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected String getJsonStr() {
		return jsonStr;
	}
	protected void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
	protected JSONObject getJsonObj() {
		return jsonObj;
	}
	protected void setJsonObj(JSONObject jsonObj) {
		this.jsonObj = jsonObj;
	}
	protected boolean jsonObjIsNull(){
		return jsonObj == null;		
	}
	protected abstract void doNext();
	
}
