/*
 * Loads the current user's coupons from the coupon-list endpoint in pages of ten rows. In picking
 * mode it also checks a tapped coupon before handing it back. onRefresh always asks for page 1,
 * while onLoadMore asks for getCurPage() and also sends the screen's mType as excType. Both
 * methods parse the reply and pass rows or errors to the matching refresh or load-more subscriber.
 * onItemClick reads the premium from the activity's "baofei" intent extra. It rejects coupons that
 * are used up, have an unreadable or past end date, or need a larger premium, showing a toast and
 * leaving the screen open.
 */
package com.lorvotix.wl.activity.insurance;

import android.content.Intent;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.InsuranceCoupInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCouponActivityPresenter extends BeamListActivityPresenter<InsuranceCouponActivity,InsuranceCoupInfo> implements RecyclerArrayAdapter.OnItemClickListener {
    private static final String COUPONS_LIST_URL = "https://app.example/platform/app/appCouponsController.do?doFindMyCouponsList";
    @Override
    protected void onCreateView(InsuranceCouponActivity view) {
        super.onCreateView(view);
        // Registers this presenter as the item click listener once the view is attached, so taps
        // reach onItemClick.
        getAdapter().setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(int position) {
        // In browsing mode ("0") taps do nothing; every other mode treats a tap as choosing a
        // coupon.
        if(!getView().mType.equals("0")) {//使用卡券类型
            //选择使用该卡券
        InsuranceCoupInfo nowIcinfo=  getAdapter().getItem(position);
            //剩余份数
            if(nowIcinfo.getRemain_count().equals("")||nowIcinfo.getRemain_count().equals("0")){
                JUtils.Toast("该卡券剩余数量为0");
                return;
            }
            //是否过期
            Date endTime=LhjUtlis.str2Date2(nowIcinfo.getEndTime());
            Date nowTime=new Date();
            if(endTime==null){
                JUtils.Toast("该卡券截至日期有误");
                return;
            }
           // Difference in milliseconds; a coupon whose end time equals the current moment still
           // passes, since only negative values are rejected.
           long in=endTime.getTime()-nowTime.getTime();
            if(in<0){
                JUtils.Toast("该卡券已过期");
                return;
            }
            //判断保费是否足够卡券使用。
          String baofei=  getView().getIntent().getStringExtra("baofei");
            JLog.e(baofei);
        // The premium comes from the "baofei" extra of the intent that opened this screen; an
        // empty or "0" value stops here, before any numeric parsing.
        if(baofei.equals("")||baofei.equals("0")){
            JUtils.Toast("保费金额异常！");
            return;
        }
            // Each known coupon value sets a minimum premium (2→25, 3→35, 5→50, 8→80, 10→100,
            // 15→150); for example, premium "30" with coupon "3" fails because 30 < 35. Any other
            // value has no minimum here, and the same table appears as text in
            // InsuranceCouponViewHolder, so the two must change together.
            if(nowIcinfo.getCoupons_menoy().equals("2")){
                if(Double.valueOf(baofei)<25){
                    JUtils.Toast("单笔满25元可用");
                    return;
                }
            }
            else if(nowIcinfo.getCoupons_menoy().equals("3")){
                if(Double.valueOf(baofei)<35){
                    JUtils.Toast("单笔满35元可用");
                    return;
                }
            }
            else if(nowIcinfo.getCoupons_menoy().equals("5")){
                if(Double.valueOf(baofei)<50){
                    JUtils.Toast("单笔满50元可用");
                    return;
                }
            }
            else if(nowIcinfo.getCoupons_menoy().equals("8")){
                if(Double.valueOf(baofei)<80){
                    JUtils.Toast("单笔满80元可用");
                    return;
                }
            }
            else if(nowIcinfo.getCoupons_menoy().equals("10")){
                if(Double.valueOf(baofei)<100){
                    JUtils.Toast("单笔满100元可用");
                    return;
                }
            }
            else if(nowIcinfo.getCoupons_menoy().equals("15")){
                if(Double.valueOf(baofei)<150){
                    JUtils.Toast("单笔满150元可用");
                    return;
                }
            }
            // Returns the chosen coupon under INS_COUP_RESULT_Name with result code 188, then
            // closes the screen; putExtra needs InsuranceCoupInfo to be Serializable or
            // Parcelable.
            Intent in1=new Intent();
            getView().setResult(InsuranceCouponActivity.INS_COUP_RESULT_CODE,in1.putExtra(InsuranceCouponActivity.INS_COUP_RESULT_Name,nowIcinfo));
            getView().finish();

        }
    }
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Refresh always restarts from page 1 with ten rows; unlike onLoadMore, it sends no
        // excType.
        params.put("page","1");
        params.put("rows", "10");
        JLog.e(LhjUtlis.ReturnUrl(COUPONS_LIST_URL, params));
        App.post(COUPONS_LIST_URL,params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    String resultCode = obj.getString("resultCode");
                    // Only a "SUCCESS" resultCode (case-insensitive) is deserialised with Gson
                    // into Response<List<InsuranceCoupInfo>>; any other code shows an empty list
                    // rather than an error.
                    if (resultCode.equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceCoupInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceCoupInfo>>>() {}.getType());
                        // If the parsed response reports failure, nothing is passed to the refresh
                        // subscriber.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<InsuranceCoupInfo>());
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or has no resultCode ends up here; the toast and
                    // onError(null) end the refresh.
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(null);
                }
                // Runs after each branch above, including the JSON failure, to close the progress
                // dialog.
                getView().getExpansion().dismissProgressDialog();
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On a network or server failure, closes the dialog and signals the refresh
                // subscriber with a null error.
                getView().getExpansion().dismissProgressDialog();
                getRefreshSubscriber().onError(null);
            }
        });
    }
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Requests the page number tracked by the base presenter and adds the screen's mType as
        // excType.
        params.put("page", ""+getCurPage());
        params.put("rows", "10");
        params.put("excType",getView().mType);
        JLog.e(LhjUtlis.ReturnUrl(COUPONS_LIST_URL, params));
        App.post(COUPONS_LIST_URL,params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceCoupInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceCoupInfo>>>() {}.getType());
                        // Unlike onRefresh, the value is passed on without checking isSuccess.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<InsuranceCoupInfo>());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(null);
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });
    }
}
