/*
 * Loads pages of evaluation items for the comment list fragment and feeds them to the refresh or
 * load-more subscriber inherited from the list presenter base class. onCreateView calls onRefresh,
 * and onRefresh and onLoadMore pick the request by the fragment tab's type: 0 goes to
 * myCommentList and any other value goes to driverComment. Both request methods send page 1 to the
 * refresh subscriber and every other page to the load-more subscriber. A SUCCESS result code
 * delivers the parsed list, any other code delivers an empty list, and a parse or network failure
 * delivers an error.
 */
package com.lorvotix.wl.fragment;

import android.util.Log;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.MyCommentItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentListPresenter extends BeamListFragmentPresenter<MyCommentListFragment, MyCommentItem> {

    /**
     * Posts userId, page and a fixed page size of 20 as form parameters. Before sending, it logs
     * whatever LhjUtlis.ReturnUrl returns for the same endpoint and parameters.
     */
    public void myCommentList(final int pageIndex) {
        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("page", pageIndex + "");
        params.put("rows", 20 + "");
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/wlApp/appWlEvaluationController.do?companyEvaluationList", params));
        App.post("https://api.example/platform/wlApp/appWlEvaluationController.do?companyEvaluationList", params,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        JLog.e(t);
                        try {
                            JSONObject obj = new JSONObject(t);
                            // getString throws JSONException when resultCode is absent, and the
                            // JSONObject constructor throws on a body that is not a JSON object;
                            // both cases end in the catch block below. The match ignores case, so
                            // Success also counts.
                            if (obj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                                Gson gson = new Gson();
                                // Gson parses the body a second time into the Response wrapper.
                                // The anonymous TypeToken subclass keeps the generic
                                // List<MyCommentItem> type, so value holds typed items.
                                Response<List<MyCommentItem>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<MyCommentItem>>>() {
                                }.getType());
                                // Page 1 is a fresh load, so it goes to the refresh subscriber;
                                // higher pages go to the load-more subscriber.
                                if (pageIndex == 1) {
                                    getRefreshSubscriber().onNext(responseEntity.value);
                                    for (MyCommentItem myCommentItem : responseEntity.value) {
                                        Log.d("HttpCallback", responseEntity.value.toString());
                                    }
                                } else {
                                    getMoreSubscriber().onNext(responseEntity.value);
                                }
                            } else {
                                // An unsuccessful result code still emits an empty list, so the
                                // subscriber for that page gets an empty page rather than an
                                // error.
                                if (pageIndex == 1) {
                                    getRefreshSubscriber().onNext(new ArrayList<MyCommentItem>());
                                } else {
                                    getMoreSubscriber().onNext(new ArrayList<MyCommentItem>());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure shows a toast and then passes the JSONException to
                            // the subscriber for the requested page.
                            JUtils.Toast("数据解析异常");
                            if (pageIndex == 1) {
                                getRefreshSubscriber().onError(e);
                            } else {
                                getMoreSubscriber().onError(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // A failure reports to the subscriber matching the requested pageIndex.
                        if (pageIndex == 1) {
                            getRefreshSubscriber().onError(null);
                        } else {
                            getMoreSubscriber().onError(null);
                        }

                    }
                });
    }

    /**
     * Sends the same userId, page and rows=20 values as myCommentList, but as a GET query string
     * built by concatenation against the driver evaluation endpoint. Response handling matches
     * myCommentList except that no per-item log lines are written.
     */
    public void driverComment(final int pageIndex) {
        String str = "https://api.example/platform/wlApp/appWlEvaluationController.do?driverEvaluationList&userId="
                + UserManager.newInstance().getUserId() + "&page=" + pageIndex + "&rows=20";
        JLog.e(str);
        App.defaultget(str, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<MyCommentItem>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<MyCommentItem>>>() {
                        }.getType());
                        if (pageIndex == 1) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        } else {
                            getMoreSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        if (pageIndex == 1) {
                            getRefreshSubscriber().onNext(new ArrayList<MyCommentItem>());
                        } else {
                            getMoreSubscriber().onNext(new ArrayList<MyCommentItem>());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    if (pageIndex == 1) {
                        getRefreshSubscriber().onError(e);
                    } else {
                        getMoreSubscriber().onError(e);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (pageIndex == 1) {
                    // Network failures pass null instead of an exception, so the subscriber gets
                    // no throwable to inspect.
                    getRefreshSubscriber().onError(null);
                } else {
                    getMoreSubscriber().onError(null);
                }
            }
        });
    }

    @Override
    protected void onCreateView(MyCommentListFragment view) {
        super.onCreateView(view);
        // Starts loading the first page as soon as the view is created.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Type 0 uses the companyEvaluationList endpoint and every other type uses
        // driverEvaluationList; refresh always asks for page 1.
        if (getView().mTabItem.getType() == 0) {
            myCommentList(1);
        } else {
            driverComment(1);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (getView().mTabItem.getType() == 0) {
            // getCurPage comes from the base presenter, so the load-more page number is tracked
            // there.
            myCommentList(getCurPage());
        } else {
            driverComment(getCurPage());
        }
    }
}
