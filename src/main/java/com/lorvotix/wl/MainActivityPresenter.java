/*
 * Drives an app-update and promotion flow for the main screen, plus two reporting calls. update()
 * asks the server for the newest version code and, if it is higher than the installed one, shows a
 * RemindDialog whose confirm button enqueues the APK with DownloadManager; otherwise it checks for
 * an insurance gift activity through findActName(1). Download progress reaches the dialog along
 * one path: the content observer (while resumed) and the completion receiver call updateView,
 * which reads bytes and status for downloadId and posts them to MyHandler, which rewrites the
 * dialog text and button label. The button's action is then chosen by that label.
 */
package com.lorvotix.wl;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.insurance.InsuranceCouponActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.config.AppDir;
import com.lorvotix.wl.dialog.InsuranceActDialog;
import com.lorvotix.wl.dialog.RemindDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.ActInfo;
import com.lorvotix.wl.model.VersionInfo;
import com.lorvotix.wl.util.DownloadManagerPro;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.PreferencesUtils;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the InsuranceActDialog submit listener, so the gift dialog shown by findActName calls
 * back into submit().
 */
public class MainActivityPresenter extends Presenter<MainActivity> implements InsuranceActDialog.SubmitListener {
    /**
     * Resolved once when the class loads; the enqueue destination, the completion install and the
     * manual install button all build the same path from this folder plus DOWNLOAD_FILE_NAME.
     */
    public static final String DOWNLOAD_FOLDER_NAME =AppDir.getRootDir().getAbsolutePath();
    public static final String DOWNLOAD_FILE_NAME = "lorvotixWl.apk";
    private MyHandler handler;
    /**
     * Set only by update(); updateView returns early while it is null, and that is what keeps
     * MyHandler from dereferencing it.
     */
    public RemindDialog dialog;
    private DownloadManager downloadManager;
    /**
     * Stays 0 until onCreate restores the saved id or a new download is enqueued; the receiver
     * uses it to ignore completions of other downloads.
     */
    private long downloadId = 0L;
    private DownloadManagerPro downloadManagerPro;
    /* 下载进度的观察者 */
    private DownloadChangeObserver downloadObserver;
    private CompleteReceiver completeReceiver;

