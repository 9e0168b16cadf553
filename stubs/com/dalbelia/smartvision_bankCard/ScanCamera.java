// Stand-in for the bank card scanner's ScanCamera (a camera device): the card number is typed instead of scanned.
package com.dalbelia.smartvision_bankCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;

/** OK finishes with result 0x42, StringR (the typed digits as char[]) and PicR (a blank 400x80 ARGB picture as int[]). */
public class ScanCamera extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText number = new EditText(this);
        number.setHint("银行卡号");
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            int[] pic = new int[400 * 80];
            Arrays.fill(pic, 0xFFFFFFFF);
            setResult(0x42, new Intent()
                    .putExtra("StringR", number.getText().toString().replaceAll("\\D", "").toCharArray())
                    .putExtra("PicR", pic));
            finish();
        });
        root.addView(number);
        root.addView(ok);
        setContentView(root);
    }
}
