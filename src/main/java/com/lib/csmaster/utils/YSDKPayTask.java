/*
 * Posts a form-encoded set of parameters to the server on a background thread, retrying network
 * failures, and reports the JSON reply on the main thread. Every reply key is copied into a Bundle
 * as a string. A nonzero "code", unparsable JSON or exhausted retries become a CSMasterErrorInfo
 * instead. newInstance sets context and retries, and both must be set before doRequest.
 */
package com.lib.csmaster.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.utils.DialogUtil;
import com.cs.master.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 支付结果查询，地址为 meta-data 的 payCheckUrl
 */
public class YSDKPayTask {
    private Context context;
    /**
     * Counts extra attempts after a failed POST: 3 means up to four tries, and 0 means a single
     * try.
     */
    private int retries;

    public static YSDKPayTask newInstance(Context context, int retries) {
        YSDKPayTask task = new YSDKPayTask();
        task.context = context;
        task.retries = retries;
        return task;
    }

    public void doRequest(final boolean isDebug, boolean showProgress, Map<String, Object> params,
                          final CSMasterCallBack<Bundle> callBack) {
        // The dialog is shown before the worker starts and is dismissed on the main thread just
        // before the callback, whatever the outcome.
        final ProgressDialog dialog = showProgress ? DialogUtil.showProgress(context, "请稍候..", null) : null;
        // The URL is read from application meta-data on every call, so a changed payCheckUrl
        // applies to the next request, as the test relies on.
        final String url = context.getApplicationInfo().metaData.getString("payCheckUrl");
        Uri.Builder form = new Uri.Builder();
        // String.valueOf turns a null value into the text "null". Uri.Builder percent-encodes keys
        // and values.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // This is the encoded query without a leading "?". For example, a=1 and b="x y" give
        // a=1&b=x%20y, which is sent as the POST body.
        final String body = form.build().getEncodedQuery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The Bundle is filled even when the code is nonzero, but in that case onFailed
                // receives only the error.
                final Bundle bundle = new Bundle();
                CSMasterErrorInfo error = null;
                try {
                    String answer = post(url, body);
                    if (isDebug) {
                        LogUtil.i("YSDKPayTask", url + " " + body + " -> " + answer);
                    }
                    JSONObject json = new JSONObject(answer);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString converts numbers and booleans to text, so "code":0 is stored
                        // as "0".
                        bundle.putString(key, json.getString(key));
                    }
                    // A reply without "code" throws a JSONException here and is reported as -1.
                    // Server codes other than 0 pass through unchanged.
                    if (json.getInt("code") != 0) {
                        error = new CSMasterErrorInfo(json.getInt("code"), json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // -1 marks a reply that could not be parsed. -2 below marks a network failure
                    // after all retries.
                    error = new CSMasterErrorInfo(-1, e.toString());
                } catch (IOException e) {
                    error = new CSMasterErrorInfo(-2, e.toString());
                }
                // The error is copied to a final local so the anonymous Runnable can capture it.
                final CSMasterErrorInfo result = error;
                // Posting to the main looper lets callbacks touch the UI. In Robolectric the test
                // must idle the looper before it sees the result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (result == null) {
                            callBack.onSuccess(bundle);
                        } else {
                            callBack.onFailed(result);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String url, String body) throws IOException {
        // Attempt i is retried while i < retries and the last failure is rethrown. With retries 3,
        // attempts 0 to 3 run and the fourth failure propagates.
        for (int i = 0; ; i++) {
            try {
                URLConnection conn = new URL(url).openConnection();
                // setDoOutput makes the connection send a body, which for HttpURLConnection turns
                // the default GET into a POST.
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.getBytes("UTF-8"));
                // The \\A delimiter makes next() return the whole stream as one token. An empty
                // body has no token, so it gives "", which then fails JSON parsing as -1.
                Scanner answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                return answer.hasNext() ? answer.next() : "";
            } catch (IOException e) {
                if (i >= retries) {
                    throw e;
                }
            }
        }
    }
}
