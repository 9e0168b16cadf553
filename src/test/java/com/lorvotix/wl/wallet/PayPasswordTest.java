/*
 * Walks the pay-password pages for users 1001 and 1002: setting one for the first time, changing
 * it after the old one is checked, and resetting it with an SMS code. TransactionPwdActivity picks
 * its branch from the traType extra, and TransactionChangePwdActivity is reached either from those
 * pages or started directly with flag, type and securityCode extras. Each step types into the
 * form, taps submit, checks the toast, and then reads pay_pass_word back from the store to see
 * what the server kept.
 */
package com.lorvotix.wl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.purse.TransactionChangePwdActivity;
import com.lorvotix.wl.activity.purse.TransactionForgetPwdActivity;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set, change and reset the pay password; the server keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends WalletBase {

    /**
     * Types both fields and taps submit; in old-password mode the second field is hidden, so
     * callers pass an empty second value.
     */
    private static void submit(TransactionChangePwdActivity a, String pwd, String again) {
        type(a, R.id.tra_pwd_ed, pwd);
        type(a, R.id.tra_pwd_again_ed, again);
        click(a, R.id.tra_pwd_submit);
    }

    /** A user without one sets it; the form refuses a short or unmatched password; it can't be set twice. */
    @Test
    public void setFirst() {
        login("1002");
        // traType "0" for a user with no pay password hides the change block and leaves only the
        // first-time entry.
        TransactionPwdActivity p = start(TransactionPwdActivity.class, intent(TransactionPwdActivity.class).putExtra("traType", "0"));
        assertEquals(View.GONE, p.findViewById(R.id.transaction_change_pwd_ll).getVisibility());
        click(p, R.id.transaction_first_change_pwd);
        TransactionChangePwdActivity a = follow(p, TransactionChangePwdActivity.class);
        // The checks run in order, length first and then the match: "12" fails on length even
        // though both fields agree, and "123465" fails only on the match.
        submit(a, "12", "12");
        toast("请输入6位数字支付密码");
        submit(a, "123456", "123465");
        toast("两次输入的密码不一致");
        submit(a, "123456", "123456");
        toast("支付密码设置成功");
        assertEquals("123456", user("1002", "pay_pass_word"));
        assertTrue(a.isFinishing());
        // Both pages are expected to be closing after a successful first setting.
        assertTrue(p.isFinishing()); // "FirstTraSuccess" closes the management page too
        // flag 1 with type 1 opens the setting form directly; since 1002 now has a password, the
        // server refuses it and the stored value stays the same.
        TransactionChangePwdActivity twice = start(TransactionChangePwdActivity.class,
                intent(TransactionChangePwdActivity.class).putExtra("flag", 1).putExtra("type", 1));
        submit(twice, "654321", "654321");
        toast("支付密码已设置");
        assertEquals("123456", user("1002", "pay_pass_word"));
    }

    /** Change: the old one is checked first, then the new one replaces it. */
    @Test
    public void changeKnowingTheOld() {
        login("1001");
        // traType "1" hides the first-time block instead.
        TransactionPwdActivity p = start(TransactionPwdActivity.class, intent(TransactionPwdActivity.class).putExtra("traType", "1"));
        assertEquals(View.GONE, p.findViewById(R.id.transaction_first_change_pwd_rl).getVisibility());
        click(p, R.id.transaction_change_pwd);
        TransactionChangePwdActivity old = follow(p, TransactionChangePwdActivity.class);
        assertEquals(View.GONE, old.findViewById(R.id.tra_pwd_again_ed).getVisibility());
        // A wrong old password leaves the page open; the right one, 112233, opens a fresh form and
        // closes this one.
        submit(old, "000000", "");
        toast("原支付密码错误");
        submit(old, "112233", "");
        TransactionChangePwdActivity fresh = follow(old, TransactionChangePwdActivity.class);
        assertTrue(old.isFinishing());
        submit(fresh, "654321", "654321");
        toast("支付密码修改成功");
        assertEquals("654321", user("1001", "pay_pass_word"));
    }

    /** Reset by SMS: the code sent to the saved phone, then the new password; a wrong code is refused. */
    @Test
    public void resetBySms() {
        login("1001");
        TransactionPwdActivity p = start(TransactionPwdActivity.class, intent(TransactionPwdActivity.class).putExtra("traType", "1"));
        click(p, R.id.transaction_forget_pwd);
        TransactionForgetPwdActivity f = follow(p, TransactionForgetPwdActivity.class);
        // The phone field is filled from the saved user.
        assertEquals("13800000001", text(f, R.id.et_phone_num));
        click(f, R.id.btn_exit_out);
        toast("验证码不能为空");
        click(f, R.id.btn_code);
        // The sent code is read from the store's smsCodes map, keyed by phone, once it appears.
        assertTrue(PlatformRule.waitFor(() -> platform.store().smsCodes.containsKey("13800000001")));
        String code = platform.store().smsCodes.get("13800000001");
        // A form opened with a changed securityCode shows that the code is checked again by the
        // server when the new password is submitted.
        TransactionChangePwdActivity wrong = start(TransactionChangePwdActivity.class, intent(TransactionChangePwdActivity.class)
                .putExtra("flag", 1).putExtra("type", 2).putExtra("securityCode", "x" + code));
        submit(wrong, "777777", "777777");
        toast("验证码错误");
        // With the right code typed, btn_exit_out moves on to the new-password form.
        type(f, R.id.et_auth_code, code);
        click(f, R.id.btn_exit_out);
        TransactionChangePwdActivity a = follow(f, TransactionChangePwdActivity.class);
        submit(a, "777777", "777777");
        toast("支付密码重置成功");
        assertEquals("777777", user("1001", "pay_pass_word"));
    }
}
