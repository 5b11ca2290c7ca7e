/*
 * Shows a borrowing product's description from JSON passed in the "info" extra. onCreate parses
 * the JSON into BorrowProductDetails, formats nine values and writes them into nine TextViews in
 * matching order. onResume and onPause report page statistics.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.quanotix.entity.BorrowProductDetails;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import org.json.JSONArray;

public class ProductDescripActivity extends Activity {
	private String limitRange; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_des);
		TitleManager.showTitle(this, null,R.string.tv_borrow_miaoshu, true, 0,R.string.back, 0);
		// These ids must match tvTexts below, index for index.
		int[] tvIds = {R.id.cptd,R.id.shrq,R.id.edfw,R.id.dkll,R.id.dkqx,R.id.tbsj,R.id.shsj,R.id.hkfs,R.id.sxf};
		String info = getIntent().getStringExtra("info");
		try {
			//1, 解析项目信息
			BorrowProductDetails bpd = JSON.parseObject(info, BorrowProductDetails.class);
			//2, 解析还款方式
			JSONArray array = new JSONArray(bpd.getRepayWay());
			StringBuilder hkfsb = new StringBuilder("");
			for (int i = 0; i < array.length(); i++) {
				hkfsb.append(array.getJSONObject(i).getString("name") + " ");
			}
			//3, 解析利率
			String[] split = bpd.getLoanRate().split("-");
			//4, 设置信息
			String[] tvTexts = {bpd.getProductFeatures(),bpd.getSuitsCrowd(),
					"￥"+bpd.getLimitRange()+"元" ,
					split[0]+"%~"+split[1]+"%(年化利率)",
					bpd.getPeriodMonth()+"个月",
					bpd.getTenderTime()+"天",
					"满标后"+bpd.getUditTime()+"个工作日",
					hkfsb.toString(),
					bpd.getPoundage()};
			for (int i = 0; i < tvIds.length; i++) {
				TextView tv = (TextView) findViewById(tvIds[i]);
				tv.setText(tvTexts[i]);
			}
			//5,限制项目金额
			limitRange=bpd.getLimitRange();
			
		} catch (Exception e) {
			e.printStackTrace();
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
}
