/*
 * Lets the user view, edit and switch on or off an automatic bidding setup stored on the server.
 * init asks for the current user's setup (request type 63), and initListen passes a -1 result to
 * initData, which parses it, fills the spinners, text fields and check boxes, and only then wires
 * the two buttons. The open button either sends type 64 to stop the robot or, when it is stopped,
 * validates the form and sends type 62 with the settings. openListen and closeListen flip
 * stateEnabled on success, while oneKeyComplete tracks whether the complete button fills or clears
 * the form.
 */
package com.quanotix.activitya;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.RobotBidEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the open and complete buttons and as change listener for the
 * day/month radio group.
 */
public class RobotBidActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "RobotBidActivity";

	private TextView robot_bid_state, robot_bid_balance, robot_bid_every_money,
			robot_bid_rate_scope_left, robot_bid_rate_scope_right,
			robot_bid_rate_money_left, robot_bid_rate_money_right,
			robot_bid_retain_money;
	private Spinner robot_bid_validity, robot_bid_deadline_left,
			robot_bid_deadline_right, robot_bid_deadline_ri_left,
			robot_bid_deadline_ri_right;
	private RadioGroup robot_data_type;
	private RadioButton robot_data_type_day, robot_data_type_month;
	private CheckBox robot_bid_borrow_worth, robot_bid_borrow_inspect,
			robot_bid_borrow_assurance;
	private Button robot_bid_open, robot_bid_complete;

	/**
	 * Stays null until initData runs; onClick reads it only from the open button, whose listener
	 * is attached in initData, so it is set by then.
	 */
	private RobotBidEntity robotBid;

	/**
	 * True while the form counts as filled, so the next complete click clears it; false means the
	 * next click fills in preset values.
	 */
	private Boolean oneKeyComplete = false;
	/**
	 * Mirrors whether the robot is running: true makes the open button send the stop request,
	 * false makes it validate and send the settings.
	 */
	private Boolean stateEnabled = false;

	/**
	 * Parsed in initData from the response's creditLevelList array, each entry a map that carries
	 * an optionText label.
	 */
	private List<HashMap> creditLevelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_robot_bid);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				Integer.valueOf(R.string.robot_bid_title), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		this.robot_bid_state = (TextView) findViewById(R.id.robot_bid_state);
		this.robot_bid_balance = (TextView) findViewById(R.id.robot_bid_balance);
		this.robot_bid_every_money = (TextView) findViewById(R.id.robot_bid_every_money);
		this.robot_bid_rate_scope_left = (TextView) findViewById(R.id.robot_bid_rate_scope_left);
		this.robot_bid_rate_scope_right = (TextView) findViewById(R.id.robot_bid_rate_scope_right);
		this.robot_bid_rate_money_left = (TextView) findViewById(R.id.robot_bid_rate_money_left);
		this.robot_bid_rate_money_right = (TextView) findViewById(R.id.robot_bid_rate_money_right);
		this.robot_bid_validity = (Spinner) findViewById(R.id.robot_bid_validity);
		this.robot_bid_deadline_left = (Spinner) findViewById(R.id.robot_bid_deadline_left);
		this.robot_bid_deadline_right = (Spinner) findViewById(R.id.robot_bid_deadline_right);
		this.robot_bid_deadline_ri_left = (Spinner) findViewById(R.id.robot_bid_deadline_ri_left);
		this.robot_bid_deadline_ri_right = (Spinner) findViewById(R.id.robot_bid_deadline_ri_right);
		this.robot_bid_retain_money = (TextView) findViewById(R.id.robot_bid_retain_money);
		this.robot_data_type = (RadioGroup) findViewById(R.id.robot_data_type);
		// The listener is registered before the day button is checked, so checking it at once
		// rebuilds the validity spinner through onCheckedChanged.
		this.robot_data_type.setOnCheckedChangeListener(this);
		this.robot_data_type_day = (RadioButton) findViewById(R.id.robot_data_type_day);
		this.robot_data_type_day.setChecked(true);
		this.robot_data_type_month = (RadioButton) findViewById(R.id.robot_data_type_month);
		this.robot_bid_borrow_worth = (CheckBox) findViewById(R.id.robot_bid_borrow_worth);
		this.robot_bid_borrow_inspect = (CheckBox) findViewById(R.id.robot_bid_borrow_inspect);
		this.robot_bid_borrow_assurance = (CheckBox) findViewById(R.id.robot_bid_borrow_assurance);
		this.robot_bid_open = (Button) findViewById(R.id.robot_bid_open);
		this.robot_bid_complete = (Button) findViewById(R.id.robot_bid_complete);
		// With day checked, this fills the validity spinner from the day list before any server
		// data arrives.
		refreshValidity();
		super.findViews();
	}

	@Override
	protected void init() {
		super.init();
		// Request type 63 with the user's id; the reply goes to initListen, whose field is set
		// when the activity is constructed, before init runs.
		Map<String, String> p = DataHandler.getParameters("63");
		p.put("id", ((BaseApplication) this.getApplication()).getUser_2()
				.getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(this));
		requen.add(request);
	}

	private void initData(JSONObject jobj) {
		// Listeners are attached only here, so both buttons do nothing until the setup has loaded
		// with a -1 result.
		this.robot_bid_open.setOnClickListener(this);
		this.robot_bid_complete.setOnClickListener(this);
		robotBid = JSON.parseObject(jobj.toString(), RobotBidEntity.class);

		RobotBidEntity.Robot robot  = robotBid.getRobot();
		
		robot_bid_balance.setText(robotBid.getBalance() + getString(R.string.YUAN));

		ArrayList<String> dMonthLeft = DataService.getMonthArray(24);
		// Each spinner needs its own list because setSpinnerAdapter inserts the placeholder into
		// the list it is given; one shared list would get a second placeholder on the second call.
		ArrayList<String> dMonthRight = (ArrayList<String>) dMonthLeft.clone();

		setSpinnerAdapter(robot_bid_deadline_left, dMonthLeft);
		setSpinnerAdapter(robot_bid_deadline_right, dMonthRight);

		ArrayList<String> dDataLeft = DataService.getDayArray(60);
		ArrayList<String> dDataRight = (ArrayList<String>) dDataLeft.clone();

		setSpinnerAdapter(robot_bid_deadline_ri_left, dDataLeft);
		setSpinnerAdapter(robot_bid_deadline_ri_right, dDataRight);

		try {
			creditLevelList = JSON.parseArray(jobj.get("creditLevelList")
					.toString(), HashMap.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayList<String> rDataLeft = new ArrayList<String>();

		for (int i = 0; i < creditLevelList.size(); i++) {
			rDataLeft.add(creditLevelList.get(i).get("optionText").toString());
		}
		ArrayList<String> rDataRight = (ArrayList<String>) rDataLeft.clone();

		// A status of 1 means the robot is running: the state label shows on, the button offers to
		// close, and stateEnabled is set.
		if (robotBid.getRobotStatus() == 1) {
			robot_bid_state.setText(getString(R.string.robot_bid_state_on));
			robot_bid_open.setText(getResources().getString(
					R.string.robot_bid_close));
			stateEnabled = true;
		} else {
			robot_bid_state.setText(getString(R.string.robot_bid_state_off));
			robot_bid_open.setText(getResources().getString(
					R.string.robot_bid_open));
		}

		// valid_type 0 selects the day unit, any other value the month unit; a change of checked
		// button also rebuilds the validity spinner.
		if (robot.getValid_type() == 0) {
			robot_data_type_day.setChecked(true);
		} else {
			robot_data_type_month.setChecked(true);
		}

		// Rebuilds the spinner even when the radio state did not change, and must come before the
		// selection below because a new adapter drops any earlier selection.
		refreshValidity();

		robot_bid_every_money.setText(robot.getAmount());
		robot_bid_rate_money_left.setText(robot.getMin_amount());
		robot_bid_rate_money_right.setText(robot.getMax_amount());

		// Guards against a stored value past the end of the list; out of range, the spinner stays
		// on the placeholder at position 0.
		if (robot.getValid_date() < robot_bid_validity.getCount()) {
			robot_bid_validity.setSelection(robot.getValid_date());
		}

		robot_bid_rate_scope_left.setText(robot.getMin_interest_rate());
		robot_bid_rate_scope_right.setText(robot.getMax_interest_rate());

		// the maximum period is shown as the last spinner entry
		int period = robot.getMin_period();
		if (period == 24) {
			period = robot_bid_deadline_left.getCount() - 1;
		}
		// Worked example: a stored min_period of 24 selects the last position, while a stored 3
		// selects position 3 as is, the same mapping onClick reverses on submit.
		robot_bid_deadline_left.setSelection(period);

		period = robot.getMax_period();
		if (period == 24) {
			period = robot_bid_deadline_right.getCount() - 1;
		}
		robot_bid_deadline_right.setSelection(period);

		int dperiod = robot.getMin_period_day();
		// The day-range spinners follow the same rule, with 60 standing for their last entry.
		if (dperiod == 60) {
			dperiod = robot_bid_deadline_ri_left.getCount() - 1;
		}
		robot_bid_deadline_ri_left.setSelection(dperiod);

		dperiod = robot.getMax_period_day();
		if (dperiod == 60) {
			dperiod = robot_bid_deadline_ri_right.getCount() - 1;
		}
		robot_bid_deadline_ri_right.setSelection(dperiod);
		robot_bid_retain_money.setText(robot.getRetention_amout());
		List loanTypeArr = null;
		try {
			loanTypeArr = JSON.parseArray(jobj.get("loanType").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Values 0, 1 and 2 check the worth, inspect and assurance boxes; any other value leaves
		// the boxes as they are.
		for (Object loanType : loanTypeArr) {
			if (Integer.valueOf(loanType.toString()) == 0) {
				robot_bid_borrow_worth.setChecked(true);
			}
			if (Integer.valueOf(loanType.toString()) == 1) {
				robot_bid_borrow_inspect.setChecked(true);
			}
			if (Integer.valueOf(loanType.toString()) == 2) {
				robot_bid_borrow_assurance.setChecked(true);
			}
		}
		robot_bid_complete.setText(getResources().getString(
				R.string.robot_bid_clear));
		// oneKeyComplete starts false, so after a first load it becomes true and the next complete
		// click clears the loaded values.
		oneKeyComplete = !oneKeyComplete;

	}

	private Response.Listener<JSONObject> openListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),
					Toast.LENGTH_SHORT).show();
			// An error code of -1 counts as success: the label switches to on and stateEnabled
			// flips so the next click sends the stop request.
			if (JSONManager.getError(jobj) == -1) {
				robot_bid_state.setText(getResources().getString(
						R.string.robot_bid_state_on));
				robot_bid_open.setText(getResources().getString(
						R.string.robot_bid_close));
				stateEnabled = !stateEnabled;
			}
		}

	};

	private Response.Listener<JSONObject> closeListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// A code of -2 shows the login-expired dialog and returns before any toast or state
			// change.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(RobotBidActivity.this,
						R.string.please_login_expired);
				return;
			}
			Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),
					Toast.LENGTH_SHORT).show();
			if (JSONManager.getError(jobj) == -1) {
				robot_bid_state.setText(getResources().getString(
						R.string.robot_bid_state_off));
				robot_bid_open.setText(getResources().getString(
						R.string.robot_bid_open));
				stateEnabled = !stateEnabled;
			}
		}

	};

	private void setFillContent() {
		// Preset values for the complete button; the spinner positions below are chosen relative
		// to the placeholder at position 0.
		robot_bid_every_money.setText("200");
		robot_bid_rate_scope_left.setText("8");
		robot_bid_rate_scope_right.setText("24");
		robot_bid_rate_money_left.setText("1000");
		robot_bid_rate_money_right.setText("10000");
		robot_bid_validity.setSelection(robot_bid_validity.getCount() - 1);
		// Position 1 is the first real entry after the placeholder; the last position, chosen on
		// the right, is submitted as 24 months or 60 days.
		robot_bid_deadline_left.setSelection(1);
		robot_bid_deadline_right.setSelection(robot_bid_deadline_right
				.getCount() - 1);
		robot_bid_deadline_ri_left.setSelection(1);
		robot_bid_deadline_ri_right.setSelection(robot_bid_deadline_ri_right
				.getCount() - 1);
		robot_bid_retain_money.setText("200");
		robot_bid_borrow_worth.setChecked(true);
		robot_bid_borrow_inspect.setChecked(true);
		robot_bid_borrow_assurance.setChecked(true);
	}

	private void setClearContent() {
		robot_bid_every_money.setText("");
		robot_bid_rate_scope_left.setText("");
		robot_bid_rate_scope_right.setText("");
		robot_bid_rate_money_left.setText("");
		robot_bid_rate_money_right.setText("");
		// Position 0 is the placeholder, so after clearing the form the spinner checks in onClick
		// reject it until a real entry is chosen.
		robot_bid_validity.setSelection(0);
		robot_bid_deadline_left.setSelection(0);
		robot_bid_deadline_right.setSelection(0);
		robot_bid_deadline_ri_left.setSelection(0);
		robot_bid_deadline_ri_right.setSelection(0);
		robot_bid_retain_money.setText("");
		robot_bid_borrow_worth.setChecked(false);
		robot_bid_borrow_inspect.setChecked(false);
		robot_bid_borrow_assurance.setChecked(false);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.robot_bid_open) {
			// Stopping needs no validation; it sends type 64 with the robot's id from the loaded
			// entity and the user's id to closeListen.
			if (stateEnabled) {
				Map<String, String> p = DataHandler.getParameters("64");
				p.put("robotId", robotBid.getRobot().getId());
				p.put("user_id", ((BaseApplication) this.getApplication())
						.getUser_2().getId());
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(p), null, closeListen,
						DataHandler.getEor(this));
				requen.add(request);
			} else {
				// ints is appended to field labels in the empty-field messages; choose is the same
				// literal setSpinnerAdapter puts at position 0, so equals(choose) detects a
				// spinner left unselected.
				String ints = "\u4e0d\u80fd\u4e3a\u7a7a";
				String choose = "\u8bf7\u9009\u62e9";
				// Checks run in order and the first failure shows its toast and stops; the request
				// is built only when every check passes.
				if (robot_bid_validity.getSelectedItem().toString()
						.equals(choose)) {
					Toast.makeText(
							RobotBidActivity.this,
							choose
									+ getResources().getString(
											R.string.robot_bid_validity1),
							Toast.LENGTH_SHORT).show();
				} else if (robot_bid_every_money.getText().length() == 0) {
					Toast.makeText(
							RobotBidActivity.this,
							getResources().getString(
									R.string.robot_bid_every_money1)
									+ ints, Toast.LENGTH_SHORT).show();
				} else if (robot_bid_rate_money_left.getText().length() == 0
						|| robot_bid_rate_money_right.getText().length() == 0) {
					Toast.makeText(
							RobotBidActivity.this,
							getResources().getString(
									R.string.robot_bid_rate_money1)
									+ ints, Toast.LENGTH_SHORT).show();
				} else if (robot_bid_rate_scope_left.getText().length() == 0
						|| robot_bid_rate_scope_right.getText().length() == 0) {
					Toast.makeText(
							RobotBidActivity.this,
							getResources().getString(
									R.string.robot_bid_rate_scope1)
									+ ints, Toast.LENGTH_SHORT).show();
				} else if (robot_bid_deadline_left.getSelectedItem()
						.toString().equals(choose)
						|| robot_bid_deadline_right.getSelectedItem()
								.toString().equals(choose)) {
					Toast.makeText(
							RobotBidActivity.this,
							choose
									+ getResources().getString(
											R.string.robot_bid_deadline_yue),
							Toast.LENGTH_SHORT).show();
				} else if (robot_bid_deadline_ri_left.getSelectedItem()
						.toString().equals(choose)
						|| robot_bid_deadline_ri_right.getSelectedItem()
								.toString().equals(choose)) {
					Toast.makeText(
							RobotBidActivity.this,
							choose
									+ getResources().getString(
											R.string.robot_bid_deadline_ri),
							Toast.LENGTH_SHORT).show();
				} else if (robot_bid_retain_money.getText().length() == 0) {
					Toast.makeText(
							RobotBidActivity.this,
							getResources().getString(
									R.string.robot_bid_retain_money1)
									+ ints, Toast.LENGTH_SHORT).show();
				} else if (!robot_bid_borrow_assurance.isChecked()
						& !robot_bid_borrow_inspect.isChecked()
						& !robot_bid_borrow_worth.isChecked()) {
					Toast.makeText(
							RobotBidActivity.this,
							choose
									+ getResources().getString(
											R.string.robot_bid_borrow_type1),
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> p = DataHandler.getParameters("62");
					p.put("id",
							((BaseApplication) this.getApplication())
									.getUser_2().getId());
					p.put("bidAmount", robot_bid_every_money.getText()
							.toString());
					p.put("rateStart", robot_bid_rate_scope_left.getText()
							.toString());
					p.put("rateEnd", robot_bid_rate_scope_right.getText()
							.toString());
					// The credit range is always sent as these two fixed values, not taken from
					// the form.
					p.put("creditStart", "7");
					p.put("creditEnd", "1");
					p.put("remandAmount", robot_bid_retain_money.getText()
							.toString());

					// the last spinner entry stands for the maximum period
					int period = robot_bid_deadline_left
							.getSelectedItemPosition();
					if (period == robot_bid_deadline_left.getCount() - 1) {
						period = 24;
					}
					p.put("deadlineStart", period + "");

					period = robot_bid_deadline_right.getSelectedItemPosition();
					if (period == robot_bid_deadline_right.getCount() - 1) {
						period = 24;
					}
					p.put("deadlineEnd", period + "");

					int dperiod = robot_bid_deadline_ri_left
							.getSelectedItemPosition();
					if (dperiod == robot_bid_deadline_ri_left.getCount() - 1) {
						dperiod = 60;
					}
					p.put("deadlineDayStart", dperiod + "");

					dperiod = robot_bid_deadline_ri_right
							.getSelectedItemPosition();
					if (dperiod == robot_bid_deadline_ri_right.getCount() - 1) {
						dperiod = 60;
					}
					p.put("deadlineDayEnd", dperiod + "");
					String borrowWayStr = "";
					boolean boo = false;

					// Builds a comma-separated list in box order: worth gives 1, inspect 2,
					// assurance 3, so worth plus assurance gives "1,3".
					if (robot_bid_borrow_worth.isChecked()) {
						borrowWayStr += "1";
						boo = true;
					}
					if (robot_bid_borrow_inspect.isChecked()) {
						if (boo) {
							borrowWayStr += ",";
						}
						borrowWayStr += "2";
						boo = true;
					}
					if (robot_bid_borrow_assurance.isChecked()) {
						if (boo) {
							borrowWayStr += ",";
						}
						borrowWayStr += "3";
					}
					p.put("borrowWay", borrowWayStr);
					// Uses the same coding initData reads back: 0 for days, 1 for months.
					if (robot_data_type_day.isChecked()) {
						p.put("validType", "0");
					} else {
						p.put("validType", "1");
					}
					p.put("minAmount", robot_bid_rate_money_left.getText()
							.toString());
					p.put("maxAmount", robot_bid_rate_money_right.getText()
							.toString());
					// The raw spinner position is sent, the same value initData later passes to
					// setSelection.
					p.put("validDate", robot_bid_validity
							.getSelectedItemPosition() + "");

					JsonObjectRequest request = new JsonObjectRequest(
							DataHandler.getBuildUrl(p), null, openListen,
							DataHandler.getEor(this));
					requen.add(request);
				}
			}
		}

		if (view.getId() == R.id.robot_bid_complete) {
			// Toggles between clearing and filling, and the label always names the action the next
			// click will take.
			if (oneKeyComplete) {
				robot_bid_complete.setText(getResources().getString(
						R.string.robot_bid_complete));
				setClearContent();
			} else {
				setFillContent();
				robot_bid_complete.setText(getResources().getString(
						R.string.robot_bid_clear));
			}
			oneKeyComplete = !oneKeyComplete;
		}
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// -2 opens the login-expired dialog, -1 fills the screen through initData, and any
			// other code only shows the server message.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(RobotBidActivity.this,
						R.string.please_login_expired);
			} else if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else
				Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),
						Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Inserts the placeholder at index 0 of the caller's list, so that list is changed in place,
	 * and a fresh adapter is built from it each call.
	 */
	public void setSpinnerAdapter(Spinner spinner, ArrayList<String> data) {
		data.add(0, "\u8bf7\u9009\u62e9");
		CusSpinAdapter Adapter = new CusSpinAdapter(this, new ArrayList());
		Adapter.addAll(data);
		spinner.setAdapter(Adapter);
	}

	public Boolean IntegertoBoolean(Object value) {
		return ((Integer) value != 0);
	}

	private int getcreditLevelIndex(Integer index) {
		for (int i = 0; i < creditLevelList.size(); i++) {
			Object optionValue = creditLevelList.get(i).get("optionValue");
			if (index.equals(optionValue))
				return i + 1;
		}
		return 0;
	}

	/**
	 * Picks 60 day entries or 24 month entries from the radio state; replacing the adapter resets
	 * the spinner, so any selection must be set again afterwards.
	 */
	public void refreshValidity() {
		ArrayList<String> validity;
		if (robot_data_type_day.isChecked()) {
			validity = DataService.getDayArray(60);
		} else {
			validity = DataService.getMonthArray(24);
		}
		setSpinnerAdapter(robot_bid_validity, validity);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Any change between day and month rebuilds the validity list, which drops the current
		// validity selection.
		refreshValidity();
	}
}
