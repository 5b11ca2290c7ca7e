/*
 * Shows a borrow product's conditions together with its required and optional verification
 * materials, and gates the apply action. onCreate binds the views, then sends a request with code
 * "19" carrying the product id and the user id. handler parses the reply into BorrowProductDetails
 * and replaces each material entry with its audit item name. It then enables the product
 * description link and calls fill, which writes the conditions, the limit range and numbered
 * material lines into TextViews already in the layout. The apply button checks login, IPS status
 * and base info before it opens a product-specific form.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BorrowProductDetails;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.ExpandableTextView;
import com.quanotix.wyt.FitmentActivity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.RentalActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowInfoActivity extends BaseActivity implements View.OnClickListener {



	// 必须提交的认证资料 变量
	private TextView must_text1, must_text2, must_text3, must_text4,
			must_text5, must_text6, must_text7, must_text8, must_text9,
			must_text10, must_text11, must_text12;
	/**
	 * Holds the twelve required-material views in display order, so index i shows the i-th
	 * required material.
	 */
	private ArrayList<Object> list;
	// 可选的认证资料 变量
	private TextView select_text1, select_text2, select_text3, select_text4,
			select_text5, select_text6, select_text7, select_text8,
			select_text9, select_text10, select_text11, select_text12,
			select_text13, select_text14, select_text15, select_text16,
			select_text17, select_text18, select_text19, select_text20;
	/**
	 * Holds the twenty optional-material views in display order, used the same way as list.
	 */
	private ArrayList<Object> list1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrow_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(BorrowInfoActivity.this, null, getIntent()
				.getStringExtra("title"), true, 0, R.string.tv_back, 0);				
		
		initText();
		initView();

		Map<String, String> par = DataHandler.getNewParameters("19");
		par.put("productId", getIntent().getStringExtra("id") + "");
		final BaseApplication ba = (BaseApplication) getApplication();
		par.put("id", ba.getUser_2().getId() + "");
		DataHandler.sendTrueRequest(requen, par, this, handler, false);
	}

	/**
	 * Handles the product response. borrow stays null until this runs, so the apply button does
	 * nothing before then.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Keeps the raw response text so the description screen receives the full product
				// data.
				final String info = msg.obj.toString();
				borrow = JSON.parseObject(msg.obj.toString(),BorrowProductDetails.class);
				// Each entry arrives as a JSON string, and it.set replaces it in place with
				// auditItem.name, so {"auditItem":{"name":"X"}} becomes "X" and fill later prints
				// names only.
				ListIterator<String> it = borrow.getOptReviewMaterial().listIterator();
				while(it.hasNext()){
					JSONObject object = new JSONObject(it.next());
					String auditItem = object.getJSONObject("auditItem").getString("name");
					it.set(auditItem);
				}
				it = borrow.getReviewMaterial().listIterator();
				while(it.hasNext()){
					JSONObject object = new JSONObject(it.next());
					String auditItem = object.getJSONObject("auditItem").getString("name");
					it.set(auditItem);
				}
				TextView desc = (TextView) findViewById(R.id.cpms);
				// The description link is enabled only after both material lists are parsed
				// without error.
				desc.setEnabled(true);

				desc.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(BorrowInfoActivity.this,ProductDescripActivity.class);
						it.putExtra("productId", getIntent()
								.getStringExtra("id") + "");
						it.putExtra("info",info);
						startActivity(it);
					}
				});
							
				// fill runs only when both loops succeed; a JSONException skips it, although
				// borrow may already be set, so the apply button can still act.
				fill(borrow);		
			} catch (JSONException e) {
				
			}
			
		}
	};
	
	/**
	 * borrow stays null until the handler parses the reply; the apply button checks this field
	 * before doing anything else.
	 */
	private BorrowProductDetails borrow;
	
	
	/**
	 * Set by fill and passed as an extra to the next form; it stays null if fill has not run.
	 */
	private String limitRange;

	
	private void initText() {

		must_text1 = (TextView) findViewById(R.id.must_text1);
		must_text2 = (TextView) findViewById(R.id.must_text2);
		must_text3 = (TextView) findViewById(R.id.must_text3);
		must_text4 = (TextView) findViewById(R.id.must_text4);
		must_text5 = (TextView) findViewById(R.id.must_text5);
		must_text6 = (TextView) findViewById(R.id.must_text6);
		must_text7 = (TextView) findViewById(R.id.must_text7);
		must_text8 = (TextView) findViewById(R.id.must_text8);
		must_text9 = (TextView) findViewById(R.id.must_text9);
		must_text10 = (TextView) findViewById(R.id.must_text10);
		must_text11 = (TextView) findViewById(R.id.must_text11);
		must_text12 = (TextView) findViewById(R.id.must_text12);

		select_text1 = (TextView) findViewById(R.id.select_text1);
		select_text2 = (TextView) findViewById(R.id.select_text2);
		select_text3 = (TextView) findViewById(R.id.select_text3);
		select_text4 = (TextView) findViewById(R.id.select_text4);
		select_text5 = (TextView) findViewById(R.id.select_text5);
		select_text6 = (TextView) findViewById(R.id.select_text6);
		select_text7 = (TextView) findViewById(R.id.select_text7);
		select_text8 = (TextView) findViewById(R.id.select_text8);
		select_text9 = (TextView) findViewById(R.id.select_text9);
		select_text10 = (TextView) findViewById(R.id.select_text10);
		select_text11 = (TextView) findViewById(R.id.select_text11);
		select_text12 = (TextView) findViewById(R.id.select_text12);
		select_text13 = (TextView) findViewById(R.id.select_text13);
		select_text14 = (TextView) findViewById(R.id.select_text14);
		select_text15 = (TextView) findViewById(R.id.select_text15);
		select_text16 = (TextView) findViewById(R.id.select_text16);
		select_text17 = (TextView) findViewById(R.id.select_text17);
		select_text18 = (TextView) findViewById(R.id.select_text18);
		select_text19 = (TextView) findViewById(R.id.select_text19);
		select_text20 = (TextView) findViewById(R.id.select_text20);

		// Views are added in numeric order, so the position in the list matches the on-screen
		// order used by fill.
		list = new ArrayList<Object>();
		list.add(must_text1);
		list.add(must_text2);
		list.add(must_text3);
		list.add(must_text4);
		list.add(must_text5);
		list.add(must_text6);
		list.add(must_text7);
		list.add(must_text8);
		list.add(must_text9);
		list.add(must_text10);
		list.add(must_text11);
		list.add(must_text12);
		list1 = new ArrayList<Object>();
		list1.add(select_text1);
		list1.add(select_text2);
		list1.add(select_text3);
		list1.add(select_text4);
		list1.add(select_text5);
		list1.add(select_text6);
		list1.add(select_text7);
		list1.add(select_text8);
		list1.add(select_text9);
		list1.add(select_text10);
		list1.add(select_text11);
		list1.add(select_text12);
		list1.add(select_text13);
		list1.add(select_text14);
		list1.add(select_text15);
		list1.add(select_text16);
		list1.add(select_text17);
		list1.add(select_text18);
		list1.add(select_text19);
		list1.add(select_text20);
	}
	@Override
	public void onClick(View v) {
		
	}

	void initView() {

		// Both sections reuse one expandable layout, so each title and text view is found inside
		// its own container id.
		TextView name = (TextView) findViewById(R.id.sqtj).findViewById(
				R.id.expandable_title);
		name.setText(getString(R.string.tv_borrow_tiaojian));

		TextView name2 = (TextView) findViewById(R.id.hklc).findViewById(
				R.id.expandable_title);
		name2.setText(getString(R.string.tv_borrow_liucheng));

		ExpandableTextView expTv2 = (ExpandableTextView) findViewById(R.id.sqtj)
				.findViewById(R.id.expand_text_view);

		ExpandableTextView expTv3 = (ExpandableTextView) findViewById(R.id.hklc)
				.findViewById(R.id.expand_text_view);

		// This placeholder stays until fill replaces it with the product's apply conditions.
		expTv2.setText("……");
		String[] strs = getResources().getStringArray(R.array.repay);
		StringBuilder sb = new StringBuilder();
		// The repay strings are joined with a tab after each item, including the last one.
		for (String s : strs) {
			sb.append(s + "\t");
		}
		expTv3.setText(sb.toString());

		TextView borrow_ok = (TextView) findViewById(R.id.borrow_ok);
		borrow_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				BaseApplication ba = (BaseApplication) getApplication();

				// 判断是否开通了ips
				String isIpsNo = ((BaseApplication) fa.getApplication())
						.getUser_2().getIsIpsNo();

				// A tap before the product response arrives is ignored; note that isIpsNo has
				// already been read at this point.
				if (borrow == null) {
					return;
				}

				// Checks run in this order: not logged in shows the login dialog, an isIpsNo other
				// than "1" shows showOpen22Dialog, and missing base info shows showOpen3Dialog.
				if (borrow.isLogin()) {
					if (isIpsNo.equals("1")) {
						if (borrow.isAddBaseInfo()) {
							
						
						String id = BorrowInfoActivity.this.getIntent()
								.getStringExtra("id");
						
					// Product id "12" opens FitmentActivity and "14" opens RentalActivity; any
					// other id opens PubBorrowActivity, and each receives productId and
					// limitRange.
					if(id.equals("12")){
						Intent it = new Intent(
								BorrowInfoActivity.this,
								FitmentActivity.class);
						it
								.putExtra("productId", getIntent()
										.getStringExtra("id") + "");
						it.putExtra("limitRange", limitRange);
						startActivity(it);
					}else if(id.equals("14")){//出租	
						Intent it = new Intent(
								BorrowInfoActivity.this,
								RentalActivity.class);
						it
								.putExtra("productId", getIntent()
										.getStringExtra("id") + "");
						it.putExtra("limitRange", limitRange);
						startActivity(it);
					}else{
						Intent it = new Intent(BorrowInfoActivity.this,
								PubBorrowActivity.class);
						it
								.putExtra("productId", getIntent()
										.getStringExtra("id") + "");
						it.putExtra("limitRange", limitRange);
						startActivity(it);
					}} else {
					
						PromptDialog.showOpen3Dialog(BorrowInfoActivity.this);
					}
				} else {
	
						PromptDialog.showOpen22Dialog(getActivity());
				}
				} else {
					PromptDialog
							.showLoginDialog(BorrowInfoActivity.this);
				}
			}
		});

	}
	
	private void fill(BorrowProductDetails borrow){
		DecimalFormat df = new DecimalFormat("############.########### ");
		final ExpandableTextView expTv2 = (ExpandableTextView) findViewById(
				R.id.sqtj).findViewById(R.id.expand_text_view);
		
		expTv2.setText(borrow.getApplyconditons());
		TextView range = (TextView) findViewById(R.id.amount_range);
		//借款额度
		TextView review_range = (TextView) findViewById(R.id.review_range);
		//要求认证项目
		TextView opt_range = (TextView) findViewById(R.id.opt_range);
		//可选认证项目
	
		 limitRange = borrow.getLimitRange();
		// The red amount is appended to whatever text the label already holds, so the label's
		// layout text comes first.
		range.setText(Html.fromHtml(range.getText()+"<font color=\"red\">￥"+limitRange+"元</font>"));
	
		
		
	
		int i = 0;
		// Numbering starts at 1, so the second material shows as "2.<name>"; views past the list
		// size keep their layout visibility.
		for(i=0;i<borrow.getReviewMaterial().size();i++){
			TextView text = (TextView) list.get(i);
			text.setVisibility(View.VISIBLE);
			
			text.setText((i+1)+"."+borrow.getReviewMaterial().get(i));
			
		}
		 
		// The optional materials are numbered from 1 on their own, separate from the required
		// ones.
		for(i=0;i<borrow.getOptReviewMaterial().size();i++){
			TextView text = (TextView) list1.get(i);
			text.setVisibility(View.VISIBLE);
			text.setText((i+1)+"."+borrow.getOptReviewMaterial().get(i));
		}
	}
	
	

}
