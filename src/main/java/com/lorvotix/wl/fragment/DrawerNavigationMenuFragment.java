/*
 * Drives the navigation drawer: it shows the user's avatar, name and a VIP badge, opens a screen
 * for each tapped menu row, and lets the user replace the avatar. Tapping the avatar opens a photo
 * dialog. Taking a photo (request 2) or picking one (request 1) leads to cropPhoto, and its result
 * (request 3) is sent by uploadPhoto. On success, getUserPhoto records the returned path on the
 * server and in the shared user object, then reloads the avatar. The fields fromFile, photoFile
 * and wl_userhead carry data between these steps, so each is written by an earlier step before a
 * later one reads it.
 */
package com.lorvotix.wl.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.CertificationActivity;
import com.lorvotix.wl.activity.MessageAllActivity;
import com.lorvotix.wl.activity.MyCookedCarActivity;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;
import com.lorvotix.wl.activity.ServiceListActivity;
import com.lorvotix.wl.activity.SettingActivity;
import com.lorvotix.wl.activity.insurance.InsuranceCouponActivity;
import com.lorvotix.wl.activity.purse.MyPurseActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.dialog.SelectPhotoDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs this fragment with DrawerNavigationMenuPresenter, the same type given as BeamFragment's
 * type argument.
 */
