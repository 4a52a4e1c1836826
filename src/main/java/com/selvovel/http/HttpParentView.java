/*
 * Plain callback holder for HttpObjectConnectThread, not an Android view: it receives the reply's
 * "model" object through setJsonObj, and then doNext runs.
 */
package com.selvovel.http;

import org.json.JSONObject;

public abstract class HttpParentView{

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
