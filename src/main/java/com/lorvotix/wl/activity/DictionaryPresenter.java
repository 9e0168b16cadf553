/*
 * Fetches the dictionary entries of one type group from the server and hands them to
 * DictionaryActivity. A progress dialog is shown while the request runs. On a SUCCESS reply the
 * body is parsed into a typed response, a fixed catch-all entry is appended, and the list goes to
 * the view. A non-SUCCESS reply toasts the server's message. A JSON parse error or a network
 * failure toasts a fixed text instead.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.model.DictionaryItem;
import com.lorvotix.wl.util.JUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryPresenter extends Presenter<DictionaryActivity> {
    public void dofindDictionary(String goodsTypeCode) {
        // goodsTypeCode is concatenated directly into the query string as the typeGroupCode
        // parameter.
        String indexUrl = "https://logistics.example/app_platform/appCommomController.do?dofindDictionary&typeGroupCode=" + goodsTypeCode;
        JLog.e(indexUrl);
        getView().getExpansion().showProgressDialog("加载中...");
        // Exactly one of onSuccess or onFailure below closes the dialog opened above.
        App.defaultget(indexUrl, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // A reply without resultCode makes getString throw JSONException, which lands
                    // in the catch below and shows the parse-error toast.
                    String resultCode = jsonObj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("SUCCESS")) {
                        if (resultCode.equalsIgnoreCase("SUCCESS")) {
                            // The same body is parsed a second time, now with Gson. The TypeToken
                            // subclass keeps the generic type Response<List<DictionaryItem>>,
                            // which plain class literals would erase.
                            Response<List<DictionaryItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<DictionaryItem>>>() {
                            }.getType());
                            if (responseEntity.isSuccess()){
                                // The catch-all entry has an empty typecode and belongs to group
                                // carModel. add puts it after the server's items, so it shows last
                                // in the list.
                                DictionaryItem dictionaryItem=new DictionaryItem();
                                dictionaryItem.setTypecode("");
                                dictionaryItem.setTypename("不限");
                                dictionaryItem.setTypegroupcode("carModel");
                                dictionaryItem.setTypegroupname("车型");
                                responseEntity.value.add(dictionaryItem);
                                // setData runs only when isSuccess is true. Otherwise nothing is
                                // shown and no toast appears.
                                getView().setData(responseEntity.value);
                            }
                        }
                    } else {
                        String message = jsonObj.getString("message");
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // This runs after the try and after the catch alike, so both a good reply and a
                // parse error close the dialog.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("加载失败");
            }
        });
    }
}
