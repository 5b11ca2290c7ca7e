/*
 * Builds request URLs and form bodies for the app's server and sends them through Volley, turning
 * failures into toasts and Handler messages. A request starts as an insertion-ordered map whose
 * first key is OPT. The GET helpers encode that map into a query on DOMAIN plus the services path,
 * while postRequest sends it as a form body. Success goes to JsonListener or to a caller's
 * listener. Failure goes to errorHandler, sometimes after closing a loading dialog, ending a list
 * refresh or posting NET_ERROR. Uploads run on a plain thread and report back through the main
 * looper.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.update.uploadfile;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.XListView;
import com.quanotix.wyt.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 网络请求：参数、地址、发送与错误处理
 */
public class DataHandler {

	private static final String TAG = "DataHandler";

	/** 服务器地址，取自设置 R.string.domain */
	public static String DOMAIN;

	/** 数据有变动，返回页面时需刷新 */
	public static boolean update = false;

	/** 接口地址 */
	private static final String SERVICES = "/app/services";
	/** 上传图片地址 */
	private static final String UPLOAD = "/app/uploadUserPhoto";
	/** 其他图片（审核资料、投诉） */
	private static final String UPLOAD_FILE = "/app/uploadFile";

	/**
	 * The what code posted to handlers on a network failure; it is also the default result of an
	 * upload.
	 */
	private static final int NET_ERROR = 0;

	public static Map<String, String> getParameters(String opt) {
		// LinkedHashMap keeps insertion order, so OPT leads the query and later keys follow in the
		// order callers add them.
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		parameters.put("OPT", opt);
		return parameters;
	}

	public static Map<String, String> getNewParameters(String opt) {
		return getParameters(opt);
	}

	public static String getBuildUrl(Map<String, String> params) {
		// DOMAIN is read on every call. With {OPT=138, user_id=7}, this yields DOMAIN +
		// "/app/services?OPT=138&user_id=7".
		return DOMAIN + SERVICES + "?" + buildQuery(params);
	}

	public static String getBuildUrl2(Map<String, String> params) {
		return getBuildUrl(params);
	}

