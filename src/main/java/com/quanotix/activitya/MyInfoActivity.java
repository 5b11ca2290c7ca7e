/*
 * Shows the logged-in user's avatar, replaces it through an upload, and offers logout. Tapping the
 * avatar or the upload button opens an action sheet, whose camera and album choices start
 * MediaManager. Results for request codes 0 and 1 come back through onActivityResult and are
 * passed on with handler. A message with what 3 carries the picked image path, which handler
 * uploads with uploadComplete as the reply target, and a 200 reply shows the new image and stores
 * its file name on the shared User. The logout prompt clears the stored user, notifies listeners
 * and returns to MainActivity3.
 */
package com.quanotix.activitya;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{

	private Map<String, String> MyQrMap;
	private Dialog dialog;
	private String imghead;//头像地址
	
	private ArrayList<StuffInApply> list;
	private List<Map<Long, String>> commit;
	private LoadStatusBox loadbox;
	private TextView okey_bt;
	private CircleImageView mHead;//以圆形显示
	private User user;
	private Bitmap bm;//图片资源
	private String DOMAIN = DataHandler.DOMAIN;
	String SDPath = FileUtils.ROOTPATH;
	private String uploadFile = SDPath + "/sp2p6.0/a2.jpg";
	private String srcPath = SDPath + "/sp2p6.0/sp2p6.0_crop_20141021175745.jpg";
	private String actionUrl = DOMAIN + "/app/uploadUserPhoto";
	private String requestURL1;

	private String userId = "";// 用户id
	private String type = "1";// 头像1
	private TextView upload_bt;//上传头像按钮


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myinfo);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_myinfo, true, 0, R.string.tv_back, 0);

	};

	@Override
	protected void findViews() {
		userId = ((BaseApplication) getApplication()).getUser_2().getId();
		requestURL1 = DOMAIN + "/app/uploadUserPhoto";
		okey_bt = (TextView) findViewById(R.id.okey_bt);
		okey_bt.setOnClickListener(this);
		upload_bt = (TextView) findViewById(R.id.upload_bt);
		upload_bt.setOnClickListener(this);
		mHead = (CircleImageView) findViewById(R.id.myinfo_head_iv);
		mHead.setOnClickListener(this);
		BaseApplication base = (BaseApplication) getApplication();
		user = base.getUser_2();
		// When the user is not logged in, no image is loaded and a login dialog is shown instead;
		// the stored head image is a path relative to DOMAIN.
		if(user.isLogged()){
			System.out.println(DOMAIN+user.getHeadImg()+"-----------头像");
			ImageManager.getInstance().displayImage(DOMAIN+user.getHeadImg(), mHead,
				ImageManager.getNewsHeadOptions());
		}else{
			UIManager.getLoginDialog(MyInfoActivity.this, R.string.please_login_expired);
		}
		super.findViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 || requestCode == 1) {
			MediaManager.onActivityResult(this, handler, requestCode, resultCode, data);
		}
		// Request 100 returns a list of StuffInApply. Each item is marked committed when its id is
		// a key in any map of commit, and list is then replaced with the returned items. For
		// example, with commit maps keyed 5 and 9 and returned ids 5 and 7, only item 5 is marked.
		if (resultCode == RESULT_OK && requestCode == 100) {
			ArrayList<StuffInApply> stuff = data.getParcelableArrayListExtra("stuff");
			list.clear();
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i++) {
					if(commit.get(i).keySet().contains(tp.getId())){
						tp.setCommit(true);
						// One matching map is enough, so the search stops at the first.
						break;
					}
				}
			}
			list.addAll(stuff);
			return;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {//点击头像以及更换图片
		case R.id.myinfo_head_iv:
		case R.id.upload_bt:
			// The sheet is kept in dialog so the camera and album cases below can close it after
			// starting their picker.
			View selectCodeView = View.inflate(this, R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(this, selectCodeView);
			dialog.show();
			break;
		case R.id.okey_bt:
			showPromptDialog();
			break;
		case R.id.action_take:
			// 相机
			MediaManager.getPhotoFromCamera(this);
			dialog.dismiss();
			break;
		case R.id.action_pick:
			// 相册
			MediaManager.getPhotoFromAlbum(this);
			dialog.dismiss();
			break;
		default:
			break;
		}

	}
	
	private void showPromptDialog() {
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		// The layout is set on the window after show() because AlertDialog builds its own content
		// during its first show, which would replace a layout set earlier.
		myDialog.getWindow().setContentView(R.layout.nulogin_dialog);
		((TextView) myDialog.getWindow().findViewById(R.id.popupWindow_text))
				.setText("是否退出当前账户");
		final TextView login = (TextView) myDialog.getWindow().findViewById(
				R.id.login);
		login.setText("确 定");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				BaseApplication app = BaseApplication.getInstance();
				app.clearUserInfo();
				// The user is cleared before the refresh and the LoginRefresh broadcast, so
				// anything reacting to them reads the logged-out state.
				UserRefreshManager.getInstance().refresh(-1, "已退出");
				UIManager.switcher(MyInfoActivity.this, MainActivity3.class);
				Intent intent = new Intent();
				intent.setAction("LoginRefresh");
				MyInfoActivity.this.sendBroadcast(intent);
				finish();
				
			}
		});
		TextView cancel = (TextView) myDialog.getWindow().findViewById(
				R.id.cancel);
		cancel.setText("取 消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Not cancelable, so only the two buttons close the prompt.
		myDialog.setCancelable(false);
	}

	private final Handler handler = new Handler() {//取得图片后上传头像

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 3:
				String image = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();
				DataHandler.sendUploadheadRequest(MyInfoActivity.this, false, uploadComplete, image, "1", ba.getUser_2()
						.getId()+"");
				break;

			default:
				break;
			}

		}
		
	};
	
	// 头像上传后
	private Handler uploadComplete = new Handler() {
		public void handleMessage(Message msg) {
			// 成功
			if (msg.what == 200) {
				// Only the file name is stored on the user, while the display URL gets DOMAIN
				// prefixed, matching how findViews builds the avatar URL.
				imghead = DOMAIN+ msg.getData().getString("filename");

				ImageManager.getInstance().displayImage(
						imghead, mHead,
						ImageManager.getNewsHeadOptions());
				
				user.setHeadImg(msg.getData().getString("filename"));
				
				UserRefreshManager.getInstance().refresh(-1, "");
			}
			// Every reply shows msg.obj as a toast, success or not.
			ToastManager.show(MyInfoActivity.this, msg.obj.toString());

		}

	};
}
