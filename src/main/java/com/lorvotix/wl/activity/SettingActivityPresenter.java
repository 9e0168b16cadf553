/*
 * Checks a version endpoint for a newer build of the app, asks the user in a dialog, and downloads
 * the APK through the system DownloadManager to a fixed file under the app root directory. The
 * enqueued download id is held in a field and saved to preferences. Two listeners match it: the
 * completion receiver, registered in onCreate and removed in onDestroy, and the content observer,
 * active only between onResume and onPause. When the matching download finishes successfully, the
 * file's package name and signatures are checked against the installed app before the installer is
 * started.
 */
package com.lorvotix.wl.activity;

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
import android.text.TextUtils;
import android.util.Log;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.config.AppDir;
import com.lorvotix.wl.dialog.RemindDialog;
import com.lorvotix.wl.model.VersionInfo;
import com.lorvotix.wl.util.DownloadManagerPro;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.PreferencesUtils;
import com.lorvotix.wl.util.Utils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivityPresenter extends Presenter<SettingActivity> {

    /**
     * Resolved once when the class loads; onSure writes the APK into this folder under
     * DOWNLOAD_FILE_NAME and CompleteReceiver rebuilds the same path, so both places must use
     * these two constants together.
     */
    public static final String DOWNLOAD_FOLDER_NAME = AppDir.getRootDir().getAbsolutePath();
    public static final String DOWNLOAD_FILE_NAME = "logisticsApp.apk";

    /**
     * Id of the download being tracked; 0 until onCreate restores it from preferences or onSure
     * stores a newly enqueued one. Completion broadcasts for any other id are ignored.
     */
    private long downloadId = 0;
    private DownloadManager downloadManager;
    private DownloadManagerPro downloadManagerPro;
    private DownloadChangeObserver downloadObserver;
    private MyHandler handler;
    private CompleteReceiver completeReceiver;

    /**
     * Handler created on the thread that runs onCreate; updateView posts to it and
     * DownloadChangeObserver delivers its change callbacks through it.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }

    }

    @Override
    protected void onCreate(SettingActivity view, Bundle savedState) {
        super.onCreate(view, savedState);
        // The handler must exist before DownloadChangeObserver is constructed below, because that
        // constructor passes the handler to ContentObserver.
        handler = new MyHandler();

        downloadManager = (DownloadManager) getView().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        // Restoring the saved id lets a download started by an earlier presenter instance still be
        // recognised when it completes.
        downloadId = PreferencesUtils.getLongPreferences(getView(), "downloadId");
        downloadObserver = new DownloadChangeObserver();
        completeReceiver = new CompleteReceiver();
        // The receiver stays registered for the whole presenter lifetime, so completion is handled
        // even while paused; onDestroy removes it.
        getView().registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With descendants enabled, a change to any row under this URI triggers updateView, which
        // re-reads the tracked download.
        getView().getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true,
                downloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so download changes are only followed while the
        // screen is visible.
        getView().getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getView().unregisterReceiver(completeReceiver);
    }

    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }

    }


    /**
     * Reads three ints for the tracked id from DownloadManagerPro and posts them as message 0,
     * with the first two in arg1 and arg2 and the third boxed as obj.
     */
    public void updateView() {
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));
    }

    /**
     * 接受下载完成广播
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1.
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == downloadId) {
                updateView();

                // Only a successful download goes on to verification; other final states only
                // refresh the view.
                if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Path is DOWNLOAD_FOLDER_NAME, then DOWNLOAD_FILE_NAME, mirroring the
                    // destination set in onSure.
                    String apkFilePath = new StringBuilder(DOWNLOAD_FOLDER_NAME).append(File.separator)
                            .append(DOWNLOAD_FILE_NAME).toString();
                    // The APK reaches the installer only after its package name and signatures
                    // match the running app; otherwise a failure toast is shown and the file stays
                    // where it is.
                    if (hasMatchingSignature(context, apkFilePath)) {
                        install(context, apkFilePath);
                    } else {
                        JUtils.Toast("安装包校验失败");
                    }
                }
            }

        }

    }

    /**
     * 校验apk包名及签名与当前应用一致
     */
    private static boolean hasMatchingSignature(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, belongs to another package, or carries no
        // signatures.
        if (archive == null || !context.getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same number of signatures in the same order, each equal
            // by Signature.equals; for example an archive with one signature never matches an
            // installed app reporting two.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be looked up, the archive is treated as not matching.
            return false;
        }
    }

    /**
     * 安装apk
     */
    public static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Missing files, zero-length files and directories are refused with false before any
        // intent is sent.
        if ((file == null) || (file.length() <= 0) || !file.exists() || !file.isFile()) {
            return false;
        }
        // The data is a file URI built from the raw path, typed as an Android package archive so
        // the package installer handles it.
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        // NEW_TASK is needed because callers may pass a non-Activity context, such as the one
        // CompleteReceiver.onReceive receives.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    public void update() {
        String url = "https://www.app.example/platform/appCommomController.do?dofindVersion2&versionType=android&appType=wl";
        JLog.e(url);
        // The progress dialog is dismissed in both onSuccess and onFailure.
        getView().getExpansion().showProgressDialog("检查中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException if resultCode or message is missing, which
                    // ends in the parse-error toast below.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<VersionInfo> responseEntity = new Gson().fromJson(
                                t, new TypeToken<Response<VersionInfo>>() {
                                }.getType());
                        // If the parsed response does not report success, no dialog or toast is
                        // shown.
                        if (responseEntity.isSuccess()) {
                            Log.e("bigbug2", Utils.getAppVersionCode(getView()) + "");
                            // A server version code higher than the installed one selects the
                            // dialog with the server's change notes (type 1).
                            if (responseEntity.value.getVersion_code() > Utils.getAppVersionCode(getView())) {
                                UpdateDialog(1, responseEntity);
                            } else {
                                if (!TextUtils.isEmpty(responseEntity.value.getVerson_number())) {
                                    // Reached only when the version code is not newer;
                                    // String.compareTo works character by character, so a value
                                    // starting with '3' is greater than the fixed value starting
                                    // with '2' whatever its length.
                                    if (responseEntity.value.getVerson_number().compareTo("20180519") > 0) {
                                        UpdateDialog(2, responseEntity);
                                    } else {
                                        JUtils.Toast("已经是最新版本!");
                                    }
                                } else {
                                    JUtils.Toast("已经是最新版本");
                                }
                            }
                        }
                    } else {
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("版本更新失败");
            }
        });
    }

    /**
     * Type 1 builds the message from the server's version content; any other type shows the
     * installed version name followed by the server's verson number. Confirming starts the
     * download, cancelling does nothing.
     */
    public void UpdateDialog(int type, final Response<VersionInfo> responseEntity) {
        String title = getView().getString(R.string.update);
        String content;
        String negativeText = "取消";
        String positiveText = "确定";

        if (type == 1) {
            content = "检测到新版本，是否立即更新?\\n更新内容：" + responseEntity.value.getVersion_content();
        } else {
            content = "检测到新版本，是否立即更新?\\n服务器最新版本：\\n物流" + Utils.getAppVersionName(getView()) + "." + responseEntity.value.getVerson_number() +
                    "\\n请在更新过程请勿退出，如有BUG请自行公众号下载";
        }
        RemindDialog.RemindContent remindContent = new RemindDialog.RemindContent(title, content, negativeText, positiveText);
        RemindDialog.show(getView(), remindContent, new RemindDialog.OnRemindDialogListener() {
            @Override
            public void onSure() {
                File folder = new File(DOWNLOAD_FOLDER_NAME);
                // The destination folder is created first so DownloadManager has a directory to
                // write into.
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }
                Log.e("Veision_url", responseEntity.value.getVersion_url());
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(responseEntity.value.getVersion_url()));
                // Same folder and file name that CompleteReceiver rebuilds to find the APK for
                // verification.
                request.setDestinationUri(Uri.fromFile(new File(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME)));
                request.setTitle(getView().getString(R.string.download_notification_title));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setVisibleInDownloadsUi(false);
                request.allowScanningByMediaScanner();
                // Allows the download over either mobile data or Wi-Fi.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                request.setMimeType("application/cn.trinea.download.file");
                // A new enqueue replaces the tracked id, so completion of any earlier download is
                // ignored from now on; persisting it lets onCreate restore it later.
                downloadId = downloadManager.enqueue(request);
                PreferencesUtils.putLongPreferences(getView(), "downloadId", downloadId);
                // Posts the initial state right away instead of waiting for the first change
                // notification.
                updateView();
                JUtils.Toast("下载中....");
            }

            @Override
            public void onCancel() {
            }
        }, false);
    }
}
