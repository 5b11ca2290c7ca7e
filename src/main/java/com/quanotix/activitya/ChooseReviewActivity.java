/*
 * Lists the review subjects the server returns for the current user, pre-ticks the ones whose ids
 * the caller passed in "stuffIds", and returns the ticked ones. onCreate sends the request and its
 * listener fills Myadapter; taps on rows and on checkboxes both toggle the inSelected flag of the
 * backing item. Pressing bn_ok turns the ticked items into StuffInApply objects and finishes with
 * RESULT_OK and that list under "stuff".
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ChooseReivewSub;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseReviewActivity extends Activity implements View.OnClickListener {

	private Myadapter adp;

	/**
	 * Queue owned by this screen and stopped in onDestroy.
	 */
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_review);
		TitleManager.showTitle(this, null, R.string.xzshkm, true, 0,
				R.string.tv_back, 0);

		adp = new Myadapter(this);
		ListView lv = (ListView) findViewById(R.id.list);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the item's flag, then redraws, since the checkbox reflects the flag only
				// when getView runs again.
				adp.setChecked(position);
				adp.notifyDataSetChanged();
			}
		});

		requen = Volley.newRequestQueue(this);

		Map<String, String> mp = DataHandler.getNewParameters("123");
		mp.put("id", new StringBuilder(String.valueOf(ComAsk.getUser(this)
				.getId())).toString());

		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {

			public void onResponse(JSONObject response) {
				L.d(response.toString());

				try {
					if (response.getInt("error") == -1) {
						response.getInt("creditLimit");

						// With totalNum 0 or a failing error code nothing is added and bn_ok is
						// not enabled here, so the user cannot confirm a selection.
						if (response.getInt("totalNum") > 0) {
							// The caller must supply "stuffIds"; a copy of it is sorted and
							// consumed.
							ArrayList<Integer> inputStuff = new ArrayList<Integer>(getIntent()
									.getIntegerArrayListExtra("stuffIds"));

							int creditLimit = response.getInt("creditLimit");

							List<ChooseReivewSub> list = JSON.parseArray(
									response.getJSONArray("list").toString(),
									ChooseReivewSub.class);

							Collections.sort(inputStuff);
							for (ChooseReivewSub subject : list) {
								// Each subject's limit is its credit score times the account
								// creditLimit; a score of 2 with creditLimit 5000 gives 10000.
								subject.setCreditLimit(subject.getCreditScore()
										* creditLimit);
								// Each input id equal to this subject's id ticks it and is
								// removed, so one id ticks at most one subject; with input [3, 7]
								// and subjects 7, 3, 9, subjects 7 and 3 are ticked and 9 is not.
								ListIterator<Integer> ca = inputStuff
										.listIterator();
								while (ca.hasNext()) {
									if (subject.getId() == ca.next()) {
										subject.setInSelected(true);
										ca.remove();
									}
								}
							}

							findViewById(R.id.bn_ok).setEnabled(true);
							adp.addAll(list);
							adp.notifyDataSetChanged();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq,
				this);

		findViewById(R.id.bn_ok).setOnClickListener(this);

	}

	public void onClick(View v) {
		Intent it = new Intent();
		it.putParcelableArrayListExtra("stuff", adp.getChecked());
		setResult(Activity.RESULT_OK, it);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requen.stop();
	}
	private class Myadapter extends BaseAdapter {
		private LayoutInflater layout;
		private List<ChooseReivewSub> data;
		private Context ct;

		public Myadapter(Context context) {
			ct = context;
			layout = LayoutInflater.from(context);
			data = new ArrayList<ChooseReivewSub>();
		}

		/**
		 * Positions outside the list are ignored.
		 */
		public void setChecked(int pos) {
			if (getCount() > pos) {
				data.get(pos).setInSelected(!data.get(pos).isInSelected());
			}
		}

		/**
		 * Copies id, name, origin type and audit fee of each ticked subject in list order; the
		 * result is empty when nothing is ticked.
		 */
		public ArrayList<StuffInApply> getChecked() {
			ArrayList<StuffInApply> list = new ArrayList<StuffInApply>();
			for (ChooseReivewSub cs : data) {
				if (cs.isInSelected()) {
					StuffInApply sa = new StuffInApply();
					sa.setId(cs.getId());
					sa.setName(cs.getName());
					sa.setType(cs.getOriginType());
					sa.setFee(cs.getAuditFee());
					list.add(sa);
				}
			}
			return list;
		}

		public int getCount() {
			return data.size();
		}

		public ChooseReivewSub getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return data.get(position).getId();
		}

		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder vh;
			if (v == null) {
				v = layout.inflate(R.layout.item_choose_review, null);
				vh = new ViewHolder();

				vh.cb = (CheckBox) v.findViewById(R.id.cb);
				vh.top1 = (TextView) v.findViewById(R.id.tv_top1);
				vh.top2 = (TextView) v.findViewById(R.id.tv_top2);
				vh.bm1 = (TextView) v.findViewById(R.id.tv_bm1);
				vh.bm2 = (TextView) v.findViewById(R.id.tv_bm2);

				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			ChooseReivewSub rank = getItem(position);

			vh.top1.setText(rank.getName());
			vh.bm1.setText(rank.getType());
			vh.top2.setText("￥" + rank.getAuditFee());
			vh.bm2.setText("信用额度：" + rank.getCreditLimit());

			// The old listener is removed before setChecked so a recycled view does not write this
			// row's state into the item it showed before; the new listener captures position to
			// update this row's item.
			vh.cb.setOnCheckedChangeListener(null);
			vh.cb.setChecked(rank.isInSelected());
			vh.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					data.get(position).setInSelected(isChecked);
				}
			});

			return v;
		}

		/**
		 * Appends without clearing; callers must call notifyDataSetChanged themselves.
		 */
		public void addAll(List<ChooseReivewSub> items) {
			data.addAll(items);
		}

		private class ViewHolder {
			TextView top1;
			TextView top2;
			TextView bm1;
			TextView bm2;

			CheckBox cb;
		}

	}

}
