/*
 * Shows the first step of phone-number sign-up and warns the user when a screenshot is taken while
 * it is open. The number field drives a floating label: the first touch shrinks and lifts it, and
 * a tap on the backdrop with an empty field animates it back. A valid number is sent in a Volley
 * request, and the response listener opens the second step with request code 101. Two MediaStore
 * observers run on a background HandlerThread and check the newest image for a recent screenshot
 * path. While the warning dialog is up, the observers are unregistered, and they are registered
 * again when it closes.
 */
package com.quanotix.wyt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterNewActivity extends BaseActivity implements View.OnClickListener {

	private EditText register_new_edittext;
	private TextView register_new_text;
	private View register_new_view;
	/**
	 * Scale animators created by the most recent label raise; they stay null until the first
	 * touch.
	 */
	private ObjectAnimator animY, animX;
	private ImageView register_new_clear;
	private LinearLayout register_new_backdrop;
	/**
	 * Held in a field so the response listener can pass the same number to the next screen.
	 */
	private String mobile;
	private boolean mobileNO;
	/**
	 * True while the label is raised; the touch listener sets it and the backdrop click clears it.
	 */
	private boolean animaRecover = false;
	private ObjectAnimator animatorX, animatorY;
	
	 //用于监听屏幕截图的变量
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * Matched against the lower-cased image path, so every entry must be lower case.
     */
    private static final String[] KEYWORDS = {
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * The two columns read from the newest media row: file path and capture time in milliseconds.
     */
    private static final String[] MEDIA_PROJECTIONS = {
        MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN
    };
    private AlertDialog myDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_new);
		
		TitleManager.showTitle(this, null, "手机快速注册", true, 0, R.string.tv_back,0);
		initView();
		
		//截屏监听
        mHandlerThread = new HandlerThread("Screenshot_Observer");
        // The thread must be started before getLooper, or the Handler would have no looper to bind
        // to.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
		
		// Because both observers get mHandler, their onChange and the media query run on the
		// background thread, not the UI thread.
		mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);
        // With notifyForDescendants false, only changes reported on these exact image URIs reach
        // the observers.
        fa.getContentResolver().registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);

        fa.getContentResolver().registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
        
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Unregisters first so no change can be posted to the handler after its thread quits.
        fa.getContentResolver().unregisterContentObserver(mInternalObserver);
        fa.getContentResolver().unregisterContentObserver(mExternalObserver);
        mHandlerThread.quit();
	}
	
	private void initView(){
		register_new_edittext = (EditText) findViewById(R.id.register_new_edittext);
		register_new_text = (TextView) findViewById(R.id.register_new_text);
		register_new_view = findViewById(R.id.register_new_view);
		
		TextView register_new_next = (TextView) findViewById(R.id.register_new_next);
		register_new_next.setOnClickListener(this);

		TextView register_login = (TextView) findViewById(R.id.register_login);
		register_login.setOnClickListener(this);
		
		register_new_backdrop = (LinearLayout) findViewById(R.id.register_new_backdrop);
		register_new_backdrop.setOnClickListener(this);
		
		register_new_clear = (ImageView) findViewById(R.id.register_new_clear);
		register_new_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register_new_edittext.setText("");
			}
		});
		
		// The field's touch handler switches the underline and label to the active blue and raises
		// the label once.
		register_new_edittext.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The label is raised only when it is not already up; the first touch sees animY
				// null and starts the animation, and later touches skip it until the backdrop
				// click lowers the label.
				boolean raised = animaRecover && animY != null;
				animaRecover = true;
				register_new_view.setBackgroundColor(Color.parseColor("#235383"));
				register_new_text.setTextColor(Color.parseColor("#235383"));
				if (!raised) {
					startPropertyAnim(register_new_text);
				}
				// Returning false leaves the event to the EditText, so focus and cursor placement
				// still happen.
				return false;
			}
		});
		
		register_new_edittext.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            	// Reads the field rather than s, so the value seen is the current text after the
            	// edit.
            	String content = register_new_edittext.getText().toString();
            	
				if(content.isEmpty() || content.equals("")){
					// An empty field hides the clear button and puts the prompt back into the
					// label; any text empties the label instead.
					register_new_clear.setVisibility(View.GONE);
					register_new_text.setText("请输入手机号码");
				}else{
					register_new_clear.setVisibility(View.VISIBLE);
					register_new_text.setText("");
				}
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_new_backdrop:
			String content = register_new_edittext.getText().toString();
			// The label animates back only when the field is empty and the focus animation has
			// run. The four animators are the ones created by the most recent raise.
			if((content.isEmpty() || content.equals("")) && animaRecover){
				register_new_view.setBackgroundColor(Color.parseColor("#E9E9E9"));
				register_new_text.setTextColor(Color.parseColor("#999999"));
				animaRecover = false;
				animY.reverse();
				animX.reverse();
				animatorY.reverse();
				animatorX.reverse();
			}
			break;
		case R.id.register_new_next:
			// Stored in mobile before the request so reqLisen sends on exactly the number that was
			// checked.
			mobile = register_new_edittext.getText().toString();
			mobileNO = isMobileNO(mobile);
			if(mobileNO){
				Map<String, String> params = DataHandler.getParameters("223");
				params.put("mobile", mobile);
				// With a null body the request is a GET, so every parameter travels in the URL
				// built from params; it is queued on requen.
				JsonObjectRequest jor =new JsonObjectRequest(
						DataHandler.getBuildUrl(params), 
						null, reqLisen, DataHandler.getEor(this));
				requen.add(jor);

			}else{
				Toast.makeText(this, getResources().getString(R.string.tv_phone_error), Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.register_login:
			finish();
			break;
		default:
			break;
		}
	}
	
	private Response.Listener<JSONObject> reqLisen =new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// Only an error value of -1 opens the second step; any other value shows the server's
			// message and leaves the user here.
			if(JSONManager.getError(response)==-1){
				Intent intent = new Intent();
				intent.setClass(RegisterNewActivity.this, RegisterNew2Activity.class);
				intent.putExtra("PHONE", mobile);
				// Request code 101 is the one onActivityResult checks to restore screenshot
				// listening.
				startActivityForResult(intent, 101);
			}else{
				Toast.makeText(RegisterNewActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	/**
	 * The label scales to 0.6 and moves 55px left and 80px up. The repeated end values hold the
	 * final position for the rest of each animation. Every raise creates new animators and
	 * replaces the fields, so reverse() always acts on the latest set.
	 */
	private void startPropertyAnim(View view){
		
		animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f,0.6f);
		animY.setDuration(400);
		
		//动画更新监听，可以获取动画的中间值
		animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (Float) animation.getAnimatedValue();
				
			}
		});
		animY.start();
		
		animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f, 0.6f);
		animX.setDuration(400);
		animX.start();
		
		animatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, -80f, -80f, -80f);
		animatorY.setDuration(500);
		animatorY.start();
		
		animatorX = ObjectAnimator.ofFloat(view, "translationX", 0f, -55f, -55f, -55f);
		animatorX.setDuration(500);
		animatorX.start();
		
	}
	
	/**
	 * Requires exactly 11 digits with a leading 1 and a second digit from 3, 4, 5, 7, 8 or 9; for
	 * example, 13812345678 matches, while 12812345678 and the 10-digit 1381234567 fail.
	 */
	public static boolean isMobileNO(String mobiles) {

		String telRegex = "[1][345789]\\d{9}";// "[1]"代表第1位为数字1，"[345789]"代表第二位可以为3、4、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();

	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user comes back from the second step, a warning dialog still marked open is
        // dismissed and both observers are registered again, because they were unregistered when
        // it appeared.
        switch (requestCode) {
        case 101:
        	if(close){
            	close = false;
            	myDialog.dismiss();
            	fa.getContentResolver().registerContentObserver(
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);

                fa.getContentResolver().registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
            }
            break;
        default:
            break;
        }
    }
	
	/**
     * 查询最新一张图片的路径和拍摄时间，交给截屏判断处理。
     * @param contentUri
     */
    private void handleMediaContentChange(Uri contentUri) {
        // Runs on the observer thread and examines only the newest image by date_added; a null
        // cursor or an empty result ends the check with no warning.
        Cursor cursor = null;
        try {
            cursor = fa.getContentResolver().query(
                contentUri, MEDIA_PROJECTIONS, null, null, "date_added desc");
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);

            // Process screenshot
            handleMediaRowData(data, dateTaken);

        } catch (Exception e) {
            // Any exception from reading the row or checking the path is printed and dropped, so
            // one bad row never stops later notifications.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                // The finally block closes the cursor on every path, including the early returns.
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateTaken) {
        // The dialog is shown on the main thread, and both observers are unregistered while it is
        // up. A notification already queued finds close set and opens no second dialog; listening
        // is restored by the dialog button or by onActivityResult.
        if (checkScreenShot(data, dateTaken)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (close) {
                        return;
                    }
                    close = true;
                    showRiskWarnDialog(fa);
                    fa.getContentResolver().unregisterContentObserver(mInternalObserver);
                    fa.getContentResolver().unregisterContentObserver(mExternalObserver);
                }
            });
        }
    }

    private boolean checkScreenShot(String data, long dateTaken) {
        // Only images taken within the last 10 seconds count; for example, a capture 12 s old
        // gives 12000 > 10000 and is ignored.
        if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }
        /*
         * 判断依据: 图片路径中包含screenshot等关键字,对于某些手机,也叫screen_shot
         */
        String path = data.toLowerCase();
        boolean isScreenShot = false;
        for (String keyWork: KEYWORDS) {
            if (path.contains(keyWork)) {
                isScreenShot = true;
                break;
            }
        }
        
        return isScreenShot;
    }
    
    /**
     * Set and read only inside UI-thread code; it is true from the moment the warning is shown
     * until it is dismissed.
     */
    boolean close = false;
    
    private void showRiskWarnDialog(Context context){
    	myDialog = new AlertDialog.Builder(context).create();
    	// show() comes before setContentView because the dialog window is only set up once shown;
    	// the custom layout then replaces the default content.
    	myDialog.show();
    	myDialog.getWindow().setContentView(R.layout.risk_warning_dialog);

    	//获得窗口对象
    	Window window = myDialog.getWindow();

    	//我的按钮，需要点击
    	TextView riskWarn_text = (TextView) window.findViewById(R.id.riskWarn_text);
    	riskWarn_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					close = false;
					myDialog.dismiss();
					
					//截屏监听
			        fa.getContentResolver().registerContentObserver(
			                MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);

			        fa.getContentResolver().registerContentObserver(
			                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
			}
		});
    	// Not cancelable, so back and outside taps cannot close it; only the button or
    	// onActivityResult clears close and restores listening.
    	myDialog.setCancelable(false);
    }
	
	
	/**
     * 内部类，用于监听截屏
     */
    private class MediaContentObserver extends ContentObserver {

        /**
         * Each observer remembers which store it watches, so a change is queried against that same
         * internal or external URI.
         */
        private Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }
	
}
