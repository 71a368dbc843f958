/*
 * Runs a form-encoded HTTP POST on a background thread and hands the UTF-8 response body to
 * onPostExecute. Callers queue form fields and headers with addNameValuePair and addHeadValuePair,
 * then call execute with the URL as the first argument. doInBackground builds a fresh client
 * through setHttpClient, sends the request and returns the body. Subclasses such as
 * ConferenceEventTask override onPostExecute to consume the body and call closeHttpConnection to
 * shut the client down.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends AsyncTask<String, Object, String> {

    private static final String TAG = "HttpPostTask";
    /**
     * Form fields and headers accumulate and are not cleared here, so they have to be added before
     * execute runs the request.
     */
    protected ArrayList<BasicNameValuePair> mNameValueArray = new ArrayList<BasicNameValuePair>();
    protected ArrayList<BasicNameValuePair> mHeaderValueArray = new ArrayList<BasicNameValuePair>();
    /**
     * Request, client and response of the current run; they are protected so subclasses can
     * inspect or close them after doInBackground.
     */
    protected HttpPost mhttpPost = null;
    protected HttpClient mHttpClient = null;
    protected HttpResponse mHttpResponse = null;


    public HttpPostTask() {
    }


    public void addNameValuePair(String name, String value) {
        mNameValueArray.add(new BasicNameValuePair(name, value));
    }

    public void addHeadValuePair(String name, String value) {
        mHeaderValueArray.add(new BasicNameValuePair(name, value));
    }


    @Override
    protected String doInBackground(String... param) {
        String result = null;
        // Only the first argument is used, as the target URL; any further arguments are ignored.
        mhttpPost = new HttpPost(param[0]);
        setHttpClient();
        for (BasicNameValuePair pair : mHeaderValueArray) {
            mhttpPost.addHeader(pair.getName(), pair.getValue());
        }

        // With no form fields the POST is sent without a body, and the request also goes out
        // bodiless if the UTF-8 encoding is rejected.
        if (mNameValueArray.size() > 0) {
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mNameValueArray, "UTF-8");
                mhttpPost.setEntity(entity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            mHttpResponse = mHttpClient.execute(mhttpPost);
            // Any status other than 200, or any exception while sending or reading, leaves result
            // null, which subclasses must treat as no data.
            if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(mHttpResponse.getEntity(), "UTF-8");
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }

    /**
     * Synchronized with closeHttpConnection on the same task, so creating the client and shutting
     * it down cannot interleave.
     */
    private synchronized void setHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);

        ConnManagerParams.setTimeout(params, 30000);

        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);

        ConnManagerParams.setMaxTotalConnections(params, 50);
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(20);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
        new ThreadSafeClientConnManager(params, schReg);

        mHttpClient = new DefaultHttpClient();
        // The client that runs the request carries these two limits: 30 seconds to connect and 20
        // seconds waiting for data.
        mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
        mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
    }

    /**
     * Shuts down the client's connection manager and clears the field, so a second call, or a call
     * before any request, does nothing.
     */
    protected synchronized void closeHttpConnection() {
        if (mHttpClient != null) {
            if (mHttpClient.getConnectionManager() != null) {
                mHttpClient.getConnectionManager().shutdown();
                mHttpClient = null;
            }
        }
    }

}
