/*
 * Shows the current user's credit details: member name, credit score, credit limit, a rating image
 * and credit notes. It extends Activity directly and owns a Volley queue, created in onCreate and
 * stopped in onDestroy. onCreate sends one request through DataHandler.sendTrueRequest and passes
 * it the handler, whose handleMessage parses msg.obj into a CreditRating and fills the views. The
 * apply button is wired and enabled in the handler, after the data is shown; the top-right view
 * opens IntegralActivity.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditRating;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户 信誉等级
 * @ClassName: CreditRatingActivity 
 */
public class CreditRatingActivity extends Activity implements View.OnClickListener {

	/**
	 * This class's own request queue, since it does not extend BaseActivity; it is stopped in
	 * onDestroy.
	 */
	private RequestQueue requen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_rating);
		TitleManager.showTitle(this, null,R.string.xydj, true, 0, R.string.tv_back, R.string.jfmx);
		requen = Volley.newRequestQueue(this);
		Resources res = getResources();
		Map<String, Drawable> ratingMap = new HashMap<>();
		ratingMap.put("a", res.getDrawable(R.drawable.invest_style_a));
		ratingMap.put("aa", res.getDrawable(R.drawable.invest_style_aa));
		ratingMap.put("aaa", res.getDrawable(R.drawable.invest_style_aaa));
		ratingMap.put("b", res.getDrawable(R.drawable.invest_style_b));
		ratingMap.put("bb", res.getDrawable(R.drawable.invest_style_bb));
		ratingMap.put("bbb", res.getDrawable(R.drawable.invest_style_bbb));
		ratingMap.put("c", res.getDrawable(R.drawable.invest_style_c));
		ratingMap.put("hr", res.getDrawable(R.drawable.invest_style_hr));
		findViewById(R.id.top_right_ll).setOnClickListener(this);
		//request data
		Map<String, String> mp = DataHandler.getNewParameters("112");
		// The request carries the id of the user that ComAsk returns for this context.
		mp.put("id", ComAsk.getUser(this).getId()+"");
		DataHandler.sendTrueRequest(requen, mp, this, handler,false);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TextView member = (TextView) findViewById(R.id.member);
			ImageView rating = (ImageView) findViewById(R.id.credit_rating);
			TextView integral = (TextView) findViewById(R.id.xyjf);
			TextView limit = (TextView) findViewById(R.id.dqxyed);
			// msg.obj must be the response JSONObject; any other object makes this cast throw.
			JSONObject response = (JSONObject)msg.obj;
			CreditRating cr = JSON.parseObject(response.toString(), CreditRating.class);
			member.setText(getString(R.string.zjdhy)+ComAsk.getUser(CreditRatingActivity.this).getUsername());
			// The score and the limit are formatted into their string resources and rendered as
			// HTML.
			integral.setText(Html.fromHtml(String.format(getString(R.string.xyjf), cr.getCreditScore())));
			limit.setText(Html.fromHtml(String.format(getString(R.string.dqxyed), cr.getCreditLimit())));
			// The rating image is loaded from a URL that Utils builds from the rating value.
			ImageManager.getInstance().displayImage(Utils.getImageUrl(cr.getCreditRating()), rating, ImageManager.getNewsHeadOptions());
			
			TextView lines = (TextView) findViewById(R.id.line_credit);
			lines.setText(String.format(getString(R.string.credit_notes),cr.getLastCreditLine(),cr.getOverCreditLine()));
			View apply = findViewById(R.id.bn_apply);
			apply.setOnClickListener(CreditRatingActivity.this);
			// Apply becomes clickable only once credit data has been shown.
			apply.setEnabled(true);
		}
	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_ll:
			UIManager.switcher(this, IntegralActivity.class);
			break;
		case R.id.bn_apply:
			UIManager.switcher(this, ApplyLoanActivity.class);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with StatService.onPause so Baidu Mobile Stats can record this page's visits.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy, so it dispatches no more requests for this
        // activity.
        requen.stop();
        super.onDestroy();
    }

}
