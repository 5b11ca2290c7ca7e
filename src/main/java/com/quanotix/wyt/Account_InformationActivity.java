/*
 * Loads the signed-in user's account profile from the server, shows it with the name, ID number
 * and phone partly masked, and lets the user change the enumerated fields through bottom popup
 * pickers before validating and submitting everything. The `handler` reply fills `accountInfo` and
 * the name lists and name-to-id maps, and the pickers and `saveInfo` both read them. The send-code
 * and save buttons do nothing until that reply has set `accountInfo`. A separate path sends an SMS
 * verification code and runs a 30-second resend countdown. While the screen is alive, media-store
 * observers on a background thread watch for new images whose path looks like a screenshot and
 * raise a blocking warning dialog.
 */
package com.quanotix.wyt;

import android.app.AlertDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AccountInforamtion;
import com.quanotix.entity.City;
import com.quanotix.entity.NameId;
import com.quanotix.manager.IdcardUtils;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.PickerView;
import com.quanotix.view.PickerView.onSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button clicks are routed through `onClick`, and changes of the province/city wheels in the
 * location popup arrive through `onChanged`.
 */
public class Account_InformationActivity extends BaseActivity implements
		OnClickListener, OnWheelChangedListener {
	/**
	 * `initView` makes the six picker-backed fields non-typing, so they change only through the
	 * popups. `realName`, `idNo` and `phone` show masked copies of the server values.
	 */
	private EditText edit_sex, realName, age, idNo, education, marrige, car,
            house, province_city, phone, vali;
	private PickerView seletor1;
	private AccountInforamtion accountInfo;
	/**
	 * Pending picker choices are written by the picker callbacks and applied on confirm. As fields
	 * they keep the last choice across later popups.
	 */
	private String sex = null, strEducation = null, strMarrige = null,
            strCar = null, strHouse = null, strProvince = null, strCity = null;
	/**
	 * Display names are kept in server order for the picker. The matching map turns the shown text
	 * back into the id string that `saveInfo` submits.
	 */
	private ArrayList<String> educationsList;
	private HashMap<String, String> educationsMap;
	private Boolean ipsAcctNo;
	/**
	 * `provinceMap` maps name to id for submission, and `provinceMaps` maps id to name to find the
	 * saved province's label.
	 */
	private HashMap<String, String> provinceMap;
	private HashMap<String, String> provinceMaps;
	private HashMap<String, String> cityMap;
	private HashMap<String, String> maritalsMap;
	private HashMap<String, String> carMap;
	private HashMap<String, String> housesMap;
	/**
	 * Both maps span every city in the reply: `addcityMap` maps name to id, and `addcityMaps` maps
	 * id to name.
	 */
	private HashMap<String, String> addcityMap;
	private HashMap<String, String> addcityMaps;
	/**
	 * Scratch list, cleared and refilled while grouping cities under one province.
	 */
	private ArrayList<String> cityList;
	private ArrayList<String> maritalsList;
	private ArrayList<String> carList;
	private ArrayList<String> housesList;
	private ArrayList<String> provinceList;
	private ArrayList<String> addcitylist;
	private ArrayList<String> sexlist;
	/**
	 * Names of the saved registered province and city, combined into the location field's initial
	 * text.
	 */
	private String stringPro, stringCity;
	private TimeCount timeCount;
	private TextView code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_information);
		TitleManager.showTitle(this, null, R.string.account_info, true, 0,
				R.string.tv_back, 0);
		initView();
		// Observer callbacks run on this background looper, so the media-store queries in
		// `handleMediaContentChange` stay off the UI thread.
		mHandlerThread = new HandlerThread("Screenshot_Observer");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());
		mInternalObserver = new MediaContentObserver(Media.INTERNAL_CONTENT_URI, mHandler);
		mExternalObserver = new MediaContentObserver(Media.EXTERNAL_CONTENT_URI, mHandler);
		fa.getContentResolver()
				.registerContentObserver(Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
		fa.getContentResolver()
				.registerContentObserver(Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
		// Request "3" fetches the profile for the current user id. The reply reaches `handler`,
		// which fills every list and map the pickers depend on.
		Map<String, String> map = DataHandler.getNewParameters("3");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getUser_2().getId() + "");
		DataHandler.sendTrueRequest(requen, map, this, handler, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observers and thread are released here, since the content resolver would otherwise
		// keep calling this destroyed activity.
		fa.getContentResolver().unregisterContentObserver(mInternalObserver);
		fa.getContentResolver().unregisterContentObserver(mExternalObserver);
		mHandlerThread.quit();
		// Cancelling stops pending ticks from writing to the code button after the screen is gone.
		timeCount.cancel();
	}

	private void initView() {
		// The countdown runs 30,000 ms in 1,000 ms steps. It is created here but only started once
		// a code request succeeds.
		timeCount = new TimeCount(30 * 1000, 1000);
		edit_sex = (EditText) findViewById(R.id.account_sex);
		edit_sex.setOnClickListener(this);
		realName = (EditText) findViewById(R.id.real_name);
		realName.setOnClickListener(this);
		age = (EditText) findViewById(R.id.age);
		age.setOnClickListener(this);
		idNo = (EditText) findViewById(R.id.account_identity);
		idNo.setOnClickListener(this);
		education = (EditText) findViewById(R.id.account_education);
		education.setOnClickListener(this);
		province_city = (EditText) findViewById(R.id.account_province_city);
		province_city.setOnClickListener(this);
		marrige = (EditText) findViewById(R.id.account_marrige);
		marrige.setOnClickListener(this);
		car = (EditText) findViewById(R.id.account_car);
		car.setOnClickListener(this);
		house = (EditText) findViewById(R.id.account_house);
		house.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.account_phone);
		phone.setOnClickListener(this);
		vali = (EditText) findViewById(R.id.account_vali1);
		vali.setOnClickListener(this);
		code = (TextView) findViewById(R.id.send_code1);
		code.setOnClickListener(this);
		findViewById(R.id.information_button).setOnClickListener(this);
		educationsList = new ArrayList<String>();
		educationsMap = new HashMap<String, String>();
		provinceList = new ArrayList<String>();
		provinceMap = new HashMap<String, String>();
		provinceMaps = new HashMap<String, String>();
		cityList = new ArrayList<String>();
		cityMap = new HashMap<String, String>();
		maritalsList = new ArrayList<String>();
		maritalsMap = new HashMap<String, String>();
		carList = new ArrayList<String>();
		carMap = new HashMap<String, String>();
		housesList = new ArrayList<String>();
		housesMap = new HashMap<String, String>();
		addcitylist = new ArrayList<String>();
		addcityMap = new HashMap<String, String>();
		addcityMaps = new HashMap<String, String>();
		// With `TYPE_NULL` and the keyboard hidden, a tap on these fields only opens a picker
		// through `onClick`.
		InputMethodManager imm0 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm0.hideSoftInputFromWindow(province_city.getWindowToken(), 0);
		province_city.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(edit_sex.getWindowToken(), 0);
		edit_sex.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(education.getWindowToken(), 0);
		education.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm3.hideSoftInputFromWindow(marrige.getWindowToken(), 0);
		marrige.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm4 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm4.hideSoftInputFromWindow(car.getWindowToken(), 0);
		car.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm5 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm5.hideSoftInputFromWindow(house.getWindowToken(), 0);
		house.setInputType(InputType.TYPE_NULL);
		// The order is the picker order. `saveInfo` submits sex 1 for the first entry and 2 for
		// any other text.
		sexlist = new ArrayList<String>();
		sexlist.add("男");
		sexlist.add("女");
	}

	/**
	 * Handles the profile reply. It parses the whole JSON into `accountInfo`, sets which fields
	 * may be edited, then fills the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			accountInfo = JSON.parseObject(job.toString(),
					AccountInforamtion.class);
			try {
				// An `error` of -1 enables the six picker fields; any other value disables them.
				// `saveInfo` also treats -1 as success.
				if (job.getInt("error") != -1) {
					province_city.setEnabled(false);
					edit_sex.setEnabled(false);
					education.setEnabled(false);
					marrige.setEnabled(false);
					car.setEnabled(false);
					house.setEnabled(false);
				} else {
					province_city.setEnabled(true);
					edit_sex.setEnabled(true);
					education.setEnabled(true);
					marrige.setEnabled(true);
					car.setEnabled(true);
					house.setEnabled(true);
				}
				// When the account flag is set, the name, ID and phone fields are locked.
				// `updateView` and the code request also branch on it.
				ipsAcctNo = accountInfo.isIpsAcctNo();
				if (ipsAcctNo) {
					realName.setEnabled(false);
					idNo.setEnabled(false);
					phone.setEnabled(false);
				}
				updateView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * The unmasked name and ID from the server are kept here because the text fields hold masked
	 * copies. `saveInfo` submits these values, not the field text.
	 */
	private String realName2;
	private String idNo2;

	/**
	 * Fills the views from `accountInfo` and appends to the picker lists and maps. For each
	 * enumeration it stores a 1-based position of the entry whose id equals the saved value, where
	 * 0 means no match, and shows that entry's name.
	 */
	private void updateView() {
		int education_int = 0, province_int = 0, marrige_int = 0, car_int = 0, house_int = 0;
		if (accountInfo != null) {
			realName2 = accountInfo.getRealName();
			// Name masking: two characters, e.g. "AB", show as "A*". Three or more, e.g. "ABCD",
			// show as "AB*". Shorter names are shown unchanged.
			int length1 = realName2.length();
			if (length1 == 2) {
				String realface1 = realName2.substring(0, 1);
				realName.setText(realface1 + "*");
			} else if (length1 >= 3) {
				String realface = realName2.substring(0, 2);
				realName.setText(realface + "*");
			} else {
				realName.setText(accountInfo.getRealName());
			}
			// Age and sex are shown for a flagged account, or otherwise only when the server sent
			// a sex.
			if (ipsAcctNo) {
				age.setText(accountInfo.getAge() + "");
				edit_sex.setText(accountInfo.getSex());
			} else if (accountInfo.getSex() != null) {
				age.setText(accountInfo.getAge() + "");
				edit_sex.setText(accountInfo.getSex());
			}
			// The first 6 and the characters from index 14 on stay visible, with eight stars
			// between. An 18-character ID shows 6 + 8 stars + 4. `substring` throws if the ID is
			// shorter than 14 characters.
			idNo2 = accountInfo.getIdNo();
			int length = idNo2.length();
			String IdCode1 = idNo2.substring(0, 6);
			String IdCode2 = idNo2.substring(14, length);
			idNo.setText(IdCode1 + "********" + IdCode2);
			int i = 0;
			for (NameId nd : accountInfo.getEducationsList()) {
				i++;
				educationsList.add(nd.getName());
				educationsMap.put(nd.getName(), nd.getId() + "");
				if (accountInfo.getHigtestEdu() == nd.getId()) {
					education_int = i;
				}
			}
			if (education_int - 1 >= 0) {
				education.setText(educationsList.get(education_int - 1));
			}
			i = 0;
			for (NameId nd : accountInfo.getProvinceList()) {
				i++;
				provinceList.add(nd.getName());
				provinceMap.put(nd.getName(), nd.getId() + "");
				provinceMaps.put(nd.getId() + "", nd.getName());
				if (accountInfo.getRegistedPlacePro() == nd.getId()) {
					province_int = i;
					stringPro = provinceMaps.get(nd.getId() + "");
				}
			}
			// Each city goes into the name/id maps. A city matching the saved city sets
			// `province_int` to the province count `i`, so a matching city alone also makes the
			// location text shown below.
			for (int j = 0; j < accountInfo.getCityList().size(); j++) {
				String name = accountInfo.getCityList().get(j).getName();
				int id = accountInfo.getCityList().get(j).getId();
				addcitylist.add(name);
				addcityMap.put(name, id + "");
				addcityMaps.put(id + "", name);
				if (accountInfo.getRegistedPlaceCity() == id) {
					province_int = i;
					stringCity = addcityMaps.get(id + "");
				}
			}
			// Seeds the current names that `saveInfo` looks up in `provinceMap` and `addcityMap`,
			// so an unchanged location submits the saved ids.
			if (province_int - 1 >= 0) {
				mCurrentProviceName = stringPro;
				mCurrentCityName = stringCity;
				province_city.setText(stringPro + stringCity);
			}
			i = 0;
			for (NameId nd : accountInfo.getMaritalsList()) {
				i++;
				maritalsList.add(nd.getName());
				maritalsMap.put(nd.getName(), nd.getId() + "");
				if (accountInfo.getMaritalStatus() == nd.getId()) {
					marrige_int = i;
				}
			}
			if (marrige_int - 1 >= 0) {
				marrige.setText(maritalsList.get(marrige_int - 1));
			}
			i = 0;
			for (NameId nd : accountInfo.getCarList()) {
				i++;
				carList.add(nd.getName());
				carMap.put(nd.getName(), nd.getId() + "");
				if (accountInfo.getCarStatus() == nd.getId()) {
					car_int = i;
				}
			}
			if (car_int - 1 >= 0) {
				car.setText(carList.get(car_int - 1));
			}
			i = 0;
			for (NameId nd : accountInfo.getHousesList()) {
				i++;
				housesList.add(nd.getName());
				housesMap.put(nd.getName(), nd.getId() + "");
				if (accountInfo.getHousrseStatus() == nd.getId()) {
					house_int = i;
				}
			}
			if (house_int - 1 >= 0) {
				house.setText(housesList.get(house_int - 1));
			}
			// Keeps the first 3 digits and everything from index 7. An 11-digit number shows as 3
			// digits + "****" + 4 digits.
			cellPhone = accountInfo.getCellPhone();
			int length2 = cellPhone.length();
			String cellPhone1 = cellPhone.substring(0, 3);
			String cellPhone2 = cellPhone.substring(7, length2);
			phone.setText(cellPhone1 + "****" + cellPhone2);
		}
	}

	private String cellPhone;
	private Map<String, String> parameters;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_sex:
			showPromptDialog(sexlist, 1);
			break;
		case R.id.account_education:
			showPromptDialog(educationsList, 2);
			break;
		case R.id.account_marrige:
			showPromptDialog(maritalsList, 3);
			break;
		case R.id.account_car:
			showPromptDialog(carList, 4);
			break;
		case R.id.account_house:
			showPromptDialog(housesList, 5);
			break;
		case R.id.send_code1:
			// Until the profile reply arrives there is no phone number to send to, so the tap is
			// ignored.
			if (accountInfo == null) {
				break;
			}
			if (!StringManager.isMobileNO(accountInfo.getCellPhone())) {
				phone.requestFocus();
				ToastManager.showShort(this, "请输入有效的11位手机号码");
			} else {
				BaseApplication base = (BaseApplication) getApplication();
				String id = base.getUser_2().getId();
				// A flagged account uses request "4" without an id. Otherwise request "173"
				// carries the user id. Both send the unmasked server phone number.
				if (ipsAcctNo) {
					parameters = DataHandler.getParameters("4");
				} else {
					parameters = DataHandler.getParameters("173");
					parameters.put("id", id);
				}
				parameters.put("cellPhone", accountInfo.getCellPhone() + "");
				// The reply goes to `phoneLisen`, which starts the resend countdown only on
				// success.
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(parameters), null, phoneLisen,
						DataHandler.getEor(this));
				requen.add(request);
			}
			break;
		case R.id.account_province_city:
			showPromptDialog(provinceList);
			break;

		case R.id.information_button:
			// Saving needs the reply-built maps and the unmasked values, so it is skipped until
			// `accountInfo` exists.
			if (accountInfo == null) {
				break;
			}
			saveInfo();
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order: name, sex, age, ID, education, location, marriage, car,
	 * house, phone, code. The first failure shows a toast and stops. Only when all pass is request
	 * "24" sent with the user id. Enumerated fields are turned from shown text back to id strings
	 * through the maps built in `updateView`.
	 */
	private void saveInfo() {
		Map<String, String> map = DataHandler.getNewParameters("24");
		if (realName2.trim().equals("")) {
			ToastManager.showShort(this, "姓名不能为空");
		} else {
			map.put("realName", realName2);
			String sex = edit_sex.getText().toString();
			if (sex.trim().equals("")) {
				ToastManager.showShort(this, "请选择性别");
			} else {
				if (sex.trim().equals("男")) {
					map.put("sex", 1 + "");
				} else {
					map.put("sex", 2 + "");
				}
				String strage = age.getText().toString();
				if (strage.equals("")) {
					ToastManager.showShort(this, "请填写年龄");
				} else {
					map.put("age", strage);
					// The unmasked `idNo2` is validated, since the field itself only holds the
					// masked form.
					if (idNo2.equals("") || !IdcardUtils.validateCard(idNo2)) {
						ToastManager.showShort(this, "请填写正确的身份证号");
					} else {
						map.put("idNo", idNo2);
						String streducation = education.getText().toString();
						if (streducation.equals("")) {
							ToastManager.showShort(this, "请选择文化程度");
						} else {
							map.put("higtestEdu",
									educationsMap.get(streducation));
							String province_citys = province_city.getText()
									.toString();
							if (province_citys.equals("")) {
								ToastManager.showShort(this, "请选择户口所在地");
							} else {
								// The ids come from the current province and city names, which are
								// seeded in `updateView` and updated by the wheel popup's confirm.
								// The text of the location field is only checked for emptiness.
								map.put("registedPlaceCity",
										addcityMap.get(mCurrentCityName));
								map.put("registedPlacePro",
										provinceMap.get(mCurrentProviceName));
								String strmarrige = marrige.getText()
										.toString();
								if (strmarrige.equals("")) {
									ToastManager.showShort(this, "请选择婚姻情况");
								} else {
									map.put("maritalStatus",
											maritalsMap.get(strmarrige));
									String strcar = car.getText().toString();
									if (strcar.equals("")) {
										ToastManager.showShort(this, "请选择购车情况");
									} else {
										map.put("CarStatus", carMap.get(strcar));
										String strhouse = house.getText()
												.toString();
										if (strhouse.equals("")) {
											ToastManager.showShort(this,
													"请选择购房情况");
										} else {
											map.put("housrseStatus",
													housesMap.get(strhouse));
											// The unmasked server number is checked and sent, not
											// the masked text in `phone`.
											if (cellPhone.equals("")
													|| !StringManager
															.isMobileNO(cellPhone)) {
												ToastManager.showShort(this,
														"请填写正确的手机号码");
											} else {
												map.put("cellPhone", cellPhone);
												String strcode = vali.getText()
														.toString();
												if (strcode.equals("")) {
													ToastManager.showShort(
															this, "请输入验证码");
												} else {
													map.put("randomCode",
															strcode);
													BaseApplication ba = (BaseApplication) getApplication();
													map.put("id", ba.getUser_2()
															.getId()
															+ "");
													DataHandler
															.sendTrueRequest(
																	requen,
																	map,
																	this,
																	new Handler() {
																		public void handleMessage(
																				android.os.Message msg) {
																			// Only a `what` of 200 with a non-null body is acted
																			// on. An `error` of -1 closes the screen after a
																			// success toast; otherwise the server's `msg` is
																			// shown.
																			if (msg.what == 200) {
																				JSONObject job = (JSONObject) msg.obj;
																				if (job != null) {
																					if (job.optInt("error") == -1) {
																						ToastManager
																								.showShort(
																										Account_InformationActivity.this,
																										"保存成功");
																						finish();
																					} else {
																						ToastManager
																								.show(Account_InformationActivity.this,
																										job.optString("msg"));
																					}
																				}
																			}
																		};
																	}, true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Shows a bottom popup with one picker over `list`. The `type` decides which pending selection
	 * the picker writes and which field the confirm text fills. `onClick` passes 1 to 5 (sex,
	 * education, marriage, car, house). The type-0 branches handle a province/city pair using the
	 * second picker.
	 */
	private void showPromptDialog(final ArrayList<String> list, final int type) {

		final PopupWindow window = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕的分辨率
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		window.setWidth(screenWidth);
		// The height is 7/20 of the screen, with integer division first. For example, 1920 px
		// gives 1920 / 20 = 96, and 96 * 7 = 672.
		window.setHeight(screenHeight / 20 * 7);
		View view = fa.getLayoutInflater().inflate(
				R.layout.dialog_selector, null);
		TextView button = (TextView) view.findViewById(R.id.seletor_text);
		PickerView seletor = (PickerView) view.findViewById(R.id.seletor);
		seletor1 = (PickerView) view.findViewById(R.id.seletor1);
		PickerView seletor2 = (PickerView) view.findViewById(R.id.seletor2);
		if (type == 0) {
			seletor1.setVisibility(View.VISIBLE);
		}
		seletor.setData(list);
		// Only records the choice. Nothing is shown until the confirm text is tapped. For type 0
		// it also rebuilds `cityList` with the cities whose `province_id` matches the chosen
		// province's id.
		seletor.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				if (type == 0) {
					strProvince = text;
					int provincesize = accountInfo.getProvinceList().size();
					int citysize = accountInfo.getCityList().size();
					for (int j = 0; j < provincesize; j++) {
						cityList.clear();
						int province_id = accountInfo.getProvinceList().get(j)
								.getId();
						String province_name = accountInfo.getProvinceList()
								.get(j).getName();
						if (text.equals(province_name)) {
							for (int i = 0; i < citysize; i++) {
								int province_id2 = accountInfo.getCityList()
										.get(i).getProvince_id();
								String name = accountInfo.getCityList().get(i)
										.getName();
								if (province_id == province_id2) {
									cityList.add(name);
								}
							}
						}
					}
				}
				if (type == 1) {
					sex = text;
				}
				if (type == 2) {
					strEducation = text;
				}
				if (type == 3) {
					strMarrige = text;
				}
				if (type == 4) {
					strCar = text;
				}
				if (type == 5) {
					strHouse = text;
				}
			}
		});
		// The second picker always gets the full city list, though it is only made visible for
		// type 0.
		seletor1.setData(addcitylist);
		seletor1.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				strCity = text;
			}
		});

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no choice has been recorded for the type, a fixed default entry is written
				// into the field. The popup is dismissed in every case.
				if (type == 0) {
					if (strProvince == null) {
						strProvince = "河南省";
					}
					if (strCity == null) {
						strCity = "黄石市";
					}
					province_city.setText(strProvince + strCity);
				}
				if (type == 1) {
					if (sex == null) {
						edit_sex.setText("女");
					} else {
						edit_sex.setText(sex);
					}
				}
				if (type == 2) {
					if (strEducation == null) {
						education.setText("大专");
					} else {
						education.setText(strEducation);
					}
				}
				if (type == 3) {
					if (strMarrige == null) {
						marrige.setText("已婚已生育");
					} else {
						marrige.setText(strMarrige);
					}
				}
				if (type == 4) {
					if (strCar == null) {
						car.setText("按揭购车");
					} else {
						car.setText(strCar);
					}
				}
				if (type == 5) {
					if (strHouse == null) {
						house.setText("按揭购房");
					} else {
						house.setText(strHouse);
					}
				}
				window.dismiss();
			}
		});
		window.setContentView(view);
		window.setFocusable(true);
		// A fully transparent background is set, and the popup is anchored to the bottom edge at
		// full width.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Maps each province name to the city names whose `province_id` matches that province. It is
	 * filled by `initProvinceDatas` and read when the wheels change and on confirm.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private String mCurrentProviceName;
	private String mCurrentCityName;
	private String[] mProvinceDatas;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String[] cityNames;

	/**
	 * Opens the two-wheel location popup. Provinces are on one wheel and the matching cities are
	 * on the other. Confirm writes the chosen names into `mCurrentProviceName` and
	 * `mCurrentCityName` for `saveInfo`, then sets the field text.
	 */
	@SuppressWarnings("unchecked")
	private void showPromptDialog(final ArrayList<String> list) {
		final PopupWindow window1 = new PopupWindow(fa);
		DisplayMetrics dm = new DisplayMetrics();
		fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		window1.setWidth(screenWidth);
		window1.setHeight(screenHeight / 20 * 7);
		View view = fa.getLayoutInflater().inflate(R.layout.dialog_selector2,
				null);
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		TextView mBtnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
		// Both wheels report to `onChanged`, which reacts only to the province wheel.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mBtnConfirm.setOnClickListener(this);
		setUpData(list);
		mBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is checked against the array because `updateCities` puts a one-item
				// placeholder on the wheel when a province has no cities. For a province with zero
				// cities the name becomes "".
				int pCurrent = mViewCity.getCurrentItem();
				String[] cities = mCitisDatasMap.get(mCurrentProviceName);
				mCurrentCityName = pCurrent < cities.length ? cities[pCurrent] : "";
				province_city.setText(mCurrentProviceName + mCurrentCityName);
				window1.dismiss();
			}
		});
		window1.setContentView(view);
		window1.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window1.setBackgroundDrawable(dw);
		window1.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * A new province reloads the city wheel. City changes need nothing here, since confirm reads
	 * the city wheel's position directly.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		}
	}

	/**
	 * The province array and city map must be built before the adapter is set. The closing
	 * `updateCities` fills the city wheel for the first province shown.
	 */
	@SuppressWarnings("rawtypes")
	private void setUpData(ArrayList<String> list) {
		initProvinceDatas(list);
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateCities();
	}

	/**
	 * Reads the province at the wheel's current position and sets the city wheel to that
	 * province's cities, starting at index 0. A province missing from the map gets a single empty
	 * entry, so the wheel is never empty.
	 */
	@SuppressWarnings("rawtypes")
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Builds `mProvinceDatas` from `provinceList`, then one fresh city-name array per province in
	 * `accountInfo`. This scans every city for each province, so P provinces and C cities cost P*C
	 * checks. A new array per province keeps map entries from sharing storage.
	 */
	@SuppressWarnings("rawtypes")
	protected void initProvinceDatas(ArrayList<String> list) {
		mProvinceDatas = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			mProvinceDatas[i] = provinceList.get(i);
		}
		int provincesize = accountInfo.getProvinceList().size();
		int citysize = accountInfo.getCityList().size();
		for (int j = 0; j < provincesize; j++) {
			cityList.clear();
			int province_id = accountInfo.getProvinceList().get(j).getId();
			String province_name = accountInfo.getProvinceList().get(j)
					.getName();
			for (int i = 0; i < citysize; i++) {
				int province_id2 = accountInfo.getCityList().get(i)
						.getProvince_id();
				String name = accountInfo.getCityList().get(i).getName();
				if (province_id == province_id2) {
					cityList.add(name);
				}
			}
			cityNames = new String[cityList.size()];
			for (int k = 0; k < cityList.size(); k++) {
				cityNames[k] = cityList.get(k);
			}
			mCitisDatasMap.put(province_name, cityNames);
		}
	}

    /**
     * A new media row counts as a screenshot when its lower-cased file path contains any of these
     * substrings.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * Columns read from the newest media row: the file path and the time taken in milliseconds.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            Media.DATA,
            Media.DATE_TAKEN,
    };

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * True while the warning dialog is up. It keeps queued media changes from opening a second
     * dialog.
     */
    private boolean close = false;

    /**
     * Each observer remembers its own content URI, so a change event re-queries the collection it
     * watches.
     */
    private class MediaContentObserver extends ContentObserver {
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

    /**
     * Queries the watched collection sorted by `date_added` descending, so the first row is the
     * newest image. An empty or null cursor returns quietly, and query errors are printed and
     * dropped. The cursor is closed in every case.
     */
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = fa.getContentResolver().query(contentUri,
                    MEDIA_PROJECTIONS, null, null, "date_added desc");
            if (cursor == null)
                return;
            if (!cursor.moveToFirst())
                return;

            int dataIndex = cursor.getColumnIndex(Media.DATA);
            int dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);

            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);

            handleMediaRowData(data, dateTaken);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Runs on the observer thread. Only the dialog and the observer changes are posted to the UI
     * thread.
     */
    private void handleMediaRowData(String data, long dateTaken) {
        if (checkScreenShot(data, dateTaken)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (close) {
                        return;
                    }
                    close = true;
                    showRiskWarnDialog(Account_InformationActivity.this.fa);
                    // The observers are removed while the warning is up, and a change already
                    // queued finds close set, so media changes cannot stack more dialogs. They are
                    // registered again only when the warning text is tapped.
                    fa.getContentResolver().unregisterContentObserver(mInternalObserver);
                    fa.getContentResolver().unregisterContentObserver(mExternalObserver);
                }
            });
        }
    }

    /**
     * A row taken more than 10 seconds ago is rejected before the path is examined. For example, a
     * row taken 12,000 ms ago returns false at once.
     */
    private boolean checkScreenShot(String data, long dateTaken) {
        if (System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }
        data = data.toLowerCase();
        boolean result = false;
        for (String keyWork: KEYWORDS) {
            if (data.contains(keyWork)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The dialog is shown before its content view is set, because `getWindow().setContentView`
     * replaces the layout of the created dialog. Tapping the warning text clears `close`,
     * dismisses the dialog and registers both observers again.
     */
    private void showRiskWarnDialog(Context context) {
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.risk_warning_dialog);
        TextView riskWarn_text = ((TextView) myDialog
                .getWindow().findViewById(R.id.riskWarn_text));
        riskWarn_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close = false;
                myDialog.dismiss();
                fa.getContentResolver().registerContentObserver(Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
                fa.getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
            }
        });
        // Without cancel, the back button cannot close the dialog. The only way out is the warning
        // text.
        myDialog.setCancelable(false);
    }

	/**
	 * An `error` of -1 starts the 30-second countdown, which disables the send button. Otherwise
	 * the server message is shown and the button stays usable.
	 */
	private Listener<JSONObject> phoneLisen = new Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			if (JSONManager.getError(response) == -1) {
				timeCount.start();
			} else {
				Toast.makeText(Account_InformationActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Drives the resend button. Each tick disables it and shows whole seconds left, and finishing
	 * restores its label and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {
			code.setText("获取验证码");
			code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			code.setClickable(false);
			code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
