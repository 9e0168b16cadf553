/*
 * Issues the points shop's network requests and writes the results straight into the activity's
 * fields. Each call posts form parameters through App.post, checks resultCode case-insensitively
 * against SUCCESS, then deserializes the body with Gson into a Response wrapper. getMyIntegral
 * fills the score label and runs from the presenter's onResume; getadver attaches adverts to the
 * index-0 list entry; getdata loads the first page behind a progress dialog, and loadMore appends
 * later pages. The two goods calls append a blank entry after the goods, set the shared ismore
 * flag, and copy it into the adapter before redrawing.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.Credit;
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralShopActivityPresenter extends Presenter<IntegralShopActivity> {

    @Override
    protected void onResume() {
        super.onResume();
        getMyIntegral();
    }

    /**
     * 查询个人积分
     *
     */
    public void getMyIntegral() {
        HttpParams params = new HttpParams();
        // Keyed to the current user; the reply's credit value becomes the score text.
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/app_platform/wlApp/appCompanyIntegralController.do?queryIntegralCount", params));
        App.post("https://api.example/app_platform/wlApp/appCompanyIntegralController.do?queryIntegralCount", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    // Checks resultCode with org.json first, so Gson parsing runs only for
                    // successful replies.
                    if (new JSONObject(t).getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        // The anonymous TypeToken subclass keeps the generic type Response<Credit>
                        // so Gson can build the nested value.
                        Response<Credit> responseEntity = new Gson().fromJson(t, new TypeToken<Response<Credit>>() {
                        }.getType());
                        // The parsed wrapper's isSuccess must also pass before the label changes.
                        if (responseEntity.isSuccess()) {
                            getView().integral_shop_score.setText(responseEntity.value.getCredit());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request leaves the score text as it was.
                super.onFailure(errorNo, strMsg);
            }
        });
    }


    public void getadver() {
        // No parameters are added, so the advert query carries no user or page.
        HttpParams params = new HttpParams();
        //接口地址
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/app_platform/goodsTableController.do?doQueryGoodsAdvert", params));
        App.post("https://api.example/app_platform/goodsTableController.do?doQueryGoodsAdvert", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<IntegralGoodsInfo
                                >> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<IntegralGoodsInfo>>>() {
                        }.getType());
                        //构建展示
                        if (responseEntity.value.size() > 0) {
                            // Copies the adverts into a new list and attaches it to the header
                            // entry at index 0; an empty reply sets no banners.
                            List<IntegralGoodsInfo> bl = new ArrayList<>();
                            bl.addAll(responseEntity.value);
                            getView().list.get(0).setBannerList(bl);
                        }
                        JLog.e(getView().list.size() + "---加载多少条数据");
                        JLog.e(responseEntity.value.size() + "---获取多少条广告");
                    } else {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Runs after a success, an error result or a parse error alike, so the header is
                // redrawn in each case.
                getView().adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("广告数据获取失败");
                getView().adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 查询商品列表
     */
    public void getdata() {
        // Both callbacks dismiss this dialog; the parse-error branch dismisses it a second time.
        getView().getExpansion().showProgressDialog("加载中...");
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // page is 1 on first load and after a refresh; rows asks for 4 goods per page.
        params.put("page", "" + getView().page);
        params.put("rows", "" + getView().rows);
        params.put("excType", "1");
        //接口地址
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/app_platform/goodsTableController.do?doQueryGoods", params));
        App.post("https://api.example/app_platform/goodsTableController.do?doQueryGoods", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // When value is empty the block below is skipped, so no blank entry is
                        // added and ismore keeps its previous value.
                        Response<List<IntegralGoodsInfo
                                >> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<IntegralGoodsInfo>>>() {
                        }.getType());
                        //构建展示
                        if (responseEntity.value.size() > 0) {
                            // Goods go after the header; with rows 4, a reply of 3 items gives 3 <
                            // 4 and ismore turns off, while 4 items leave it on.
                            getView().list.addAll(responseEntity.value);
                            if (responseEntity.value.size() < getView().rows) {
                                getView().ismore = false;
                            } else {
                                getView().ismore = true;
                            }
                            //末尾占位项
                            getView().list.add(new IntegralGoodsInfo());
                        }
                        JLog.e(getView().list.size() + "---加载多少条数据");
                        JLog.e(responseEntity.value.size() + "---获取多少条商品");
                    } else {
                        // A non-success result stops further paging.
                        getView().ismore = false;
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error leaves paging enabled so scrolling to the end can try again.
                    getView().ismore = true;
                    getView().getExpansion().dismissProgressDialog();
                }
                // Both outcomes end by copying ismore into the adapter and redrawing, so the
                // adapter's load-more state matches the flag.
                getView().adapter.setCanLoadMore(getView().ismore);
                getView().adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("商品列表获取失败");
                getView().getExpansion().dismissProgressDialog();
                // A network failure keeps ismore true, so the next scroll to the end may request
                // again.
                getView().ismore = true;
                getView().adapter.setCanLoadMore(getView().ismore);
                getView().adapter.notifyDataSetChanged();
            }
        });
    }

    public void loadMore() {
        // Sends only page, rows and excType; the activity has already advanced page before calling
        // this.
        HttpParams params = new HttpParams();
        params.put("page", "" + getView().page);
        params.put("rows", "" + getView().rows);
        params.put("excType", "1");
        //接口地址
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/app_platform/goodsTableController.do?doQueryGoods", params));
        App.post("https://api.example/app_platform/goodsTableController.do?doQueryGoods", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<IntegralGoodsInfo
                                >> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<IntegralGoodsInfo>>>() {
                        }.getType());
                        //构建展示
                        if (responseEntity.value.size() > 0) {
                            // Takes the last element, the blank entry added after the previous
                            // page, out of the list, then re-adds a blank after the new goods.
                            // Example: [header, 4 goods, blank] has 6 items; a reply of 2 goods
                            // removes the blank (5), appends 2 (7), adds a blank (8), and since 2
                            // < 4 ismore becomes false.
                            getView().list.remove(getView().list.get(getView().list.size() - 1));
                            getView().list.addAll(responseEntity.value);
                            getView().list.add(new IntegralGoodsInfo());
                            JLog.e("加载更多--多少条商品===" + getView().list.size());
                            if(responseEntity.value.size() < getView().rows){
                                getView().ismore = false;
                            }else{
                                getView().ismore = true;
                            }
                        } else {
                            // An empty page ends paging with a toast.
                            JUtils.Toast("没有啦。。。");
                            getView().ismore = false;
                        }
                    } else {
                        JUtils.Toast(message);
                        getView().ismore = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in getdata, a parse error keeps paging enabled.
                    getView().ismore = true;
                }
                getView().adapter.setCanLoadMore(getView().ismore);
                getView().adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("商品列表获取更多失败");
                // A network failure keeps ismore true, so the next idle scroll at the end calls
                // loadMore again.
                getView().ismore = true;
                getView().adapter.setCanLoadMore(getView().ismore);
                getView().adapter.notifyDataSetChanged();
            }
        });
    }
}