	private static String buildQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// An ampersand goes before every pair except the first.
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are both URL-encoded, so "a b&c" becomes "a+b%26c" and cannot split
			// the query.
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// A null value is sent as an empty string, so its key still appears, as in title=.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this fallback to unencoded text does not run.
			return s;
		}
	}

	public static Response.ErrorListener getEor(final Context context) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorHandler(context, error);
			}
		};
	}

	public static Response.ErrorListener getEor(final Context context, final XListView listView) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Ends both the pull-to-refresh and load-more states before reporting, whichever
				// of the two was running.
				listView.stopRefresh();
				listView.stopLoadMore();
				errorHandler(context, error);
			}
		};
	}

	public static Response.ErrorListener getEor(final Context context, final PullToRefreshBase<?> pullView) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pullView.onPullDownRefreshComplete();
				pullView.onPullUpRefreshComplete();
				errorHandler(context, error);
			}
		};
	}

	public static Response.ErrorListener getEor(final Context context, final LoadStatusBox loadBox) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Marks the load box as failed, then shows the toast.
				loadBox.failed();
				errorHandler(context, error);
			}
		};
	}

	/**
	 * 网络错误提示
	 */
	public static void errorHandler(Context context, VolleyError error) {
		L.e(TAG, "请求失败: " + error);
		// The error is always logged; the toast is shown only when a context is given.
		if (context != null) {
			ToastManager.showShort(context, getErrorMsg(error));
		}
	}

	public static String getErrorMsg(VolleyError error) {
		// Checks four Volley error types in turn; any other error type, such as AuthFailureError,
		// gets the generic message.
		if (error instanceof TimeoutError) {
			return "网络连接超时，请稍后重试";
		} else if (error instanceof NoConnectionError) {
			return "无法连接到服务器，请检查网络";
		} else if (error instanceof ServerError) {
			return "服务器繁忙，请稍后重试";
		} else if (error instanceof ParseError) {
			return "数据解析失败";
		}
		return "网络异常，请稍后重试";
	}

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		// Returns false when there is no context, no connectivity service or no active network;
		// otherwise it reports whether the active network is connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 3DES 加密（DESede/ECB/PKCS5Padding，Base64 输出）
	 */
	public static String encrypt3DES(String plain) {
		try {
			// The key comes from the des_key string resource as UTF-8 bytes. A key length that
			// DESede rejects makes init throw, which surfaces as the IllegalStateException below.
			String key = BaseApplication.getInstance().getString(R.string.des_key);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
			byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
			// PKCS5 padding rounds up to 8-byte blocks: a 10-byte input becomes 16 bytes, and
			// NO_WRAP encodes those as 24 Base64 characters on one line.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, from the cipher or from the encoding, reaches the caller as an
			// unchecked exception.
			throw new IllegalStateException("3DES 加密失败", e);
		}
	}

	private static Dialog showLoading(Context context, boolean show) {
		// A dialog needs an Activity window, so any other context gets no dialog even when show is
		// true. Callers receive null and check for it.
		if (!show || !(context instanceof Activity)) {
			return null;
		}
		Dialog dialog = UIManager.getLoadingDialog(context, "正在加载...");
		// Taps outside do not close it. dismissEor closes it on failure; on success, the dialog
		// goes to JsonListener with the response.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * Closes the loading dialog first, then shows the toast, then posts NET_ERROR if a handler was
	 * given. sendTrueRequest and sendPostRequest pass no handler here, so only sendListRequest
	 * callers learn of failures.
	 */
	private static Response.ErrorListener dismissEor(final Context context, final Dialog dialog, final Handler handler) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				errorHandler(context, error);
				if (handler != null) {
					handler.sendEmptyMessage(NET_ERROR);
				}
			}
		};
	}

	/**
	 * 成功时 handler 收到 what=200、obj=返回的 JSONObject；其余结果由 JsonListener 提示
	 */
	public static void sendTrueRequest(RequestQueue queue, Map<String, String> params, Context context,
			Handler handler, boolean showDialog) {
		// The dialog, or null, goes to both listeners so that whichever one runs can close it.
		Dialog dialog = showLoading(context, showDialog);
		queue.add(new JsonObjectRequest(getBuildUrl(params), null,
				new JsonListener(context, handler, dialog, false), dismissEor(context, dialog, null)));
	}

	/**
	 * 列表请求：成功 what=200，失败时 handler 也会收到消息（用于结束刷新）
	 */
	public static void sendListRequest(RequestQueue queue, Map<String, String> params, Context context,
			Handler handler) {
		// There is no loading dialog here. The handler also goes to the error listener, so a
		// caller that is ending a refresh gets what 0 on failure.
		queue.add(new JsonObjectRequest(getBuildUrl(params), null,
				new JsonListener(context, handler, null, true), dismissEor(context, null, handler)));
	}

	public static void sendRequest(RequestQueue queue, String url, Response.Listener<JSONObject> listener,
			Context context) {
		// The caller supplies the full URL and the success listener; a failure only shows a toast.
		queue.add(new JsonObjectRequest(url, null, listener, getEor(context)));
	}

	/**
	 * 以表单 POST 发送
	 */
	public static void sendPostRequest(RequestQueue queue, final Map<String, String> params, Activity act,
			Handler handler, boolean showDialog, boolean handError) {
		Dialog dialog = showLoading(act, showDialog);
		// handError is passed on to JsonListener. Failures still only show a toast, because no
		// handler reaches dismissEor.
		queue.add(postRequest(params, new JsonListener(act, handler, dialog, handError), dismissEor(act, dialog, null)));
	}

	/**
	 * 参数放在表单正文里的 POST 请求，密码等不出现在地址中
	 */
	public static Request<JSONObject> postRequest(final Map<String, String> params,
			final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Posts to the bare services path; Volley sends getParams as a URL-encoded form body.
		Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, DOMAIN + SERVICES, errorListener) {

			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				try {
					// Decodes the body with the charset from the response headers, falling back to
					// UTF-8. Text that is not a JSON object becomes a ParseError, which
					// errorHandler reports as a parse failure.
					String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(JSONObject response) {
				listener.onResponse(response);
			}
		};
		// Caching is off, so every POST reaches the server.
		request.setShouldCache(false);
		return request;
	}

	/**
	 * 不提示：handler 收到 what=200 与每个返回的 JSONObject
	 */
	public static void sendSilenceRequest(RequestQueue queue, Map<String, String> params, Context context,
			final Handler handler) {
		// Every response goes to the handler unfiltered, including those whose error field reports
		// a failure.
		queue.add(new JsonObjectRequest(getBuildUrl(params), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Message m = handler.obtainMessage(200, response);
				handler.sendMessage(m);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; the handler receives no message for them.
				L.e(TAG, "请求失败: " + error);
			}
		}));
	}

	/** 上传审核资料图片 */
	public static void sendUploadRequest(Context context, boolean showDialog, Handler handler, String localFilePath,
			String type, String userId) {
		upload(context, showDialog, handler, UPLOAD_FILE, localFilePath, type, userId);
	}

	/** 上传头像 */
	public static void sendUploadheadRequest(Context context, boolean showDialog, Handler handler,
			String localFilePath, String type, String userId) {
		upload(context, showDialog, handler, UPLOAD, localFilePath, type, userId);
	}

	/** 上传投诉图片 */
	public static void sendUploadheadRequest2(Context context, boolean showDialog, Handler handler,
			String localFilePath, String type, String userId) {
		// Uploads to the same path as sendUploadRequest, not to the avatar path.
		sendUploadRequest(context, showDialog, handler, localFilePath, type, userId);
	}

	/**
	 * 后台线程上传，结束后 handler 收到：成功 what=200、data "filename"；失败 what=错误码；obj 均为提示文字
	 */
	private static void upload(Context context, boolean showDialog, final Handler handler, final String url, final String path,
			final String type, final String userId) {
		final Dialog dialog = showLoading(context, showDialog);
		// Bound to the main looper, so the dialog is dismissed and the handler is called on the UI
		// thread rather than the upload thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = Message.obtain();
				// These defaults describe failure, so any exception below, whether from the upload
				// or from parsing, still ends in what 0 with the generic text.
				msg.what = NET_ERROR;
				msg.obj = "上传失败，请稍后重试";
				try {
					String content = uploadfile.getuploadfile(DOMAIN + url, path, userId, type);
					JSONObject json = new JSONObject(content);
					// A missing or non-numeric error field throws here, before msg.obj changes, so
					// the generic text remains.
					int error = json.getInt("error");
					msg.obj = json.optString("msg");
					// -1 is success; any other code is passed through unchanged as what, so error
					// 3 arrives as what 3.
					if (error == -1) {
						msg.what = 200;
						Bundle data = new Bundle();
						data.putString("filename", json.optString("filename"));
						msg.setData(data);
					} else {
						msg.what = error;
					}
				} catch (Exception e) {
					L.e(TAG, "上传失败: " + e);
				}
				// Posted in every case, success or failure, so the dialog closes and the handler
				// hears back once.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						handler.sendMessage(msg);
					}
				});
			}
		}).start();
	}
}
