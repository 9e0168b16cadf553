/*
 * Lets the user edit one company field and returns the trimmed text to the caller through
 * setResult under "content". The field is company name, address, or house number. luanchActivity
 * starts the screen for a result with the field type as the request code. getExtra stores the type
 * and the current value, initView chooses title, hint and prefilled text from them, and a text
 * watcher keeps the clear icon in sync and caps the input at two lines. The title bar's right
 * button saves.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

@RequiresPresenter(InputCompnayNameAdressPresenter.class)
public class InputCompanyNameAdressActivity extends BeamToolBarActivity<InputCompnayNameAdressPresenter> {
    public static final String COMPANY_TYPE="company_type";
    /**
     * These values are both the type extra and the request code, so the caller's onActivityResult
     * can tell which field came back; for example, COMPANY_ADDRESS arrives as 34.
     */
    public static final int COMPANY_NAME=0X21;
    public static final int COMPANY_ADDRESS=0X22;
    public static final int COMPANY_HOUSE=0X23;
    private int mCompanyType;
    private String mContent;
    private EditText et_input;
    private ImageView iv_clear;

    /**
     * The caller must handle onActivityResult with the same type value to receive the edited text.
     */
    public static void luanchActivity(Activity activity,String content,int type){
        Intent intent=new Intent(activity,InputCompanyNameAdressActivity.class);
        intent.putExtra(COMPANY_TYPE,type);
        intent.putExtra("content",content);
        activity.startActivityForResult(intent,type);
    }
    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setRightVisible(true);
        titleBar.setOnRightClickListener(this);
        titleBar.setRightText("保存");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_company);
    }

    @Override
    public void initView() {
        super.initView();
        et_input= (EditText) get(R.id.et_input);
        iv_clear= (ImageView) get(R.id.iv_clear);

        // Depends on getExtra having filled mCompanyType and mContent first; a type matching no
        // case, such as the default 0, leaves title, hint and text unset.
        switch (mCompanyType){
            case COMPANY_NAME:
                setUserTitle("公司名称");
                if (TextUtils.isEmpty(mContent)){
                    et_input.setHint("请输入公司名称");
                    iv_clear.setVisibility(View.GONE);
                }else {
                    et_input.setText(mContent);
                    iv_clear.setVisibility(View.VISIBLE);
                }
                break;
            case COMPANY_ADDRESS:
                setUserTitle("公司地址");
                if (TextUtils.isEmpty(mContent)){
                    et_input.setHint("请输入公司地址");
                    iv_clear.setVisibility(View.GONE);
                }else {
                    et_input.setText(mContent);
                    iv_clear.setVisibility(View.VISIBLE);
                }
                break;
            case COMPANY_HOUSE:
                setUserTitle("公司门牌号-楼号");
                if (TextUtils.isEmpty(mContent)){
                    et_input.setHint("(选填)例:16号楼427室");
                    iv_clear.setVisibility(View.GONE);
                }else {
                    et_input.setText(mContent);
                    iv_clear.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the clear icon whenever the field becomes empty, including after the clear
                // button empties it.
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                // Limit input to two lines by removing the character just typed
                if (et_input.getLineCount() > 2) {
                    String str = s.toString();
                    int selectionStart = et_input.getSelectionStart();
                    int selectionEnd = et_input.getSelectionEnd();
                    // With a collapsed caret strictly inside the text, the character just before
                    // the caret is removed: for "ab|c" with caret 2 and length 3, the result is
                    // "a" + "c" = "ac". A caret at the end or a range selection drops the last
                    // character instead.
                    if (selectionStart == selectionEnd) {
                        if (selectionStart < str.length() && selectionStart >= 1) {
                            str = str.substring(0, selectionStart - 1) + str.substring(selectionStart);
                        } else {
                            str = str.substring(0, s.length() - 1);
                        }
                    } else {
                        str = str.substring(0, s.length() - 1);
                    }
                    // setText fires this watcher again, so characters keep being removed until the
                    // text fits in two lines.
                    et_input.setText(str);
                    // The caret is always moved to the end, even when the removed character was in
                    // the middle.
                    et_input.setSelection(et_input.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_clear.setOnClickListener(this);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Falls back to 0 when the extra is absent, which matches none of the three types.
        mCompanyType=getIntent().getIntExtra(COMPANY_TYPE,0);
        mContent=getIntent().getStringExtra("content");
    }

    @Override
    public void onClick(View v) {
        // btn_right arrives here because initTitleBar registered this activity as the right click
        // listener.
        switch (v.getId()){
            case R.id.iv_clear:
                et_input.setText("");
                v.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                // The house number is optional, so it may be saved empty; name and address need
                // non-blank text, otherwise a prompt is toasted and the screen stays open.
                if (!TextUtils.isEmpty(et_input.getText().toString().trim())||mCompanyType==COMPANY_HOUSE){
                    Intent intent=new Intent();
                    intent.putExtra("content",et_input.getText().toString().trim());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    switch (mCompanyType){
                        case COMPANY_NAME:
                            JUtils.Toast("请输入公司名称");
                            break;
                        case COMPANY_ADDRESS:
                            JUtils.Toast("请输入公司地址");
                            break;
                    }
                }
                break;
        }
    }
}
