/*
 * Loads the signed-in user's exchange records into a paged list, ten rows per request. onRefresh
 * always asks for page 1 and feeds the refresh subscriber. onLoadMore asks for the base
 * presenter's current page and feeds the load-more subscriber. Both build the same form
 * parameters, log the request, post through App.post, and read resultCode from the raw JSON before
 * Gson maps the body into a Response that wraps a List<ExchangeRecord>. A resultCode other than
 * SUCCESS produces an empty list rather than an error. A network failure or an unreadable body
 * reaches onError.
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
import com.lorvotix.wl.model.ExchangeRecord;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivityPresenter extends BeamListActivityPresenter<ExchangeRecordActivity, ExchangeRecord>{


    @Override
    public void onRefresh() {
        super.onRefresh();

        HttpParams httpParams = new HttpParams();
        // userId comes from the UserManager singleton. Page and rows are sent as strings, and
        // refresh is pinned to the first page of ten.
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("page","1");
        httpParams.put("rows","10");

        // Logs the request as LhjUtlis.ReturnUrl composes it from the same URL and parameters. The
        // post below does not depend on it.
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryCompanyExchangeProductList",httpParams));


        App.post("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryCompanyExchangeProductList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);


                JLog.e(t);

                try {

                    JSONObject jsonObject = new JSONObject(t);


                    // The code is compared without regard to case. If the key is missing,
                    // org.json's getString throws JSONException, which lands in the catch below.
                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {


                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds ExchangeRecord objects inside the list and not plain maps.
                        Response<List<ExchangeRecord>> response = new Gson().fromJson(t, new TypeToken<Response<List<ExchangeRecord>>>() {
                        }.getType());
                        // This is a second check through Response.isSuccess(). When it returns
                        // false, the refresh subscriber receives neither a list nor an error.
                        if (response.isSuccess()) {
                            getRefreshSubscriber().onNext(response.value);
                        }

                    }

                    else
                    {
                        // Any other resultCode delivers an empty list, so the screen gets data and
                        // not an error.
                        getRefreshSubscriber().onNext(new ArrayList<>());
                    }


                } catch (JSONException e) {
                    // A malformed body prints the trace, shows a toast and signals an error
                    // to the subscriber.
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(e);
                }

                // Runs after the data path and the parse-error path alike, so the dialog closes
                // once the callback has handled a reply.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();

                // The failure callback passes null as the throwable, so the subscriber's error
                // handling must not rely on an exception object.
                getRefreshSubscriber().onError(null);
            }
        });

    }


    @Override
    public void onLoadMore() {
        super.onLoadMore();

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        // getCurPage() comes from the list base presenter. Concatenating it with "" turns it into
        // the page string, for example 2 becomes "2".
        httpParams.put("page",""+getCurPage());
        httpParams.put("rows","10");

        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryCompanyExchangeProductList",httpParams));


        App.post("https://www.platform.example/platform/app/appCompanyIntegralController.do?queryCompanyExchangeProductList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);


                JLog.e(t);

                try {

                    JSONObject jsonObject = new JSONObject(t);


                    if (jsonObject.getString("resultCode").equalsIgnoreCase("SUCCESS")) {


                        Response<List<ExchangeRecord>> response = new Gson().fromJson(t, new TypeToken<Response<List<ExchangeRecord>>>() {
                        }.getType());

                        // Unlike refresh, nothing checks isSuccess() here. The list goes straight
                        // to the load-more subscriber once resultCode reads SUCCESS.
                        getMoreSubscriber().onNext(response.value);
                    }
                    else
                    {
                        // A non-SUCCESS code appends an empty page instead of raising an error.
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
                // A failed page request closes the dialog and reports a null error to the
                // load-more subscriber.
                getView().getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });


    }



}
