/*
 * Loads service points page by page for ServiceListActivity from the platform's
 * doFindCompanyByCity endpoint. Both refresh and load-more build the same parameters, take the
 * city from getCityName, and post the request. They parse the JSON reply and push the result to
 * the framework's refresh or more subscriber. getCityName also retitles the screen, so every
 * request updates the title bar.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.Location;
import com.lorvotix.wl.model.LocationModel;
import com.lorvotix.wl.model.ServiceItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListActivityPresenter extends BeamListActivityPresenter<ServiceListActivity, ServiceItem> {

    /**
     * The most specific non-empty part of mStartCity wins: district, then city, then province. For
     * example, province A with city B and an empty district gives B. If all three are empty, the
     * current location's city is used, or a fixed city when there is no location or its city is
     * empty.
     */
    public String getCityName(){
        Location location = LocationModel.getInstance().getCurLocation();
        String cityName="";
        if (!TextUtils.isEmpty(getView().mStartCity.getProvince())){
            cityName = getView().mStartCity.getProvince();
        }
        if (!TextUtils.isEmpty(getView().mStartCity.getCity())){
            cityName = getView().mStartCity.getCity();
        }
        if (!TextUtils.isEmpty(getView().mStartCity.getDistrict())){
            cityName = getView().mStartCity.getDistrict();
        }

        // A picked area always takes priority over the device location; the location is consulted
        // only when nothing was picked.
        if (location==null || location.getCity().equals("")){
            if (cityName.equals("")){
                cityName = "厦门";
            }}else{
            if (cityName.equals("")){
                cityName = location.getCity();
            }
        }
        JLog.e(String.valueOf(location));
        JLog.e(cityName);
        // Retitles the screen as a side effect, so this must not run before initTitleBar has
        // stored mTitleBar.
        getView().mTitleBar.setTitleText(cityName+"联盟站点");
        return cityName;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("city",getCityName());
        // A refresh always restarts at page 1 with 10 rows per page.
        params.put("page","1");
        params.put("rows","10");

        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/appLocationController.do?doFindCompanyByCity", params));
        App.post("https://api.example/platform/appLocationController.do?doFindCompanyByCity", params,new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JLog.e(t);
                    JSONObject jsonObject = new JSONObject(t);
                    // A reply without resultCode makes getString throw JSONException, which lands
                    // in the catch below. The match ignores case, so "success" also counts.
                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<List<ServiceItem>>>(){}.getType();
                        com.lorvotix.wl.callback.Response<List<ServiceItem>>  responseEntity = gson.fromJson(t, type);
                        // A SUCCESS resultCode whose parsed Response reports no success emits
                        // nothing, so the refresh subscriber gets neither data nor an error.
                        if(responseEntity.isSuccess()){
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        // Any other resultCode emits an empty list, so the screen shows no items
                        // instead of an error.
                        getRefreshSubscriber().onNext(new ArrayList<ServiceItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Malformed JSON shows a toast and ends the refresh with the parse error.
                    getRefreshSubscriber().onError(e);
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network failure is reported with a null error.
                getRefreshSubscriber().onError(null);
            }
        });

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("city",getCityName());
        // Load-more asks for the framework's current page and keeps the same page size of 10.
        params.put("page",""+getCurPage());
        params.put("rows","10");

        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/appLocationController.do?doFindCompanyByCity", params));
        App.post("https://api.example/platform/appLocationController.do?doFindCompanyByCity", params,new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JLog.e(t);
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<List<ServiceItem>>>(){}.getType();
                        com.lorvotix.wl.callback.Response<List<ServiceItem>> responseEntity = gson.fromJson(t, type);
                        // Unlike refresh, there is no isSuccess check here; the parsed value is
                        // emitted directly.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<ServiceItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(e);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getMoreSubscriber().onError(null);
            }
        });
    }
}
