/*
 * Drives a paged list of truck entries for a fragment and fills its filter pickers. Both list
 * loads first overwrite the page key, then copy every entry of the view's shared filter map into
 * POST parameters. They post to the same list endpoint and hand the decoded list to the base
 * presenter's refresh or more subscriber. Picker data comes from dofindDictionary: the
 * shipping-date group is built on the device from the current day, while other groups are fetched
 * and routed by group code to the car model or car length picker. Creating the view registers item
 * clicks and starts the first refresh.
 */
package com.lorvotix.wl.fragment;

import android.util.Log;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.model.DictionaryItem;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendFindTruckPresenter extends BeamListFragmentPresenter<TrendFindTruckFragment, FindTruckItem> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Built from offsets 0 to 4 relative to the current day each time the picker asks.
     * typecode and typename are the same date string, and total "5" matches the five entries.
     */
    private static String buildDateDictionaryJson() {
        return
            "{\"resultCode\":\"SUCCESS\",\"message\":\"查询成功\",\"total\":\"5\",\"value\":[{\"typecode\":\""+LhjUtlis.getDateBefore(new Date(),0)+"\",\"typename\":\""+LhjUtlis.getDateBefore(new Date(),0)+"\",\"typegroupcode\":\"createTime\",\"typegroupname\":\"发货日期\"},"+
                    "{\"typecode\":\""+LhjUtlis.getDateBefore(new Date(),1)+"\",\"typename\":\""+LhjUtlis.getDateBefore(new Date(),1)+"\",\"typegroupcode\":\"createTime\",\"typegroupname\":\"发货日期\"},"+
                    "{\"typecode\":\""+LhjUtlis.getDateBefore(new Date(),2)+"\",\"typename\":\""+LhjUtlis.getDateBefore(new Date(),2)+"\",\"typegroupcode\":\"createTime\",\"typegroupname\":\"发货日期\"},"+
                    "{\"typecode\":\""+LhjUtlis.getDateBefore(new Date(),3)+"\",\"typename\":\""+LhjUtlis.getDateBefore(new Date(),3)+"\",\"typegroupcode\":\"createTime\",\"typegroupname\":\"发货日期\"},"+
                    "{\"typecode\":\""+LhjUtlis.getDateBefore(new Date(),4)+"\",\"typename\":\""+LhjUtlis.getDateBefore(new Date(),4)+"\",\"typegroupcode\":\"createTime\",\"typegroupname\":\"发货日期\"}"+
                    "]}";
    }
    /**
     * Registers this presenter for item clicks after the base setup, then loads page 1 at once so
     * the list fills as soon as the view is created.
     */
    @Override protected void onCreateView(TrendFindTruckFragment view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
        onRefresh();
    }

    @Override public void onItemClick(int position) {
    }

    /**
     * Loads dictionary entries for the given group: createTime is built locally,
     * carModel fills the car model picker, anything else the car length picker.
     * @param typeGroupCode
     */
    public void dofindDictionary(final String typeGroupCode){
        // The match ignores case, so "CREATETIME" also takes the local path; the locally built
        // JSON goes through the same Gson type as a server reply, so the picker receives
        // DictionaryItem objects of one shape either way.
        if(typeGroupCode.equalsIgnoreCase("createTime")){
            Response<List<DictionaryItem>> dicItem = new Gson().fromJson(buildDateDictionaryJson(), new TypeToken<Response<List<DictionaryItem>>>() {
            }.getType());
            getView().zhoubian.setData(dicItem.value,"createTime");
        }else{
            HttpParams params = new HttpParams();
            // The group code is the only request parameter; the full URL is logged before posting.
            params.put("typeGroupCode", typeGroupCode);
            JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appCommomController.do?dofindDictionary",params));
            App.post("https://www.logistics.example/platform/appCommomController.do?dofindDictionary", params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JLog.e(t);
                    try {
                        JSONObject OrderJSon = new JSONObject(t);
                        // getString throws JSONException when resultCode is absent, which lands in
                        // the catch below instead of reaching the pickers.
                        String status = OrderJSon.getString("resultCode");
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            if (status.equalsIgnoreCase("SUCCESS")) {
                                Response<List<DictionaryItem>> dicItem = new Gson().fromJson(t, new TypeToken<Response<List<DictionaryItem>>>() {
                                }.getType());
                                // Besides the raw resultCode check, the decoded Response's own
                                // isSuccess must hold; if not, neither picker is changed.
                                if (dicItem.isSuccess()) {
                                    // Only carModel (any case) goes to the model picker; every
                                    // other group code fills the length picker and is tagged
                                    // "carLength" whatever code was asked for.
                                    if (typeGroupCode.equalsIgnoreCase("carModel")) {
                                        getView().vCarModel.setData(dicItem.value,"carModel");
                                    } else {
                                        getView().vCarSize.setData(dicItem.value,"carLength");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JUtils.Toast("数据解析异常");
                    }
                }
                // A network failure is ignored here, so both pickers keep whatever data they had.
                @Override public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);

                }
            });

        }
    }


    @Override public void onRefresh() {
        // The page key is written into the view's own map, so the reset persists: with maps
        // {page=3, carModel=X} both the request and the map end up with page=1 and carModel=X.
        getView().maps.put("page","1");
        HttpParams params = new HttpParams();
        //遍历map集合
        for (Map.Entry<String, String> entry : getView().maps.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.d("getPresenteronRefresh", "key:" + key + "value:" + value);
            params.put(key, value);
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/companyController.do?carGolist", params));
        App.post("https://www.logistics.example/platform/companyController.do?carGolist", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject OrderJSon = new JSONObject(t);
                    String status = OrderJSon.getString("resultCode");
                    // A non-SUCCESS reply is delivered as an empty list, not an error, so a
                    // rejected query clears the list instead of reporting a failure.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindTruckItem>> Items = new Gson().fromJson(t, new TypeToken<Response<List<FindTruckItem>>>() {
                        }.getType());
                        Log.e("onSuccessonSuccess","刷新一次成功");
                        getRefreshSubscriber().onNext(Items.value);
                    } else {

                        getRefreshSubscriber().onNext(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(null);
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures end the refresh the same way, with a null error.
                getRefreshSubscriber().onError(null);

            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page sent is getCurPage's value after super.onLoadMore has run, turned into a String
        // so the map keeps String values; it replaces the page=1 left by onRefresh.
        getView().maps.put("page", getCurPage() + "");
        HttpParams params = new HttpParams();
        //遍历map集合
        for (Map.Entry<String, String> entry : getView().maps.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            params.put(key, value);
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/companyController.do?carGolist", params));
        App.post("https://www.logistics.example/platform/companyController.do?carGolist", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject OrderJSon = new JSONObject(t);
                    String status = OrderJSon.getString("resultCode");
                    // Mirrors onRefresh, but results and errors go to the more subscriber, so a
                    // non-SUCCESS reply appends nothing instead of failing the load.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindTruckItem>> Items = new Gson().fromJson(t, new TypeToken<Response<List<FindTruckItem>>>() {
                        }.getType());

                        getMoreSubscriber().onNext(Items.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<>());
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
                getMoreSubscriber().onError(null);

            }
        });
    }
}
