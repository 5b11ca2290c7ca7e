/*
 * Lists the labels in text as clickable rows, each inflated from ifm_item into one container. Each
 * row's id is its array index and its tag is its label. A click shows that label as a toast.
 */
package com.quanotix.wyt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.activitya.BaseActivity;
import com.quanotix.manager.TitleManager;

/**
 * 信息披露
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Array order fixes each row's id, from 0 to 7.
	 */
	private String[] text = {"关于我们","备案信息","组织信息","审核信息","银行存管","团队管理","股东背景","合作伙伴"};
	private LinearLayout ifm_linearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		TitleManager.showTitle(this, null, "信息披露", true, 0, R.string.tv_back, 0);
		initView();
	}
	private void initView(){
		ifm_linearlayout = (LinearLayout)findViewById(R.id.ifm_linearlayout);
		for (int i = 0; i < text.length; i++) {
			// With a null root the inflater does not apply the item root's layout_* attributes.
			View view = LayoutInflater.from(this).inflate(R.layout.ifm_item,null);
			TextView tv = (TextView)view.findViewById(R.id.ifm_textview);
			tv.setText(text[i]);
			// onClick relies on this id being the array index.
			view.setId(i);//设置id
			view.setTag(text[i]);//设置值
			view.setOnClickListener(this);//item设置监听器
			ifm_linearlayout.addView(view);
		}
	}
	@Override
	public void onClick(View v) {
		//获得item的id和值
		int id = v.getId();
		String content = (String)v.getTag();
		// Ids are unique indexes, so the toast shows at most once, and only for ids within the
		// array.
		for (int i = 0; i < text.length; i++) {
			if(i==id){
				Toast.makeText(this, content, Toast.LENGTH_LONG).show();
			}
		}
	}

}
