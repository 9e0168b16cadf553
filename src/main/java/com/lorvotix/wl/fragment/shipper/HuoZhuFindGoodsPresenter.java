/*
 * Drives the shipper's goods-search list. It builds request parameters from the fragment's filter
 * map and posts them to one of two order-list endpoints chosen by the public type field. Parsed
 * orders go to the framework's refresh or load-more subscriber. The same type field is read by
 * HuoZhuFindGoodsViewHolder and also decides the item-click path. Clicks need the fragment's
 * guarantee flag, which CheckGuaranteeStatue sets from a separate request. A click that passes
 * calls queryIsBaojia, which opens the goods detail screen with a flag saying whether an offer
 * already exists.
 */
package com.lorvotix.wl.fragment.shipper;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuGoodsDetailActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.GuaranteeInfo;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZhuFindGoodsPresenter extends BeamListFragmentPresenter<HuoZhuFindGoodsFragment,HuoZhuOrderItem> implements RecyclerArrayAdapter.OnItemClickListener{

    /**
     * Mode string, "竞价" by default or "抢单". It selects the endpoint in onRefresh and onLoadMore,
     * the timeout check in onItemClick and the row layout in the view holder.
     */
    public String type="竞价";

    @Override
    protected void onCreateView(HuoZhuFindGoodsFragment view) {
        // Registers this presenter as the adapter's click listener and then fetches page 1 at
        // once, so the list loads as soon as the view is created.
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Copies every entry of the fragment's maps into the request and also builds combined
     * sendAddress and receiveAddress values. Each address joins province, city and district with
     * "-". It stops at the province when the city is empty or "全省", and at the city when the
     * district is empty or "全市". For example, province A, city B and district "全市" give "A-B". An
     * empty province gives an empty address whatever the city holds.
     */
    private HttpParams getHttpParams(){
        HttpParams params = new HttpParams();

        String s="";
        String qs="";
        String qsx="";

        String e="";
        String ee="";
        String eex="";

        // Filter keys, including page, are sent as they are; the six address keys are also
        // captured here for the combined fields below.
        for(Map.Entry<String, String> entry : getView().maps.entrySet()){
            params.put(entry.getKey(),entry.getValue());

            if(entry.getKey().equals("sendProvice")){s=entry.getValue();}
            if(entry.getKey().equals("sendCity")){qs=entry.getValue();}
            if(entry.getKey().equals("sendDistrict")){qsx=entry.getValue();}

            if(entry.getKey().equals("receiveProvice")){e=entry.getValue();}
            if(entry.getKey().equals("receiveCity")){ee=entry.getValue();}
            if(entry.getKey().equals("receiveDistrict")){eex=entry.getValue();}

        }
        String send_address="";
        String recive_address="";

        if(s.equals("")){
            send_address="";
        }else{
            if(qs.equals("")||qs.equals("全省")){send_address=s;}else{
                if(qsx.equals("")||qsx.equals("全市")){
                    send_address=s+"-"+qs;
                }else{
                    send_address=s+"-"+qs+"-"+qsx;
                }
            }
        }

        if(e.equals("")){
            recive_address="";
        }else{
            if(ee.equals("")||ee.equals("全省")){recive_address=e;}else{
                if(eex.equals("")||eex.equals("全市")){
                    recive_address=e+"-"+ee;
                }else{
                    recive_address=e+"-"+ee+"-"+eex;
                }
            }

        }

        // Both keys are always sent, as empty strings when no province was chosen.
        params.put("sendAddress",send_address);
        params.put("receiveAddress",recive_address);

        return params;
    }

    @Override
    public void onRefresh() {
        // Resets paging in the shared map before getHttpParams copies it, so a refresh always
        // requests the first page.
        getView().maps.put("page","1");
        String url="";

        HttpParams httpParams=getHttpParams();

        // The two endpoints differ only in their final query token.
        if(type.equals("竞价")){
            url = "https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderList_JJ";
        }else if(type.equals("抢单")){
            url = "https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderList_QD";
        }
        JLog.e(LhjUtlis.ReturnUrl(url,httpParams));

        ((MainActivity) getView().getActivity()).getExpansion().showProgressDialog(type+"加载中...");
        // The progress dialog shown above is dismissed in both callbacks before any result reaches
        // the subscriber.
        App.post(url, httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A non-SUCCESS resultCode gives an empty page instead of an error. A
                // JSONException shows a toast and is passed to the refresh subscriber's onError.
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // resultCode is compared case-insensitively; a body without that key throws
                    // JSONException and takes the catch path.
                    if(jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        // The body is parsed a second time with Gson into the generic Response
                        // wrapper, and only its value list is passed on.
                        Response<List<HuoZhuOrderItem>> responseEntity
                                = new Gson().fromJson(t, new TypeToken<Response<List<HuoZhuOrderItem>>>() {}.getType());
                        getRefreshSubscriber().onNext(responseEntity.value);
                    }else{
                        getRefreshSubscriber().onNext(new ArrayList<HuoZhuOrderItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(e);
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // Network failures report a null throwable to the subscriber.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The base load-more runs first; getCurPage is then written into the shared map so
        // getHttpParams sends it as page.
        super.onLoadMore();

        getView().maps.put("page",""+getCurPage());
        String url="";

        HttpParams httpParams=getHttpParams();

        if(type.equals("竞价")){
            url = "https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderList_JJ";
        }else if(type.equals("抢单")){
            url = "https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderList_QD";
        }
        JLog.e(LhjUtlis.ReturnUrl(url,httpParams));
        // Parsing matches onRefresh, but results go to the load-more subscriber, and a non-SUCCESS
        // resultCode pushes an empty list.
        App.post(url, httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if(jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<List<HuoZhuOrderItem>> responseEntity
                                = new Gson().fromJson(t, new TypeToken<Response<List<HuoZhuOrderItem>>>() {}.getType());
                        getMoreSubscriber().onNext(responseEntity.value);
                    }else{
                        getMoreSubscriber().onNext(new ArrayList<HuoZhuOrderItem>());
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
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });
    }

    /**
     * Asks the server whether an offer already exists for the order at position, then opens
     * HuoZhuGoodsDetailActivity. The call passes the order ID, 11, a mode code of 1 for "竞价" or 2
     * otherwise, and a last argument of 0 when the value is "0" or 1 for any other value. The
     * position must index a current adapter item.
     */
    public void queryIsBaojia(final int position){
        // Held in a final local, so the callback uses the item as it was at call time even if the
        // list refreshes before the response arrives.
        final HuoZhuOrderItem orderItem=getAdapter().getItem(position);

        HttpParams httpParams=new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("company_id",UserManager.newInstance().getUserId());
        httpParams.put("orderNo",orderItem.getOrder_no());

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOtherHaveOrderInfo",httpParams));
        App.post("https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOtherHaveOrderInfo", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if(jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<String> responseEntity
                                = new Gson().fromJson(t, new TypeToken<Response<String>>() {}.getType());
                        // Both the resultCode check and isSuccess must pass. If isSuccess fails,
                        // nothing opens and nothing is shown, though the dialog is still dismissed
                        // below.
                        if(responseEntity.isSuccess()){

                            if(responseEntity.value.toString().equals("0")){
                                //未报价
                                HuoZhuGoodsDetailActivity.luanchActivity(
                                        getView().getActivity(),
                                        orderItem.getID(),
                                        11,
                                        type.equals("竞价")?1:2,
                                        0);
                            }else{
                                //已报价
                                HuoZhuGoodsDetailActivity.luanchActivity(
                                        getView().getActivity(),
                                        orderItem.getID(),
                                        11,
                                        type.equals("竞价")?1:2,
                                        1);
                            }
                        }
                    }else{
                        // If the body has no message key, this throws and the parse-error toast
                        // appears instead.
                        JUtils.Toast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("查询失败哦");
            }
        });
    }

    /**
     * Fetches the account's guarantee-deposit record and sets the fragment's guarantee flag. The
     * flag becomes true only when is_pay_ensure is exactly "y" and false for any other value. A
     * non-SUCCESS result or a failed request leaves the flag unchanged.
     */
    public void CheckGuaranteeStatue(){
        HttpParams httpParams=new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("ID",UserManager.newInstance().getUserId());

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?queryCompanyOtherEnsureMoney",httpParams));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?queryCompanyOtherEnsureMoney", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if(jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<GuaranteeInfo> responseEntity
                                = new Gson().fromJson(t, new TypeToken<Response<GuaranteeInfo>>() {}.getType());
                        if(responseEntity.isSuccess()){
                            if(!responseEntity.value.getIs_pay_ensure().equals("y")){
                                getView().guarantee=false;
                            }else{
                                getView().guarantee=true;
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
    public void onItemClick(int position) {
        // A null item is only logged, and nothing opens.
        if(getAdapter().getItem(position)==null){
            JLog.e("HuoZhuFindGoodsPresenter-->getAdapter().getItem(position)-->null");
        }else {
                if(!getView().guarantee){
                    JUtils.Toast("您还未提交保证金！");
                }else{
                    // "抢单" orders skip the time test. Any other mode passes create_time, the
                    // current time and 20 to LhjUtlis.checkTime, and a false result toasts that
                    // the order timed out.
                    if(type.equals("抢单")){
                        queryIsBaojia(position);
                    }else{
                        boolean b=LhjUtlis.checkTime(getAdapter().getItem(position).getCreate_time(),new Date(),20);
                        if(b){
                            queryIsBaojia(position);
                        }else{
                            JUtils.Toast("该订单已超时");
                        }

                    }
                }

        }
    }


}
