/*
 * Drives the side menu's home panel: a header with the user's name, avatar, credit image and
 * amounts, a row of shortcut icons, and a grid of feature shortcuts whose list is kept in a local
 * file. onStart wires the views once through initView, which also fills the header through
 * initData and registers with UserRefreshManager, and then reloads the grid list from the file or
 * from DataService defaults. The refresh icon calls loginVerify, and the result comes back through
 * refresh(), which redraws the header. The share icon sends a Volley request whose listeners open
 * a share panel, and onDestroy stops that queue.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.ActivitysActivity;
import com.quanotix.activitya.AddFeaturesActivity;
import com.quanotix.activitya.MoreActivity;
import com.quanotix.activitya.MyInfoActivity;
import com.quanotix.activitya.MyQrcodeActivity;
import com.quanotix.activitya.ToolkitActivity;
import com.quanotix.activitya.WithdrawCashActivity;
import com.quanotix.adapter.GridAdapter;
import com.quanotix.dialog.PromptDialog;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.GridEntity;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.view.CircleImageView;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能：</b>侧滑项首页<br>
 */
public class CenterHallFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener, UserRefreshManager.Refresh {

	private static final String TAG = "SlidingMenuFragment";

	/**
	 * Serialized grid list. It is rewritten after every deletion and whenever the list is reset to
	 * the DataService defaults.
	 */
	public static final String griddata = FileUtils.ROOTPATH + "/sp2p/griddata.bat";

	private LinearLayout mllHead;
	private CircleImageView mHeadImageView;
	private TextView btn_user_login;

	private ImageView ic_creditRating;
	private ImageView tv_refresh;
	private ImageView ic_recharge;
	private ImageView ic_advance;
	private ImageView ic_creditLimit_apply;

	private ImageView ic_qrcode;
	private ImageView ic_calculator;
	private ImageView ic_information;
	
	/**
	 * Views that only make sense for a logged-in user; initData switches all of them together
	 * between VISIBLE and GONE.
	 */
	private List<View> uiSwitchList;
	private GridView gridview;

	/**
	 * Null until initView creates it. The adapter holds this same instance, so the list is always
	 * changed in place (clear, addAll, remove) and then the adapter is notified, never reassigned.
	 */
	private ArrayList<GridEntity> data = null;
	private GridAdapter adapter;
	
	private User user;
	public FragmentActivity fa;
	public FragmentManager fm;

	// 标识是是否是手动刷新
	private boolean isManually;

	private String DOMAIN;// 域名地址
	private String appShareUrl;//APP分享下载
	private Map<String, String> paramMap;//请求参数
	/**
	 * Created on the first share tap in recommend_downlond and stopped in onDestroy.
	 */
	private RequestQueue requen;

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_menu, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// initView must run before the list handling below, because it is what creates data;
		// without it data.clear is skipped but data.addAll would throw a NullPointerException.
		if (!isInit) {
			isInit = true;
			initView();
		}
		if (data != null) {
			data.clear();
		}

