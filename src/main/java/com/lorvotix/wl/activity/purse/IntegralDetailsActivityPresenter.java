/*
 * Fetches the user's points entries for the list screen in pages of ten from the integral list
 * endpoint. onRefresh requests page 1 for the refresh subscriber. onLoadMore requests getCurPage()
 * for the load-more subscriber. Each reply is checked for resultCode SUCCESS before Gson maps it
 * into a Response carrying List<IntegralMingXi>. Any other code yields an empty list. Transport
 * failures and JSON errors go to the matching subscriber's onError.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.IntegralMingXi;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailsActivityPresenter extends BeamListActivityPresenter<IntegralDetailsActivity, IntegralMingXi>{



    @Override
    public void onRefresh() {
        super.onRefresh();

        HttpParams httpParams = new HttpParams();
        // Refresh always sends page "1" with rows "10", whatever page the list has reached.
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("page","1");
        httpParams.put("rows","10");

        // Debug log of the composed request. Removing it does not change what is sent.
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryIntegralListByUserId",httpParams));


        App.post("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryIntegralListByUserId", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);


                JLog.e(t);

                try {

                    JSONObject jsonObject = new JSONObject(t);


                    // A body without a resultCode field throws JSONException here, because of
                    // getString.
                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {


                        // The TypeToken keeps the generic list element type, so the value holds
                        // IntegralMingXi instances.
                        Response<List<IntegralMingXi>> response = new Gson().fromJson(t, new TypeToken<Response<List<IntegralMingXi>>>() {
                        }.getType());
                        // If isSuccess() is false, no onNext and no onError reach the refresh
                        // subscriber.
                        if (response.isSuccess()) {
                            getRefreshSubscriber().onNext(response.value);
                        }

                    }

                    else
                    {
                        // Any other resultCode appears as an empty list, not as an error.
                        getRefreshSubscriber().onNext(new ArrayList<>());
                    }


                } catch (JSONException e) {
                    // On a parse failure the user sees a toast and the error reaches the
                    // subscriber.
                    e.printStackTrace();
                    // Here onError fires before the toast, the reverse of the order in onLoadMore.
                    getRefreshSubscriber().onError(e);
                    JUtils.Toast("数据解析异常");
                }

                // Closes the dialog after the success path and the caught parse error alike.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();

                // A transport failure closes the dialog and hands onError a null throwable.
                getRefreshSubscriber().onError(null);
            }
        });

    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        // The page number comes from the base presenter's getCurPage(), turned into a string by
        // concatenation.
        httpParams.put("page",""+getCurPage());
        httpParams.put("rows","10");

        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryIntegralListByUserId",httpParams));


        App.post("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryIntegralListByUserId", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);


                JLog.e(t);

                try {

                    JSONObject jsonObject = new JSONObject(t);


                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {


                        Response<List<IntegralMingXi>> response = new Gson().fromJson(t, new TypeToken<Response<List<IntegralMingXi>>>() {
                        }.getType());

                        // The value is forwarded without an isSuccess() check once resultCode
                        // matches.
                        getMoreSubscriber().onNext(response.value);
                    }
                    else
                    {
                        // A non-SUCCESS reply adds an empty page to the list.
                        getMoreSubscriber().onNext(new ArrayList<>());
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
                getView().getExpansion().dismissProgressDialog();
                // A failed page reports null to the load-more subscriber after closing the dialog.
                getMoreSubscriber().onError(null);
            }
        });


    }

}
