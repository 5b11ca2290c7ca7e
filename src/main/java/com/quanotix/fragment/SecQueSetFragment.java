/*
 * Lets the user pick and answer three security questions. onCreateView requests the question
 * catalogue (opt 106). listHandler parses the reply into Question objects and gives each of the
 * three spinners its own adapter over the same list. onClick refuses to save until that list has
 * arrived, checks that the three chosen ids differ and that every answer is non-blank, then sends
 * them with the user id as opt 107. saveHandler reports success, sets RESULT_OK and finishes the
 * host activity.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.quanotix.adapter.SecuAnsAdapter;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Question;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置安全问题：从问题列表(opt 106)中选三个不同的问题并填写答案，保存(opt 107)
 */
public class SecQueSetFragment extends SafeBaseFragment implements View.OnClickListener {

	private Spinner[] spinners = new Spinner[3];
	private EditText[] answers = new EditText[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sec_que_set, container, false);
		spinners[0] = (Spinner) v.findViewById(R.id.sec_que_spinner1);
		spinners[1] = (Spinner) v.findViewById(R.id.sec_que_spinner2);
		spinners[2] = (Spinner) v.findViewById(R.id.sec_que_spinner3);
		answers[0] = (EditText) v.findViewById(R.id.sec_que_answer1);
		answers[1] = (EditText) v.findViewById(R.id.sec_que_answer2);
		answers[2] = (EditText) v.findViewById(R.id.sec_que_answer3);
		v.findViewById(R.id.sec_que_save).setOnClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters("106");
		// The catalogue request carries no user id, unlike the save.
		DataHandler.sendTrueRequest(requen, mp, parent, listHandler, false);
		return v;
	}

	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Non-200 replies, and replies that arrive after the view is gone, are dropped; the
			// spinners are then left without adapters.
			if (msg.what != 200 || getView() == null) {
				return;
			}
			try {
				JSONObject job = (JSONObject) msg.obj;
				List<Question> list = JSON.parseArray(job.getJSONArray("list").toString(), Question.class);
				for (int i = 0; i < spinners.length; i++) {
					// A separate adapter per spinner lets each one keep its own selection.
					spinners[i].setAdapter(new SecuAnsAdapter(parent, list));
					// 默认各选一个不同的问题
					if (list.size() > i) {
						// With at least three questions the defaults are positions 0, 1 and 2.
						// With fewer, later spinners stay on position 0 and fail the distinct
						// check until changed.
						spinners[i].setSelection(i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// A null adapter means the catalogue has not been applied, either because it is still
		// loading or because its reply was dropped.
		if (spinners[0].getAdapter() == null) {
			ToastManager.showShort(parent, "问题列表加载中，请稍候");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("107");
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < spinners.length; i++) {
			// The id comes from the adapter for the selected row, so uniqueness is judged by that
			// id.
			long qid = spinners[i].getSelectedItemId();
			String ans = answers[i].getText().toString().trim();
			// Checks run spinner by spinner, so the first duplicate or empty answer stops the
			// save. Picking the same question in spinners 1 and 3 fails at 3, once rows 1 and 2
			// have passed.
			if (!ids.add(qid)) {
				ToastManager.showShort(parent, "请选择三个不同的问题");
				return;
			}
			if (ans.equals("")) {
				ToastManager.showShort(parent, "请填写问题" + (i + 1) + "的答案");
				answers[i].requestFocus();
				return;
			}
			// Keys are numbered from 1, giving question1/answer1 through question3/answer3.
			mp.put("question" + (i + 1), qid + "");
			mp.put("answer" + (i + 1), ans);
		}
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, parent, saveHandler, true);
	}

	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				ToastManager.showShort(parent, "安全问题设置成功");
				// The result is set before finish so that it is delivered to whichever activity
				// started this one for a result.
				parent.setResult(Activity.RESULT_OK);
				parent.finish();
			}
		}
	};
}