		// Returns the list saved by an earlier run; null is treated below like a missing file.
		ArrayList<GridEntity> local_data = (ArrayList<GridEntity>) FileUtils
				.readObjectFile(griddata);
		//APP更新后，如果服务端新加了的菜单项，需要添加进来
		int childCount = 0;//记录children数组的所有元素
		// The total number of entries across all rows of DataService.children serves as a
		// fingerprint of the menu definition, e.g. rows of 4, 3 and 5 give 12.
		for (int i = 0; i < DataService.children.length; i++) {
			childCount += DataService.children[i].length;
		}
		SharedPreferences pref = fa.getSharedPreferences("countOfChild",
				Context.MODE_PRIVATE);//记录上次的children数组的所有元素
		int preCount = pref.getInt("count", 0);
		// The new total is stored before the comparison, so the next start compares against this
		// run's menu.
		pref.edit().putInt("count", childCount).commit();//本次进行存储，免于下次使用
		//如果preCount和当前children数组的元素总个数不等，认为APP更新后改变了菜单项，则不能使用原先存储的数据
		//preCount<=0的情况，是APP刚下载后启动，并且上方对于preCount的存储操作是第一次进行
		boolean isUpdateDataService;
		// Stored 0 (first launch, nothing saved yet) or an equal total keeps the saved list;
		// stored 12 against a current 13 marks the menu as changed.
		if (preCount <= 0 || preCount == childCount) {
			isUpdateDataService = false;
		} else {
			isUpdateDataService = true;
		}
		// The saved list is used only when it exists and the menu is unchanged; otherwise the file
		// is deleted, the defaults are written back, and the defaults are shown.
		if (local_data != null && !isUpdateDataService) {
			data.addAll(0, local_data);
		} else {
			File filegri = new File(griddata);
			filegri.delete();
			ArrayList<GridEntity> default_data = DataService.getGridItemData_2();
			FileUtils.saveFile(default_data, griddata);
			data.addAll(0, default_data);
		}
		// adapter is non-null whenever initView has run, which the guard above ensures.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private boolean isInit;
	private void initView() {
		mllHead = (LinearLayout) fa.findViewById(R.id.ll_head);
		UIManager.getScreenWidth(fa);
		
		ic_qrcode = (ImageView) fa.findViewById(R.id.ic_qrcode);
		ic_qrcode.setOnClickListener(this);
		ic_calculator = (ImageView) fa.findViewById(R.id.ic_calculator);
		ic_calculator.setOnClickListener(this);
		ic_information = (ImageView) fa.findViewById(R.id.ic_information);
		ic_information.setOnClickListener(this);

		mHeadImageView = (CircleImageView) fa
				.findViewById(R.id.btn_user_head);
		mHeadImageView.setOnClickListener(this);
		btn_user_login = (TextView) fa.findViewById(R.id.btn_user_login);

		ic_creditRating = (ImageView) fa.findViewById(R.id.ic_creditRating);
		ic_creditRating.setOnClickListener(this);
		// This entry is not kept in uiSwitchList, so it stays visible when logged out, and onClick
		// lets it through without a login.
		fa.findViewById(R.id.ic_activitys).setOnClickListener(this);
		
		tv_refresh = (ImageView) fa.findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		tv_refresh.clearAnimation();
		ic_recharge = (ImageView) fa.findViewById(R.id.ic_recharge);
		ic_recharge.setOnClickListener(this);
		ic_advance = (ImageView) fa.findViewById(R.id.ic_advance);
		ic_advance.setOnClickListener(this);

		ic_creditLimit_apply = (ImageView) fa
				.findViewById(R.id.recommend_download_sign);
		ic_creditLimit_apply.setOnClickListener(this);
		uiSwitchList = new LinkedList<View>();

		uiSwitchList.add(ic_creditRating);
		uiSwitchList.add(tv_refresh);
		uiSwitchList.add(ic_recharge);
		uiSwitchList.add(ic_advance);
		uiSwitchList.add(ic_creditLimit_apply);
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_mc));
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_line));

		TextView ic_activitys_title = (TextView) fa.findViewById(R.id.ic_activitys_title);
		// Renders the announcement title as orange underlined text.
		ic_activitys_title
				.setText(Html.fromHtml("<font color=#Fe8c19><u>咨询公告</u></font>"));
		
		// 设置GridView要显示的数据
		data = new ArrayList<GridEntity>();

		// Both grid handlers treat position 0 separately and map any other position p to data
		// index p - 1.
		gridview = (GridView) fa.findViewById(R.id.gridview);
		adapter = new GridAdapter(fa, data);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);
		//更新信息
		initData();
		// 添加观察者，刷新数据
		UserRefreshManager.getInstance().addView(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the shared flag is set, the login is verified again on resume, and the flag is
		// cleared so this happens once per setting.
		if (DataHandler.update) {
			UserRefreshManager.getInstance().loginVerify();
			DataHandler.update = false;
		}
	}

	/**
	 * <b>功能：</b>多次使用的方法，因此提出<br>
	 */
	void initData() {
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getUser_2();
		// The user is read from the application on every call, so this reflects whatever the last
		// login verification stored.
		if (user.isLogged()) { // 已登录
			for (View view : uiSwitchList) {
				view.setVisibility(View.VISIBLE);
			}
			btn_user_login.setText(user.getUsername());
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getHeadImg()), mHeadImageView,
					ImageManager.getNewsHeadOptions());
			// Labels are drawn in grey and values in red, with the two amounts separated by blank
			// lines.
			String keyColor = "#CDCDCD";
			String valueColor = "#ce1a37";
			
			((TextView) fa.findViewById(R.id.ic_amount)).setText(Html
					.fromHtml(PersonUtils
							.gethtmlText(
									keyColor,
									fa.getString(R.string.tv_amount_total),
									valueColor,
									"&nbsp;"
											+ getAmountFromat(user
													.getAccountAmount()) + "&#160;&#160;")
							+ "<br/><br/>"
							+ PersonUtils.gethtmlText(
									keyColor,
									fa.getString(R.string.tv_amount_balance),
									valueColor,
									"&nbsp;"+getAmountFromat(user.getAvailableBalance()))));
			
			 ic_creditLimit_apply.setVisibility(View.VISIBLE);
			ImageManager.getInstance().displayImage(
					PersonUtils.getImgPath(user.getCreditRating()), ic_creditRating,
					ImageManager.getNewsHeadOptions());
		} else {
			// Logged out: default avatar and login prompt, the download label reset, and every
			// account view hidden.
			btn_user_login.setText("立即登录或注册");
			mHeadImageView
					.setImageResource(R.drawable.menu_no_login_header);
			((TextView) fa.findViewById(R.id.recommend_download)).setText(fa
					.getString(R.string.tv_tuijianxiazai));
			
			for (View view : uiSwitchList) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps exactly two decimals, with no grouping, truncated by FLOOR. Large values are scaled:
	 * 123456789 gives 1.23亿, 56789 gives 5.67万, and 1234.567 gives 1234.56.
	 */
	public String getAmountFromat(double v) {
		DecimalFormat df = new DecimalFormat("###########0.00"); // 格式到小数点后两位
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);
		if (v >= 100000000) {
			return df.format(v * 0.00000001) + "亿";
		} else if (v >= 10000) {
			return df.format(v / 10000) + "万";
		} else {
			return df.format(v);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Position 0 is not a list item, so nothing happens there. Returning true consumes the
		// press, so no click follows it.
		if (position != 0 && data.size() > 0) {
			showItemLongClick(position - 1);
		}
		return true;
	}

	/**
	 * The item is deleted at once; the toast only names the gesture, and there is no confirmation
	 * step.
	 */
	void showItemLongClick(int position) {
		ToastManager.showShort(getActivity(), "长按删除");
		clickDeleteItem(position);
	}

	// 删除gridview中的item
	void clickDeleteItem(int position) {
		// The whole remaining list is saved, so the deletion survives restarts until the menu
		// total changes.
		if (data != null) {
			data.remove(position);
			adapter.notifyDataSetChanged();
			FileUtils.saveFile(data, griddata);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The target activity comes from DataService.classes[group_id][cls_id], and the item's
		// title comes from DataService.children[group_id][title_id]. A logged-out user only gets
		// the login dialog.
		if (position != 0) {
			if (this.user.isLogged()) {
				Intent intent = new Intent(fa,
						DataService.classes
								[data.get(position - 1).group_id]
								[data.get(position - 1).cls_id]);
				// The recharge entry is recognised by its title text and opens its screen in
				// recharge mode.
				if ("充值".equals(DataService.children
						[data.get(position - 1).group_id]
						[data.get(position - 1).title_id])) {
					intent.putExtra("isRecharge", true);
				}
				
				//自动出借入口校验
				if ("出借机器人".equals(DataService.children
						[data.get(position - 1).group_id]
						[data.get(position - 1).title_id])) {
					
					// The user is re-read from the application; if auto-bid authorization is not
					// enabled, a dialog is shown and no screen opens.
					BaseApplication base = (BaseApplication) getActivity().getApplication();
					User user = base.getUser_2();
					if(user.getIsAutoBid()==false){
						PromptDialog.showOneDialog(getActivity(), "请先到PC端开通自动出借授权", "确定");
						return;
					}
				}
				startActivity(intent);
			} else {
				UIManager.getLoginDialog(getActivity(),R.string.please_login_expired);
			}
		} else {
			// The current list goes to the picker screen. It is launched from the activity, so the
			// result is delivered to the activity's onActivityResult.
			Intent i = new Intent(fa, AddFeaturesActivity.class);
			i.putExtra("data", data);
			fa.startActivityForResult(i, 1001);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only resultCode 1002 with extras refills the grid's list. The requestCode is not checked.
		if (resultCode == 1002 && intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				data.clear();
				// The returned list replaces the contents in place, so the adapter keeps its
				// reference.
				data.addAll((ArrayList<GridEntity>) bundle.get("data"));
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Only starts the check and the spinner; the outcome arrives later in refresh().
	 */
	private void refreshData() {
		// 每次刷新用户登录验证
		UserRefreshManager.getInstance().loginVerify(); 
		// 创建旋转动画
		Animation operatingAnim = AnimationUtils.loadAnimation(fa,
				R.anim.update_loading_progressbar_anim);
		// 速度变化器
		LinearInterpolator lir = new LinearInterpolator();
		// 设置动画的速度变化
		operatingAnim.setInterpolator(lir);
		tv_refresh.startAnimation(operatingAnim);
	}


	@Override
	public void onClick(View v) {
		//咨询公告不需要用户登录
		if(v.getId()==R.id.ic_activitys){
			UIManager.switcher(fa, ActivitysActivity.class);
			return;
		}
		// The login state is read fresh from the application for every tap, and a logged-out user
		// is sent to the login screen whatever was tapped.
		if(!((BaseApplication)fa.getApplication()).getUser_2().isLogged()){
			UIManager.switcher(fa,LoginNewActivity.class);
		}else{
			switch (v.getId()) {
			case R.id.btn_user_head:
				startActivity(new Intent(getActivity(), MyInfoActivity.class));
				break;
			case R.id.ic_advance:
				//提现
				startActivity(new Intent(getActivity(), WithdrawCashActivity.class)
					.putExtra("isRecharge", false));
				break;
			case R.id.ic_recharge:
				//充值
				startActivity(new Intent(getActivity(), WithdrawCashActivity.class)
					.putExtra("isRecharge", true));
				break;
			case R.id.ic_qrcode:
				//二维码
				startActivity(new Intent(getActivity(), MyQrcodeActivity.class));
				break;
			case R.id.tv_refresh:
				// Allows one manual refresh at a time; refresh() clears the flag when the
				// verification answers.
				if (!isManually) {
					isManually = true;
					refreshData();
				}
				break;
			case R.id.recommend_download_sign:
				recommend_downlond();
				break;
			case R.id.ic_calculator:
				//计算器入口
				startActivity(new Intent(getActivity(), ToolkitActivity.class));
				break;
			case R.id.ic_information:
				//信息入口
				startActivity(new Intent(getActivity(), MoreActivity.class));
				break;
			default:
	
				break;
			}
		}
	}
	
	/**
	 * Builds the request queue on the first tap and reuses it. Without a network connection, only
	 * a toast is shown.
	 */
	public void recommend_downlond() {
		if (requen == null) {
			requen = Volley.newRequestQueue(getActivity());
		}
		// 初始化域名
		DOMAIN = DataHandler.DOMAIN;
		//获取请求参数
		paramMap = DataHandler.getNewParameters("171");
		
		if(!DataHandler.isNetworkConnected(getActivity())){
			ToastManager.show(getActivity(), "无法连接到网络");
		}else{
			// A null body makes this a GET request to the URL built from the parameters.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paramMap), null, successLisen, errListen);
			requen.add(request);
		}
	}


	//获取分享下载地址成功后回调
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// Responses that arrive after the fragment has left its activity are ignored, since
			// getActivity and getString need it.
			if (!isAdded()) {
				return;
			}
			try {
				//获取的信息无错误
				if (response.getInt("error") == -1) {
					appShareUrl=response.optString("appShareUrl");
					ShareManager shareManager = new ShareManager(new UMImage(getActivity(), R.drawable.app_logo_dd), "企业简介（动画）+ App下载", 
							getString(R.string.share_msg), appShareUrl);
					shareManager.share(getActivity());
					UMServiceFactory.getUMSocialService(getString(R.string.app_name),RequestType.SOCIAL)
							.registerListener(ShareManager.getOnSensorListener(getActivity()));
				}  else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(getActivity(),R.string.please_login_expired);
				}else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(getActivity(), response.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};
	
	//请求失败回调
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Failures are only logged; the user sees nothing from this path.
			L.d("CenterHallFragment", "error: " + error.getMessage());
		}
	};

	@Override
	public void refresh(int error, String msg) {
		// Any successful verification redraws the header, manual or not. Toasts and dialogs appear
		// only for a manual refresh, which also re-arms the refresh button. A menu already closed
		// is left alone.
		if (!isAdded()) {
			return;
		}
		if (error == -1) {
			initData();
		}
		if (isManually) {
			isManually = false;
			if (error == -1) {
				Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
			} else if (error == -2 || error == -4) {
				// 验证失败时提示用户重新登录
				UIManager.getLoginDialog(fa,R.string.please_login_expired);
			} else {
				// Any other error code shows the server's message as it stands.
				Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The queue exists only if a share was requested.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
}
