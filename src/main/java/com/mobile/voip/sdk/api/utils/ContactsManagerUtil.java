/*
 * Fetches the contact list over HTTP GET on a background AsyncTask and reports the outcome to a
 * VoIpContactLoadCallBack. It can request either the full list or, by appending a last-modify time
 * to the update URL, only changes since then. HttpGetTask does the blocking request in
 * doInBackground and returns the body only for HTTP 200, otherwise null. ContactsGetTask then maps
 * an empty body and the JSON "code" field to onSuccess or onFailed on the main thread.
 */
package com.mobile.voip.sdk.api.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mobile.voip.sdk.callback.VoIpContactLoadCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsManagerUtil {
    private static final String G_ERROR_MSG = "失败";
    private static final String G_ERROR_MSG_BY_PARAMS = "参数校验失败";
    private static final String G_ERROR_MSG_BY_SERVER = "服务器内部错误";
    
    private static final int G_ERROR_NO_RESULT = -100;
    private static final int G_ERROR_CODE_BY_PARAMS = -1001;
    private static final int G_ERROR_CODE_BY_SERVER = -1000;
    
    /**
     * 获取全部联系人
     * */
    public static void getAllContacts(VoIpContactLoadCallBack callBack) {
        // With a null callback nothing is requested, since no one could receive the result.
        if(callBack != null) {
        	ContactsGetTask task = new ContactsGetTask(callBack);
            task.execute(VoIpConfig.CONTACTS_GET_ALLCONTACTS_URL);
        }
    }
    
    /**
     * 获取更新联系人
     * @param lastModifyTime 上次的最后的修改时间 */
    public static void getAllContacts(VoIpContactLoadCallBack callBack, long lastModifyTime) {
        if(callBack != null) {
        	ContactsGetTask task = new ContactsGetTask(callBack);
            // The time is appended as plain decimal text with no separator, so it must follow
            // whatever the URL constant ends with.
            task.execute(VoIpConfig.CONTACTS_UPDATE_ALLCONTACTS_URL + lastModifyTime);
        }
    }
    
    /**
     * 通讯录获取请求 Task */
    public static class ContactsGetTask extends HttpGetTask {
        private VoIpContactLoadCallBack callBack = null;
        
        public ContactsGetTask(VoIpContactLoadCallBack callBack) {
            this.callBack = callBack;
        }
        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result covers timeouts, request failures, non-200 statuses and unreadable
            // bodies alike, and all of these report -100.
            if (TextUtils.isEmpty(result)) {
                callBack.onFailed(G_ERROR_NO_RESULT, "无返回值");
                return;
            }
            
            try {
                JSONObject obj = new JSONObject(result);
                // A body that is not JSON or has no numeric code goes to onFailed with -100. Code 0
                // goes to onFailed and positive codes count as success. Negative codes other than
                // -1001 and -1000 go to onFailed with their own code.
                int code = obj.getInt("code");
                if (code == 0) {
                    callBack.onFailed(code, "无返回值");
                } else if (code > 0) {
                    //请求成功
                    callBack.onSuccess(result);
                } else if (code == G_ERROR_CODE_BY_PARAMS) {
                	 callBack.onFailed(G_ERROR_CODE_BY_PARAMS,
                             G_ERROR_MSG_BY_PARAMS);
                } else if (code == G_ERROR_CODE_BY_SERVER) {
                	callBack.onFailed(G_ERROR_CODE_BY_SERVER,
                            G_ERROR_MSG_BY_SERVER);
                } else {
                    callBack.onFailed(code, G_ERROR_MSG);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(G_ERROR_NO_RESULT, G_ERROR_MSG);
            }
            
        }
    }
    
    public static class HttpGetTask extends
    AsyncTask<String, Object, String> {

		private static final String TAG = "HttpGetTask";
		
		/**
		 * Each task creates its own client in doInBackground, so an instance must not be executed
		 * twice.
		 */
		protected HttpClient mHttpClient;
		
		protected HttpUriRequest mHttpRequest;
		
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			
			mHttpClient = new DefaultHttpClient();

			// Connecting and waiting for data are each limited to 10 seconds, after which execute
			// throws and the result stays null.
			mHttpClient.getParams().setParameter(
				"http.connection.timeout",
				10000);
			
			mHttpClient.getParams().setParameter(
				"http.socket.timeout",
				10000);
			
			// Only the first URL passed to execute is used, and at least one must be given.
			HttpGet httpGet = new HttpGet(params[0]);
			HttpResponse hr = null;
			try {
				hr = mHttpClient.execute(httpGet);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (hr != null) {
				int statusCode = hr.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					try {
						result = EntityUtils.toString(hr.getEntity(), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The body of a non-200 response is not read, so the result stays null.
					System.out.println("doInBackground------" + statusCode);
				}
			} else {
				System.out.println("doInBackground---------------------->streamerrors");
			}
			// Each request has its own client; shutting it down closes its connection.
			mHttpClient.getConnectionManager().shutdown();
			return result;
		}
		
	}
}
