/*
 * Drives the goods-source list screen: it loads pages of goods from the server into the fragment's
 * list and reacts to taps on its rows. onCreateView wires the item listeners and then calls
 * onRefresh. onRefresh and onLoadMore both build their request through getHttpParams, which reads
 * the filter map held by the fragment, so that map and its page entry decide what is fetched. Each
 * reply must have a resultCode of SUCCESS before Gson maps it into a typed Response and passes it
 * to the refresh or load-more subscriber. dofindDictionary and queryGoodsInfo fetch side data and
 * write it back into the view.
 */
package com.lorvotix.wl.fragment;

import android.text.TextUtils;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.DictionaryItem;
import com.lorvotix.wl.model.FindGoodsSourceItem;
import com.lorvotix.wl.model.ShareInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * presenter 层
 * <p/>
 */
public class FindGoodsPresenter extends BeamListFragmentPresenter<FindGoodsFragment, FindGoodsSourceItem> implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(FindGoodsFragment view) {
        super.onCreateView(view);
        // Every row tap is routed to onItemClick of this presenter.
        getAdapter().setOnItemClickListener(this);
        // Long-click sharing is enabled only for a signed-in user whose user number matches one of
        // these two fixed values; for anyone else the adapter gets no long-click listener.
        if (UserManager.newInstance().getUserInfo() !=null && (UserManager.newInstance().getUserInfo().getUser_no().equals("10000000001") || (UserManager.newInstance().getUserInfo().getUser_no().equals("10000000002")))){
            getAdapter().setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemClick(int mPosition) {
                    FindGoodsSourceItem item = getAdapter().getItem(mPosition);
                    queryGoodsInfo(item.getID());
                    JLog.e(""+mPosition);
                    // Returns true to report the long press as handled.
                    return true;
                }
            });
        }
        // Loads page one right away, so the fragment's maps must already exist when the view is
        // created.
        onRefresh();
    }

    /**
     * 获取货源分享信息
     * @param id
     */
    public void queryGoodsInfo(String id){
        // The user id and goods id are appended straight into the query string of a GET request.
        String url = "https://www.freight.example/platform/wlApp/appWlOrderController.do?doQueryShareInfo&userId=" + UserManager.newInstance().getUserId() + "&id="+id;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // getString throws when a key is absent, so a reply without a message ends in
                    // the parse-error toast even when resultCode is SUCCESS.
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<ShareInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<ShareInfo>>() {
                        }.getType());
                        // The share data is stored on the view first, so it is in place when
                        // share_goodsInfo is called.
                        getView().setData(responseEntity.value);
                        getView().share_goodsInfo();
                    } else {
                        // Any other resultCode shows the server's own message text.
                        JUtils.Toast(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("获取分享信息失败");
            }
        });
    }

    /**
     * 查找数据字典
     */
    public void dofindDictionary(final String typeGroupCode){
        // Requests the dictionary entries of one type group and routes the list by group code:
        // carModel fills vCarModel, and any other code fills vCarSize under the label carLength.
        HttpParams params = new HttpParams();
        params.put("typeGroupCode",typeGroupCode);
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appCommomController.do?dofindDictionary",params));
        App.post("https://www.freight.example/platform/appCommomController.do?dofindDictionary", params,new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if(status.equalsIgnoreCase("SUCCESS")) {
                        if(status.equalsIgnoreCase("SUCCESS")) {
                            Response<List<DictionaryItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<DictionaryItem>>>() {
                            }.getType());
                            // Besides resultCode, the parsed Response must also report success
                            // before the view is touched.
                            if(responseEntity.isSuccess()){
                                if(typeGroupCode.equalsIgnoreCase("carModel")){
                                    getView().vCarModel.setData(responseEntity.value,"carModel");

                                }else{
                                    getView().vCarSize.setData(responseEntity.value,"carLength");

                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }
    @Override
    public void onRefresh() {
        // Resetting page to 1 in the view's shared maps makes getHttpParams ask for the first
        // page; onLoadMore later overwrites the same key.
        getView().maps.put("page","1");
        // The salt entry stays in the map after this call, so it is also sent by onLoadMore, since
        // getHttpParams copies every map entry.
        getView().maps.put("salt","123");
        HttpParams params = getHttpParams();
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appWlOrderController.do?goodsList", params));
        App.post("https://www.freight.example/platform/wlApp/appWlOrderController.do?goodsList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The progress dialog is closed before the reply is parsed, so a parse error still
                // closes it; the cast requires the fragment to be hosted in MainActivity.
                JLog.e(t);
                ((MainActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if(status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindGoodsSourceItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<FindGoodsSourceItem>>>() {
                        }.getType());
                        // A non-SUCCESS result pushes an empty list, so the list ends up empty
                        // rather than in an error state. Only a network or parse failure reaches onError.
                        getRefreshSubscriber().onNext(responseEntity.value);

                    }
                    else{
                        getRefreshSubscriber().onNext(new ArrayList<FindGoodsSourceItem>());

                    }

                } catch (JSONException e) {
                    // On a parse error, onError is sent to the refresh subscriber.
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network failure also ends the refresh with onError, with no toast shown.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    /**
     * builds the request params
     *
     * @return HttpParams
     */
    private HttpParams getHttpParams() {
        // Every entry of the view's maps is copied into the params, and the six send and receive
        // location keys are also kept aside to build two combined address strings.
        HttpParams params = new HttpParams();
        String strProvince1 = "";
        String cityName1 = "";
        String districtName1 = "";
        String strProvince2 = "";
        String cityName2 = "";
        String districtName2 = "";
        for(Map.Entry<String, String> entry :getView().maps.entrySet()){
            params.put(entry.getKey(),entry.getValue());
            if(entry.getKey().equals("sendProvice")){
                strProvince1 = entry.getValue();
            }
            if(entry.getKey().equals("sendCity")){
                cityName1 = entry.getValue();
            }
            if(entry.getKey().equals("sendDistrict")){
                districtName1 = entry.getValue();

            }
            if(entry.getKey().equals("receiveProvice")){
                strProvince2 = entry.getValue();
            }
            if(entry.getKey().equals("receiveCity")){
                cityName2 = entry.getValue();
            }
            if(entry.getKey().equals("receiveDistrict")){
                districtName2 = entry.getValue();
            }
        }

        String sendAddress = "";
        String receiveAddress="";
        // An empty province leaves the address empty whatever city or district is set; 全省 as city
        // or 全市 as district stops at the level above, so 广东 with 全省 gives 广东, 广东 with 深圳 and an
        // empty district gives 广东-深圳, and 广东, 深圳, 南山 give 广东-深圳-南山.
        if(strProvince1.equals("")){
            sendAddress = "";
        }else{
            if(cityName1.equals("") || cityName1.equals("全省")){
                sendAddress = strProvince1;
            }else{
                if(districtName1.equals("") || districtName1.equals("全市")){
                    sendAddress = strProvince1+"-"+cityName1;
                }else{
                    sendAddress = strProvince1+"-"+cityName1+"-"+districtName1;
                }
            }
        }
        // The receive side follows the same rules using the receive keys.
        if(strProvince2.equals("")){
            receiveAddress = "";
        }else{
            if(cityName2.equals("") || cityName2.equals("全省")){
                receiveAddress = strProvince2;
            }else{
                if(districtName2.equals("") || districtName2.equals("全市")){
                    receiveAddress = strProvince2+"-"+cityName2;
                }else{
                    receiveAddress = strProvince2+"-"+cityName2+"-"+districtName2;
                }
            }
        }

        // The two computed addresses are added after the copied map entries.
        params.put("sendAddress",sendAddress);
        params.put("receiveAddress",receiveAddress);
        return params;
    }
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number is read from getCurPage() after super.onLoadMore() has run, and it
        // replaces the page entry that onRefresh set to 1.
        getView().maps.put("page",getCurPage()+"");
        HttpParams params = getHttpParams();
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appWlOrderController.do?goodsList", params));
        // This request goes through RxVolley.post directly and, unlike onRefresh, dismisses no
        // progress dialog.
        RxVolley.post("https://www.freight.example/platform/wlApp/appWlOrderController.do?goodsList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if(status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<FindGoodsSourceItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<FindGoodsSourceItem>>>() {
                        }.getType());
                        getMoreSubscriber().onNext(responseEntity.value);

                    }
                    else{
                        // A non-SUCCESS reply delivers an empty page to the load-more subscriber
                        // rather than an error; only parse and network failures call onError.
                        getMoreSubscriber().onNext(new ArrayList<FindGoodsSourceItem>());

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

    @Override
    public void onItemClick(int position) {
        FindGoodsSourceItem item = getAdapter().getItem(position);
        // Mode 0 is used when the sender phone is set and differs, ignoring case, from the
        // signed-in user's mobile; an empty phone or the user's own number opens the detail with
        // mode 1.
        if (!TextUtils.isEmpty(item.getSend_tel()) && !item.getSend_tel().equalsIgnoreCase(UserManager.newInstance().getUser().getMobile_tel())){
            GoodsDetailActivity.luanchActivity(getView().getActivity(),item.getID(),0);
        }else{
            GoodsDetailActivity.luanchActivity(getView().getActivity(),item.getID(),1);
        }
    }
}
