/*
 * Sends GET and form-POST calls through one shared Volley queue to a JSON API whose replies hold
 * an integer "error", a "msg" and a "data" field. Each call checks connectivity first, may show a
 * cancelable progress dialog, and then queues a StringRequest with a 4 s timeout and one retry. On
 * a reply the dialog is dismissed and the body is read by getRspCode, getRspMsg and getData. A
 * nonzero code or a missing "data" goes to NetCallBack.failed; otherwise the raw "data" text goes
 * to success, and transport errors become the net_error or net_timeout strings.
 */
package com.torvavan.project.zzdriver.service;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvavan.project.zzdriver.BaseApplication;
import com.torvavan.project.zzdriver.R;
import com.torvavan.project.zzdriver.util.Utils;
import com.torvavan.project.zzdriver.widget.CProgressDialog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

	public static final String TAG = "";
	/**
	 * One queue, built from the application instance, serves every request whatever context the
	 * caller passes.
	 */
	private static RequestQueue mQueue = Volley.newRequestQueue(BaseApplication
			.instance());

	/**
	 * msgStr must be non-null: an empty string skips the dialog, and any other text shows it.
	 * params must be non-null; an empty map gives just HTTP_URL + method.
	 */
	public static void get(final Context context, String HTTP_URL,
			String method, Map<String, String> params, String msgStr,
			final NetCallBack callBack) {

		// When offline, the net_error string is reported at once and nothing is queued.
		if (!Utils.isNetworkConnected(context)) {
			if (callBack != null) {
				callBack.failed(context.getString(R.string.net_error));
			}
			return;
		}

		final CProgressDialog dialog = new CProgressDialog(context);
		if (msgStr.length() != 0) {
			dialog.setMessage(msgStr);
			dialog.setCancelable(true);
			// Any exception from show() is swallowed, so the request is still sent without a
			// dialog.
			try {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} catch (Exception e) {
			}
		}

		String url;
		if (params.size() == 0) {
			url = HTTP_URL + method;
		} else {
			// For example, method "order/list" with {page=1} gives HTTP_URL + "order/list?page=1".
			String reParams = getReqPama(params);
			url = HTTP_URL + method + "?" + reParams;
		}

		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						// -1 means the body was not JSON. A JSON body with no numeric "error"
						// reads as 0 and takes the success path.
						int err_code = getRspCode(response);

						if (0 != err_code) {
							String msg = getRspMsg(response);
							if (callBack != null) {
								callBack.failed(msg);
							}
						} else {
							String rsp = getData(response);
							if (callBack != null) {
								// getData returns null when "data" is absent, so a zero code alone
								// is not enough for success.
								if (rsp != null) {
									callBack.success(rsp);
								} else {
									String msg = getRspMsg(response);
									callBack.failed(msg);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						// Any VolleyError other than NetworkError or TimeoutError passes on its
						// own message, which may be null.
						if (error instanceof NetworkError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_error));
							}
						} else if (error instanceof TimeoutError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_timeout));
							}
						} else {
							if (callBack != null) {
								callBack.failed(error.getMessage());
							}
						}
					}
				});

		// The first try times out at 4000 ms and the single retry at 4000 + 4000 × 1.0 = 8000 ms,
		// so an unreachable server fails after about 12 s.
		request.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 1.0f));
		mQueue.add(request);
		mQueue.start();
	}

	/**
	 * Unlike get, a null msgStr skips the dialog here and an empty one still shows it. params
	 * travel in the request body, not the URL.
	 */
	public static void post(final Context context, String HTTP_URL,
			String method, final Map<String, String> params, String msgStr,
			final NetCallBack callBack) {
		if (!Utils.isNetworkConnected(context)) {
			if (callBack != null) {
				callBack.failed(context.getString(R.string.net_error));
			}
			return;
		}

		final CProgressDialog dialog = new CProgressDialog(context);
		if (msgStr != null) {
			dialog.setMessage(msgStr);
			dialog.setCancelable(true);
			try {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			} catch (Exception e) {
			}
		}

		String url = HTTP_URL + method;
		// This log line has no '?' and is not the URL that is posted.
		System.out.println(url + getReqPama(params));
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						System.out.println(">>>>>>>>>>>>>>>>>>>>>>>" + response);

						int err_code = getRspCode(response);

						if (0 != err_code) {
							String msg = getRspMsg(response);
							if (callBack != null) {
								callBack.failed(msg);
							}
						} else {
							String rsp = getData(response);
							if (callBack != null) {
								if (rsp != null) {
									callBack.success(rsp);
								} else {
									// With a zero code but no "data", post reports an empty
									// message, where get passes the server's "msg".
									callBack.failed("");
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						if (error instanceof NetworkError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_error));
							}
						} else if (error instanceof TimeoutError) {
							if (callBack != null) {
								callBack.failed(context
										.getString(R.string.net_timeout));
							}
						} else {
							if (callBack != null) {
								callBack.failed(error.getMessage());
							}
						}
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		request.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 1.0f));
		mQueue.add(request);
		mQueue.start();
	}

	/*
	 * 请求参数
	 */
	public static String getReqPama(Map<String, String> params) {
		// Joins entries as key=value pairs separated by '&', percent-encoding only the values. For
		// example, {a="x y", b="1"} gives "a=x%20y&b=1", in the map's iteration order.
		Iterator<String> iter = params.keySet().iterator();
		StringBuffer sBuffer = new StringBuffer();
		while (iter.hasNext()) {
			String key = iter.next();
			sBuffer.append(key + "=" + Uri.encode(params.get(key)) + "&");
		}
		String reqString = sBuffer.toString();
		// An empty map gives "", which has to be returned before the last character is cut.
		if (reqString.length() == 0) {
			return reqString;
		}
		reqString = reqString.substring(0, reqString.length() - 1);
		return reqString;
	}

	/*
	 * 返回码
	 */
	public static int getRspCode(String response) {
		// -1 marks an unparsable body; optInt gives 0 for a missing or non-numeric "error".
		int errCode = -1;
		try {
			JSONObject jsonObject = new JSONObject(response);
			System.out.println("getRspCode+++++++++++++++++++++++++++"
					+ jsonObject);
			errCode = jsonObject.optInt("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errCode;

	}

	/*
	 * 解析返回信息
	 */
	public static String getRspMsg(String response) {
		String msg = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			System.out.println("getRspMsg+++++++++++++++++++++++++++"
					+ jsonObject);
			// optString gives "" when "msg" is absent, so this never returns null.
			msg = jsonObject.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;

	}

	public static String getData(String response) {
		String dataStr = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			System.out.println("有米有返回的数据：" + jsonObject);
			// getString throws when "data" is missing, which leaves null. A non-string value, such
			// as an object, comes back as its JSON text.
			dataStr = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataStr;
	}

	/**
	 * Each get or post call ends in at most one of these two methods, and in none when the
	 * callback is null.
	 */
	public interface NetCallBack {

		public void success(String rspData);

		public void failed(String error);
	}
}
