/*
 * Shows a disclosure page whose HTML comes from the server. init checks connectivity, builds
 * parameters with getNewParameters("77"), creates a Volley queue on first use and sends a
 * JsonObjectRequest. On an error code of -1, successLisen loads the returned content string into
 * the WebView; on any other code it shows the server message. onDestroy stops the queue and drops
 * it, so a later init builds a fresh one.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 信息披露：公司介绍，内容取自 opt 77
 */
public class About_Fragment1 extends BaseFragment {

	private WebView webView;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about1, container, false);
		webView = (WebView) view.findViewById(R.id.about1_webview);
		// Text without a declared charset is decoded as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		return view;
	}

	@Override
	protected void init() {
		super.init();
		// Without a network connection it only shows a toast and sends no request.
		if (!DataHandler.isNetworkConnected(fa)) {
			ToastManager.show(fa, "无法连接到网络");
			return;
		}
		Map<String, String> paraMap = DataHandler.getNewParameters("77");
		// The queue is created lazily and reused across init calls until onDestroy clears it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(fa);
		}
		requestQueue.add(new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				successLisen, DataHandler.getEor(fa)));
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				// webView is checked because the response can arrive when no view has been
				// created.
				if (webView != null) {
					// Using DOMAIN as the base URL lets relative links and image paths in the HTML
					// resolve against the server.
					webView.loadDataWithBaseURL(DataHandler.DOMAIN, response.optString("content"), "text/html",
							"utf-8", null);
				}
			} else {
				ToastManager.show(fa, JSONManager.getMsg(response));
			}
		}
	};
}
