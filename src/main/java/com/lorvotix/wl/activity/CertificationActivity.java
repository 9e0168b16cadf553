/*
 * Drives the real-name and company verification screen: it shows the current review status,
 * collects three images and the company name and address, and submits them through the presenter.
 * initData asks the presenter for the status, and setData applies a CheckStatusInfo by locking the
 * form when verified or prefilling it otherwise. Each image row first sets mUploadPhotoType (0
 * avatar, 1 license, 2 hand-held license) and then opens an action sheet to pick from the gallery
 * or take a photo. onActivityResult reads that type back to choose between cropping and scaling,
 * then hands the saved file to the presenter and calls uploadSucess to refresh the button. The
 * fields that hold file paths, URIs and bitmaps are written before an intent is launched and read
 * when its result returns, so no other step may change them in between. A bus subscription made in
 * onCreate keeps the shown address in step with company info events until onDestroy.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.config.AppDir;
import com.lorvotix.wl.fragment.DialogFragment;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.CheckStatusInfo;
import com.lorvotix.wl.model.CompayInfo;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.util.FileUtil;
import com.lorvotix.wl.util.ImgUtils;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.SelectableRoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 实名认证
 */
@RequiresPresenter(CertificationActivityPresenter.class)
public class CertificationActivity extends BeamToolBarActivity<CertificationActivityPresenter> implements DialogFragment.IDialogCallBack {

