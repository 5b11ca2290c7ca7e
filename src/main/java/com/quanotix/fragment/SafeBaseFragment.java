/*
 * Base class for the security-question and trade-password pages. Each fragment owns one Volley
 * request queue, created in onCreate and stopped in onDestroy, and subclasses send all their
 * requests through it. loadQuestions sends opt 108 for the current user, and showQuestions later
 * turns that reply into numbered question labels. checkPassword is the shared new-password rule,
 * and pwSetHandler is the shared success path after an opt 104 request.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全问题、交易密码各页的父类：请求队列，取已设置的安全问题(opt 108)，新交易密码的校验与设置成功
 */
public class SafeBaseFragment extends BaseFragment2 {

	protected RequestQueue requen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it already exists when subclasses send requests from
		// onCreateView, which runs afterwards.
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public void onDestroy() {
		// Stops this fragment's queue so its dispatcher threads do not outlive the page.
		requen.stop();
		super.onDestroy();
	}

	/** 取当前用户已设置的安全问题，回答交 handler */
	protected void loadQuestions(Handler handler) {
		Map<String, String> mp = DataHandler.getNewParameters("108");
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		// The reply reaches handler as a Message; showQuestions expects what 200 and a JSONObject
		// in obj.
		DataHandler.sendTrueRequest(requen, mp, parent, handler, false);
	}

	/** 把 108 的问题依次写到 questions，ids 不为 null 时记下问题 id；返回问题数，出错或页面已关闭时为 -1 */
	protected int showQuestions(Message msg, TextView[] questions, String[] ids) {
		// Any code other than 200, or a page whose view is already gone, gives -1 and leaves the
		// labels untouched.
		if (msg.what != 200 || getView() == null) {
			return -1;
		}
		try {
			JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
			// Fills only as many labels as both arrays allow but returns the full list size: five
			// questions and three labels fill three and return 5. When ids is given, it must be at
			// least as long as questions.
			for (int i = 0; i < questions.length && i < list.length(); i++) {
				JSONObject q = list.getJSONObject(i);
				if (ids != null) {
					ids[i] = q.getString("id");
				}
				questions[i].setText((i + 1) + ". " + q.getString("name"));
			}
			return list.length();
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** 新交易密码：6-16 位字母与数字组合且两次一致；返回 null 表示通过 */
	protected String checkPassword(EditText pw, EditText pwRe) {
		String newPw = pw.getText().toString();
		// Allows 6 to 16 ASCII letters or digits, not all digits and not all letters: abc123
		// passes; 123456 and abcdef fail; abc12 is too short; abc_123 has a disallowed character.
		if (!newPw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
			// Focus moves to the field at fault so the user can correct it.
			pw.requestFocus();
			return getResources().getString(R.string.tv_remaind);
		}
		if (!newPw.equals(pwRe.getText().toString())) {
			pwRe.requestFocus();
			return "两次输入的密码不一致";
		}
		return null;
	}

	/** 交易密码设置(opt 104)的回答 */
	protected Handler pwSetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a 200 reply is handled here, and success finishes the whole host activity, not
			// just the fragment.
			if (msg.what == 200) {
				ToastManager.showShort(parent, "交易密码设置成功");
				parent.finish();
			}
		}
	};
}
