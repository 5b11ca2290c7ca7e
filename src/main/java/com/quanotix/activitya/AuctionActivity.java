/*
 * Runs the bidding screen for one creditor's debt. init requests code 33 for the creditorId extra
 * and the logged-in user. ininLis routes the reply: -2 opens the login-expired dialog, -1 fills
 * the screen through initData, and anything else shows the message. initData also decides whether
 * a trade-password field or a set-password link appears, then wires the recharge and bid buttons.
 * A bid sends code 34, and on success auctionList shows a confirmation that returns RESULT_OK.
 */
package com.quanotix.activitya;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * 用户竞拍界面
 */
public class AuctionActivity extends BaseActivity implements View.OnClickListener {
	private Button mButton;
	private String creditorId;
	// 警告窗口
	Dialog warn_dialog;
	/**
	 * 用户是否已设置交易密码
	 */
	private boolean isPayPassword = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_auction);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null, R.string.auction_titile, true, 0,R.string.tv_back, 0);
		initView();

		

	}

	@Override
	protected void init() {
		super.init();
		// getExtras() must be non-null here; a missing creditorId is later sent as the text null.
		creditorId = getIntent().getExtras().getString("creditorId");
		Map<String, String> map = DataHandler.getParameters("33");
		map.put("creditorId", creditorId + "");
		map.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, ininLis, DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> ininLis = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// -2 means the login has expired, and -1 means success.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(AuctionActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(AuctionActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void initData(JSONObject jobj) {
		try {
			((TextView) findViewById(R.id.transfer_desc_title)).setText(jobj.getString("title")); // 债权名称
			((TextView) findViewById(R.id.transfer_name)).setText(jobj.getString("Name")); // 债权人
			((TextView) findViewById(R.id.transfer_totalsum)).setText("￥" + StringManager.parseAmount(jobj.get("accountAmount").toString())); // 账户价值
			((TextView) findViewById(R.id.transfer_balance)).setText("￥" + StringManager.parseAmount(jobj.get("availableBalance").toString()));// 可用余额
			((TextView) findViewById(R.id.transfer_principal)).setText("￥" + StringManager.parseAmount(jobj.get("principal").toString()));// 本息
			((TextView) findViewById(R.id.transfer_auction_price)).setText("￥" + StringManager.parseAmount(jobj.get("auctionBasePrice").toString()));// 竞价底价
			Bundle bundle = getIntent().getExtras();
			Object no=null;
			// The debtNo extra is shown whenever the intent carries extras, even if it lacks that
			// key and shows null; creditorid from the reply is used only without extras. The
			// setText below runs in both cases despite its indentation.
			if(bundle!=null)
				no=bundle.get("debtNo");
			else
				no=jobj.getString("creditorid");
				((TextView) findViewById(R.id.transfer_num)).setText(getResources().getString(R.string.invest_desc_bianhao) + no);// 编号
			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(jobj.getString("creditRating")), (ImageView) findViewById(R.id.transfer_rank),ImageManager.getNewsHeadOptions());// 信用等级图标
			
			// When no deal password is required, neither password view is shown, and isPayPassword
			// stays true.
			if (jobj.getBoolean("isDealPassword")) {
				if(jobj.getBoolean("payPassword")){
					findViewById(R.id.transfer_pwd_layout).setVisibility(View.VISIBLE);//显示交易密码
				}else{
					isPayPassword = false;
					findViewById(R.id.transfer_pwd_setting_mc).setVisibility(View.VISIBLE);//显示设置密码
					findViewById(R.id.transfer_pwd_setting).setOnClickListener(this);
				}
			}
		} catch (JSONException e) {
			// A missing or mistyped field stops the remaining view updates, but the buttons below
			// are still wired.
			e.printStackTrace();
		}
			
		// The buttons are wired only after data arrives, so a bid can't be sent before the screen
		// is filled.
		findViewById(R.id.transfer_recharge).setOnClickListener(this);
		findViewById(R.id.auction_bt).setOnClickListener(this);
	}

	void initView() {

	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.transfer_recharge:
			UIManager.switcher(this, WebViewActivity.class);
			break;
		case R.id.transfer_pwd_setting:
			UIManager.switcher(this, AccountSecurityActivity.class);
			break;
		case R.id.auction_bt:
			// Only this check uses isPayPassword; recharge and the password-settings link still
			// work.
			if (!isPayPassword) {
				Toast.makeText(AuctionActivity.this, "账户暂未设置交易密码，请前往设置", Toast.LENGTH_SHORT).show();
				return;
			}
			String amount = ((TextView) findViewById(R.id.transfer_amount)).getText().toString();
			String str_dealPwd = ((TextView) findViewById(R.id.transfer_pwd)).getText().toString();

			// Only emptiness is checked; the amount is sent exactly as typed and the server judges
			// it.
			if (TextUtils.isEmpty(amount)) {
				Toast.makeText(this, getString(R.string.auction_bid) + "不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = DataHandler.getParameters("34");
			map.put("creditorId", creditorId + "");
			map.put("amount", amount);
			// The password is sent 3DES-encrypted through DataHandler, even when the field is
			// hidden or empty.
			map.put("dealPwd", DataHandler.encrypt3DES(str_dealPwd));
			map.put("id", BaseApplication.getInstance().getUser_2().getId());
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, auctionList, DataHandler.getEor(this));
			requen.add(request);

			break;
		}

	}

	private Response.Listener<JSONObject> auctionList = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(AuctionActivity.this, R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				// Sets the shared update flag so other screens can tell that account data has
				// changed.
				DataHandler.update = true;
				String name = ((TextView) findViewById(R.id.transfer_name)).getText().toString();
				String title = ((TextView) findViewById(R.id.transfer_desc_title)).getText().toString();
				// Name and title come from labels filled by initData, and the amount is the input
				// field's current text.
				String amount = ((TextView) findViewById(R.id.transfer_amount)).getText().toString();
				String content= "<font color=\"#333333\">您已在出借人</font><font color=\"#666666\">"+name+"</font><font color=\"#333333\">发布的“</font><font color=\"#FF0000\">"+title+"</font><font color=\"#333333\">”债权标中以<font color=\"#FF0000\">"+amount+"</font><font color=\"#333333\">元的竞价竞拍成功!</font>";
				warn_dialog = UIManager.getCommonDialog(
						context, 
						Html.fromHtml(content) , 
						new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							warn_dialog.dismiss();
							// Lets the calling screen know the bid succeeded before this one
							// closes.
							setResult(RESULT_OK);
							finish();
						}
					});
				warn_dialog.show();
			} else {
				Toast.makeText(AuctionActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
