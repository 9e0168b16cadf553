/*
 * Collects a freight shipment form (date, start and destination place, vehicle model and length,
 * goods type, volume, weight with a chosen unit, fees and remarks) and hands it to
 * DeliveryGoodsPresenter for publishing. Pickers are started from onClick, and their choices come
 * back through onActivityResult into mStartCity, mDestinationCity, mDate, mCarModel and
 * mCarLength. On submit, checkData validates the fields in a fixed order, stops at the first
 * problem with a toast, and only then builds the HttpParams the presenter posts. After the server
 * reports success, the presenter calls uploadSucess, which restores the form to its starting state
 * for the next shipment.
 */
package com.lorvotix.wl.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.CertificationActivity;
import com.lorvotix.wl.activity.CitySelectActivity;
import com.lorvotix.wl.activity.DictionaryActivity;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;
import com.lorvotix.wl.activity.calendar.CalendarPickerActivity;
import com.lorvotix.wl.dialog.WeightUnitDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.util.DateUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.view.calendar.FreightTypeDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Binds DeliveryGoodsPresenter as the presenter that getPresenter() returns in checkData and that
 * calls back into uploadSucess.
 */
@RequiresPresenter(DeliveryGoodsPresenter.class)
public class DeliveryGoodsFragment extends BeamFragment<DeliveryGoodsPresenter> implements View.OnClickListener {
    private TextView tv_start_location;
    private TextView tv_destination;
    private TextView tv_car_model_size;
    private TextView tv_date;
    public EditText et_goods_type;
    private TextView tv_weight_or_size;
    private EditText et_goods_or_size;
    private EditText et_goods_weight;
    private EditText et_unit_price;
    private EditText et_transport_fees, et_message_fee;
    private EditText et_mark_input, oil_card, receipt_money;
    /**
     * Empty City handed to both city pickers; its own fields are never filled here, since the
     * pickers' results land in mStartCity and mDestinationCity instead.
     */
    private City mCity;
    /**
     * Start place: seeded from the saved location by locationCity, replaced by the picker result
     * under request code 1, and read field by field when building the send* params.
     */
    private City mStartCity;
    /**
     * Destination place: null until a picker result arrives under request code 2. uploadSucess
     * replaces it with an empty City, so after a reset it is the label text, not the null test,
     * that blocks submission.
     */
    private City mDestinationCity;
    /**
     * Shipment date: set to now in initData and uploadSucess, and replaced by the date picker's
     * result under request code 3. checkData formats it as year-month-day for orderData.
     */
    private Date mDate;
    private Button btn_delivery_goods;
    /**
     * Vehicle model and length come from the dictionary result under request code 17; both start
     * empty and are sent as carModel and carSize.
     */
    private String mCarModel = "";
    private String mCarLength = "";
    private CarReceiver mCarReceiver;
    private TextView delivery_weight_unit;
    /**
     * Weight unit appended to the weight on submit; it starts as "吨", and onClick overwrites it
     * from the dialog just before checkData runs.
     */
    public String unit;
    /**
     * Broadcast action that CarReceiver is registered for in initData.
     */
    public static final String CAR_RECEIVER = "com.lorvotix.wl.CAR_RECEIVER";
    /**
     * Created on the first tap of the unit label and then reused until uploadSucess clears it, so
     * it keeps its selection. Its unit field is read on submit.
     */
    WeightUnitDialog weightUnitDialog;

