/*
 * Same loan product list as the other borrow fragment, built on BaseFragment and using its cached
 * activity fa. It creates the adapter over mData in onCreateView and the queue in
 * onActivityCreated. A click on the status box sends list request "18", and the handler appends
 * the parsed LoanType rows. A row tap opens BorrowInfoActivity with the row's id and name.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activitya.BorrowInfoActivity;
import com.quanotix.adapter.BorrowAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.LoanType;
import com.quanotix.manager.L;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowFragment3 extends BaseFragment implements View.OnClickListener {

	private RequestQueue requen;
	private BorrowAdapter mBorrowAdapter;
	private List<LoanType> mData;
	private LoadStatusBox loadbox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_borrow, container, false);
		ActionSlideExpandableListView exlist = (ActionSlideExpandableListView) view
				.findViewById(R.id.list);
		mData = new ArrayList<LoanType>();
		// fa is set in BaseFragment.onAttach, which runs before onCreateView, so it is already
		// available here.
		mBorrowAdapter = new BorrowAdapter(fa, mData);
		exlist.setAdapter(mBorrowAdapter);
		exlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent it = new Intent(fa, BorrowInfoActivity.class);
				it.putExtra("id", mData.get(position).getId());
				it.putExtra("title", mData.get(position).getName() + "");
				L.d("pos " + position + " " + mData.get(position).getId()
						+ " ");
				startActivity(it);
			}
		});
		loadbox = (LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The queue exists only from this point on; onDestroyView stops it unconditionally.
		requen = Volley.newRequestQueue(fa);
		loadbox.loading();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requen.stop();
	}

	/**
	 * A what of 200 means the reply arrived; each parsed batch is added to mData.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				JSONObject job = (JSONObject) msg.obj;
				try {
					if (job.getInt("totalNum") > 0) {
						mData.addAll(JSON.parseArray(
								job.getJSONArray("list").toString(),
								LoanType.class));
						mBorrowAdapter.notifyDataSetChanged();
					}
					// Reached for both a filled and an empty (totalNum 0) reply, so an empty list
					// is still shown as success.
					loadbox.success();
				} catch (JSONException e) {
					e.printStackTrace();
					loadbox.failed();
				}
			} else
				loadbox.failed();
		}
	};

	/**
	 * The handler receives the outcome, and the status box shows it.
	 */
	private void requestData() {
		Map<String, String> param = DataHandler.getNewParameters("18");
		DataHandler.sendListRequest(requen, param, fa, hand);
	}

	@Override
	public void onClick(View arg0) {
		requestData();
	}

}
