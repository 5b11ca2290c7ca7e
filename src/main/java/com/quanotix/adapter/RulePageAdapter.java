/*
 * Pages two rule lists in a ViewPager: page 0 is a sliding-expandable list of RatingRule rows, and
 * page 1 is a plain list of IntegralRule rows. When a page is instantiated it builds its list
 * view, creates a new adapter for it, adds the view to the container and sends a request whose
 * response fills that adapter. Both requests start from the parameters made for "113", and page 1
 * then changes OPT to "114". Responses change the lists only when their error field is -1, and
 * JSON parse failures are only printed.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.IntegralRule;
import com.quanotix.entity.RatingRule;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.L;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.wyt.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RulePageAdapter extends PagerAdapter {

	private LayoutInflater layout;
	private Context context;
	private RankRuleAdapter rra;
	private IntegralRuleAdapter ira;

	public RulePageAdapter(Context mContext) {
		this.context = mContext;
		layout = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's object is its own list view, so a view matches only the object it is
		// identical to.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListView lv;
		if (position == 0) {
			ActionSlideExpandableListView view = new ActionSlideExpandableListView(
					context);
			lv = view;
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Four density units converted to pixels, so a density of 2.0 gives an 8-pixel
			// divider; page 1 instead uses a fixed 8 pixels.
			view.setDividerHeight((int) (DeviceManager.getDensity(context) * 4));
			view.setBackgroundColor(Color.WHITE);
			rra = new RankRuleAdapter(context);
			// The two ids name, within each row, the view that toggles expansion and the view that
			// expands.
			view.setAdapter(context, rra, R.id.expand_key, R.id.expand_target);
			// The page is inserted at a child index equal to its page position.
			container.addView(lv, position);
			// The response listener reads the rra field when the reply arrives, so if the page is
			// built again first, the rows go into the newest adapter.
			requestDate(true);
		} else {
			lv = new ListView(context);
			lv.setClickable(false);
			lv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			lv.setBackgroundColor(Color.WHITE);
			lv.setDividerHeight(8);
			ira = new IntegralRuleAdapter(context);
			lv.setAdapter(ira);
			container.addView(lv, position);
			requestDate(false);
		}
		return lv;
	}

	private void requestDate(boolean bool) {
		// Both pages start from the same base parameters; the rating-rule page sends them
		// unchanged.
		Map<String, String> mp = DataHandler.getNewParameters("113");
		Response.Listener<JSONObject> resq;
		if (bool) {
			resq = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					L.d(response.toString());
					try {
						if (response.getInt("error") == -1) {
							// The "list" array is turned back into text and parsed by fastjson
							// into RatingRule objects.
							List<RatingRule> list = JSON.parseArray(
									response.getJSONArray("list").toString(),
									RatingRule.class);
							rra.addAll(list);
							rra.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		} else {
			// Overriding OPT after the base parameters are built is what makes page 1 request
			// different data.
			mp.put("OPT", "114");
			resq = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					L.d(response.toString());
					try {
						if (response.getInt("error") == -1) {
							// The whole response object, not one field of it, is parsed as a
							// single IntegralRule.
							IntegralRule rule = JSON.parseObject(
									response.toString(), IntegralRule.class);
							ira.add(rule);
							ira.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}
		// The final URL is built from the parameter map, and the request goes on the shared ComAsk
		// queue with the chosen listener.
		DataHandler.sendRequest(ComAsk.getQueue(), DataHandler.getBuildUrl2(mp), resq,
				context);
	}
}
