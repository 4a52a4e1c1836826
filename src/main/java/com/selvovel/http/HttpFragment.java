/*
 * Base fragment for HttpConnectThread's fragment constructor. After a successful request the task
 * stores the reply's "model" object with setJsonObj and calls doNext. A fragment that does not
 * extend this class gets no callback.
 */
package com.selvovel.http;

import android.annotation.SuppressLint;
import android.app.Fragment;

import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class HttpFragment extends Fragment {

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
