/*
 * Shows a list of review subjects with their period, review cycle, credit score, fee and computed
 * credit limit, each row expanding to show a description. onCreate builds the list and its
 * adapter, creates a Volley queue, sets the paging state to page 1 with an unknown total, and
 * fires the first request. Each successful response appends one parsed page to the adapter and,
 * while fewer rows are loaded than the total reported, immediately requests the next page. The
 * paging fields are shared between onCreate and the response callback. The queue is stopped when
 * the activity is destroyed.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.ReviewSubjectIns;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核科目与积分
 */
public class ReviewRuleActivity extends Activity {

	private ActionSlideExpandableListView ace;
	private RequestQueue requen;
	private Myadapter adp;
	/**
	 * Next page number to request; incremented only after a page with a positive total arrives.
	 */
	private int page;
	private int totalN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_rule);
		TitleManager.showTitle(this, null, R.string.shkmjfmx, true, 0,
				R.string.tv_back, 0);
		 ace = (ActionSlideExpandableListView) findViewById(R.id.lv_complete);
		 ace.setDividerHeight(8);
		 adp = new Myadapter(this);
		 ace.setAdapter(this,adp,R.id.expand_key, R.id.expand_target);
		 requen = Volley.newRequestQueue(this);
		 page = 1;
		 // A negative value means the total is not known yet; it is filled from the first
		 // successful response.
		 totalN = -1;
		 requestData();
	}
	
	
	private void requestData() {
		// The request carries the current page as "currPage"; page is read when the request is
		// built, so each call fetches the page after the last one received.
		Map<String, String> mp = DataHandler.getNewParameters("142");
		mp.put("currPage", page+"");
		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					if (response.getInt("error") == -1) {
						// The total is captured once, so later pages cannot change the stopping
						// condition.
						if (totalN < 0) {
							totalN = response.getInt("totalNum");
						}
						// A total of zero adds nothing and stops paging, leaving the list empty.
						if (totalN > 0) {
							page = page + 1;
							int creditLimit = response.getInt("creditLimit");
							List<ReviewSubjectIns> list = JSON
									.parseArray(
											response.getJSONObject(
													"list").getJSONArray(
													"page")
													.toString(),
											ReviewSubjectIns.class);
							for (ReviewSubjectIns subject : list) {
								// Each row's limit is its own credit score times the response-wide
								// creditLimit, e.g. score 5 with creditLimit 1000 gives 5000,
								// shown with a 元 suffix.
								subject.setCreditLimit(subject.getCredit_score()*creditLimit);
							}
							adp.addAll(list);
							adp.notifyDataSetChanged();
							// 未取完则继续请求下一页
							if (totalN > adp.getCount()) {
								requestData();
							}
						}
					} else {
						// Any error code other than -1 shows the server's msg text and stops
						// paging.
						ToastManager.showShort(ReviewRuleActivity.this,
								response.getString("msg"));
					}
				} catch (JSONException e) {
					// A response missing an expected key is logged and dropped, and no further
					// page is requested.
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq,
				this);
	}
	
	/**
	 * Holds every row loaded so far, in arrival order, across all pages.
	 */
	private class Myadapter extends BaseAdapter {
		private List<ReviewSubjectIns> data;
		private Context ct;
		private LayoutInflater layout;

		public Myadapter(Context context) {
			ct = context;
			layout = LayoutInflater.from(context);
			data = new ArrayList<ReviewSubjectIns>();
		}

		public int getCount() {
			return data.size();
		}

		public ReviewSubjectIns getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The row id comes from the subject entity's own id rather than its position.
			return data.get(position).getId();

		}

		@Override
		public View getView(int position, View view, ViewGroup cvg) {
			ViewHolder holder;
			// A new row view is inflated only when no recycled one is supplied; the holder stored
			// in the tag avoids repeated findViewById calls.
			if (null == view) {
				view = layout.inflate(R.layout.item_shkmjf, null);
				holder = new ViewHolder();
				holder.arrow = (ImageView) view.findViewById(R.id.arrow);// 折叠的箭头
				holder.toptext = (TextView) view.findViewById(R.id.top_text);// 标题
				holder.topmage = (TextView) view.findViewById(R.id.top_image);
				holder.one = (TextView) view.findViewById(R.id.one);
				holder.two = (TextView) view.findViewById(R.id.two);
				holder.three = (TextView) view.findViewById(R.id.three);
				holder.four = (TextView) view.findViewById(R.id.four);
				holder.five = (TextView) view.findViewById(R.id.five);
				holder.desc = (TextView) view.findViewById(R.id.desc); //折叠的详情
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			ReviewSubjectIns rank = getItem(position);
			holder.toptext.setText(rank.getName());
			holder.topmage.setText(rank.getType());
			holder.one.setText(rank.getPeriod()+"个月");
			holder.two.setText(rank.getAudit_cycle()+"天");
			holder.three.setText(rank.getCredit_score()+"分");
			holder.four.setText(rank.getAudit_fee()+"元");
			holder.five.setText(rank.getCreditLimit()+"元");
			holder.desc.setText(rank.getDescription());
			return view;
		}

		/**
		 * Does not notify the list; the caller must call notifyDataSetChanged afterwards, as the
		 * response handler does.
		 */
		public void addAll(List<ReviewSubjectIns> items) {
			data.addAll(items);
		}

		private class ViewHolder {
			TextView toptext;
			TextView topmage;
			ImageView arrow;
			TextView one;
			TextView two;
			TextView three;
			TextView four;
			TextView five;
			TextView  desc;
		}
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
		// Stopping the queue halts its dispatching, so queued page requests are not sent after the
		// activity goes away.
		requen.stop();
		super.onDestroy();
	}

}
