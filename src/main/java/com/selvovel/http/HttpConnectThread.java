/*
 * Runs one HTTP request off the UI thread and hands the JSON reply to whichever activity, fragment
 * or preference created it. onPreExecute shows a progress dialog. doInBackground sends a form POST
 * when a name list has been set and a plain GET otherwise; it keeps the raw body in jsonStr and
 * returns a success or error marker from Constants. Back on the UI thread, onPostExecute closes
 * the dialog and parses jsonStr. It then passes the "model" object to the receiver's setJsonObj
 * and calls its doNext, or shows one generic error toast on any failure. setSendDataNames and
 * setSendDataValues must be called before execute to take the POST path.
 */
package com.selvovel.http;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.calvato.fortunecookiek.main.R;
import com.selvovel.cproject.constant.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnectThread extends AsyncTask<Object, Object, Object>{

   	private final String LOG_TAG = getClass().getName();
   	/** ms to wait for the server's answer before the request fails */
   	private static final int READ_TIMEOUT = 10000;
   	
   	private String url;
   	private String jsonStr;
   	private ProgressDialog dialog;
   	
   	/**
   	 * Each constructor sets only one of these three receivers, and onPostExecute tries them in
   	 * this order. Every constructor sets applicationContext, which serves the dialog and the
   	 * toasts.
   	 */
   	private Activity parentAct;
   	private Context applicationContext;
   	private Fragment parentFrag;
   	private Preference parentPre;

   	/**
   	 * These are parallel lists: the name at index i pairs with the value at index i. A non-empty
   	 * name list switches the request from GET to a form POST.
   	 */
   	private List sendDataNames;
   	private List sendDataValues;
	
    
    
   	public HttpConnectThread(String url, Activity parentAct){
   		this.url = url;
   		this.parentAct = parentAct;
   		this.applicationContext = parentAct;
   	}
   	
   	/**
   	 * Here the activity serves only as the context. parentAct stays null, so results go to the
   	 * fragment.
   	 */
   	public HttpConnectThread(String url, Activity parentAct, Fragment parentFrag){
   		this.url = url;
   		this.parentFrag = parentFrag;
   		this.applicationContext = parentAct;
   	}
   	
   	public HttpConnectThread(String url, Context context, Preference parentPre){
   		this.url = url;
   		this.parentPre = parentPre;
   		this.applicationContext = context;
   	}
   	
    protected List getSendDataNames() {
		return sendDataNames;
	}

	public void setSendDataNames(List sendDataNames) {
		this.sendDataNames = sendDataNames;
	}

	protected List getSendDataValues() {
		return sendDataValues;
	}

	public void setSendDataValues(List sendDataValues) {
		this.sendDataValues = sendDataValues;
	}

	@Override
   	protected void onPreExecute(){	

		dialog = ProgressDialog.show(applicationContext, 
				applicationContext.getResources().getString(R.string.processing_dialog_title), 
				applicationContext.getResources().getString(R.string.processing_dialog_content), true);
   	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Every failure path returns the error marker early, so the success marker is set only
		// after jsonStr holds a body.
		String result = Constants.HTML_ERROR_TDATA;
		
		Log.i(LOG_TAG, "url!!!!!"+url);
		try {
			if(sendDataNames != null && sendDataNames.size() > 0){
				try {
					jsonStr = sendData(sendDataNames, sendDataValues, url);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return Constants.HTML_ERROR_TDATA;
				} catch (IOException e) {
					e.printStackTrace();
					return Constants.HTML_ERROR_TDATA;
				}
			}else{
				// DownloadHtml never throws and returns null on any error or non-200 status.
				jsonStr = DownloadHtml(url);
				if(jsonStr == null) return Constants.HTML_ERROR_TDATA;
			}
			result = Constants.HTML_SUCC_TDATA;
		} catch (Exception e) {
			e.printStackTrace();
			return Constants.HTML_ERROR_TDATA;
		}		
		Log.i(LOG_TAG, "result!!!!!"+result);
		return  result.equals(Constants.HTML_SUCC_TDATA)?Constants.HTML_SUCC_TDATA: Constants.HTML_ERROR_TDATA;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Object result){
		dialog.cancel();
		
		// If the body is not an object with a "model" object, doNext is skipped and the error
		// toast is shown.
		if(result.equals(Constants.HTML_SUCC_TDATA)){
			try {
				JSONObject responseJSON = new JSONObject(jsonStr);
					// parentAct must extend HttpActivity, because it is cast without a check. The
					// fragment and preference branches test with instanceof and silently skip
					// other types.
					if(this.parentAct != null){
						((HttpActivity) this.parentAct).setJsonObj(responseJSON.getJSONObject("model"));
						((HttpActivity) this.parentAct).doNext();
					}else if(this.parentFrag != null){
						if(this.parentFrag instanceof HttpFragment) {
							((HttpFragment) this.parentFrag).setJsonObj(responseJSON.getJSONObject("model"));
							((HttpFragment) this.parentFrag).doNext();
						}
					}else if(this.parentPre != null){
						if(this.parentPre instanceof HttpPreference) {
							((HttpPreference) this.parentPre).setJsonObj(responseJSON.getJSONObject("model"));
							((HttpPreference) this.parentPre).doNext();
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(applicationContext, applicationContext.getResources().getString(R.string.login_msg_etc), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(applicationContext, applicationContext.getResources().getString(R.string.login_msg_etc), Toast.LENGTH_SHORT).show();
		}
	}
	
	private String DownloadHtml(String addr) {
		StringBuilder sbHtml = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(addr);
			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				// 1000 ms connect timeout and READ_TIMEOUT for the answer.
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setUseCaches(false);
				
				// Only status 200 is read. Any other status, even 204, gives null and so an error.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							conn.getInputStream(), "utf-8"));
					while (true) {
						String line = br.readLine(); 
						Log.i(LOG_TAG, "html line ::::"+line);
						if (line == null)
							break;
						// readLine strips line endings, so a newline is added back after each
						// line. A body of a, CRLF, b comes out as a, newline, b, newline.
						sbHtml.append(line + "\n");
					}
					br.close();
				} else return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			// disconnect also closes the response stream when reading stopped partway
			if (conn != null) conn.disconnect();
		}
		return sbHtml.toString();
	}
	
	private String sendData(List name, List value, String postUrl) throws ClientProtocolException, IOException{
		Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
		String result = Constants.BASIC_ERROR_ARGS;
		
		// A null value list throws NullPointerException on this size check. Mismatched sizes
		// return BASIC_ERROR_ARGS without making a request.
		if(name.size() != value.size()) return result;
		if(name != null && value != null){
			if(name.size() == 0 || value.size() == 0) return result;
			for(int c = 0 ; c < name.size() ;c ++){
				Log.v(this.getClass().getName(), "name:" + name.get(c));
				// Elements must be Strings; anything else fails this cast with ClassCastException.
				nameValue.add(new BasicNameValuePair((String) name.get(c) , (String)value.get(c)));
			}
			HttpPost request = makeHttpPost(nameValue, postUrl);
			HttpClient client = new DefaultHttpClient();
			// Only the read timeout is set; connecting uses the client's default timeout.
			HttpConnectionParams.setSoTimeout(client.getParams(), READ_TIMEOUT);
			ResponseHandler<String> reshandler = new BasicResponseHandler();
			try {
				// BasicResponseHandler returns the body for 2xx replies. For status 300 or above
				// it throws HttpResponseException, a ClientProtocolException, which
				// doInBackground's first catch handles.
				result = client.execute(request,  reshandler);
			} finally {
				// Shuts the connection manager down whether execute returned or threw; each call
				// builds its own client.
				client.getConnectionManager().shutdown();
			}
		}else return result;
		return result; 
	}
	
	private HttpPost makeHttpPost(Vector<NameValuePair> nameValues, String postUrl){
		HttpPost request = new HttpPost(postUrl);
		request.setEntity(makeEntity(nameValues));
		return request;
	}
	private HttpEntity makeEntity(Vector<NameValuePair> nameValues){
		HttpEntity result = null;
		try {
			// Form fields go out as EUC-KR, while GET replies are read as UTF-8.
			result = new UrlEncodedFormEntity(nameValues, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
   
}
