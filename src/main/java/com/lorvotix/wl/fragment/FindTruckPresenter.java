/*
 * Loads truck list pages and filter dictionaries for `FindTruckFragment`. `onRefresh` and
 * `onLoadMore` copy the fragment's `maps`, plus a page number, into request parameters and post
 * them to the list endpoint. They then check `resultCode` and push the parsed `value` list to the
 * framework's refresh or load-more subscriber. A non-SUCCESS code becomes an empty list, and a
 * JSON parse error or network failure becomes `onError`. `dofindDictionary` fills the distance
 * panel from the fixed JSON constant and the length and model panels from a dictionary request.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindTruckPresenter extends BeamListFragmentPresenter<FindTruckFragment, FindTruckItem> implements RecyclerArrayAdapter.OnItemClickListener {

    // Fixed local dictionary for the surrounding-distance options
    static final String t = "{\"resultCode\": \"SUCCESS\",\"message\": \"查询成功\",\"total\": \"3\",\"value\": [" +
            "{\"typecode\": \"50公里\",\"typename\": \"50公里\",\"typegroupcode\": \"周边\"," +
            "            \"typegroupname\": \"周边\"" +
            "        }," +
            "{\"typecode\": \"100公里\",\"typename\": \"100公里\",\"typegroupcode\": \"周边\",\"typegroupname\": \"周边\"}," +
            "{\"typecode\": \"150公里\",\"typename\": \"150公里\",\"typegroupcode\": \"周边\",\"typegroupname\": \"周边\"}]}";

    @Override
    protected void onCreateView(FindTruckFragment view) {
        super.onCreateView(view);

        // Item clicks are routed to `onItemClick`, which does nothing.
        getAdapter().setOnItemClickListener(this);
        // Issues the initial list request as soon as the view is attached.
        onRefresh();
    }

    @Override
    public void onItemClick(int i) {
    }

    public void dofindDictionary(final String typeGroupCode) {
        // The distance group never touches the network; it parses the constant and fills the panel
        // synchronously.
        if (typeGroupCode.equalsIgnoreCase(FindTruckFragment.ZHOU)) {
            Response<List<DictionaryItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<DictionaryItem>>>() {
            }.getType());
            getView().zhoubian.setData(responseEntity.value, FindTruckFragment.ZHOU);
        } else {
            HttpParams params = new HttpParams();
            params.put("typeGroupCode", typeGroupCode);
            // Logs the full request URL with its parameters.
            JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appCommomController.do?dofindDictionary", params));
            App.post("https://www.freight.example/platform/appCommomController.do?dofindDictionary", params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JLog.e(t);
                    try {
                        JSONObject obj = new JSONObject(t);
                        String status = obj.getString("resultCode");
                        // Only a SUCCESS `resultCode`, followed by `isSuccess()` on the parsed
                        // response, updates a panel; anything else leaves it unchanged.
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            if (status.equalsIgnoreCase("SUCCESS")) {
                                Response<List<DictionaryItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<DictionaryItem>>>() {
                                }.getType());
                                if (responseEntity.isSuccess()) {
                                    // Car-model data goes to `vCarModel`; any other group code
                                    // fills `vCarSize` tagged CARLENGTH, which the fragment's
                                    // length branch then handles.
                                    if (typeGroupCode.equalsIgnoreCase(FindTruckFragment.CARMODEL)) {
                                        getView().vCarModel.setData(responseEntity.value, FindTruckFragment.CARMODEL);

                                    } else {
                                        getView().vCarSize.setData(responseEntity.value, FindTruckFragment.CARLENGTH);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error only shows a toast, and the panel keeps its previous
                        // items.
                        JUtils.Toast("数据解析异常");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A network failure is silent here, and the panel keeps its previous items.
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Resets the shared `maps` to page 1, so a refresh always starts the list over.
        getView().maps.put("page", "1");
        HttpParams params = new HttpParams();
        // Every entry of `maps` becomes a request parameter, so any removed key means that filter
        // is absent.
        Iterator<Map.Entry<String, String>> entries = getView().maps.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            Log.d("getPresenteronRefresh", "key:" + key + "value:" + value);
            params.put(key, value);
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?carInfoList", params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?carInfoList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    String status = obj.getString("resultCode");
                    // A non-SUCCESS code delivers an empty list, showing no rows rather than an
                    // error.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindTruckItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<FindTruckItem>>>() {
                        }.getType());
                        Log.e("onSuccessonSuccess", "刷新一次成功");
                        getRefreshSubscriber().onNext(responseEntity.value);
                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<FindTruckItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Parse errors and network failures both report `onError` with a null
                    // throwable.
                    getRefreshSubscriber().onError(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number comes from the framework's `getCurPage` and is written into the shared
        // `maps`, replacing the value `onRefresh` set.
        getView().maps.put("page", getCurPage() + "");
        HttpParams params = new HttpParams();
        Iterator<Map.Entry<String, String>> entries = getView().maps.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            params.put(key, value);
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?carInfoList", params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?carInfoList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    String status = obj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindTruckItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<FindTruckItem>>>() {
                        }.getType());
                        // Appends this page's `value` list through the load-more subscriber; a
                        // non-SUCCESS code appends nothing.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<FindTruckItem>());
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
                // A failed page load is reported to the load-more subscriber so the list can end
                // its loading state.
                getMoreSubscriber().onError(null);
            }
        });
    }
}