    @Override
    protected void onCreate(MainActivity view, Bundle savedState) {
        super.onCreate(view, savedState);
        // The handler must exist before the observer is built, because the observer's constructor
        // passes it to ContentObserver.
        handler = new MyHandler();
        downloadManager = (DownloadManager) getView().getSystemService(getView().DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        // Restores the id persisted after the last enqueue, so a completion broadcast that arrives
        // after the activity was recreated is still matched.
        downloadId = PreferencesUtils.getLongPreferences(getView(),"downloadId");
        downloadObserver = new DownloadChangeObserver();
        completeReceiver=new CompleteReceiver();
        // Registered for the whole activity lifetime and paired with the unregister in onDestroy,
        // unlike the observer, which lives only between resume and pause.
        getView().registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With notifyForDescendants true, changes to any row under the downloads URI trigger
        // onChange, so progress updates flow only while the screen is in the foreground.
        getView().getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true,
                downloadObserver);
        JLog.e("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; registering twice without this would deliver
        // each change twice.
        getView().getContentResolver().unregisterContentObserver(downloadObserver);
        JLog.e("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getView().unregisterReceiver(completeReceiver);
    }

    /**
     * 更新界面
     */
    public void updateView(int type) {
            if (dialog == null) {
                return;
            }
            // type becomes msg.what for MyHandler: 1 after enqueue, 2 on a progress change, 3 on
            // completion. It does nothing until update() has shown the dialog. The button listener is
            // set again on every call.
            dialog.sure_cancel.setVisibility(View.GONE);
            dialog.caozuo_ll.setVisibility(View.VISIBLE);
        // The action depends on the label MyHandler last wrote: cancel removes the download and
        // kills the process, the network label opens Wi-Fi settings, and the finished label
        // installs the saved APK.
        dialog.caozuo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.caozuo.getText().toString().equals("取消升级")){
                    DownloadManager downManager = (DownloadManager) getView().getSystemService(getView().DOWNLOAD_SERVICE);
                    downManager.remove(downloadId);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }else if(dialog.caozuo.getText().toString().equals("恢复网络")){
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    getView().startActivity(intent);;
                }else if(dialog.caozuo.getText().toString().equals("安装最新版本")){
                    String apkFilePath =  new StringBuilder(DOWNLOAD_FOLDER_NAME).append(File.separator)
                            .append(DOWNLOAD_FILE_NAME).toString();
                    install(getView(),apkFilePath);
                }else{
                    Log.e("bigbug","qqqqqqqqqqq");
                }
            }
        });

        // The first two entries go to arg1 and arg2 and the third is boxed into obj, which
        // MyHandler compares as text.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(type, bytesAndStatus[0],
                bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * 以默认应用程序安装
     */
    public static boolean install(Context ctx, String fileName) {
        boolean result;
        Intent i = new Intent(Intent.ACTION_VIEW);

        File file = new File(fileName);

        // The null check always passes for a newly constructed File; the real gates are length,
        // existence, type and the signature match.
        if (file != null && file.length() > 0 && file.exists() && file.isFile() && isSignedLikeThisApp(ctx, fileName)) {
            i.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the receiver passes a plain Context rather than an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Accepts the archive only if it parses, declares this app's own package name, and carries a
     * non-empty signature array equal, element by element and in the same order, to the installed
     * app's signatures; any lookup failure yields false.
     */
    private static boolean isSignedLikeThisApp(Context ctx, String fileName) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
        if (archive == null || !ctx.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && own.signatures != null
                    && archive.signatures.length > 0 && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 更新
     */
    public void update() {
        JLog.e("https://api.platform.example/lorvotix_platform/appCommomController.do?dofindVersion2&versionType=android&appType=wl");
        App.get("https://api.platform.example/lorvotix_platform/appCommomController.do?dofindVersion2&versionType=android&appType=wl", new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The envelope is parsed twice: once as raw JSON for resultCode (compared
                    // ignoring case), then with Gson into Response<VersionInfo>, which must also
                    // report success.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        final Response<VersionInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<VersionInfo>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            Log.e("bigbug1",""+Utils.getAppVersionCode(getView()));
                            // The server's version code is stored even when no update is offered.
                            SPHelp.setUserParam("sversion",responseEntity.value.getVersion_code());
                            // Example: server code 12 against installed 11 shows the dialog; 11
                            // against 11 clears any old APK and runs the silent activity check
                            // instead.
                            if (responseEntity.value.getVersion_code() > Utils.getAppVersionCode(getView())) {
                                RemindDialog.RemindContent remindContent = new RemindDialog.RemindContent(getView().getString(R.string.update), "检测到新版本，是否立即更新?\\n更新内容：" + responseEntity.value.getVersion_content(), "以后再说", "确定");
                                dialog = RemindDialog.show(getView(), remindContent, new RemindDialog.OnRemindDialogListener() {
                                    @Override
                                    public void onSure() {
                                        // The download destination folder must exist before
                                        // DownloadManager writes into it.
                                        File f = new File(DOWNLOAD_FOLDER_NAME);
                                        if (!f.exists() || !f.isDirectory()) {
                                            f.mkdirs();
                                        }
                                        JLog.e("bigbug1111：https://api.platform.example/lorvotix_platform/" + responseEntity.value.getVersion_url());
                                        // 下载请求
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(responseEntity.value.getVersion_url()));
                                        // 指定下载路径和下载文件名
                                        request.setDestinationUri(Uri.fromFile(new File(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME)));
                                        request.setTitle(getView().getString(R.string.download_notification_title));
                                        //通知栏显示
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                        request.setVisibleInDownloadsUi(true);
                                        request.allowScanningByMediaScanner();
                                        //设置指定网络下才能下载可选DownloadManager.Request.NETWORK_WIFI
                                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                        request.setMimeType("application/cn.trinea.download.file");
                                        // 把当前下载加入队列中
                                        downloadId = downloadManager.enqueue(request);
                                        PreferencesUtils.putLongPreferences(getView(),"downloadId",downloadId);
                                        // Message type 1 only sets placeholder text; real progress
                                        // arrives through the observer.
                                        updateView(1);
                                    }
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                    }
                                }, false);

                            } else {
                                getView().clearApk();
                                findActName(1);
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


    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which does not match a stored id.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == downloadId) {
                // The dialog is switched to the finished state before the status check, and the
                // install is attempted only when the download row reports success.
                updateView(3);
                if(downloadManagerPro.getStatusById(downloadId)== DownloadManager.STATUS_SUCCESSFUL)
                {
                    String apkFilePath =  new StringBuilder(DOWNLOAD_FOLDER_NAME).append(File.separator)
                            .append(DOWNLOAD_FILE_NAME).toString();
                    install(context,apkFilePath);
                }
            }
        }
    }

    //下载进度监听
     class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Passing the handler makes onChange run on the handler's thread, the same thread that
            // updates the dialog.
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            JLog.e("onChange", selfChange + "");
            // Each change in the downloads table triggers a fresh status query and a type 2
            // message.
            updateView(2);
        }

    }

    //查询可用活动
    public void findActName(final int type){
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("activeName", "保险大礼包");
        JLog.e(LhjUtlis.ReturnUrl("https://api.platform.example/lorvotix_platform/wlApp/appCouponsController.do?doFindActiveByName",params));
        App.post("https://api.platform.example/lorvotix_platform/wlApp/appCouponsController.do?doFindActiveByName", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        final Response<ActInfo> wp = new Gson().fromJson(t, new TypeToken<Response<ActInfo>>() {
                        }.getType());
                        // For type 1, an empty or "Y" status, an empty or "0" is_open, or an empty
                        // or "0" remain_count all suppress the dialog.
                        if(type==1 &&(wp.value.getStatus().equals("") || wp.value.getStatus().equals("Y") || wp.value.getIs_open().equals("") || wp.value.getIs_open().equals("0") || wp.value.getRemain_count().equals("") || wp.value.getRemain_count().equals("0"))){
                            return;
                        }else if(type==1){
                            Date startDate=LhjUtlis.str2Date2(wp.value.getStartTime());
                            Date endDate=LhjUtlis.str2Date2(wp.value.getEndTime());
                            Date nowDate=new Date();
                            // Unparseable dates also suppress it; example: a start time one hour
                            // in the future gives a positive difference and returns.
                            if(startDate==null || endDate==null || startDate.getTime()-nowDate.getTime()>0 || endDate.getTime()-nowDate.getTime()<0 || wp.value.getID().equals("")){
                                return;
                            }
                        }
                        new InsuranceActDialog(getView(), MainActivityPresenter.this, wp.value).show();
                    }else{
                        if(type==2)
                            JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(type==2)
                        JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if(type==2)
                    JUtils.Toast("查询活动信息失败");
            }
        });
    }

    /**
     * Set before the claim request is sent and cleared on every response path, so a second tap
     * while the request is in flight is rejected with a toast.
     */
    boolean flag=false;
    //领取保险礼包
    @Override
    public void submit(ActInfo af, final InsuranceActDialog dialog) {
        // Validation order matters: missing dates, then not started, then ended, then empty ID,
        // each with its own toast, all before the busy flag is touched, so a rejected tap never
        // locks later ones.
        Date startDate=LhjUtlis.str2Date2(af.getStartTime());
        Date endDate=LhjUtlis.str2Date2(af.getEndTime());
        Date nowDate=new Date();
        if(startDate!=null && endDate!=null) {
            if (startDate.getTime() - nowDate.getTime() > 0) {
                JUtils.Toast("该活动未开始");
                return;
            } else if (endDate.getTime() - nowDate.getTime() < 0) {
                JUtils.Toast("该活动已结束");
                return;
            } else if (af.getID().equals("")) {
                JUtils.Toast("活动ID异常");
                return;
            }
        }else{
            JUtils.Toast("活动时间异常");
            return;
        }
        if(flag){
            JUtils.Toast("操作频繁...");
            return;
        }else{
            flag=true;
        }
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");
        params.put("activeId", af.getID());
        params.put("type", "1");
        params.put("useType", "bx");
        JLog.e(LhjUtlis.ReturnUrl("https://api.platform.example/lorvotix_platform/wlApp/appCouponsController.do?doUserGetActiveBag",params));
        App.post("https://api.platform.example/lorvotix_platform/wlApp/appCouponsController.do?doUserGetActiveBag", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The progress dialog is dismissed as soon as any response arrives, before
                // parsing.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server's message is shown whatever the result; only a SUCCESS code
                    // closes the gift dialog and opens the coupon list.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                            dialog.dismiss();
                            InsuranceCouponActivity.luanchActivity(getView(), "0");
                    }
                    flag=false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    flag=false;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("领取活动礼包失败");
                flag=false;
            }
        });
    }

    //更新版本
    public void upload_versioncode() {
        // The installed version code is appended directly after the word android, so code 15 is
        // sent as versionNum=android15.
        String url="https://api.platform.example/lorvotix_platform/wlApp/appCompanyUserController.do?doUpdateCompanyVersion&userId="+UserManager.newInstance().getUserId()+"&versionNum=android" + Utils.getAppVersionCode(getView())+"&number=20180519";
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response is only logged, so nothing depends on this report succeeding.
                JLog.e(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    //更新设备ID 和 设备类型
    public void upload_deviceId(String deviceId) {
        // The device ID is concatenated into the query string as given.
        String url="https://api.platform.example/lorvotix_platform/wlApp/appCompanyUserController.do?doUploadDevice&userId="+UserManager.newInstance().getUserId()+"&deviceId="+deviceId+"&deviceType=android";
        JLog.e(url);
        App.defaultget(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }
    /**
     * Runs on the thread that created it, which is the presenter's onCreate thread, so all dialog
     * edits happen there; messages are sent only after updateView has checked that dialog is set.
     */
    private class MyHandler extends Handler {

        /**
         * Highest arg1 seen so far; progress text changes only when arg1 grows past it.
         */
        long dangqian=0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("bigbug",""+msg.toString());
            switch (msg.what) {
                case 1:
                    dialog.tvContent.setText("1");
                    break;
                case 2:
                    // The compared values 2 and 4 match DownloadManager.STATUS_RUNNING and
                    // STATUS_PAUSED.
                    if(msg.obj.toString().equals("2")){
                        // Example: last value 4000 and new arg1 5000 shows progress and stores
                        // 5000; a repeat of 5000 is treated as a stall and offers the network
                        // action.
                        if (msg.arg1 > 0 && msg.arg1>dangqian) {
                            dangqian=msg.arg1;
                            dialog.tvContent.setText("正在拼命的下载中" + LhjUtlis.dis(msg.arg1, msg.arg2,2) + "...");
                            dialog.caozuo.setText("取消升级");
                        } else {
                            // Zero or negative means nothing has been received yet, so 0% is shown
                            // rather than the stalled message.
                            if (msg.arg1 <= 0) {
                                dialog.tvContent.setText("正在拼命的下载中0%...");
                                dialog.caozuo.setText("取消升级");
                            } else {
                                dialog.tvContent.setText("正在恢复网络...");
                                dialog.caozuo.setText("恢复网络");
                            }
                        }
                    }else if(msg.obj.toString().equals("4")){
                        dialog.tvContent.setText("网络断啦...");
                        dialog.caozuo.setText("恢复网络");
                    }else{
                        Log.e("bigbug","hhhhhhhhhhhhhhhh");
                    }
                    break;
                case 3:
                    // Arrives from the receiver, and the install label makes the button start the
                    // installer.
                    dialog.tvContent.setText("下载完成...");
                    dialog.caozuo.setText("安装最新版本");
                   break;
            }
        }
    }

}