    /**
     * Sets the default unit before any view exists, so unit holds a value even if the unit dialog
     * is never opened.
     */
    public DeliveryGoodsFragment() {
        unit = "吨";
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_delivery_copy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs tv_date and tv_start_location already bound by initView, as it writes to both. The
     * receiver registered here is removed in onDestroy, so the two calls must stay paired.
     */
    @Override
    public void initData() {
        super.initData();
        mCity = new City();
        mCarReceiver = new CarReceiver();
        IntentFilter intentFilter = new IntentFilter(CAR_RECEIVER);
        getActivity().registerReceiver(mCarReceiver, intentFilter);
        // The default date is today, shown through the same year-month-day formatter checkData
        // uses, so the label and the sent orderData agree.
        mDate = new Date(System.currentTimeMillis());
        mDate.setTime(System.currentTimeMillis());
        String strDate = DateUtil.formateLocalTimeYMDOnly("" + mDate.getTime());
        tv_date.setText(strDate);
        locationCity();
    }

    /**
     * Rebuilds mStartCity from the values stored under the locationprovince, locationcity and
     * locationdistrict keys, each defaulting to an empty string, and shows them joined by dashes.
     */
    public void locationCity() {
        String province = (String) SPHelp.getUserParam("locationprovince", "");
        String city = (String) SPHelp.getUserParam("locationcity", "");
        String district = (String) SPHelp.getUserParam("locationdistrict", "");
        StringBuffer buffer = new StringBuffer();
        mStartCity = new City();
        mStartCity.setProvince(province);
        mStartCity.setCity(city);
        mStartCity.setDistrict(district);
        // Empty parts are skipped: province "A", city "" and district "C" give "A-C".
        if (!TextUtils.isEmpty(mStartCity.getProvince())) {
            buffer.append(mStartCity.getProvince());
        }
        if (!TextUtils.isEmpty(mStartCity.getCity())) {
            buffer.append("-" + mStartCity.getCity());
        }
        if (!TextUtils.isEmpty(mStartCity.getDistrict())) {
            buffer.append("-" + mStartCity.getDistrict());
        }
        tv_start_location.setText(buffer.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in initData.
        getActivity().unregisterReceiver(mCarReceiver);
    }

    //发货成功，操作
    public void uploadSucess() {
        // Called by the presenter once the server answers SUCCESS. It sets the start place back to
        // the saved location and the date back to today, clears the destination and vehicle,
        // empties the text inputs and returns the unit to "吨".
        locationCity();

        // This is a new empty City, not null, so checkData's null test passes; the "请选择" label set
        // below is what stops a resubmit without a new destination.
        mDestinationCity = new City();
        mDate = new Date(System.currentTimeMillis());
        mDate.setTime(System.currentTimeMillis());
        String strDate = DateUtil.formateLocalTimeYMDOnly("" + mDate.getTime());
        tv_date.setText(strDate);
        mCarModel = "";
        mCarLength = "";
        tv_destination.setText("请选择");
        tv_car_model_size.setText("请选择");
        et_goods_type.setText("");
        et_goods_or_size.setText("");
        et_goods_weight.setText("");
        et_unit_price.setText("");
        et_transport_fees.setText("");
        et_mark_input.setText("");
        et_message_fee.setText("");
        oil_card.setText("");
        receipt_money.setText("");
        // The label and unit go back to their defaults together, so the label matches what will be
        // sent.
        delivery_weight_unit.setText("货量(吨):");
        unit = "吨";
        // Dropping the dialog makes the next submit fall back to "吨" and the next tap build a
        // fresh dialog with no earlier selection.
        weightUnitDialog = null;
    }

    /**
     * Looks up every widget the other methods use. It must run before initData and setListener,
     * which dereference these fields.
     */
    @Override
    public void initView() {
        super.initView();
        btn_delivery_goods = (Button) get(R.id.btn_delivery_goods);
        delivery_weight_unit = (TextView) get(R.id.delivery_weight_unit);

        tv_destination = (TextView) get(R.id.tv_destination);
        tv_start_location = (TextView) get(R.id.tv_start_location);
        tv_car_model_size = (TextView) get(R.id.tv_car_model_size);
        tv_date = (TextView) get(R.id.tv_date);
        et_goods_type = (EditText) get(R.id.et_goods_type);
        tv_weight_or_size = (TextView) get(R.id.tv_weight_or_size);
        et_goods_or_size = (EditText) get(R.id.et_goods_or_size);
        et_goods_weight = (EditText) get(R.id.et_goods_weight);
        et_unit_price = (EditText) get(R.id.et_unit_price);
        et_transport_fees = (EditText) get(R.id.et_transport_fees);
        et_message_fee = (EditText) get(R.id.et_message_fee);
        oil_card = (EditText) get(R.id.oil_card);
        receipt_money = (EditText) get(R.id.receipt_money);
        et_mark_input = (EditText) get(R.id.et_mark_input);
    }

    @Override
    public void setListener() {
        super.setListener();
        // All of these ids go to onClick, which switches on the view id; the submit button is
        // wired through its field below and lands in the same switch.
        setOnClickListener(this, R.id.tv_date, R.id.tv_start_location, R.id.delivery_weight_unit, R.id.tv_destination,
                R.id.tv_car_model_size, R.id.tv_my_goods_resource, R.id.tv_frgeit_model);
        btn_delivery_goods.setOnClickListener(this);
        et_unit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                }
            }
        });
        // Derives the message fee from the freight: any amount isMoney accepts sets it to "100"
        // when above 5000 and to "50" otherwise. For example, 6000 gives "100" and 5000 gives
        // "50". Clearing the freight clears the fee, and text that isMoney rejects leaves the fee
        // untouched.
        et_transport_fees.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                JLog.e("afterTextChanged", s.toString());
                if (!s.toString().equals("")) {
                    if (LhjUtlis.isMoney(s.toString())) {
                        et_message_fee.setText((Double.valueOf(s.toString()) > 5000 ? "100" : "50"));
                    }

                } else {
                    et_message_fee.setText("");
                }
            }
        });
    }

    /**
     * Multiplies the number in s by the number in et and writes the product, rounded to two
     * decimals by double2String, into the freight field; for example, 2.5 times 4 gives 10.0,
     * shown as "10.00". An empty s clears the freight, an empty et leaves it alone, and unparsable
     * text shows a toast. Writing the freight also fires its watcher, which updates the message
     * fee.
     */
    private void setTextChange(CharSequence s, EditText et) {
        if (s.length() > 0) {
            String sWeightOrSize = et.getText().toString();
            try {
                double unitValue = Double.parseDouble(s.toString());
                if (sWeightOrSize.length() > 0) {
                    double result = Double.parseDouble(sWeightOrSize.toString()) * unitValue;
                    String sResult = String.valueOf(result);
                    Log.d("addTextChangedListener1", sResult + "---------");
                    String freightFree = double2String(sResult);
                    et_transport_fees.setText(freightFree);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "您输入的价格有误", Toast.LENGTH_LONG).show();
            }
        } else {
            et_transport_fees.setText("");
        }
    }

    /**
     * Turns decimal text from String.valueOf(double) into text with two decimals, rounding half up
     * on the third decimal and dropping any digits after it.
     */
    private String double2String(String sResult) {
        int indexOfPoint = sResult.indexOf(".");
        Log.d("addTextChangedListener4", "---------" + indexOfPoint);
        String resultSave = "";
        // With more than two decimals, it keeps the integer part, reads the first two decimals as
        // a number and adds one if the third is 5 or more. For example, "12.3456" gives 34 plus 1,
        // so "12.35".
        if (sResult.length() - indexOfPoint > 3) {
            resultSave = sResult.substring(0, indexOfPoint);
            String s1 = sResult.substring(indexOfPoint + 3, indexOfPoint + 4);
            String decimal = sResult.substring(indexOfPoint + 1, indexOfPoint + 3);
            String decimalFirst = sResult.substring(indexOfPoint + 1, indexOfPoint + 2);
            long dec3Int = Integer.parseInt(s1);
            long dec2Int = Integer.parseInt(decimal);
            long dec1Int = Integer.parseInt(decimalFirst);
            long interger = Integer.parseInt(resultSave);
            if (dec3Int >= 5) {
                dec2Int = dec2Int + 1;
            }
            // Restores the leading zero lost when "0x" was parsed, so "1.0449" gives "1.04" rather
            // than "1.4". A value of 10 is already two digits, so "1.095" becomes "1.10".
            if (dec1Int == 0 && dec2Int != 10) {
                resultSave = (interger + "." + "0" + dec2Int);
            } else {
                resultSave = (interger + "." + dec2Int);
            }
        } else if (sResult.length() - indexOfPoint == 3) {
            // Exactly two decimals, e.g. "3.25", is already in the target form.
            resultSave = sResult;
        } else if (sResult.length() - indexOfPoint == 2) {
            // One decimal, e.g. "2.5", is padded to "2.50".
            resultSave = (sResult + "0");
        } else if (sResult.length() - indexOfPoint == 1) {
            resultSave = (sResult + "0");
        }
        return resultSave;
    }

    @Override
    public void onClick(View v) {
        Date max_date;
        switch (v.getId()) {
            // 日期选择
            case R.id.tv_date:
                // The picker is offered the range from now to three calendar months ahead.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 3);
                max_date = new Date();
                max_date.setTime(calendar.getTime().getTime());
                Date mCheckInDate = new Date(System.currentTimeMillis());
                mCheckInDate.setTime(System.currentTimeMillis());
                CalendarPickerActivity.launchActivity(this, mCheckInDate, new Date(System.currentTimeMillis()), max_date);
                break;
            // 出发地
            case R.id.tv_start_location:
                // onActivityResult reads a start place under request code 1 and a destination
                // under code 2, the same numbers passed here and in the next case.
                CitySelectActivity.luanchActivity(this, mCity, 1, 0);
                break;
            // 目的地
            case R.id.tv_destination:
                CitySelectActivity.luanchActivity(this, mCity, 2, 0);
                break;
            // 车辆信息
            case R.id.tv_car_model_size:
                // The "carModel" dictionary result is read under request code 17, which fills both
                // mCarModel and mCarLength.
                DictionaryActivity.luanchActivity(this, "carModel");
                break;
            // 货物类型
            case R.id.tv_frgeit_model:
                new FreightTypeDialog(et_goods_type, getActivity(), "https://freight.example/lorvotix_platform/appCommomController.do?dofindDictionary&typeGroupCode=goodsType");
                break;
            case R.id.delivery_weight_unit:
                if (weightUnitDialog == null) {
                    weightUnitDialog = new WeightUnitDialog(getActivity(), delivery_weight_unit, unit);
                }
                weightUnitDialog.show();
                break;
            case R.id.btn_delivery_goods:
                JLog.e(unit);
                // The dialog's unit wins on submit. "吨" is used only if the dialog was not
                // opened since the form was last reset.
                if (weightUnitDialog == null) {
                    unit = "吨";
                } else {
                    unit = weightUnitDialog.unit;
                }
                checkData();
                break;
            case R.id.tv_my_goods_resource:
                MyGoodsSourceActivity.luanchActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK answers are used, and data must then carry the extra for its request code:
     * "city" for 1 and 2, "date" for 3, and "carModel" plus "carLength" for 17. Other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            StringBuffer buffer = new StringBuffer();
            if (requestCode == 1) {
                // The place label is built the same way as in locationCity, dropping empty parts
                // and joining the rest with dashes.
                mStartCity = data.getParcelableExtra("city");
                if (!TextUtils.isEmpty(mStartCity.getProvince())) {
                    buffer.append(mStartCity.getProvince());
                }
                if (!TextUtils.isEmpty(mStartCity.getCity())) {
                    buffer.append("-" + mStartCity.getCity());
                }
                if (!TextUtils.isEmpty(mStartCity.getDistrict())) {
                    buffer.append("-" + mStartCity.getDistrict());
                }
                tv_start_location.setText(buffer.toString());
            } else if (requestCode == 2) {
                mDestinationCity = data.getParcelableExtra("city");
                if (!TextUtils.isEmpty(mDestinationCity.getProvince())) {
                    buffer.append(mDestinationCity.getProvince());
                }
                if (!TextUtils.isEmpty(mDestinationCity.getCity())) {
                    buffer.append("-" + mDestinationCity.getCity());
                }
                if (!TextUtils.isEmpty(mDestinationCity.getDistrict())) {
                    buffer.append("-" + mDestinationCity.getDistrict());
                }
                tv_destination.setText(buffer.toString());
            } else if (requestCode == 3) {
                mDate = (Date) data.getSerializableExtra("date");
                String strDate = DateUtil.formateLocalTimeYMDOnly("" + mDate.getTime());
                tv_date.setText(strDate);
            } else if (requestCode == 17) {
                // Shown as model and length joined by a dash; model "M" and length "L" give "M-L".
                mCarModel = data.getStringExtra("carModel");
                mCarLength = data.getStringExtra("carLength");
                tv_car_model_size.setText(mCarModel + "-" + mCarLength);
            }
        }
    }

    /**
     * Runs the checks in order (certification, date, start, destination, volume, weight, message
     * fee, freight, oil card, receipt amount) and stops at the first failure with a toast. Only
     * when all pass are the parameters built and handed to the presenter.
     */
    public void checkData() {
        // Only an account whose check status is "2" may ship; any other status drops to the else
        // branch at the end.
        if ("2".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
            if (mDate == null) {
                JUtils.Toast("请选择日期");
            } else {
                // A place counts as chosen only if its City exists and its label is neither empty
                // nor the "请选择" placeholder.
                if (mStartCity == null || tv_start_location.getText().toString().equals("请选择") || tv_start_location.getText().toString().equals("")) {
                    JUtils.Toast("请选择出发城市");
                } else {
                    if (mDestinationCity == null || tv_destination.getText().toString().equals("请选择") || tv_destination.getText().toString().equals("")) {
                        JUtils.Toast("请选择目的地");
                    } else {
                        // Volume and weight are optional, but a filled value must pass isMoney and
                        // be greater than zero; a value isMoney accepts that equals 0 is still
                        // refused.
                        if (!TextUtils.isEmpty(et_goods_or_size.getText().toString().trim())) {
                            boolean money = LhjUtlis.isMoney(et_goods_or_size.getText().toString().trim());
                            if (!money) {
                                JUtils.Toast("输入的体积有误");
                                return;
                            } else {
                                if (Double.valueOf(et_goods_or_size.getText().toString().trim()) <= 0) {
                                    JUtils.Toast("输入的体积需大于0");
                                    return;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(et_goods_weight.getText().toString().trim())) {
                            boolean money = LhjUtlis.isMoney(et_goods_weight.getText().toString().trim());
                            if (!money) {
                                JUtils.Toast("输入的货量有误");
                                return;
                            } else {
                                if (Double.valueOf(et_goods_weight.getText().toString().trim()) <= 0) {
                                    JUtils.Toast("输入的货量需大于0");
                                    return;
                                }
                            }
                        }

                        // Each negated test lets through an empty field or one isNumber accepts,
                        // so the four fee fields are optional. The else branches below pair with
                        // these ifs from the inside out: the innermost toast is for the receipt
                        // amount and the outermost for the message fee.
                        if (!(et_message_fee.getText().toString().trim().length() > 0 && !LhjUtlis.isNumber(et_message_fee.getText().toString().trim()))) {
                            if (!(et_transport_fees.getText().toString().trim().length() > 0 && !LhjUtlis.isNumber(et_transport_fees.getText().toString().trim()))) {
                                if (!(oil_card.getText().toString().trim().length() > 0 && !LhjUtlis.isNumber(oil_card.getText().toString().trim()))) {
                                    if (!(receipt_money.getText().toString().trim().length() > 0 && !LhjUtlis.isNumber(receipt_money.getText().toString().trim()))) {

                                        HttpParams params = new HttpParams();
                                        params.put("userId", UserManager.newInstance().getUserId());
                                        params.put("orderData", DateUtil.formateLocalTimeYMDOnly("" + mDate.getTime()));
                                        params.put("goodsType", et_goods_type.getText().toString().trim());
                                        if (!TextUtils.isEmpty(et_goods_weight.getText().toString().trim())) {
                                            // The unit is joined to the number with no separator,
                                            // e.g. weight "12" with unit "吨" sends "12吨".
                                            params.put("weight", et_goods_weight.getText().toString().trim() + unit);
                                        }
                                        if (!TextUtils.isEmpty(et_goods_or_size.getText().toString().trim())) {
                                            params.put("volume", et_goods_or_size.getText().toString().trim());
                                        }
                                        if (!TextUtils.isEmpty(mStartCity.getProvince())) {
                                            params.put("sendProvice", mStartCity.getProvince());
                                        }
                                        if (!TextUtils.isEmpty(mStartCity.getCity())) {
                                            params.put("sendCity", mStartCity.getCity());
                                        }
                                        if (!TextUtils.isEmpty(mStartCity.getDistrict())) {
                                            params.put("sendDistrict", mStartCity.getDistrict());
                                        }
                                        if (!TextUtils.isEmpty(mDestinationCity.getProvince())) {
                                            params.put("receiveProvice", mDestinationCity.getProvince());
                                        }
                                        if (!TextUtils.isEmpty(mDestinationCity.getCity())) {
                                            params.put("receiveCity", mDestinationCity.getCity());
                                        }
                                        if (!TextUtils.isEmpty(mDestinationCity.getDistrict())) {
                                            params.put("receiveDistrict", mDestinationCity.getDistrict());
                                        }
                                        // Addresses are sent as the visible dash-joined labels,
                                        // alongside the separate province, city and district
                                        // fields above.
                                        params.put("sendAddress", tv_start_location.getText().toString().trim());
                                        params.put("receiveAddress", tv_destination.getText().toString().trim());
                                        params.put("freight", et_transport_fees.getText().toString().trim());
                                        params.put("oil_card", oil_card.getText().toString().trim());
                                        params.put("receipt_money", receipt_money.getText().toString().trim());
                                        if (et_message_fee.getText().toString().trim().length() == 0) {
                                            params.put("infoFee", "");
                                        } else {
                                            params.put("infoFee", et_message_fee.getText().toString().trim());
                                        }
                                        params.put("remarks", et_mark_input.getText().toString().trim());
                                        // "不限" is sent as an empty value and also clears the
                                        // stored field, so the label keeps showing it while later
                                        // submits send empty.
                                        if ("不限".equals(mCarModel)) {
                                            mCarModel = "";
                                            params.put("carModel", "");
                                        } else {
                                            params.put("carModel", mCarModel);
                                        }
                                        if (mCarLength.equals("不限")) {
                                            mCarLength = "";
                                            params.put("carSize", "");
                                        } else {
                                            params.put("carSize", mCarLength);
                                        }
                                        // Hands off to the presenter; the form is cleared only
                                        // later, in uploadSucess, if the server answers SUCCESS.
                                        getPresenter().publicOrder(params);
                                    } else {
                                        JUtils.Toast("输入的回单金额有误");
                                    }
                                } else {
                                    JUtils.Toast("输入的油卡金额有误");
                                }
                            } else {
                                JUtils.Toast("输入的运费金额有误");
                            }
                        } else {
                            JUtils.Toast("输入的定金金额有误");
                        }


                    }
                }
            }
        } else {
            // Unverified accounts get a toast and are sent to CertificationActivity instead of
            // submitting.
            JUtils.Toast("您还未认证，请提交认证材料再发货!");
            CertificationActivity.luanchActivity(getActivity());
        }
    }

    /**
     * Receives CAR_RECEIVER broadcasts between its registration in initData and its removal in
     * onDestroy.
     */
    class CarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CAR_RECEIVER)) {

            }
        }
    }
}
