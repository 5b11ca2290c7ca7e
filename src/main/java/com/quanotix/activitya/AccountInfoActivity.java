/*
 * Loads the signed-in user's account details, fills a form of text fields and spinners with them,
 * and posts the edited values back. onCreate sends a request with the user id, and the handler
 * parses the reply into accountInfo before calling updateView. updateView appends each option list
 * after a placeholder at position 0 and selects the stored value, and choosing a province rebuilds
 * the city list. The buttons request SMS codes, with a countdown on the first one, and save the
 * form after checking each field in order. saveInfo reads the option lists from accountInfo, so it
 * relies on the load reply having arrived.
 */
package com.quanotix.activitya;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CityAdapter;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AccountInforamtion;
import com.quanotix.entity.City;
import com.quanotix.entity.NameId;
import com.quanotix.manager.IdcardUtils;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements
        View.OnClickListener , View.OnTouchListener{

    private Spinner spSex;
    private Spinner spEdu;
    private Spinner spProvin;
    private Spinner spCity;
    private Spinner spMary;
    private Spinner spCar;
    private Spinner spHouse;
    private EditText age;
    private EditText realName;
    private EditText idNo;
    private EditText pho1;
    private EditText pho2;
    private EditText ma1;
    private EditText ma2;
    private EditText email;
    private Button send1;
    private Button send2;
    private Button bn_save;
    private CusSpinAdapter adapSex;
    private CusSpinAdapter adapEdu;
    private CusSpinAdapter adapProvin;
    private CityAdapter adapCity;
    private CusSpinAdapter adapMary;
    private CusSpinAdapter adapCar;
    private CusSpinAdapter adapHouse;
    private AccountInforamtion accountInfo;
    /**
     * Countdown that drives send1's label and clickability; it is created in initView and
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Account flag taken from the load reply, and null until that reply is handled; onClick
     * compares it with Boolean.TRUE, so null counts as false there.
     */
    private Boolean ipsAcctNo;
    public final static String accountSP = "account_security";
    private Map<String, String> parameters;
    /**
     * Backing list for the city spinner; index 0 always holds the placeholder City, and the
     * province listener clears and refills it.
     */
    private  List<City> citys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        TitleManager.showTitle(this, null, Integer.valueOf(R.string.account_info),
                true, 0, R.string.tv_back, 0);
        initView();
        // Builds the load request from the "3" parameter set plus the current user's id; the reply
        // reaches handler, which reads msg.obj as a JSONObject.
        Map<String, String> map = DataHandler.getNewParameters("3");
        BaseApplication ba = (BaseApplication) getApplication();
        map.put("id", ba.getUser_2().getId() + "");
        DataHandler.sendTrueRequest(requen, map, this, handler, true);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that onTick and onFinish cannot touch send1 after the screen is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Counts down 30 seconds and ticks once per second, so send1 shows the whole seconds left.
        timeCount = new TimeCount(30000, 1000);
        spSex = (Spinner) findViewById(R.id.account_sex);
        adapSex = new CusSpinAdapter(this, new ArrayList());
        // Position 0 is the placeholder and positions 1 and 2 are the two sexes; saveInfo sends
        // this position itself as the sex value.
        adapSex.addAll("请选择", "男", "女");
        spSex.setAdapter(adapSex);
        spCar = (Spinner) findViewById(R.id.account_car);
        adapCar = new CusSpinAdapter(this, new ArrayList());
        adapCar.addAll("请选择");
        spCar.setAdapter(adapCar);
        spProvin = (Spinner) findViewById(R.id.account_province);
        adapProvin = new CusSpinAdapter(this, new ArrayList());
        adapProvin.addAll("请选择");
        spProvin.setAdapter(adapProvin);
        spCity = (Spinner) findViewById(R.id.account_city);
        citys = new ArrayList<City>();
        citys.add(new City("请选择"));
        adapCity = new CityAdapter(this, citys);
        spCity.setAdapter(adapCity);
        spEdu = (Spinner) findViewById(R.id.account_education);
        adapEdu = new CusSpinAdapter(this, new ArrayList());
        adapEdu.addAll("请选择");
        spEdu.setAdapter(adapEdu);
        spHouse = (Spinner) findViewById(R.id.account_house);
        adapHouse = new CusSpinAdapter(this, new ArrayList());
        adapHouse.addAll("请选择");
        spHouse.setAdapter(adapHouse);
        spMary = (Spinner) findViewById(R.id.account_marrige);
        adapMary = new CusSpinAdapter(this, new ArrayList());
        adapMary.addAll("请选择");
        spMary.setAdapter(adapMary);
        realName = (EditText) findViewById(R.id.real_name);
        realName.setOnTouchListener(this);
        idNo = (EditText) findViewById(R.id.account_identity);
        idNo.setOnTouchListener(this);
        pho1 = (EditText) findViewById(R.id.account_phone1);
        pho1.setOnTouchListener(this);
        pho2 = (EditText) findViewById(R.id.account_phone2);
        ma1 = (EditText) findViewById(R.id.account_vali1);
        ma1.setOnTouchListener(this);
        ma2 = (EditText) findViewById(R.id.account_vali2);
        email = (EditText) findViewById(R.id.account_email);
        email.setOnTouchListener(this);
        // The email field can't be edited here, so saveInfo sends whatever text updateView filled
        // in.
        email.setEnabled(false);
        age = (EditText) findViewById(R.id.age);
        age.setOnTouchListener(this);
        send1 = (Button) findViewById(R.id.send_code1);
        send2 = (Button) findViewById(R.id.send_code2);
        send1.setOnClickListener(this);
        send2.setOnClickListener(this);
        bn_save = (Button) findViewById(R.id.bn_save);
        bn_save.setOnClickListener(this);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject job = (JSONObject) msg.obj;
            // fastjson maps the reply's fields onto AccountInforamtion; if the flag is set, the
            // name, ID number and first phone are locked before the form is filled.
            accountInfo = JSON.parseObject(job.toString(), AccountInforamtion.class);
            ipsAcctNo = accountInfo.isIpsAcctNo();
            if(ipsAcctNo){
                realName.setEnabled(false);
                idNo.setEnabled(false);
                pho1.setEnabled(false);
            }
            updateView();
        };
    };

    public void updateView() {
        if (accountInfo != null) {
            realName.setText(accountInfo.getRealName());
            // With the flag set, sex and age are always filled, and a missing sex selects position
            // 1. Without it, they are filled only when sex is non-null, leaving the placeholder
            // and an empty age otherwise.
            if (ipsAcctNo) {
                spSex.setSelection("女".equals(accountInfo.getSex()) == true ? 2
                        : 1);
                age.setText(accountInfo.getAge() + "");
            }else if(accountInfo.getSex()!= null) {
                spSex.setSelection("女".equals(accountInfo.getSex()) == true ? 2
                        : 1);
                age.setText(accountInfo.getAge() + "");
            }
            idNo.setText(accountInfo.getIdNo());
            // index is raised before the compare, which shifts every match by one to skip the
            // placeholder. Example: with three education entries where the stored id matches the
            // second, pos becomes 2; with no match pos stays 0, the placeholder.
            int index = 0;
            int pos = 0;
            for (NameId nd : accountInfo.getEducationsList()) {
                index++;
                adapEdu.add(nd.getName());
                if (accountInfo.getHigtestEdu() == nd.getId()) {
                    pos = index;
                }
            }
            adapEdu.notifyDataSetChanged();
            spEdu.setSelection(pos);
            index = 0;
            pos = 0;
            for (NameId nd : accountInfo.getProvinceList()) {
                index++;
                adapProvin.add(nd.getName());
                if (accountInfo.getRegistedPlacePro() == nd.getId()) {
                    pos = index;
                }
            }
            // The listener is attached before setSelection(pos), so selecting the stored province
            // runs it and loads that province's cities with the stored city chosen. Position 0
            // leaves only the placeholder.
            spProvin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    citys.clear();
                    citys.add(new City("请选择"));
                    int index = 0;
                    int pos = 0;
					if (position > 0) {
						// Subtracting one maps the spinner position back to the province list,
						// because the spinner's position 0 is the placeholder.
						int proId = accountInfo.getProvinceList().get(position-1).getId();
						// Only cities whose province_id matches are added, so pos counts places
						// within this province's cities. Example: if the stored city is the third
						// matching city, pos is 3.
						for (City nd : accountInfo.getCityList()) {
							if (proId == nd.getProvince_id()) {
								adapCity.add(nd);
								index++;
								if (accountInfo.getRegistedPlaceCity() == nd.getId()) {
									pos = index;
								}
							}
						}
					}
					adapCity.notifyDataSetChanged();
					spCity.setSelection(pos);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			
			adapProvin.notifyDataSetChanged();
			spProvin.setSelection(pos);

			index = 0;
			pos = 0;
			for (NameId nd : accountInfo.getMaritalsList()) {
				index++;
				adapMary.add(nd.getName());
				if (accountInfo.getMaritalStatus() == nd.getId()) {
					pos = index;
				}
			}
			adapMary.notifyDataSetChanged();
			spMary.setSelection(pos);

			index = 0;
			pos = 0;
			for (NameId nd : accountInfo.getCarList()) {
				index++;
				adapCar.add(nd.getName());
				if (accountInfo.getCarStatus() == nd.getId()) {
					pos = index;
				}
			}
			adapCar.notifyDataSetChanged();
			spCar.setSelection(pos);

			index = 0;
			pos = 0;
			for (NameId nd : accountInfo.getHousesList()) {
				index++;
				adapHouse.add(nd.getName());
				if (accountInfo.getHousrseStatus() == nd.getId()) {
					pos = index;
				}
			}
			adapHouse.notifyDataSetChanged();
			spHouse.setSelection(pos);

			pho1.setText(accountInfo.getCellPhone());
			pho2.setText(accountInfo.getCellPhone2());
			// Checked before concatenation because null + "" would put the text "null" in the
			// field.
			if (accountInfo.getEmail() == null) {
				email.setText("");
			}else {
				email.setText(accountInfo.getEmail()+"");
			}
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code1:
                // The number is checked with StringManager.isMobileNO before any request; a
                // rejected number refocuses the field and stops there.
                String str = pho1.getText().toString();
                if (StringManager.isMobileNO(str) == false) {
                    pho1.requestFocus();
                    ToastManager.showShort(this, "请输入有效的11位手机号码");
                    return;
                }
                BaseApplication base = (BaseApplication) getApplication();
                String id = base.getUser_2().getId();
                // Uses the "4" parameter set when the flag is true, and otherwise the "173" set
                // plus the user id; both send cellPhone.
                if(Boolean.TRUE.equals(ipsAcctNo)){
                    parameters = DataHandler.getParameters("4");
                }else{
                    parameters = DataHandler.getParameters("173");
                    parameters.put("id",id);
                }
                parameters.put("cellPhone", str);
                // With a null body, Volley's JsonObjectRequest issues a GET to the built URL, and
                // a successful reply goes to phoneLisen.
                JsonObjectRequest request = new JsonObjectRequest(
                        DataHandler.getBuildUrl(parameters), null,
                        phoneLisen, DataHandler.getEor(this));
                requen.add(request);
                break;
            case R.id.send_code2:
                String str2 = pho2.getText().toString();
                if (StringManager.isMobileNO(str2) == false) {
                    pho2.requestFocus();
                    ToastManager.showShort(this, "请输入有效的11位手机号码");
                    return;
                }
                // The second number's code is requested through ComAsk, which is given send2 and
                // false; this screen's countdown only covers send1.
                ComAsk.getVerifyCode(str2, this, send2, false);
                break;
            case R.id.bn_save:
                // The case has no break, but default only breaks, so nothing else runs.
                saveInfo();
            default:
                break;
        }
    }

    private void saveInfo() {
        // Fields are checked in form order, and the first failure shows a toast and returns
        // without sending anything.
        Map<String, String> map = DataHandler.getNewParameters("24");
        String str = realName.getText().toString();
        if (str.trim().equals("")) {
            ToastManager.showShort(this, "姓名不能为空");
            return;
        }
        map.put("realName", str);

        int pos = spSex.getSelectedItemPosition();
        if (pos == 0) {
            ToastManager.showShort(this, "请选择性别");
            return;
        }
        map.put("sex", pos + "");

        str = age.getText().toString();
        // Age is only checked for being non-empty; the field's content decides whether it holds a
        // number.
        if (str.equals("")) {
            ToastManager.showShort(this, "请填写年龄");
            return;
        }
        map.put("age", str);


        str = idNo.getText().toString();
        // The ID number must be non-empty and also pass IdcardUtils.validateCard.
        if (str.equals("") || IdcardUtils.validateCard(str) == false) {
            ToastManager.showShort(this, "请填写正确的身份证号");
            return;
        }
        map.put("idNo", str);
		
		pos = spEdu.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择文化程度");
			return;
		}
		// Spinner positions are offset by the placeholder, so position p sends the id of list
		// entry p-1. Example: position 2 sends the id of the second education entry.
		map.put("higtestEdu", accountInfo.getEducationsList().get(pos-1).getId()+"");
		
		pos = spCity.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择户口所在地");
			return;
		}
		// The city id is taken from adapCity.getItemId at the selected position, not from
		// accountInfo's lists.
		map.put("registedPlaceCity", adapCity.getItemId(pos)+"");
		
		// Province needs no placeholder check here: a city past position 0 can only exist after a
		// province past position 0 was chosen, so pos-1 is at least 0.
		pos = spProvin.getSelectedItemPosition();
		map.put("registedPlacePro", accountInfo.getProvinceList().get(pos-1).getId()+"");

		pos = spMary.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择婚姻情况");
			return;
		}
		map.put("maritalStatus", accountInfo.getMaritalsList().get(pos-1).getId()+"");

		pos = spCar.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择购车情况");
			return;
		}
		map.put("CarStatus", accountInfo.getCarList().get(pos-1).getId()+"");

		pos = spHouse.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择购房情况");
			return;
		}
		map.put("housrseStatus", accountInfo.getHousesList().get(pos-1).getId()+"");

		str = pho1.getText().toString();
		if (str.equals("") || StringManager.isMobileNO(str) == false) {
			ToastManager.showShort(this, "请填写正确的手机号码");
			return;
		}
		map.put("cellPhone", str);

		str = ma1.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "请输入验证码");
			return;
		}
		map.put("randomCode", str);
		
		str = email.getText().toString();
		// Email is sent even when empty, since the field can't be edited.
		map.put("email", str);
		
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getUser_2().getId()+"");
		
		// The save reply's handler ignores the message content, shows a toast and closes the
		// screen.
		DataHandler.sendTrueRequest(requen, map, this, new Handler(){
			public void handleMessage(Message msg) {
				ToastManager.showShort(AccountInfoActivity.this, "保存成功");
				finish();
			};
		}, true);
		
	}
	
	
    private Response.Listener<JSONObject> phoneLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            // Only an error value of -1 starts the send1 countdown; any other value shows the
            // reply's message as a toast.
            if (JSONManager.getError(response) == -1) {
                timeCount.start();
            } else {
                Toast.makeText(AccountInfoActivity.this,
                        JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * While ticking, the countdown keeps send1 unclickable and labelled with the seconds left;
     * when it finishes, it restores the label and makes the button clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            send1.setText("获取验证码");
            send1.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            send1.setClickable(false);
            // Integer division drops the fraction; for example, 12,500 ms left shows 12.
            send1.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so each field still handles it as usual.
        return false;
    }


    /**
     * Keeps the soft keyboard from showing for the given field. It first hides it for the window,
     * then on API 16 and up calls setShowSoftInputOnFocus(false) by reflection, and on API 14–15
     * calls setSoftInputShownOnFocus(false). Below API 14, or if the method is not found, it sets
     * the input type to TYPE_NULL instead; other reflection errors are only printed.
     */
    public void hideSoftInputMethod(EditText ed) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
