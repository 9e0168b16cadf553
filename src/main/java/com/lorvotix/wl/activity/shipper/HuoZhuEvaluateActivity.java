/*
 * Lets the user rate an order on four star rows, write a comment and attach photos, then hands
 * everything to HuoZhuEvaluateActivityPresenter for upload. Star taps store a rating in the grad
 * fields and redraw that row through Select. Photos are kept in the static list
 * Bimp.tempSelectBitmap: the camera flow in onTakePhoto and onActivityResult appends to it, and
 * onResume re-reads it into the grid. The submit button checks the input, sets flag to block
 * repeated taps and builds the file list. The presenter then reads mOrderNo and grad..grad4 and
 * clears flag in its callbacks. onDestroy finishes the activities in PublicWay.activityList and
 * empties the shared photo list.
 */
package com.lorvotix.wl.activity.shipper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.SelectPhotoDialog;
import com.lorvotix.wl.model.VoucherInfo;
import com.lorvotix.wl.pohto.AlbumActivity;
import com.lorvotix.wl.pohto.AlbumCommentAdapter;
import com.lorvotix.wl.pohto.AlbumGalleryActivity;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.pohto.utils.ImageItem;
import com.lorvotix.wl.pohto.utils.PublicWay;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.io.File;

@RequiresPresenter(HuoZhuEvaluateActivityPresenter.class)
public class HuoZhuEvaluateActivity extends
        BeamToolBarActivity<HuoZhuEvaluateActivityPresenter> implements SelectPhotoDialog.OnPhotoDialogClickListener {
    /**
     * Star views of the four rating rows: img1..img5 are grad_1..grad_5, img21..img25 are
     * grad_21..grad_25, and so on; clicks on them are routed by view id in onClick.
     */
    public ImageView img5;
    public ImageView img4;
    public ImageView img3;
    public ImageView img2;
    public ImageView img1;
    public ImageView img21;
    public ImageView img22;
    public ImageView img23;
    public ImageView img24;
    public ImageView img25;
    public ImageView img31;
    public ImageView img32;
    public ImageView img33;
    public ImageView img34;
    public ImageView img35;
    public ImageView img41;
    public ImageView img42;
    public ImageView img43;
    public ImageView img44;
    public ImageView img45;
    public EditText content_ed;
    /**
     * Chosen rating per row, 1 to 5 as set in onClick; a row that was never tapped stays 0 and is
     * sent to the server as 0.
     */
    public int grad, grad2, grad3, grad4;
    SelectPhotoDialog selectPhotoDialog;
    public GridView comment_photo;
    AlbumCommentAdapter adapter;
    /**
     * Child view ids of each star row's RelativeLayout, in layout child order; Select treats index
     * i as star i+1.
     */
    private int[] ids, ids2, ids3, ids4;
    /**
     * Output file handed to the camera; it is kept in the saved state so onActivityResult can
     * still find it if the activity is recreated while the camera is open.
     */
    public File tempFile;
    public Uri fromFile;

    /**
     * The only shown way to supply orderNo; getExtra stores it in mOrderNo, and the presenter
     * sends it with the evaluation.
     */
    public static void luanchActivity(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, HuoZhuEvaluateActivity.class);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_evaluate);
        PublicWay.type = 0;
        // Restores the camera target path written by onSaveInstanceState; without this, tempFile
        // would be null in onActivityResult after recreation.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    String mOrderNo;

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public void initView() {
        super.initView();
        content_ed = (EditText) get(R.id.comment_content);
        img1 = (ImageView) get(R.id.grad_1);
        img2 = (ImageView) get(R.id.grad_2);
        img3 = (ImageView) get(R.id.grad_3);
        img4 = (ImageView) get(R.id.grad_4);
        img5 = (ImageView) get(R.id.grad_5);

        img21 = (ImageView) get(R.id.grad_21);
        img22 = (ImageView) get(R.id.grad_22);
        img23 = (ImageView) get(R.id.grad_23);
        img24 = (ImageView) get(R.id.grad_24);
        img25 = (ImageView) get(R.id.grad_25);

        img31 = (ImageView) get(R.id.grad_31);
        img32 = (ImageView) get(R.id.grad_32);
        img33 = (ImageView) get(R.id.grad_33);
        img34 = (ImageView) get(R.id.grad_34);
        img35 = (ImageView) get(R.id.grad_35);

        img41 = (ImageView) get(R.id.grad_41);
        img42 = (ImageView) get(R.id.grad_42);
        img43 = (ImageView) get(R.id.grad_43);
        img44 = (ImageView) get(R.id.grad_44);
        img45 = (ImageView) get(R.id.grad_45);
        RelativeLayout rl = (RelativeLayout) get(R.id.grad_rl);
        RelativeLayout rl2 = (RelativeLayout) get(R.id.grad_rl2);
        RelativeLayout rl3 = (RelativeLayout) get(R.id.grad_rl3);
        RelativeLayout rl4 = (RelativeLayout) get(R.id.grad_rl4);
        // Indexes follow child order, so the star views must be the first five children, in star
        // order, for Select to fill the right ones.
        ids = new int[rl.getChildCount()];
        for (int i = 0; i < rl.getChildCount(); i++) {
            ids[i] = rl.getChildAt(i).getId();
        }
        ids2 = new int[rl2.getChildCount()];
        for (int i = 0; i < rl2.getChildCount(); i++) {
            ids2[i] = rl2.getChildAt(i).getId();
        }
        ids3 = new int[rl3.getChildCount()];
        for (int i = 0; i < rl3.getChildCount(); i++) {
            ids3[i] = rl3.getChildAt(i).getId();
        }
        ids4 = new int[rl4.getChildCount()];
        for (int i = 0; i < rl4.getChildCount(); i++) {
            ids4[i] = rl4.getChildAt(i).getId();
        }

        comment_photo = (GridView) get(R.id.noScrollgridview);
        // A transparent selector hides the default highlight when a grid cell is tapped.
        comment_photo.setSelector(new ColorDrawable(0));

        selectPhotoDialog = new SelectPhotoDialog(this);
        selectPhotoDialog.setOnPhotoDialogClickListener(this);
        adapter = new AlbumCommentAdapter(this, 0);
        comment_photo.setAdapter(adapter);

        comment_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A position equal to the number of selected images is the cell after the last
                // photo and acts as the add slot: it hides the keyboard and offers camera or
                // album. Any other position opens the gallery screen at that index.
                if (position == Bimp.tempSelectBitmap.size()) {
                    key();
                    selectPhotoDialog.show();
                } else {

                    Intent intent = new Intent(HuoZhuEvaluateActivity.this,
                            AlbumGalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        JLog.e("===========onRestart============");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Re-reads the shared selection list, so photos added or removed on other screens show up
        // when the user returns here.
        adapter.notifyDataSetChanged();
        JLog.e("===========onResume============");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closethis();
    }

    /**
     * Finishes every non-null activity in PublicWay.activityList and empties
     * Bimp.tempSelectBitmap, so the static selection does not carry over to the next screen that
     * uses it.
     */
    public void closethis() {
        for (int i = 0; i < PublicWay.activityList.size(); i++) {
            if (null != PublicWay.activityList.get(i)) {
                PublicWay.activityList.get(i).finish();
            }
        }
        Bimp.tempSelectBitmap.clear();
    }


    /**
     * Redraws one star row: all five entries of ids get the empty drawable, then the first index
     * entries get the filled one. For index 3, ids[0..2] are filled and ids[3..4] are empty; ids
     * needs at least five entries, and onClick passes index 1 to 5.
     */
    @TargetApi(16)
    public void Select(int index, int[] ids) {
        for (int i = 0; i < 5; i++) {
            findViewById(ids[i]).setBackground(getResources().getDrawable(R.drawable.comment_no));
        }

        for (int i = 0; i < index; i++) {
            findViewById(ids[i]).setBackground(getResources().getDrawable(R.drawable.comment_yes));
        }
    }

    /**
     * Called before the photo dialog is shown; it does nothing when the window has no decor view
     * yet, because then there is no window token to pass.
     */
    public void key() {
        // 隐藏键盘
        if (getWindow().peekDecorView() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView()
                    .getWindowToken(), 0);
        }
    }


    public void setData(VoucherInfo orderInfo) {

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void setListener() {
        super.setListener();
        // Registers this activity as the click handler for all twenty star views and the submit
        // button; onClick dispatches on the view id.
        setOnClickListener(this, R.id.grad_1, R.id.grad_2, R.id.grad_3, R.id.grad_4, R.id.grad_5,
                R.id.grad_21, R.id.grad_22, R.id.grad_23, R.id.grad_24, R.id.grad_25,
                R.id.grad_31, R.id.grad_32, R.id.grad_33, R.id.grad_34, R.id.grad_35,
                R.id.grad_41, R.id.grad_42, R.id.grad_43, R.id.grad_44, R.id.grad_45,
                R.id.hz_evaluate_btn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("评价");
    }

    @Override
    public void onClick(View v) {
        // Each star case redraws its row and stores that row's rating; for example, grad_33 fills
        // the first three stars of row three and sets grad3 to 3.
        switch (v.getId()) {
            case R.id.grad_1:
                Select(1, ids);
                grad = 1;
                break;
            case R.id.grad_2:
                Select(2, ids);
                grad = 2;
                break;
            case R.id.grad_3:
                Select(3, ids);
                grad = 3;
                break;
            case R.id.grad_4:
                Select(4, ids);
                grad = 4;
                break;
            case R.id.grad_5:
                Select(5, ids);
                grad = 5;
                break;

            case R.id.grad_21:
                Select(1, ids2);
                grad2 = 1;
                break;
            case R.id.grad_22:
                Select(2, ids2);
                grad2 = 2;
                break;
            case R.id.grad_23:
                Select(3, ids2);
                grad2 = 3;
                break;
            case R.id.grad_24:
                Select(4, ids2);
                grad2 = 4;
                break;
            case R.id.grad_25:
                Select(5, ids2);
                grad2 = 5;
                break;

            case R.id.grad_31:
                Select(1, ids3);
                grad3 = 1;
                break;
            case R.id.grad_32:
                Select(2, ids3);
                grad3 = 2;
                break;
            case R.id.grad_33:
                Select(3, ids3);
                grad3 = 3;
                break;
            case R.id.grad_34:
                Select(4, ids3);
                grad3 = 4;
                break;
            case R.id.grad_35:
                Select(5, ids3);
                grad3 = 5;
                break;

            case R.id.grad_41:
                Select(1, ids4);
                grad4 = 1;
                break;
            case R.id.grad_42:
                Select(2, ids4);
                grad4 = 2;
                break;
            case R.id.grad_43:
                Select(3, ids4);
                grad4 = 3;
                break;
            case R.id.grad_44:
                Select(4, ids4);
                grad4 = 4;
                break;
            case R.id.grad_45:
                Select(5, ids4);
                grad4 = 5;
                break;
            case R.id.hz_evaluate_btn:
                // Submission needs non-blank text after trimming and at least one selected photo.
                if (TextUtils.isEmpty(content_ed.getText().toString().trim())) {
                    JUtils.Toast("请输入评论内容");
                    return;
                }

                if (Bimp.tempSelectBitmap.size() <= 0) {
                    JUtils.Toast("至少上传一张图片");
                    return;
                }

                // flag stays true from here until a presenter callback clears it, so a second tap
                // during the upload only shows a wait message.
                if (flag) {
                    JUtils.Toast("正在处理请稍等...");
                    return;
                }
                flag = true;

                // One File per selected ImageItem path, in selection order; the presenter adds
                // them to the upload in this order.
                File[] files = new File[Bimp.tempSelectBitmap.size()];
                JLog.e("img_number：" + Bimp.tempSelectBitmap.size() + "\n");
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    File file = new File(Bimp.tempSelectBitmap.get(i)
                            .getImagePath());
                    files[i] = file;
                    JLog.e("imgname:", "image_" + (i + 1) + "\n" + Bimp.tempSelectBitmap.get(i).getImagePath());
                }

                JLog.e(grad + "\n" + grad2 + "\n" + grad3 + "\n" + grad4 + "\nimg_number：" + Bimp.tempSelectBitmap.size() + "\n");
                // The text is trimmed again so the remark that is sent matches what was checked.
                getPresenter().uploadPhoto(files, content_ed.getText().toString().trim());

                break;
        }
    }


    /**
     * Submit-in-progress guard, shared with the presenter, which clears it in its request
     * callbacks.
     */
    boolean flag;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 comes from onTakePhoto. The shot is kept only while the selection
                // is below PublicWay.num and the camera returned RESULT_OK; otherwise the capture
                // is ignored.
                if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {
                    try {
                        // 获取拍照后图片的旋转角度，用于将图片转正
                        int degree = LhjUtlis.readPictureDegree(tempFile
                                .getAbsolutePath());
                        JLog.e("拍照后的图片旋转角度:", "" + degree);

                        String fileName = String.valueOf(System
                                .currentTimeMillis());//以时间作为名字，不会重复
                        // The capture is loaded scaled down by revitionImageSize, rotated upright
                        // by the degree read above, and saved under a new time-based name; the
                        // ImageItem path below is built from the same fileName.
                        Bitmap bm = LhjUtlis.revitionImageSize(tempFile
                                .getAbsolutePath());

                        LhjUtlis.saveBitmap(
                                LhjUtlis.rotaingImageView(degree, bm),
                                fileName, 100);

                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImagePath(LhjUtlis.SDPATH + fileName
                                + ".jpeg");
                        takePhoto.setIscamera(true);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        // The raw camera file is deleted once the processed copy is recorded; if
                        // any earlier step throws, it is left in place and the user is asked to
                        // shoot again.
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        JUtils.Toast("照片保存失败，请重新拍照");
                    }
                    // Refreshes the grid whether or not the save succeeded.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onTakePhoto() {
        // The timestamped tempFile is passed as EXTRA_OUTPUT so the camera writes the full image
        // there; request code 1 routes the result to onActivityResult.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = String.valueOf(System
                .currentTimeMillis());
        tempFile = new File(LhjUtlis.SDPATH + fileName
                + ".jpeg");
        fromFile = Uri.fromFile(tempFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        startActivityForResult(openCameraIntent, 1);
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onSelectPhoto() {
        // Started without a result, so nothing comes back through onActivityResult; onResume
        // refreshes the grid from Bimp.tempSelectBitmap on return.
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        selectPhotoDialog.dismiss();
    }
}
