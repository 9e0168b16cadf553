/*
 * Screen for reporting that an order's goods have arrived: it shows the order number, addresses,
 * loading time and car number, and in upload mode lets the user collect photos and send them. The
 * order id, order number and a mode flag arrive through the launch Intent. Type 1 is a view-only
 * mode: it hides the photo grid and the submit button and instead shows the two feedback images
 * already stored on the order. Chosen photos live in the shared static list Bimp.tempSelectBitmap,
 * filled from the camera here or from AlbumActivity, and the list is cleared when this screen is
 * destroyed. The submit button hands the photo files to the presenter, which uploads them, records
 * their server paths against the order and then closes this screen; the public flag blocks a
 * second submit while that runs.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.SelectPhotoDialog;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.pohto.AlbumActivity;
import com.lorvotix.wl.pohto.AlbumCommentAdapter;
import com.lorvotix.wl.pohto.AlbumGalleryActivity;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.pohto.utils.ImageItem;
import com.lorvotix.wl.pohto.utils.PublicWay;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;

import java.io.File;

@RequiresPresenter(HuoZhuDeliveryFeedBackActivityPresenter.class)
public class HuoZhuDeliveryFeedBackActivity extends BeamToolBarActivity<HuoZhuDeliveryFeedBackActivityPresenter>
        implements SelectPhotoDialog.OnPhotoDialogClickListener{


    private String mOrderId;
    /**
     * Screen mode from the Intent, 0 when absent; 1 means view-only.
     */
    private int type;
    /**
     * True while an upload and its follow-up submit are running; onClick sets it and the
     * presenter's callbacks reset it to false.
     */
    public boolean flag;
    /**
     * Order number read from the Intent; the presenter sends it when recording the uploaded
     * images.
     */
    public String orderNo;
    TextView hz_delivery_order_no;
    TextView hz_delivery_start_addr;
    TextView hz_delivery_end_addr;
    TextView hz_delivery_zc_time;
    TextView hz_delivery_cycl;
    TextView hz_delivery_btn;
    ImageView hz_delivery_img1;
    ImageView hz_delivery_img2;

    /**
     * Starts this screen with the extras that getExtra reads back, so the keys orderId, orderNo
     * and type must match on both sides.
     */
    public static void luanchActivity(Activity activity, String orderId, String orderNo, int type) {
        Intent intent = new Intent(activity, HuoZhuDeliveryFeedBackActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public GridView comment_photo;
    AlbumCommentAdapter adapter;
    SelectPhotoDialog selectPhotoDialog;
    /**
     * Camera output file for the photo being taken; its path is kept through the saved-state
     * bundle so onActivityResult can still read it after the activity is recreated.
     */
    public File tempFile;
    public Uri fromFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_delivery_feed_back);
        PublicWay.type = 1;
        // The activity may be destroyed and recreated while the camera app is in front; restoring
        // the path saved in onSaveInstanceState lets the result handler find the captured file.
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

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        super.initView();

        comment_photo = (GridView)get(R.id.noScrollgridview);
        comment_photo.setSelector(new ColorDrawable(Color.TRANSPARENT));

        selectPhotoDialog = new SelectPhotoDialog(this);
        selectPhotoDialog.setOnPhotoDialogClickListener(this);

        adapter = new AlbumCommentAdapter(this,1);
        comment_photo.setAdapter(adapter);

        comment_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // A position equal to the number of selected images is the cell just past them,
                // used here as the add-photo cell: the keyboard is hidden and the camera/album
                // dialog opens. Any smaller position opens the gallery screen at that image, with
                // ID as its index in Bimp.tempSelectBitmap.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    key();
                    selectPhotoDialog.show();
                } else {
                    Intent intent = new Intent(HuoZhuDeliveryFeedBackActivity.this, AlbumGalleryActivity.class);
                    intent.putExtra("position", "1");
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });

        hz_delivery_order_no = (TextView)get(R.id.hz_delivery_order_no);
        hz_delivery_start_addr = (TextView)get(R.id.hz_delivery_start_addr);
        hz_delivery_end_addr = (TextView)get(R.id.hz_delivery_end_addr);
        hz_delivery_zc_time = (TextView)get(R.id.hz_delivery_zc_time);
        hz_delivery_cycl = (TextView)get(R.id.hz_delivery_cycl);
        hz_delivery_btn = (TextView)get(R.id.hz_delivery_btn);
        hz_delivery_img1 = (ImageView)get(R.id.hz_delivery_img1);
        hz_delivery_img2 = (ImageView)get(R.id.hz_delivery_img2);

        // Relies on type having been read in getExtra before initView runs; view-only mode hides
        // both the photo input and the submit button.
        if (type == 1){
            comment_photo.setVisibility(View.GONE);
            hz_delivery_btn.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onRestart() {
        JLog.e("===========onRestart============");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The shared selection list can change while another screen, such as the album picker, is
        // in front, so the grid is redrawn on every return.
        adapter.notifyDataSetChanged();
        JLog.e("===========onResume============");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishes every non-null activity in PublicWay.activityList and empties the shared
        // selection, so the next screen that uses them starts with no photos.
        closethis();
    }

    public void closethis(){
        for (int i = 0; i < PublicWay.activityList.size(); i++) {
            if(PublicWay.activityList.get(i)!=null) PublicWay.activityList.get(i).finish();
        }
        Bimp.tempSelectBitmap.clear();
    }
    //这个是用来关闭软键盘的
    public void key()
    {
        // peekDecorView returns null rather than creating the decor view, so nothing is hidden if
        // the window has no views yet.
        if(getWindow().peekDecorView() !=null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }
    /**
     * Called by the presenter with the loaded order. Only in view-only mode are the two stored
     * feedback images shown, each only when its path is non-empty, and each is loaded from the
     * platform base URL plus the relative path the server returned.
     */
    public void setData(HuoZhuOrderItem data){
        hz_delivery_order_no.setText(data.getOrder_no());
        hz_delivery_start_addr.setText(data.getSend_address());
        hz_delivery_end_addr.setText(data.getReceive_address());
        hz_delivery_zc_time.setText(data.getLoading_time());
        hz_delivery_cycl.setText(data.getCar_no());
        if (type == 1){
            if (!data.getArriver_feedback_img1().equals("")){

                hz_delivery_img1.setVisibility(View.VISIBLE);
                UiUtil.setAvatar(hz_delivery_img1, "https://www.shipping.example/platform/" + data.getArriver_feedback_img1());
            }
            if (!data.getArriver_feedback_img2().equals("")){

                hz_delivery_img2.setVisibility(View.VISIBLE);
                UiUtil.setAvatar(hz_delivery_img2, "https://www.shipping.example/platform/" +data.getArriver_feedback_img2());
            }
        }
    }
    @Override
    public void initData() {
        super.initData();
        getPresenter().queryGoodsInfo(mOrderId);



    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,
                R.id.hz_delivery_btn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("运达反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.hz_delivery_btn:


                // In view-only mode the button is hidden, and a click does nothing.
                if (type != 1){
                    // At least one photo is required, and flag rejects a second click while an
                    // upload is still running.
                    if (Bimp.tempSelectBitmap.size() <= 0){
                        JUtils.Toast("至少上传一张图片");
                        return;
                    }
                    if (flag){
                        JUtils.Toast("正在处理请稍等...");
                        return;
                    }

                    // Set before the request; the presenter resets it on its failure paths and
                    // after the submit reply.
                    flag = true;
                    // Files are built in selection order, one per item, from each item's image
                    // path.
                    File[] files = new File[Bimp.tempSelectBitmap.size()];
                    JLog.e("img_number：" + Bimp.tempSelectBitmap.size() + "\n");
                    for (int i=0; i< Bimp.tempSelectBitmap.size(); i++) {

                        File file = new File(Bimp.tempSelectBitmap.get(i).getImagePath());
                        files[i] = file;
                        JLog.e("imgname:","image_" + (i+1)+"\n" + Bimp.tempSelectBitmap.get(i).getImagePath());
                    }
                    getPresenter().uploadPhoto(files);
                }



                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            // Request code 1 is the camera capture started in onTakePhoto.
            case 1:

                    // A photo is added only while the selection is below the PublicWay.num limit
                    // and the camera reported RESULT_OK; a cancelled capture leaves the list as it
                    // was.
                    if (Bimp.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK) {

                        try {
                            // The captured image goes through revitionImageSize, is rotated by the
                            // orientation degree read from the file, is merged with the
                            // bg_myx_logo drawable via mergeThumbnailBitmap, and is saved under a
                            // new millisecond-timestamp name.
                            int degree = LhjUtlis.readPictureDegree(tempFile.getAbsolutePath());
                            JLog.e("拍照后的图片旋转角度:",degree+"");
                            String fileName = String.valueOf(System.currentTimeMillis());
                            Bitmap bm = LhjUtlis.revitionImageSize(tempFile.getAbsolutePath());
                            Bitmap bm2 = LhjUtlis.rotaingImageView(degree, bm);
                            Bitmap bm3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg_myx_logo);
                            Bitmap btp = LhjUtlis.mergeThumbnailBitmap(bm2, bm3);
                            LhjUtlis.saveBitmap(btp, fileName, 100);
                            ImageItem takePhoto = new ImageItem();
                            // The item path is rebuilt as SDPATH + name + .jpeg, so it points at
                            // the saved image only if saveBitmap writes to that same place.
                            takePhoto.setImagePath(LhjUtlis.SDPATH + fileName + ".jpeg");
                            takePhoto.setIscamera(true);
                            Bimp.tempSelectBitmap.add(takePhoto);

                            // The full-size camera file is deleted once the processed copy has
                            // been saved and listed.
                            if (tempFile != null && tempFile.exists()) {
                                tempFile.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JUtils.Toast("照片保存失败，请重新拍照");
                        }

                        // Runs after the catch as well, so the grid is redrawn whether or not the
                        // photo was added.
                        adapter.notifyDataSetChanged();
                    }

                break;
        }
    }


    @Override
    public void onTakePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = String.valueOf(System.currentTimeMillis());
        // The camera writes the full image to this file through EXTRA_OUTPUT, and the millisecond
        // timestamp gives each capture its own name under SDPATH.
        tempFile = new File(LhjUtlis.SDPATH + fileName + ".jpeg");
        // 从文件中创建uri
        fromFile = Uri.fromFile(tempFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        // Request code 1 routes the result to the matching case in onActivityResult.
        startActivityForResult(openCameraIntent, 1);
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onSelectPhoto() {
        // Started without a request code; picks made there are seen through the shared list and
        // the refresh in onResume.
        startActivity(new Intent(this, AlbumActivity.class));
        selectPhotoDialog.dismiss();
    }

    @Override
    public void onCancelClick() {
        selectPhotoDialog.dismiss();
    }
}
