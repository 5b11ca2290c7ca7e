package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示已设置的安全问题(opt 108)，可重新设置
 */
public class SecQueDisplayFragment extends BaseFragment2 implements View.OnClickListener {

	private RequestQueue requen;
	private TextView[] questions = new TextView[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sec_que_display, container, false);
		questions[0] = (TextView) v.findViewById(R.id.sec_que_display_q1);
		questions[1] = (TextView) v.findViewById(R.id.sec_que_display_q2);
		questions[2] = (TextView) v.findViewById(R.id.sec_que_display_q3);
		v.findViewById(R.id.sec_que_display_modify).setOnClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters("108");
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, parent, handler, false);
		return v;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 200 || getView() == null) {
				return;
			}
			try {
				JSONArray list = ((JSONObject) msg.obj).getJSONArray("list");
				for (int i = 0; i < questions.length && i < list.length(); i++) {
					questions[i].setText((i + 1) + ". " + list.getJSONObject(i).getString("name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		parent.getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_view, new SecQueSetFragment()).addToBackStack(null).commit();
	}
}
