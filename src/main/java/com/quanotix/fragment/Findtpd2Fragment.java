/*
 * Handles the security-question step of trading password recovery. onCreateView binds three
 * question labels and three answer fields, then calls loadQuestions with questionHandler to fill
 * them. Clicking next validates every answer and sends them through verifyHandler, which swaps in
 * the next step on code 200. questionIds, filled by showQuestions, links the two halves: if it has
 * no ids, onClick refuses to send.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.Map;

/**
 * 找回交易密码第二步：回答已设置的安全问题(opt 108 取问题，opt 109 校验答案)，通过后进入第四步设置新密码
 */
public class Findtpd2Fragment extends SafeBaseFragment implements View.OnClickListener {

	public static String findTransPW = "findTransPW";

	/**
	 * The three arrays are index-aligned: slot i holds question i+1's label, its answer field and
	 * its id.
	 */
	private TextView[] questions = new TextView[3];
	private EditText[] answers = new EditText[3];
	private String[] questionIds = new String[3];

	/**
	 * Stores pwType under PW_TYPE in the arguments, so the value survives fragment recreation.
	 */
	public static Findtpd2Fragment getNewInstance(String pwType) {
		Findtpd2Fragment ff = new Findtpd2Fragment();
		Bundle arg = new Bundle();
		arg.putString("PW_TYPE", pwType);
		ff.setArguments(arg);
		return ff;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_find_tpd2, container, false);
		questions[0] = (TextView) v.findViewById(R.id.find_tpd2_q1);
		questions[1] = (TextView) v.findViewById(R.id.find_tpd2_q2);
		questions[2] = (TextView) v.findViewById(R.id.find_tpd2_q3);
		answers[0] = (EditText) v.findViewById(R.id.find_tpd2_a1);
		answers[1] = (EditText) v.findViewById(R.id.find_tpd2_a2);
		answers[2] = (EditText) v.findViewById(R.id.find_tpd2_a3);
		v.findViewById(R.id.find_tpd2_next).setOnClickListener(this);
		loadQuestions(questionHandler);
		return v;
	}

	private Handler questionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result of 0 from showQuestions is taken to mean that no questions are set.
			if (showQuestions(msg, questions, questionIds) == 0) {
				ToastManager.showShort(parent, "您还没有设置安全问题");
			}
		}
	};

	@Override
	public void onClick(View v) {
		Map<String, String> mp = DataHandler.getNewParameters("109");
		for (int i = 0; i < answers.length; i++) {
			// A missing id in any slot stops the whole submission before anything is sent.
			if (questionIds[i] == null) {
				ToastManager.showShort(parent, "没有可回答的安全问题");
				return;
			}
			String ans = answers[i].getText().toString().trim();
			// The answer is trimmed first, so an answer of only spaces counts as empty and focus
			// moves to that field.
			if (ans.equals("")) {
				ToastManager.showShort(parent, "请填写问题" + (i + 1) + "的答案");
				answers[i].requestFocus();
				return;
			}
			// Keys are 1-based: slot 0 becomes question1 and answer1, and slot 2 becomes question3
			// and answer3.
			mp.put("question" + (i + 1), questionIds[i]);
			mp.put("answer" + (i + 1), ans);
		}
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, parent, verifyHandler, true);
	}

	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The getView check skips the switch once this fragment's view is gone, and
			// addToBackStack lets Back return to this step.
			if (msg.what == 200 && getView() != null) {
				parent.getSupportFragmentManager().beginTransaction()
						.replace(R.id.sliding_view, Findtpd4Fragment.getNewInstance(null))
						.addToBackStack(null).commit();
			}
		}
	};
}