    /**
     * Starts the screen with no extras, since getExtra reads nothing from the intent.
     */
    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, CertificationActivity.class);
        activity.startActivity(intent);
    }

    private LinearLayout llyt_user;
    public SelectableRoundedImageView iv_avatar;
    public ImageView iv_business_license;
    public Button btn_ok;
    /**
     * Rows that open the image-source sheet; setData disables them once the status is verified.
     */
    private RelativeLayout rtly_certification, rtly_hand_license_img;

    private TextView tv_company_name;
    private TextView tv_company_address;

    private TextView tv_company_house;
    public ImageView hand_license_img;
    private RelativeLayout company_address_house_rl;

    private TextView tv_tel;
    public EditText et_name;

    /**
     * Created in onCreate and released in onDestroy, so the bus holds no reference to a destroyed
     * activity.
     */
    Subscription subscribe;

    /**
     * Last company info received from the bus; only its address is shown.
     */
    private CompayInfo ci;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // Listens to every EventBusEntity on the default bus and acts only on messages whose text
        // equals "CompayInfo".
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("CompayInfo")) {
                    ci = eventBusEntity.getcInfo();
                    // Only the label changes here; mCompanyAddress keeps its value, so checkData
                    // still submits the address from setData or from the input screen.
                    tv_company_address.setText(ci.getAddress());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("实名认证");
    }

    @Override
    public void initView() {
        super.initView();
        // The submit button is found under id btn_exit_out, and onClick matches that same id to
        // run checkData.
        btn_ok = get(R.id.btn_exit_out);
        rtly_certification = get(R.id.rtly_certification);
        rtly_hand_license_img = get(R.id.rtly_hand_license_img);
        llyt_user = get(R.id.llyt_user);
        iv_avatar = get(R.id.iv_avatar);
        iv_business_license = get(R.id.iv_business_license);
        hand_license_img = get(R.id.hand_license_img);
        tv_company_name = get(R.id.tv_company_name);
        tv_company_address = get(R.id.tv_company_address);
        tv_company_house = get(R.id.tv_company_address_house);
        company_address_house_rl = get(R.id.company_address_house_rl);
        tv_tel = get(R.id.tv_tel);
        et_name = get(R.id.et_name);
    }

    /**
     * Writes the status into the cached user info first. Status "2" fills the form read-only and
     * status "1" prefills it and leaves it editable. Any other status only shows the house-number
     * row and enables submit.
     */
    public void setData(CheckStatusInfo data) {
        UserManager.newInstance().getUserInfo().setCheck_status(data.getCheck_status());
        if (data.getCheck_status().equalsIgnoreCase("2")) {
            btn_ok.setEnabled(false);
            rtly_certification.setEnabled(false);
            rtly_hand_license_img.setEnabled(false);
            btn_ok.setText("已认证");
            // The server sends image paths relative to this base, and each one is joined to it
            // before loading.
            String baseUrl = "https://www.platform.example/app_platform/";
            UiUtil.setAvatar(iv_avatar, baseUrl + data.getUser_image());
            UiUtil.setImage(iv_business_license, baseUrl + data.getLicense_img());
            UiUtil.setImage(hand_license_img, baseUrl + data.getHand_license_img());
            tv_tel.setText(data.getMobile_tel());
            et_name.setText(data.getContact_name());

            if (TextUtils.isEmpty(data.getDetail_addr())) {
                tv_company_address.setText("");
            } else {
                tv_company_address.setText(data.getDetail_addr());
            }
            tv_company_name.setText(data.getCompany());
            tv_company_address.setEnabled(false);
            tv_company_name.setEnabled(false);

            iv_avatar.setEnabled(false);
            iv_business_license.setEnabled(false);
            iv_business_license.setClickable(false);
            hand_license_img.setEnabled(false);
            hand_license_img.setClickable(false);
            iv_avatar.setClickable(false);
            et_name.setEnabled(false);
            tv_tel.setEnabled(false);
            // Hiding the house-number row means a verified record cannot be given a house suffix.
            company_address_house_rl.setVisibility(View.GONE);
        } else if (data.getCheck_status().equalsIgnoreCase("1")) {
            String baseUrl = "https://www.platform.example/app_platform/";
            UiUtil.setAvatar(iv_avatar, baseUrl + data.getUser_image());
            UiUtil.setImage(iv_business_license, baseUrl + data.getLicense_img());
            UiUtil.setImage(hand_license_img, baseUrl + data.getHand_license_img());
            tv_tel.setText(data.getMobile_tel());
            et_name.setText(data.getContact_name());
            // Keeps the contact name in shared preferences under the key "user_name".
            SPHelp.setUserParam("user_name", data.getContact_name());
            StringBuffer buffer = new StringBuffer();
            // Seeding the presenter's image keys counts already-uploaded images as present, so
            // uploadSucess can enable submit after only one new upload.
            getPresenter().licenseimage = data.getLicense_img();
            getPresenter().hand_license_img = data.getHand_license_img();
            getPresenter().wl_userhead = data.getUser_image();
            buffer.append(data.getDetail_addr());
            tv_company_address.setText(buffer.toString());
            tv_company_name.setText(data.getCompany());
            company_address_house_rl.setVisibility(View.VISIBLE);
            btn_ok.setEnabled(true);
        } else {
            company_address_house_rl.setVisibility(View.VISIBLE);
            btn_ok.setEnabled(true);
        }
        // Runs for every status. mCompanyName is always overwritten, even with an empty value, but
        // the address is copied only when non-empty, so a value entered earlier survives an empty
        // server field.
        tv_tel.setText(data.getMobile_tel());
        mCompanyName = data.getCompany();
        if (!TextUtils.isEmpty(data.getDetail_addr())) {
            tv_company_address.setText(data.getDetail_addr());
            mCompanyAddress = data.getDetail_addr();
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        btn_ok.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        // The view ids listed here must match the cases in onClick, or their taps do nothing.
        setOnClickListener(this, R.id.rtly_hand_license_img, R.id.rtly_certification, R.id.llyt_user, R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_address_house, R.id.tv_protocol2);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the verification status when the screen opens.
        getPresenter().checkStatus();
    }

    @Override
    public void getExtra() {
        super.getExtra();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out:
                checkData();
                break;
            case R.id.tv_company_name:
                // Request codes 33, 34 and 35 return their text in the "content" extra to
                // onActivityResult; the current value is passed in so it can be edited.
                InputCompanyNameAdressActivity.luanchActivity(this, mCompanyName, 33);
                break;
            case R.id.tv_company_address:
                InputCompanyNameAdressActivity.luanchActivity(this, mCompanyAddress, 34);
                break;
            case R.id.llyt_user: {
                // The avatar row uses type 0, and that type alone decides that the image is
                // cropped to 300 px square and uploaded under the key "wl_userhead".
                mUploadPhotoType = ACTION_TYPE_ALBUM;
                // The theme is set before the sheet is built so that the sheet picks up the
                // iOS-style action sheet look.
                setTheme(R.style.ActionSheetStyleIOS7);
                DialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(R.string.cancel)
                        .setCancelableOnTouchOutside(true).setListener(this)
                        .setOtherButtonTitles(getResources().getStringArray(R.array.ps_select))
                        .show();
            }
            break;
            case R.id.tv_tel:
                ChangePhoneActivity.luanchActivity(this);
                break;
            case R.id.rtly_certification: {
                // The license row uses type 1, which skips cropping and sends the image to the
                // business-license view.
                mUploadPhotoType = ACTION_TYPE_PHOTO;
                setTheme(R.style.ActionSheetStyleIOS7);
                DialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(R.string.cancel)
                        .setCancelableOnTouchOutside(true).setListener(this)
                        .setOtherButtonTitles(getResources().getStringArray(R.array.ps_select))
                        .show();
            }
            break;
            case R.id.rtly_hand_license_img: {
                // The hand-held license row uses the literal type 2; its image goes to bitmap2 and
                // hand_license_img.
                mUploadPhotoType = 2;
                setTheme(R.style.ActionSheetStyleIOS7);
                DialogFragment.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(R.string.cancel)
                        .setCancelableOnTouchOutside(true).setListener(this)
                        .setOtherButtonTitles(getResources().getStringArray(R.array.ps_select))
                        .show();
            }
            break;
            case R.id.tv_company_address_house:
                InputCompanyNameAdressActivity.luanchActivity(this, mCompanyAddressHouse, 35);
                break;
            case R.id.tv_protocol2:
                AboutActivity.luanchActivity(this, 3);
                break;
            default:
        }
    }

    /**
     * These hold what checkData submits; they start as empty strings so the isEmpty and equals
     * checks work before any input.
     */
    private String mCompanyName = "";
    private String mCompanyAddressHouse = "";
    private String mCompanyAddress = "";

    /**
     * The name and address are required and the house suffix is optional. With address "A Road"
     * and house "Unit 5" both address arguments become "A RoadUnit 5"; with no house they are just
     * "A Road". The mobile number comes from the logged-in user.
     */
    public void checkData() {
        if (TextUtils.isEmpty(mCompanyName)) {
            JUtils.Toast("请填写公司名称");
            return;
        }
        if (TextUtils.isEmpty(mCompanyAddress)) {
            JUtils.Toast("请填写公司地址");
            return;
        }
        getPresenter().certifiedCompanyInfo(mCompanyName, mCompanyAddressHouse.equals("") ? mCompanyAddress : mCompanyAddress + mCompanyAddressHouse, mCompanyAddressHouse.equals("") ? mCompanyAddress : mCompanyAddress + mCompanyAddressHouse, UserManager.newInstance().getUser().getMobile_tel(), "0", "0");
    }

    /**
     * Set by a row click before the sheet opens and read at every later step of the image flow, so
     * it must stay the same from intent launch to result.
     */
    public int mUploadPhotoType = ACTION_TYPE_ALBUM;
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    /**
     * Resolved once when the class loads; every saved or cropped image is written under this
     * directory.
     */
    private static final String FILE_SAVEPATH = AppDir.getDir(AppDir.AppDirEnum.UPLOAD_IMAGE_TEMP).getAbsolutePath();
    boolean flag;

    /**
     * 拍照选取时新建的头像文件名，以时间命名
     */
    private String saveFileName;
    /**
     * 裁剪完新建保存图片的路径
     */
    private String protraitPath;
    private File protraitFile;
    /**
     * Edge length in pixels requested from the crop activity; only HEADCROP is reached, because
     * cropping runs only for type 0.
     */
    private static final int HEADCROP = 300;
    private static final int LICENSECROP = 500;
    /**
     * 从相册选取，获取的照相地址，将被剪切的源文件
     */
    private String photoFilePath;

    /**
     * 相机拍照中被剪切的源文件
     */
    private Uri origUri;
    /**
     * 裁切后的新文件
     */
    private Uri cropUri;
    /**
     * 头像Bitmap
     */
    private Bitmap protraitBitmap;
    private Bitmap bitmap, bitmap2;
    private String theLarge;

    /**
     * The camera, crop and gallery request codes must not overlap the text-input codes 33 to 35
     * handled in onActivityResult.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    private static final int REQUEST_CODE_GETIMAGE_BYCROP = 0;
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 2;
    private File out;

    /**
     * 启动拍照
     */
    private void startTakePhoto() {
        // An empty savePath means external storage is not mounted, and the check below stops
        // before any camera launch.
        String savePath = "";
        // 判断SD卡是否挂载
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + AppDir.AppDirEnum.UPLOAD_IMAGE_TEMP.getValue();
            // 保存文件夹
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        // 没有挂载SD卡，弹出Toast提示
        if (TextUtils.isEmpty(savePath)) {
            JUtils.Toast("无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name has one-second resolution, so two captures in the same second write to the same
        // file.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String fileName = "troust_" + timeStamp + ".jpg";
        // Kept in fields because the camera writes to EXTRA_OUTPUT rather than returning the
        // image; the crop and no-crop paths read the photo from out and origUri.
        out = new File(savePath, fileName);
        Uri uri = Uri.fromFile(out);
        origUri = uri;
        theLarge = savePath + fileName;
        // All three types launch the camera with the same output; the type only matters when the
        // result comes back.
        if (mUploadPhotoType == ACTION_TYPE_PHOTO) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        } else if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        } else if (mUploadPhotoType == 2) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        }
    }

    /**
     * Does nothing unless the type is 0. For the avatar it asks the system crop activity for a 1:1
     * square scaled to HEADCROP and writes the result to the file from getUploadTempFile.
     */
    private void startActionCrop(Uri data) {
        if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");
            // getUploadTempFile also sets protraitPath and protraitFile, which the crop-result
            // case checks before uploading.
            intent.putExtra("output", getUploadTempFile(data));
            intent.putExtra("crop", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                intent.putExtra("outputX", HEADCROP);
                intent.putExtra("outputY", HEADCROP);
            } else if (mUploadPhotoType == 2) {
                intent.putExtra("outputX", LICENSECROP);
                intent.putExtra("outputY", LICENSECROP);
            } else {
                intent.putExtra("outputX", LICENSECROP);
                intent.putExtra("outputY", LICENSECROP);
            }
            intent.putExtra("scale", true);// 黑边
            intent.putExtra("scaleUpIfNeeded", true);// 黑边
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
        }
    }

    /**
     * Resolves a file path from the URI by two strategies in turn and keeps its extension for the
     * new name. A ".png" source gives troust_crop_<timestamp>.png, and no extension falls back to
     * jpg.
     */
    private void getPhotoPath(Uri uri) {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        photoFilePath = ImgUtils.getAbsolutePathFromNoStandardUri(uri);
        if (TextUtils.isEmpty(photoFilePath)) {
            photoFilePath = ImgUtils.getAbsoluteImagePath(this, uri);
        }
        String ext = FileUtil.getFileFormat(photoFilePath);
        if (TextUtils.isEmpty(ext)) {
            ext = "jpg";
        }
        saveFileName = "troust_crop_" + timeStamp + "." + ext;
    }

    /**
     * Returns null and leaves the path fields unchanged when storage is not mounted.
     */
    private Uri getUploadTempFile(Uri uri) {
        if (!ImgUtils.sdkMounted()) {
            return null;
        }
        getPhotoPath(uri);
        // The file name is appended straight to FILE_SAVEPATH here, while the no-crop paths insert
        // "/" between them.
        protraitPath = FILE_SAVEPATH
                + saveFileName;
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);
        return cropUri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        // Cancelled results are ignored, and the fields set at launch remain for the next attempt.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    // The result intent is not needed for camera photos, since the image is read
                    // from out and origUri.
                    if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                        startActionCrop(origUri);// 拍照后裁剪
                    } else {
                        noCropByCamera(imageReturnIntent);
                    }
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    // Cropping can be cancelled inside the crop app without an output file, so the
                    // file is checked for existence before decoding.
                    if (!TextUtils.isEmpty(protraitPath)
                            && protraitFile.exists()) {
                        if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                            // The avatar thumbnail is decoded at 200 px and kept in protraitBitmap
                            // for uploadSucess to show.
                            protraitBitmap = ImgUtils.loadImgThumbnail(
                                    protraitPath, 200, 200);
                        } else {
                            protraitBitmap = ImgUtils.loadImgThumbnail(
                                    protraitPath, 400, 400);
                        }
                    } else {
                        JUtils.Toast("图像不存在，上传失败");
                        break;
                    }
                    // The presenter key chooses which image slot on the server the upload fills.
                    if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                        getPresenter().uploadPhoto(protraitFile, "wl_userhead");
                    } else {
                        getPresenter().uploadPhoto(protraitFile, "licenseimage");
                    }
                    break;
                // A gallery pick returns a content URI in the intent data, which is either cropped
                // or decoded directly depending on the type.
                case REQUEST_CODE_GETIMAGE_BYSDCARD:
                    if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                        startActionCrop(imageReturnIntent.getData());// 选图后裁剪
                    } else {
                        noCropByPickPhoto(imageReturnIntent.getData());
                    }
                    break;
                // Text from the input screen updates both the submitted field and its label.
                case 33:
                    mCompanyName = imageReturnIntent.getStringExtra("content");
                    tv_company_name.setText(mCompanyName);
                    break;
                case 34:
                    mCompanyAddress = imageReturnIntent.getStringExtra("content");
                    tv_company_address.setText(mCompanyAddress);

                    break;
                case 35:
                    mCompanyAddressHouse = imageReturnIntent.getStringExtra("content");
                    tv_company_house.setText(mCompanyAddressHouse);

                    break;
                default:
                    break;
            }
        }
    }

    private void startImagePick() {
        // Below API level 19 a GET_CONTENT chooser is used; from 19 up an ACTION_PICK chooser
        // restricted to images is used.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else {
            if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        REQUEST_CODE_GETIMAGE_BYSDCARD);
            } else {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"),
                        REQUEST_CODE_GETIMAGE_BYSDCARD);
            }

        }
    }

    /**
     * The index is the action-sheet button position, so the order of R.array.ps_select must be
     * gallery first and camera second.
     */
    private void goToSelectPicture(int whichButton) {
        switch (whichButton) {
            case 0:// 相册
                startImagePick();
                break;
            case 1:// 拍照
                startTakePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissal needs no cleanup; the selected type simply stays until the next row click.
     */
    @Override
    public void onDismiss(DialogFragment dialogFragment, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(DialogFragment dialogFragment, int index) {
        // Forwards the chosen action-sheet button index to goToSelectPicture.
        goToSelectPicture(index);
    }


    /**
     * Clears per-upload state so a failed attempt's bitmap or path is not reused; protraitBitmap,
     * out and origUri are kept.
     */
    private void resetVariables() {
        bitmap = null;
        bitmap2 = null;
        protraitPath = "";
        protraitFile = null;
        saveFileName = "";
    }

    /**
     * Reads the rotation angle stored in the saved photo, loads a resized bitmap into bitmap for
     * type 1 or bitmap2 otherwise, and rotates it upright. It then builds a target name from
     * origUri, makes sure the directory exists and saves and uploads. An IOException shows a toast
     * and uploads nothing.
     */
    public void noCropByCamera(Intent imageReturnIntent) {
        resetVariables();
        JLog.e("noCropByCamera");
        boolean success = true;
        int degree;
        try {
            // 读取拍照后保存的图片并按其旋转角度转正
            degree = LhjUtlis.readPictureDegree(out.getAbsolutePath());
            JLog.e("拍照后的图片旋转角度:", degree + "");
            if (mUploadPhotoType == ACTION_TYPE_PHOTO) {
                bitmap = LhjUtlis.revitionImageSize(out.getAbsolutePath());
                bitmap = LhjUtlis.rotaingImageView(degree, bitmap);
            } else {
                bitmap2 = LhjUtlis.revitionImageSize(out.getAbsolutePath());
                bitmap2 = LhjUtlis.rotaingImageView(degree, bitmap2);
            }
            getPhotoPath(origUri);
            // protraitPath is the target file, while protraitFile is pointed at the directory only
            // so it can be created.
            protraitPath = FILE_SAVEPATH + "/" + saveFileName;
            protraitFile = new File(FILE_SAVEPATH);

            if (!protraitFile.exists()) {
                success = protraitFile.mkdirs();
            }
            if (success) {
                saveAndUploadPhoto();
            }
        } catch (IOException e) {
            e.printStackTrace();
            JUtils.Toast("拍照上传失败");
        }
    }

    /**
     * Does nothing when storage is not mounted, and saves and uploads only for type 1 or type 2
     * when the decoded bitmap is non-null; type 0 never reaches this method.
     */
    public void noCropByPickPhoto(Uri uri) {
        resetVariables();
        if (ImgUtils.sdkMounted()) {
            getPhotoPath(uri);
            protraitPath = FILE_SAVEPATH + "/" + saveFileName;
            protraitFile = new File(FILE_SAVEPATH);
            if (mUploadPhotoType == ACTION_TYPE_PHOTO) {
                bitmap = ImgUtils.getBitmapByPath(photoFilePath);
            } else {
                bitmap2 = ImgUtils.getBitmapByPath(photoFilePath);
            }
            boolean success = true;
            if (!protraitFile.exists()) {
                success = protraitFile.mkdirs();
            }
            if (success) {
                if (mUploadPhotoType == ACTION_TYPE_PHOTO && bitmap != null) {
                    saveAndUploadPhoto();
                }
                if (mUploadPhotoType == 2 && bitmap2 != null) {
                    saveAndUploadPhoto();
                }
            }
        }
    }

    /**
     * Scales the image to half in each dimension, so 4000x3000 becomes 2000x1500, then writes it
     * to protraitPath and uploads it under the key "licenseimage". Type 1 uses bitmap and any
     * other type uses bitmap2.
     */
    private void saveAndUploadPhoto() {
        JLog.e("here___");
        try {
            JLog.e(protraitFile.getAbsolutePath());
            JLog.e(protraitPath);
            JLog.e(theLarge);
            if (mUploadPhotoType == ACTION_TYPE_PHOTO) {
                bitmap = ImgUtils.zoomBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                ImgUtils.saveImageToSD(this, protraitPath, bitmap);
                File carema = new File(protraitPath);
                getPresenter().uploadPhoto(carema, "licenseimage");
            } else {
                bitmap2 = ImgUtils.zoomBitmap(bitmap2, bitmap2.getWidth() / 2, bitmap2.getHeight() / 2);
                ImgUtils.saveImageToSD(this, protraitPath, bitmap2);
                File carema = new File(protraitPath);
                getPresenter().uploadPhoto(carema, "licenseimage");
            }
        } catch (IOException e) {
            e.printStackTrace();
            JLog.e("here___IOException");
            JUtils.Toast("图片保存失败，上传失败");
        }
    }

    /**
     * Shows the local bitmap in the slot for the current type, then enables submit only if all
     * three presenter image keys are non-empty. For example, a new license upload with no avatar
     * on record leaves the button disabled.
     */
    public void uploadSucess() {
        if (mUploadPhotoType == ACTION_TYPE_ALBUM) {
            iv_avatar.setImageBitmap(protraitBitmap);
        } else if (mUploadPhotoType == 2) {
            hand_license_img.setImageBitmap(bitmap2);
        } else {
            iv_business_license.setImageBitmap(bitmap);
        }

        if (TextUtils.isEmpty(getPresenter().licenseimage)
                || TextUtils.isEmpty(getPresenter().wl_userhead)
                || TextUtils.isEmpty(getPresenter().hand_license_img)) {
            btn_ok.setEnabled(false);
        } else {
            btn_ok.setEnabled(true);
        }
    }
}
