/*
 * Base activity for screens that receive HttpConnectThread results: the task stores the reply's
 * "model" object with setJsonObj and then calls doNext, where a subclass reads jsonObj.
 */
package com.selvovel.http;

import android.app.Activity;

import org.json.JSONObject;

public abstract class HttpActivity extends Activity{

	protected JSONObject jsonObj;
	protected String jsonStr;
	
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
