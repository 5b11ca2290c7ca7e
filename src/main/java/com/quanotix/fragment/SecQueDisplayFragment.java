/*
 * Shows the current user's three saved security questions. onCreateView binds three labels and
 * immediately requests the questions with loadQuestions; the handler fills the labels through
 * showQuestions without keeping ids. The modify button swaps SecQueSetFragment into the
 * sliding_view container.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.wyt.R;

/**
 * 显示已设置的安全问题(opt 108)，可重新设置
 */
public class SecQueDisplayFragment extends SafeBaseFragment implements View.OnClickListener {

	private TextView[] questions = new TextView[3];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sec_que_display, container, false);
		questions[0] = (TextView) v.findViewById(R.id.sec_que_display_q1);
		questions[1] = (TextView) v.findViewById(R.id.sec_que_display_q2);
		questions[2] = (TextView) v.findViewById(R.id.sec_que_display_q3);
		v.findViewById(R.id.sec_que_display_modify).setOnClickListener(this);
		// The request starts after the labels are bound, and showQuestions drops replies that
		// arrive once the view is gone.
		loadQuestions(handler);
		return v;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The returned count is ignored, so a failed load leaves the labels as laid out.
			showQuestions(msg, questions, null);
		}
	};

	@Override
	public void onClick(View v) {
		// addToBackStack lets the back key return to this list instead of leaving it behind.
		parent.getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_view, new SecQueSetFragment()).addToBackStack(null).commit();
	}
}
