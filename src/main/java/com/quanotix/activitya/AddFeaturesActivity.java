/*
 * Lets the user pick which features appear in a grid list, kept as the GridEntity list `data` that
 * arrives in the "data" intent extra. An expandable tree built from the DataService group, child
 * and icon tables shows each feature with a toggle. Two fixed icons toggle the entries for group
 * 3, titles 0 and 1. Every toggle either adds an entry to the front of `data` or removes one, and
 * adds are refused once the list holds 8. Tapping a feature name opens its screen from
 * DataService.classes for a logged-in user. Leaving through back or the top-left button runs
 * goBack, which saves `data` and returns it as the result.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quanotix.BaseApplication;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.entity.User;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.view.IphoneTreeView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddFeaturesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Inflates tree rows; it is set in initView before the adapter is attached, because
	 * getChildView and getGroupView use it.
	 */
	private LayoutInflater mInflater;

	private IphoneTreeView iphoneTreeView;

	private RequestQueue requen;
	
	
	/**
	 * Selected entries, each identified by group_id and title_id; shared by the tree rows, the two
	 * fixed icons and goBack. Adds from this screen are refused at 8 or more entries.
	 */
	ArrayList<GridEntity> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_features);
		super.onCreate(savedInstanceState);
		
		Intent intentdata = getIntent();
		if (intentdata != null) {
			Bundle bundle = intentdata.getExtras();
			if (bundle != null) {
				// `data` starts as an empty list when the intent carries no "data" extra.
				data = (ArrayList<GridEntity>) bundle.get("data");
			}
		}
		if (data == null) {
			data = new ArrayList<GridEntity>();
		}
		
		TitleManager.showTitle(this, null, R.string.add_features_title, true,0, R.string.tv_back,0);
		// Both setup steps read `data`, so it must be non-null by this point.
		initView();
		initData();
	}
	/**
	 * Binds the two fixed icons, keeping each icon's selection in an IconHolder tag that onClick
	 * later reads and updates.
	 */
	private void initData() {
		icon1 = (ImageView) findViewById(R.id.add_icon1);
		icon2 = (ImageView) findViewById(R.id.add_icon2);
		
		
		icon1.setOnClickListener(this);
		icon2.setOnClickListener(this);
		
		// The scan below marks icon1 selected and records the matching entry when `data` holds
		// group 3, title 0. Each pass first resets to the unselected image, so only a match leaves
		// the selected one; with an empty list the layout's image stays.
		IconHolder iconholder1 = new IconHolder();
		icon1.setTag(iconholder1);
		iconholder1.gridEntity = null;
		iconholder1.checked = false;
		//初始化动态资产
		for(int i=0;i<data.size();i++){
			icon1.setImageResource(R.drawable.icon_add);
			if(3==data.get(i).group_id && 0==data.get(i).title_id){
				icon1.setImageResource(R.drawable.icon_add_ok);
				L.d("#################groupPosition=" + 3
						+ ";childPosition=" + 0
						+";I="+i
						+ ";;(data.get(i).group_id=" + data.get(i).group_id
						+";;(data.get(i).title_id)=" + data.get(i).title_id);
				iconholder1.checked = true;
				iconholder1.gridEntity = data.get(i);
				break;
			}
		}
		

		// Same scan as above, for group 3, title 1.
		IconHolder iconholder2 = new IconHolder();
		icon2.setTag(iconholder2);
		iconholder2.gridEntity = null;
		iconholder2.checked = false;
		//初始化智能投标
		for(int i=0;i<data.size();i++){
			icon2.setImageResource(R.drawable.icon_add);
			if(3==data.get(i).group_id && 1==data.get(i).title_id){
				icon2.setImageResource(R.drawable.icon_add_ok);
				L.d("#################groupPosition=" + 3
						+ ";childPosition=" + 1
						+";I="+i
						+ ";;(data.get(i).group_id=" + data.get(i).group_id
						+";;(data.get(i).title_id)=" + data.get(i).title_id);
				iconholder2.checked = true;
				iconholder2.gridEntity = data.get(i);
				break;
			}
		}
		
	}
	
	ImageView icon1,icon2;
	/**
	 * Per-icon toggle state: the entry this icon added or found in `data`, so a later tap removes
	 * that same instance.
	 */
	class IconHolder{
		GridEntity gridEntity;
		boolean checked;
	}

	void initView() {
		this.mInflater = LayoutInflater.from(this);
		this.iphoneTreeView = (IphoneTreeView) findViewById(R.id.iphone_tree_view);
		this.iphoneTreeView.setHeaderView(getLayoutInflater().inflate(
				R.layout.list_head_view, iphoneTreeView, false));
		this.iphoneTreeView.setGroupIndicator(null);
		this.iphoneTreeView.setAdapter(new IphoneTreeViewAdapter());
		findViewById(R.id.top_left_ll).setOnClickListener(this);
		TextView features_logout = (TextView) findViewById(R.id.features_logout);
		
		// When nobody is logged in, the logout control stays in the layout but is hidden.
		if (!BaseApplication.getInstance().getUser_2().isLogged()) {
			features_logout.setVisibility(View.INVISIBLE);
		}
		
		features_logout.setOnClickListener(this);
		
		
		findViewById(R.id.tvSysMsg).setOnClickListener(this);
		findViewById(R.id.tvPushMsg).setOnClickListener(this);
	}

	/**
	 * Serves the tree from the static DataService tables, indexed by group and child position, and
	 * also feeds the floating group header of IphoneTreeView.
	 */
	public class IphoneTreeViewAdapter extends BaseExpandableListAdapter
			implements IphoneTreeView.IphoneTreeHeaderAdapter {
		private String[] groups = DataService.groups;
		private String[][] children = DataService.children;
		private int[][] icons = DataService.icons;
		/**
		 * Header click status per group position, written by onHeadViewClick and read by
		 * getHeadViewClickStatus.
		 */
		private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

		public Object getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}

		/**
		 * Ids are the positions themselves; hasStableIds reports true, which holds as long as the
		 * tables stay unchanged.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children[groupPosition].length;
		}

		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		public int getGroupCount() {
			return groups.length;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Builds one feature row. Recycled views are reused, so the toggle listener, its DataHold
		 * tag and the name click target are all set again on each call to match the current
		 * position.
		 */
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_view, null);
			}
			TextView ck_add = (TextView) convertView.findViewById(R.id.ck_add);
			ck_add.setClickable(true);
			// Reads the DataHold tag at click time rather than a captured flag, so it sees the
			// state left by earlier taps on this row.
			ck_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView ck_add = (TextView) v;
					boolean isChecked = false;
					
					DataHold dh = (DataHold) ck_add.getTag();
					if(dh.isChecked){
						isChecked = true;
					}
					L.d("##############onClick-isChecked="+isChecked);
					if(!isChecked){
						// With 7 entries stored, a tap adds the eighth; the next tap on an
						// unselected row only shows the toast.
						if(data.size()>=8){
							ToastManager.showShort(AddFeaturesActivity.this,"已经达到最大个数!!");
						}else{
						
							GridEntity ge = new GridEntity();
							// cls_id and resid_id reuse the child position, so group 1, child 3
							// stores the values 1, 3, 3, 3.
							ge.group_id = groupPosition;
							ge.title_id = childPosition;
							ge.cls_id = childPosition;
							ge.resid_id = childPosition;
							
							// New entries go to the front of `data`.
							data.add(0, ge);
							
							dh.gridEntity = ge;
							dh.isChecked = true;
							ck_add.setBackgroundResource(R.drawable.icon_add_ok);
						}
					}else{
						
						// Removes the entry the tag recorded, which is the instance from `data`
						// found by the scan below or the one added above.
						data.remove(dh.gridEntity);
						dh.isChecked = false;
						dh.gridEntity = null;
						ck_add.setBackgroundResource(R.drawable.icon_add);
					}
				}

				
			});
			TextView tv = (TextView) convertView.findViewById(R.id.contact_list_item_name);
			tv.setText(getChild(groupPosition, childPosition).toString());

			// Fresh tag for this bind. The scan below marks the row selected when `data` has an
			// entry with this group and child position; with an empty `data` the layout background
			// stays.
			DataHold d = new DataHold();
			ck_add.setTag(d);
			d.gridEntity = null;
			d.isChecked = false;
			for(int i=0;i<data.size();i++){
				ck_add.setBackgroundResource(R.drawable.icon_add);
				if(groupPosition==data.get(i).group_id && childPosition==data.get(i).title_id){
					ck_add.setBackgroundResource(R.drawable.icon_add_ok);
					L.d("#################groupPosition=" + groupPosition
							+ ";childPosition=" + childPosition
							+";I="+i
							+ ";;(data.get(i).group_id=" + data.get(i).group_id
							+";;(data.get(i).title_id)=" + data.get(i).title_id);
					d.isChecked = true;
					d.gridEntity = data.get(i);
					break;
				}
			}
			
			/*	 点击了选项	 */
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					BaseApplication base = (BaseApplication) getApplication();
					User user = base.getUser_2();
					/*	 如果已经登陆	 */
					if (user.isLogged()) {
							// Children past the end of this group's class row open nothing.
							if (childPosition < DataService.classes[groupPosition].length) {
								// The withdraw screen at child 2 opens with isRecharge set. Group
								// 1, child 7 needs auto-bid enabled on the user, otherwise a
								// prompt is shown instead.
								if (DataService.classes[groupPosition][childPosition] == WithdrawCashActivity.class
										&& childPosition == 2) {
									Intent intent = new Intent(
											AddFeaturesActivity.this,
											DataService.classes[groupPosition][childPosition]);
									intent.putExtra("isRecharge", true);
									startActivity(intent);
								} else if (groupPosition == 1 && childPosition == 7) {
										if(user.getIsAutoBid()){
											UIManager.switcher(AddFeaturesActivity.this,RobotBidActivity.class);
										}else{
											PromptDialog.showOneDialog(AddFeaturesActivity.this, "请先到PC端开通自动出借授权", "确定");
										}
								} else {
									
										UIManager.switcher(
												AddFeaturesActivity.this,
												DataService.classes[groupPosition][childPosition]);
								}
							}
					} else {
						// Not logged in: the login dialog is shown instead of navigating.
						UIManager
								.getLoginDialog(AddFeaturesActivity.this,R.string.please_login_expired);
					}
				}
			});
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			// icons must have the same shape as children, or this index fails for some rows.
			icon.setBackgroundResource(icons[groupPosition][childPosition]);
			return convertView;
		}
		
		class DataHold{
			GridEntity gridEntity;
			boolean isChecked;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_group_view, null);
			}
			TextView groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			groupName.setText(groups[groupPosition]);
			ImageView indicator = (ImageView) convertView
					.findViewById(R.id.group_indicator);
			if (isExpanded)
				indicator.setImageResource(R.drawable.indicator_expanded);
			else
				indicator.setImageResource(R.drawable.indicator_unexpanded);
			return convertView;
		}

		/**
		 * 分组收缩时调用 这个方法被调用时负责判定哪个分组应该被收缩。
		 * 返回 2: 头部被推上, 0: 头部隐藏, 1: 头部可见
		 */
		public int getTreeHeaderState(int groupPosition, int childPosition) {
			// For a group with 5 children, child 4 gives 2, child -1 on a collapsed group gives 0,
			// and any other position gives 1.
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				return 2;
			} else if (childPosition == -1
					&& !iphoneTreeView.isGroupExpanded(groupPosition)) {
				return 0;
			} else {
				return 1;
			}
		}

		/**
		 * 设置悬浮头部对用的数据
		 */
		public void configureTreeHeader(View header, int groupPosition,
				int childPosition, int alpha) {
			((TextView) header.findViewById(R.id.group_name))
					.setText(groups[groupPosition]);
		}

		/**
		 * 分组收缩或展开单击和长按时调用
		 */
		public void onHeadViewClick(int groupPosition, int status) {
			// A later click on the same group overwrites the earlier status.
			groupStatusMap.put(groupPosition, status);
		}

		/**
		 * 获取某个分组记录的点击状态，没有记录时返回0。
		 */
		public int getHeadViewClickStatus(int groupPosition) {
			if (groupStatusMap.containsKey(groupPosition)) {
				return groupStatusMap.get(groupPosition);
			} else {
				return 0;
			}
		}

		void showFullToast() {
		}

	}

	@Override
	public void onBackPressed() {
		// Sets the result and saves `data` before the default back handling runs.
		goBack();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_ll:
			goBack();
			
			break;
		case R.id.add_icon1://动态资产
			boolean isChecked1 = false;
			// The tag set in initData holds this icon's state. The flow mirrors the tree row
			// toggle, including the 8-entry cap, for group 3, title 0.
			IconHolder holder1 = (IconHolder) icon1.getTag();
			if(holder1.checked){
				isChecked1 = true;
			}
			L.d("##############onClick-isChecked="+isChecked1);
			if(!isChecked1){
				if(data.size()>=8){
					ToastManager.showShort(AddFeaturesActivity.this,"已经达到最大个数!!");
				}else{
				
					GridEntity ge = new GridEntity();
					ge.group_id = 3;
					ge.title_id = 0;
					ge.cls_id = 0;
					ge.resid_id = 0;
					
					data.add(0, ge);
					
					holder1.gridEntity = ge;
					holder1.checked = true;
					icon1.setImageResource(R.drawable.icon_add_ok);
				}
			}else{
				
				data.remove(holder1.gridEntity);
				holder1.checked = false;
				holder1.gridEntity = null;
				icon1.setImageResource(R.drawable.icon_add);
			}
			
			break;
		case R.id.add_icon2://智能投标
			boolean isChecked2 = false;
			// Same toggle for group 3, title 1.
			IconHolder holder2 = (IconHolder) icon2.getTag();
			if(holder2.checked){
				isChecked2 = true;
			}
			L.d("##############onClick-isChecked="+isChecked2);
			if(!isChecked2){
				if(data.size()>=8){
					ToastManager.showShort(AddFeaturesActivity.this,"已经达到最大个数!!");
				}else{
				
					GridEntity ge = new GridEntity();
					ge.group_id = 3;
					ge.title_id = 1;
					ge.cls_id = 1;
					ge.resid_id = 1;
					
					data.add(0, ge);
					
					holder2.gridEntity = ge;
					holder2.checked = true;
					icon2.setImageResource(R.drawable.icon_add_ok);
				}
			}else{
				
				data.remove(holder2.gridEntity);
				holder2.checked = false;
				holder2.gridEntity = null;
				icon2.setImageResource(R.drawable.icon_add);
			}
			break;
		case R.id.top_right_icon://消息按钮
			UIManager.switcher(AddFeaturesActivity.this, InnerMessage.class);
			break;
		case R.id.tvSysMsg://系统消息按钮
			UIManager.switcher(fa, InnerMessage.class);
			break;
		case R.id.tvPushMsg://推送消息按钮 
			UIManager.switcher(fa,PushMessageActivity.class);
			break;
		case R.id.features_logout://退出登陆
			// goBack is not called on this path, so `data` is neither saved nor returned before
			// the screen finishes.
			BaseApplication base = BaseApplication.getInstance();
			base.clearUserInfo();
			UserRefreshManager.getInstance().refresh(-1,"已退出");
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d("##############result--addFeatures-onDestroy");
	}

	/**
	 * Saves `data`, then returns it in the "data" extra with result code
	 * 1002 and closes the screen.
	 */
	void goBack(){
		FileUtils.saveFile(data,CenterHallFragment.griddata);
		Intent i = new Intent(this,AddFeaturesActivity.class);
		i.putExtra("data", data);
		setResult(1002,i);
		finish();
		L.d("##############result--addFeatures-onBackPressed");
	}
	
}
