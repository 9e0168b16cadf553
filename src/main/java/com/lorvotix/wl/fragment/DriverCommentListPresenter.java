/*
 * Loads driver evaluations 20 rows per page and feeds them to the list framework. onRefresh asks
 * for page 1 and onLoadMore for getCurPage(). driverComment sends page 1 to the refresh subscriber
 * and any other page to the load-more subscriber, so pageIndex alone picks the target. Success, an
 * empty result, a parse error and a network failure each end in exactly one onNext or onError call
 * on that subscriber.
 */
package com.lorvotix.wl.fragment;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.DriverCommentItem;
import com.lorvotix.wl.util.JUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverCommentListPresenter extends BeamListFragmentPresenter<DriverCommentListFragment, DriverCommentItem> {

    /**
     * The user id, page number and a fixed row count of 20 are sent as query parameters.
     */
    public void driverComment(final int pageIndex) {
        String url = "https://logistics.example/platform/" + "wlApp/appWlEvaluationController.do?driverEvaluationList&userId=" + UserManager.newInstance().getUserId()
                + "&page=" + pageIndex + "&rows=20";
        App.defaultget(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = jsonObject.getString("resultCode");
                    Gson gson = new Gson();
                    // The body is read twice: org.json first checks resultCode, then Gson maps the
                    // whole text into Response and its value list.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Type type = new TypeToken<Response<List<DriverCommentItem>>>() {
                        }.getType();
                        Response<List<DriverCommentItem>> responseEntity = gson.fromJson(t, type);
                        if (pageIndex == 1) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        } else {
                            getMoreSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        //没数据
                        if (pageIndex == 1) {
                            // A non-SUCCESS status is delivered through onNext as an empty list,
                            // not as an error.
                            getRefreshSubscriber().onNext(new ArrayList<DriverCommentItem>());
                        } else {
                            getMoreSubscriber().onNext(new ArrayList<DriverCommentItem>());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    if (pageIndex == 1) {
                        // A missing resultCode is passed on as onError with the JSONException,
                        // after the toast.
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
                    // On a network failure, onError receives null rather than an exception object.
                    getRefreshSubscriber().onError(null);
                } else {
                    getMoreSubscriber().onError(null);
                }
            }
        });
    }


    @Override
    protected void onCreateView(DriverCommentListFragment view) {
        super.onCreateView(view);
        // Loads the first page as soon as the view is created.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        driverComment(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // getCurPage() comes from BeamListFragmentPresenter; any value other than 1 goes to the
        // load-more subscriber.
        driverComment(getCurPage());
    }
}