@RequiresPresenter(DrawerNavigationMenuPresenter.class)
public class DrawerNavigationMenuFragment extends BeamFragment<DrawerNavigationMenuPresenter>
        implements View.OnClickListener, SelectPhotoDialog.OnPhotoDialogClickListener {

    /**
     * Badge that initView shows only when the company level is set and is not "0".
     */
    private ImageView driver_user_vip;
    private TextView tv_name;
    private CircleImageView iv_persion;
    SelectPhotoDialog selectPhotoDialog;
    /**
     * Uri of the camera output file, set in onTakePhoto and read when request 2 returns; it stays
     * null until a photo has been started.
     */
    private Uri fromFile;
    /**
     * The camera target (head.jpg) and the crop target (userphoto.jpg) use fixed names under
     * SDPATH, so each new photo overwrites the previous one.
     */
    private File tempFile2, photoFile; //临时图片文件
    /**
     * File Uri of photoFile, passed to the crop activity as its output.
     */
    private Uri outPutUri;

    @Override
    protected int getLayout() {
        return R.layout.fragment_navigation_menu;
    }

    @Override
    public void initData() {
        super.initData();
        iv_persion = get(R.id.iv_persion);
        // The avatar URL is the server base followed by the user's stored image path; getUserPhoto
        // builds it the same way after an upload.
        UiUtil.setAvatar(iv_persion, "https://logistics.example/platform/" + UserManager.newInstance().getUser().getUser_image());
        setUserName();
        // The dialog reports back through this fragment, and each of onTakePhoto, onSelectPhoto
        // and onCancelClick dismisses it.
        selectPhotoDialog = new SelectPhotoDialog(getActivity());
        selectPhotoDialog.setOnPhotoDialogClickListener(this);
    }

    /**
     * Called from initData and again on every onResume, so a name stored while another screen was
     * open shows on return; the empty default produces the real-name verification prompt.
     */
    private void setUserName() {
        Object object = SPHelp.getUserParam("user_name", "");
        String userName = (String) object;
        if (userName.length() > 0) {
            tv_name.setText(userName);
        } else {
            tv_name.setText("请实名认证");
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_name = get(R.id.tv_name);
        driver_user_vip = get(R.id.driver_user_vip);
        // Null is checked first so equals is never called on null; an empty level or "0" hides the
        // badge, and any other value shows it.
        if (UserManager.newInstance().getUserInfo().getCompanyLevel() == null || UserManager.newInstance().getUserInfo().getCompanyLevel().equals("") || UserManager.newInstance().getUserInfo().getCompanyLevel().equals("0")) {
            driver_user_vip.setVisibility(View.GONE);
        } else {
            driver_user_vip.setVisibility(View.VISIBLE);
        }

        // Ten views, the avatar among them, share this listener; an id does nothing unless onClick
        // has a case for it.
        setOnClickListener(this, R.id.rtlt_setting, R.id.rtyt_service, R.id.rtyt_integral, R.id.rtyt_real_name,
                R.id.rtyt_resource, R.id.rtyt_share, R.id.iv_persion,
                R.id.rtyt_mycar, R.id.rtyt_ins_coup, R.id.rtyt_lyg);

        Log.d("initView", "-----" + testInt++);
    }

    /**
     * Counter used only in log lines; initView, onPause and onResume each increment it.
     */
    int testInt = 0;

    @Override
    public void onPause() {
        super.onPause();
        Log.d("initView", "--testInt---" + testInt++);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("initView", "--onResume---" + testInt++);
        setUserName();
    }

    public String wl_userhead;
    Bitmap bitmap;

    @Override
    public void onTakePhoto() {
        // With EXTRA_OUTPUT set, the camera writes the full image to tempFile2 instead of
        // returning it in the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"

        // 指定调用相机拍照后照片存储的路径
        tempFile2 = new File(LhjUtlis.SDPATH + "head" + ".jpg");
        fromFile = Uri.fromFile(tempFile2);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        // Request code 2 marks the camera in onActivityResult.
        startActivityForResult(intent, 2);
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onSelectPhoto() {
        // Request code 1 marks a gallery pick; the chosen image arrives as data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 1);
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        selectPhotoDialog.dismiss();
    }


    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is a gallery pick, 2 the camera, 3 the crop. Any result other than
        // RESULT_OK is ignored.
        switch (requestCode) {
            case 2: // 调用相机拍照
                if (resultCode == getActivity().RESULT_OK) {
                    // The camera result carries no image data, so the Uri saved in fromFile is
                    // cropped instead.
                    if (fromFile != null) {
                        cropPhoto(fromFile); // 裁剪图片
                    } else {
                        return;
                    }
                }

                break;
            case 1: // 直接从相册获取
                if (resultCode == getActivity().RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            case 3: // 处理裁剪结果

                if (resultCode == getActivity().RESULT_OK) {
                    // cropPhoto set photoFile before starting request 3, so this uploads the
                    // cropped square under the "wl_userhead" directory.
                    uploadPhoto(photoFile, "wl_userhead");
                }
                break;
            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends topDir, userId and the file as a POST, with a progress dialog that both callbacks
     * dismiss. The casts require the hosting activity to be MainActivity.
     */
    public void uploadPhoto(File file, String topDir) {
        ((MainActivity) getActivity()).getExpansion().showProgressDialog("上传中...");
        HttpParams httpParams = new HttpParams();
        httpParams.put("topDir", topDir);
        httpParams.put("userId", UserManager.newInstance().getUserId());
        // The logged URL is built before the file is added, so only the text parameters appear in
        // it.
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/" + "fileUploadController.do?uploadImage", httpParams));
        httpParams.put("file", file);
        App.post("https://logistics.example/platform/" + "fileUploadController.do?uploadImage", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((MainActivity) getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    jsonObj.getString("message");
                    // getString throws JSONException if resultCode, message or value is missing,
                    // and the catch below shows a parse-error toast.
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_LONG).show();
                        // The server's stored path is kept for getUserPhoto; a non-SUCCESS status
                        // ends the flow with no message.
                        wl_userhead = value;
                        getUserPhoto();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((MainActivity) getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("上传失败");
            }
        });
    }

    public void getUserPhoto() {
        // Sends userId and the new image path as query parameters, with the path appended as
        // returned by the upload.
        String url = "https://logistics.example/platform/" + "wlApp/appCompanyUserController.do?doUpdateUserImage&userId=" + UserManager.newInstance().getUserId() + "&userImage=" + wl_userhead;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String status = jsonObject.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The local user record changes only after the server confirms, and the
                        // avatar is then reloaded with the same prefix used in initData.
                        UserManager.newInstance().getUser().setUser_image(wl_userhead);
                        UiUtil.setAvatar(iv_persion, "https://logistics.example/platform/" + UserManager.newInstance().getUser().getUser_image());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("更新失败");
            }
        });
    }

    /**
     * Starts the system crop action on the given image for a 1:1 square scaled to 150 by 150.
     * Because return-data is false, the result is written to photoFile rather than returned in the
     * intent, and request 3 picks it up.
     */
    public void cropPhoto(Uri uri) {
        photoFile = new File(LhjUtlis.SDPATH + "userphoto" + ".jpg");
        outPutUri = Uri.fromFile(photoFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        // Each menu row opens its own activity. Share shows a QR dialog of the registration link
        // carrying the login user id as the recommender, and the avatar opens the photo dialog.
        switch (v.getId()) {
            case R.id.rtyt_real_name:
                CertificationActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_share:
                MainActivity mainActivity = (MainActivity) getActivity();
                // If no login id is stored, the recommend parameter is left empty.
                mainActivity.showQRDialog("https://logistics.example/platform/appUserController.do?toRegistPage_wl&recommend=" + (String) SPHelp.getUserParam("user_id_login",
                        ""));
                break;
            case R.id.rtlt_setting:
                SettingActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_integral:
                MyPurseActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_mycar:
                MyCookedCarActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_resource:
                MyGoodsSourceActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_ins_coup:
                InsuranceCouponActivity.luanchActivity(getActivity(), "0");
                break;
            case R.id.rtyt_lyg:
                MessageAllActivity.luanchActivity(getActivity());
                break;
            case R.id.rtyt_service:
                ServiceListActivity.luanchActivity(getActivity());
                break;
            case R.id.iv_persion:
                selectPhotoDialog.show();
                break;
        }
    }
}
