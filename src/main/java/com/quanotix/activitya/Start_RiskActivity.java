/*
 * Runs a ten-question risk questionnaire in which each question is a RadioGroup whose options map
 * to a fixed score and an answer code. When the evaluate button is clicked, onClick reads the
 * groups in order and stops with a toast at the first unanswered one. Otherwise it sums the
 * scores, picks one of five risk levels with its texts, and, if the agreement checkbox is ticked,
 * requestData sends the answers, total and level to the server. On success the response listener
 * broadcasts an "assess" action and shows a result popup whose button closes the activity. The
 * level texts stay in fields between the click and the asynchronous response, and a second control
 * opens a risk disclosure popup.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the checked-change listener and the click listener for its own views, so every
 * registered view routes into onCheckedChanged or onClick below.
 */
public class Start_RiskActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	
	/**
	 * 问题控件：radioGroupXX 为第 XX 题，radioGroupXX_N 为该题的第 N 个选项
	 */
	private RadioGroup radioGroup01,radioGroup02,radioGroup03,radioGroup04,radioGroup05,radioGroup06,
	radioGroup07,radioGroup08,radioGroup09,radioGroup10;
	/**
	 * Option buttons in on-screen order: questions 2, 5 and 10 have five options, question 9 has
	 * three and the rest have four. In onClick the option's position decides its score and answer
	 * code.
	 */
	private RadioButton radioGroup01_1,radioGroup01_2,radioGroup01_3,radioGroup01_4,radioGroup02_1,
	radioGroup02_2,radioGroup02_3,radioGroup02_4,radioGroup02_5,radioGroup03_1,radioGroup03_2,radioGroup03_3,
	radioGroup03_4,radioGroup04_1,radioGroup04_2,radioGroup04_3,radioGroup04_4,radioGroup05_1,
	radioGroup05_2,radioGroup05_3,radioGroup05_4,radioGroup05_5,radioGroup06_1,radioGroup06_2,radioGroup06_3,
	radioGroup06_4,radioGroup07_1,radioGroup07_2,radioGroup07_3,radioGroup07_4,radioGroup08_1,
	radioGroup08_2,radioGroup08_3,radioGroup08_4,radioGroup09_1,radioGroup09_2,radioGroup09_3,
	radioGroup10_1,radioGroup10_2,radioGroup10_3,radioGroup10_4,radioGroup10_5;
	
	/**
	 * Each per-question score is 10, 8, 5, 3 or 0, and mun is their sum. These fields keep their
	 * values across clicks, so an incomplete later attempt leaves earlier scores in place but
	 * never sends them.
	 */
	private int mun,mun1,mun2,mun3,mun4,mun5,mun6,mun7,mun8,mun9,mun10; //定义问题分
	/**
	 * Each code is the 1-based position of the chosen option as a string, sent as answer1 to
	 * answer10.
	 */
	private String type1,type2,type3,type4,type5,type6,type7,type8,type9,type10;//定义问题答案
	/**
	 * Set by the scoring step: str1 is the level headline, str2 the type name, str3 the
	 * description and str4 the short level label. str1 to str3 fill the result popup and str4+str2
	 * becomes riskgrade. They are read again when the response arrives, so they must still hold
	 * the submitted attempt's values.
	 */
	private String str1,str2,str3,str4; //评测结果文字
	
	/**
	 * Agreement checkbox; the request is sent only while it is ticked.
	 */
	private CheckBox risk_ck;

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start__risk);
		TitleManager.showTitle(this, null,R.string.risk_text0,true, 0, R.string.tv_back, 0);
		// setContentView must come first because findViewById searches that layout, and initView
		// must run before initDate, which calls methods on the fields initView fills.
		initView();
		initDate();

	}
    
	/**
	 * Every id must exist in activity_start__risk, otherwise findViewById yields null and the
	 * listener calls in initDate throw a NullPointerException.
	 */
	private void initView() {
		radioGroup01=(RadioGroup)findViewById(R.id.radioGroup01);
		radioGroup01_1=(RadioButton)findViewById(R.id.radioGroup01_1);
		radioGroup01_2=(RadioButton)findViewById(R.id.radioGroup01_2);
		radioGroup01_3=(RadioButton)findViewById(R.id.radioGroup01_3);
		radioGroup01_4=(RadioButton)findViewById(R.id.radioGroup01_4);
		
		radioGroup02=(RadioGroup)findViewById(R.id.radioGroup02);
		radioGroup02_1=(RadioButton)findViewById(R.id.radioGroup02_1);
		radioGroup02_2=(RadioButton)findViewById(R.id.radioGroup02_2);
		radioGroup02_3=(RadioButton)findViewById(R.id.radioGroup02_3);
		radioGroup02_4=(RadioButton)findViewById(R.id.radioGroup02_4);
		radioGroup02_5=(RadioButton)findViewById(R.id.radioGroup02_5);
		
		radioGroup03=(RadioGroup)findViewById(R.id.radioGroup03);
		radioGroup03_1=(RadioButton)findViewById(R.id.radioGroup03_1);
		radioGroup03_2=(RadioButton)findViewById(R.id.radioGroup03_2);
		radioGroup03_3=(RadioButton)findViewById(R.id.radioGroup03_3);
		radioGroup03_4=(RadioButton)findViewById(R.id.radioGroup03_4);
		
		radioGroup04=(RadioGroup)findViewById(R.id.radioGroup04);
		radioGroup04_1=(RadioButton)findViewById(R.id.radioGroup04_1);
		radioGroup04_2=(RadioButton)findViewById(R.id.radioGroup04_2);
		radioGroup04_3=(RadioButton)findViewById(R.id.radioGroup04_3);
		radioGroup04_4=(RadioButton)findViewById(R.id.radioGroup04_4);
		
		radioGroup05=(RadioGroup)findViewById(R.id.radioGroup05);
		radioGroup05_1=(RadioButton)findViewById(R.id.radioGroup05_1);
		radioGroup05_2=(RadioButton)findViewById(R.id.radioGroup05_2);
		radioGroup05_3=(RadioButton)findViewById(R.id.radioGroup05_3);
		radioGroup05_4=(RadioButton)findViewById(R.id.radioGroup05_4);
		radioGroup05_5=(RadioButton)findViewById(R.id.radioGroup05_5);
		
		radioGroup06=(RadioGroup)findViewById(R.id.radioGroup06);
		radioGroup06_1=(RadioButton)findViewById(R.id.radioGroup06_1);
		radioGroup06_2=(RadioButton)findViewById(R.id.radioGroup06_2);
		radioGroup06_3=(RadioButton)findViewById(R.id.radioGroup06_3);
		radioGroup06_4=(RadioButton)findViewById(R.id.radioGroup06_4);
		
		radioGroup07=(RadioGroup)findViewById(R.id.radioGroup07);
		radioGroup07_1=(RadioButton)findViewById(R.id.radioGroup07_1);
		radioGroup07_2=(RadioButton)findViewById(R.id.radioGroup07_2);
		radioGroup07_3=(RadioButton)findViewById(R.id.radioGroup07_3);
		radioGroup07_4=(RadioButton)findViewById(R.id.radioGroup07_4);
		
		radioGroup08=(RadioGroup)findViewById(R.id.radioGroup08);
		radioGroup08_1=(RadioButton)findViewById(R.id.radioGroup08_1);
		radioGroup08_2=(RadioButton)findViewById(R.id.radioGroup08_2);
		radioGroup08_3=(RadioButton)findViewById(R.id.radioGroup08_3);
		radioGroup08_4=(RadioButton)findViewById(R.id.radioGroup08_4);
		
		radioGroup09=(RadioGroup)findViewById(R.id.radioGroup09);
		radioGroup09_1=(RadioButton)findViewById(R.id.radioGroup09_1);
		radioGroup09_2=(RadioButton)findViewById(R.id.radioGroup09_2);
		radioGroup09_3=(RadioButton)findViewById(R.id.radioGroup09_3);
		
		radioGroup10=(RadioGroup)findViewById(R.id.radioGroup10);
		radioGroup10_1=(RadioButton)findViewById(R.id.radioGroup10_1);
		radioGroup10_2=(RadioButton)findViewById(R.id.radioGroup10_2);
		radioGroup10_3=(RadioButton)findViewById(R.id.radioGroup10_3);
		radioGroup10_4=(RadioButton)findViewById(R.id.radioGroup10_4);
		radioGroup10_5=(RadioButton)findViewById(R.id.radioGroup10_5);
		
		// The evaluate button and the disclosure view both go to onClick, which tells them apart
		// by id.
		Button button=(Button)findViewById(R.id.risk_button);
		button.setOnClickListener(this);
		findViewById(R.id.risk_protocol).setOnClickListener(this);
		risk_ck=(CheckBox)findViewById(R.id.risk_ck);	
	}
	
	/**
	 * Option clicks reach onClick with ids that match no case and land in the default branch, so
	 * answers are read only when the evaluate button is pressed.
	 */
	private void initDate() {
		radioGroup01.setOnCheckedChangeListener(this);
		radioGroup01_1.setOnClickListener(this);
		radioGroup01_2.setOnClickListener(this);
		radioGroup01_3.setOnClickListener(this);
		radioGroup01_4.setOnClickListener(this);
		radioGroup02_1.setOnClickListener(this);
		radioGroup02_2.setOnClickListener(this);
		radioGroup02_3.setOnClickListener(this);
		radioGroup02_4.setOnClickListener(this);
		radioGroup02_5.setOnClickListener(this);
		radioGroup03_1.setOnClickListener(this);
		radioGroup03_2.setOnClickListener(this);
		radioGroup03_3.setOnClickListener(this);
		radioGroup03_4.setOnClickListener(this);
		radioGroup04_1.setOnClickListener(this);
		radioGroup04_2.setOnClickListener(this);
		radioGroup04_3.setOnClickListener(this);
		radioGroup04_4.setOnClickListener(this);
		radioGroup05_1.setOnClickListener(this);
		radioGroup05_2.setOnClickListener(this);
		radioGroup05_3.setOnClickListener(this);
		radioGroup05_4.setOnClickListener(this);
		radioGroup05_5.setOnClickListener(this);
		radioGroup06_1.setOnClickListener(this);
		radioGroup06_2.setOnClickListener(this);
		radioGroup06_3.setOnClickListener(this);
		radioGroup06_4.setOnClickListener(this);
		radioGroup07_1.setOnClickListener(this);
		radioGroup07_2.setOnClickListener(this);
		radioGroup07_3.setOnClickListener(this);
		radioGroup07_4.setOnClickListener(this);
		radioGroup08_1.setOnClickListener(this);
		radioGroup08_2.setOnClickListener(this);
		radioGroup08_3.setOnClickListener(this);
		radioGroup08_4.setOnClickListener(this);
		radioGroup09_1.setOnClickListener(this);
		radioGroup09_2.setOnClickListener(this);
		radioGroup09_3.setOnClickListener(this);
		radioGroup10_1.setOnClickListener(this);
		radioGroup10_2.setOnClickListener(this);
		radioGroup10_3.setOnClickListener(this);
		radioGroup10_4.setOnClickListener(this);
		radioGroup10_5.setOnClickListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
			case R.id.radioGroup01:
				radioGroup01_1.getId();
				radioGroup01_2.getId();
				radioGroup01_3.getId();
				radioGroup01_4.getId();
				
				break;
			
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		boolean checked;
		switch (v.getId()) {
			
			// Questions are checked in order 1 to 10. The checked option sets the score (10, 8, 5,
			// 3, then 0 for a fifth option) and the answer code; if no option is checked, a toast
			// names the question and the branch stops.
			case R.id.risk_button: //评测按钮
				
				
				
				/**
				 * 获取RadioGroup控件状态 选中 问题分 保存问题答案
				 */
				
				if(radioGroup01_1.isChecked()){
					mun1= 10;
					type1= "1";
				}else if(radioGroup01_2.isChecked()){
					mun1= 8;
					type1= "2";
				}else if(radioGroup01_3.isChecked()){
					mun1= 5;
					type1= "3";
				}else if(radioGroup01_4.isChecked()){
					mun1= 3;
					type1= "4";
				}else{
					Toast.makeText(this, "请选择第1题", Toast.LENGTH_SHORT).show();
					// This break exits the whole switch, not just the if chain, so later
					// questions, scoring, the checkbox test and the request are all skipped; each
					// question below repeats the pattern.
					break;
				}
				
				if(radioGroup02_1.isChecked()){
					mun2= 10;
					type2= "1";
				}else if(radioGroup02_2.isChecked()){
					mun2= 8;
					type2= "2";
				}else if(radioGroup02_3.isChecked()){
					mun2= 5;
					type2= "3";
				}else if(radioGroup02_4.isChecked()){
					mun2= 3;
					type2= "4";
				}else if(radioGroup02_5.isChecked()){
					// A fifth option scores 0, and only questions 2, 5 and 10 offer one.
					mun2= 0;
					type2= "5";
				}else{
					Toast.makeText(this, "请选择第2题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup03_1.isChecked()){
					mun3= 10;
					type3= "1";
				}else if(radioGroup03_2.isChecked()){
					mun3= 8;
					type3= "2";
				}else if(radioGroup03_3.isChecked()){
					mun3= 5;
					type3= "3";
				}else if(radioGroup03_4.isChecked()){
					mun3= 3;
					type3= "4";
				}else{
					Toast.makeText(this, "请选择第3题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup04_1.isChecked()){
					mun4= 10;
					type4= "1";
				}else if(radioGroup04_2.isChecked()){
					mun4= 8;
					type4= "2";
				}else if(radioGroup04_3.isChecked()){
					mun4= 5;
					type4= "3";
				}else if(radioGroup04_4.isChecked()){
					mun4= 3;
					type4= "4";
				}else{
					Toast.makeText(this, "请选择第4题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup05_1.isChecked()){
					mun5= 10;
					type5= "1";
				}else if(radioGroup05_2.isChecked()){
					mun5= 8;
					type5= "2";
				}else if(radioGroup05_3.isChecked()){
					mun5= 5;
					type5= "3";
				}else if(radioGroup05_4.isChecked()){
					mun5= 3;
					type5= "4";
				}else if(radioGroup05_5.isChecked()){
					mun5= 0;
					type5= "5";
				}else{
					Toast.makeText(this, "请选择第5题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup06_1.isChecked()){
					mun6= 10;
					type6= "1";
				}else if(radioGroup06_2.isChecked()){
					mun6= 8;
					type6= "2";
				}else if(radioGroup06_3.isChecked()){
					mun6= 5;
					type6= "3";
				}else if(radioGroup06_4.isChecked()){
					mun6= 3;
					type6= "4";
				}else{
					Toast.makeText(this, "请选择第6题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup07_1.isChecked()){
					mun7= 10;
					type7= "1";
				}else if(radioGroup07_2.isChecked()){
					mun7= 8;
					type7= "2";
				}else if(radioGroup07_3.isChecked()){
					mun7= 5;
					type7= "3";
				}else if(radioGroup07_4.isChecked()){
					mun7= 3;
					type7= "4";
				}else{
					Toast.makeText(this, "请选择第7题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup08_1.isChecked()){
					mun8= 10;
					type8= "1";
				}else if(radioGroup08_2.isChecked()){
					mun8= 8;
					type8= "2";
				}else if(radioGroup08_3.isChecked()){
					mun8= 5;
					type8= "3";
				}else if(radioGroup08_4.isChecked()){
					mun8= 3;
					type8= "4";
				}else{
					Toast.makeText(this, "请选择第8题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup09_1.isChecked()){
					mun9= 10;
					type9= "1";
				}else if(radioGroup09_2.isChecked()){
					mun9= 8;
					type9= "2";
				}else if(radioGroup09_3.isChecked()){
					// Question 9 has only three options, so its lowest score is 5.
					mun9= 5;
					type9= "3";
				}else{
					Toast.makeText(this, "请选择第9题", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(radioGroup10_1.isChecked()){
					mun10= 10;
					type10= "1";
				}else if(radioGroup10_2.isChecked()){
					mun10= 8;
					type10= "2";
				}else if(radioGroup10_3.isChecked()){
					mun10= 5;
					type10= "3";
				}else if(radioGroup10_4.isChecked()){
					mun10= 3;
					type10= "4";
				}else if(radioGroup10_5.isChecked()){
					mun10= 0;
					type10= "5";
				}else{
					Toast.makeText(this, "请选择第10题", Toast.LENGTH_SHORT).show();
					break;
				}
				
			    // With every question answered the total lies between 23 and 100: the last options
			    // give 3+0+3+3+0+3+3+3+5+0 = 23 and the first options give 10 × 10 = 100. Example:
			    // picks 2,3,3,2,4,3,2,3,2,4 give 8+5+5+8+3+5+8+5+8+3 = 58.
			    mun=mun1+mun2+mun3+mun4+mun5+mun6+mun7+mun8+mun9+mun10;
				// The five bands (up to 23, 24–39, 40–55, 56–82, 83–100) do not overlap and cover
				// every reachable total, so exactly one of them sets str1 to str4. This first band
				// is reached only by the minimum total of 23.
				if(mun>0&&mun<=23){
					str1="您的风险等级：一级(低)";
					str2="保守型";
					str3="        从总体出借来看，稳定是您考虑的首要因素，一般您希望在保证本金安全的基础上能有一些增值收入。愿意承受较低的风险，对出借回报的要求不高。";
					str4="一级(低)，";
				}
				
				if(23<mun&&mun<=39){
					str1="您的风险等级：二级(中低)";
					str2="稳健型";
					str3="        从总体出借来看，在风险较小的情况下获得一定的收益是您主要的出借目的。您通常愿意使本金面临一定的风险，总体来看，愿意承受市场的平均风险。";
					str4="二级(中低)，";
				}
				
				if(39<mun&&mun<=55){
					str1="您的风险等级：三级(中)";
					str2="平衡型";
					str3="        从总体出借来看，对出借收益比较敏感，在做出借决定时，对风险总是客观存在的道理有清楚的认识，会仔细地对将要面临的风险进行认真的分析。";
					str4="三级(中)，";
				}
				
				// The example total of 58 falls in this band and gives level four.
				if(55<mun&&mun<=82){
					str1="您的风险等级：四级(中高)";
					str2="成长型";
					str3="        从总体出借来看，您追求中高的出借收益，并愿承受出借风险和出借波动，希望自己的出借风险与市场的整体风险持平。您有较高的收益目标，且对风险有清醒的认识。";
					str4="四级(中高)，";
				}
				
				if(82<mun&&mun<=100){
					str1="您的风险等级：五级(高)";
					str2="进取型";
					str3="        从总体出借来看，您追求较高的出借收益，并愿承受较大的出借风险和出借波动，适合从事灵活、风险与报酬都比较高的出借，不过要注意不要因一时的高报酬获利而将全部资金投入高风险操作，务必做好风险管理与资金调配工作。";
					str4="五级(高)，";
				}
				
				// The checkbox is tested only after scoring, so the level fields are updated even
				// when the toast blocks sending.
				checked = risk_ck.isChecked();

				if(!checked)
				{
					Toast.makeText(this, "请阅读并同意【风险揭示书】", Toast.LENGTH_SHORT).show();
				}
				else {
					requestData();
				}

				break;
				

				
			// Opening the disclosure does not tick risk_ck; the user must still check it
			// separately.
			case  R.id.risk_protocol: //风险揭示书
				showPromptDialog1();
				break;
				
			default:
				break;
		}
	}
	

	
	/**
	 * 成功回调 
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			// getInt and getString throw if error or msg is missing or of the wrong type. The
			// catch only prints the trace, so the user then sees no feedback.
			try{
			// In this response, error -1 is the success value and -2 means the login has expired.
			// Any other value shows the server's msg.
			if(response.getInt("error")==-1){
					//发送广播
					Intent intent = new Intent();
					// The broadcast carries only this action with no extras, and it goes out
					// before the result popup is shown.
					intent.setAction("assess");
					sendBroadcast(intent);
					// The texts are read from the fields at response time, so a second evaluate
					// click before the response arrives would change what is displayed.
					showPromptDialog(str1, str2, str3);
					
			}else if (response.getInt("error") == -2) {
				// An expired session shows a login prompt with the expired message instead of the
				// result.
				UIManager.getLoginDialog(Start_RiskActivity.this, R.string.please_login_expired);
			}else{
				ToastManager.show(Start_RiskActivity.this, response.getString("msg"));
			}
			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	};
	
	/**
	 * 未成功回调
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		
		// Runs for network or HTTP failures: it logs the message and shows a generic error toast,
		// leaving the questionnaire open for another try.
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH","error: " + error.getMessage()); 
			ToastManager.show(Start_RiskActivity.this, "请求出现错误");
		}
		
	};
	
	/***
	 * 请求数据
	 */
	private void requestData() {
		// Starts from the map DataHandler builds for request code 177, then adds the user id,
		// grade, score and all ten answers.
		Map<String, String> paramMap = DataHandler.getNewParameters("177");
		// getUser_2() must return a user here, since calling getId() on null would throw before
		// any request is built.
		paramMap.put("userId", ((BaseApplication)getApplication()).getUser_2().getId());
		// riskgrade joins the short level label, which keeps its trailing comma, with the type
		// name; a total of 58 sends the level-four label followed by its type name.
		paramMap.put("riskgrade", str4+str2);
		// The total goes as a decimal string, so 58 is sent as "58".
		paramMap.put("score", mun+"");
		paramMap.put("answer1", type1);
		paramMap.put("answer2", type2);
		paramMap.put("answer3", type3);
		paramMap.put("answer4", type4);
		paramMap.put("answer5", type5);
		paramMap.put("answer6", type6);
		paramMap.put("answer7", type7);
		paramMap.put("answer8", type8);
		paramMap.put("answer9", type9);
		paramMap.put("answer10", type10);
		// Without a connection only a toast is shown and nothing is queued, so neither listener
		// runs.
		if (!DataHandler.isNetworkConnected(Start_RiskActivity.this)) {
			ToastManager.show(Start_RiskActivity.this,"无法连接到网络");
		} else {
			// With a null body this Volley constructor sends a GET, so all the fields travel in
			// the URL that getBuildUrl assembles from the map.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paramMap), null,
					successLisen, errListen);
			// Requests in a Volley queue deliver their result to successLisen or errListen on the
			// main thread.
			requen.add(request);
		}
	}
	
	/**
	 * 弹出对话框
	 * */
	private void showPromptDialog(String str1,String str2,String str3) {
		// Builds a centred result popup from dialog_start__risk filled with the three given texts;
		// its button dismisses the popup and then finishes the activity.
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics outMetrics = new DisplayMetrics();  
		fa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		// PopupWindow的宽高度
		window.setWidth(width/8*7);
		window.setHeight(height/19*7);
		
		View view = fa.getLayoutInflater().inflate(
				R.layout.dialog_start__risk, null);
		TextView text1 = (TextView) view.findViewById(R.id.hint_text1);
		TextView text2 = (TextView) view.findViewById(R.id.hint_text2);
		TextView text3 = (TextView) view.findViewById(R.id.hint_text3);
		text1.setText(str1);
		text2.setText(str2);
		text3.setText(str3);
		LinearLayout pu_but = (LinearLayout) view.findViewById(R.id.risk_popupwindiw_layout);
		// Alpha runs from 0 to 255, so 180 and 200 leave the panel and button backgrounds partly
		// see-through.
		pu_but.getBackground().setAlpha(180);
		Button hint_button = (Button) view.findViewById(R.id.risk_pupopwindow_button);
		hint_button.getBackground().setAlpha(200);
		hint_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				// Finishing closes the questionnaire once the user has dismissed the result.
				finish();
			}
		});

		window.setContentView(view);
		// Focusable lets the popup take key and touch input, and the fully transparent background
		// leaves only the inflated layout's own background visible.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 弹出风险揭示书对话框
	 * */
	private void showPromptDialog1() {
		// Shows the disclosure layout dialog_home_hint in a larger centred popup. Its button only
		// dismisses the popup, leaving the questionnaire and checkbox unchanged.
		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics outMetrics = new DisplayMetrics();  
		fa.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		// PopupWindow的宽高度
		window.setWidth(width/7*6);
		window.setHeight(height/22*17);
		
		View view = fa.getLayoutInflater().inflate(
				R.layout.dialog_home_hint, null);
		LinearLayout pu_but = (LinearLayout) view.findViewById(R.id.popupwindiw_layout);
		pu_but.getBackground().setAlpha(200);
		Button hint_button = (Button) view.findViewById(R.id.pupopwindow_button);
		hint_button.getBackground().setAlpha(160);
		hint_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setContentView(view);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
}
