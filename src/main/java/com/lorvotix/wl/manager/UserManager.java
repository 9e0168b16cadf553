/*
 * Holds the current user in mUserInfoData, saves it through SPUtil under "key_user" as Gson JSON,
 * and publishes it on a BehaviorSubject. onAppCreateOnBackThread reloads the saved JSON via
 * getUserInfo. When a user was found, it emits that user and subscribes a listener that copies
 * later emissions back into the field. setUserInfo saves before it emits, while getUser,
 * getUserId, isLogin and getCheckStatus read only the in-memory field.
 */
package com.lorvotix.wl.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pelronex.frame.model.AbsModel;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPUtil;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class UserManager extends AbsModel {
    public static final String FILE_ACCOUNT = "Account";
    public static final String LAST_NOTIFICATION = "notification";
    /**
     * A BehaviorSubject hands each new subscriber the latest user at once, so a screen that
     * registers after login still gets the current account; this class only emits non-null users
     * on it.
     */
    public BehaviorSubject<UserInfoData> userAccountDataBehaviorSubject = BehaviorSubject.create();
    private UserInfoData mUserInfoData;

    public static UserManager newInstance() {
        return getInstance(UserManager.class);
    }

    public UserInfoData getUser() {
        return mUserInfoData != null ? mUserInfoData : null;
    }

    /**
     * Empty and missing values both come back as null, so a stored check_status of "" reads the
     * same as having no user.
     */
    public String getCheckStatus() {
        return mUserInfoData != null && !TextUtils.isEmpty(mUserInfoData.getCheck_status()) ? mUserInfoData.getCheck_status() : null;
    }
    /**
     * True only when the in-memory user has a non-empty ID; after logout the field is null, so
     * this returns false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }
    public boolean appIsFirstUsed(){
        return (boolean) SPUtil.getUserParam("appIsFirstUsed",false);
    }

    public String getUserId() {
        return mUserInfoData != null && !TextUtils.isEmpty(mUserInfoData.getID()) ? mUserInfoData.getID() : null;
    }

    /**
     * Replaces the field before saving, so if saving throws, the exception is only printed and
     * in-memory reads already return the new user while storage may still hold the old one.
     */
    public void setUserInfo(UserInfoData userInfo) {
        try {
            mUserInfoData = null;
            mUserInfoData = userInfo;
            if (mUserInfoData != null) {
                //保存的是userInfo
                SPUtil.setUserParam("key_user", new Gson().toJson(userInfo));
                userAccountDataBehaviorSubject.onNext(mUserInfoData);
            }else{
                // Writes an empty string rather than removing the key; getUserInfo treats an empty
                // value as no stored user and returns null.
                SPUtil.setUserParam("key_user","");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        JLog.json(new Gson().toJson(userInfo));
    }

    public Subscription registerAccountUpdate(Action1<? super UserInfoData> accountAction1) {
        return userAccountDataBehaviorSubject.subscribe(accountAction1);
    }

    public Subscription registerAccountChange(Action1<UserInfoData> action1) {
        return userAccountDataBehaviorSubject.subscribe(action1);
    }

    @Override
    protected void onAppCreateOnBackThread(Context ctx) {
        mUserInfoData = getUserInfo();
        if (mUserInfoData == null) {
            mUserInfoData = new UserInfoData();
        } else {
            userAccountDataBehaviorSubject.onNext(mUserInfoData);
            // Added only when a stored user existed. Because the subject replays, its first call
            // receives the user just emitted, and later setUserInfo calls keep mUserInfoData in
            // step.
            registerAccountChange(new Action1<UserInfoData>() {
                @Override
                public void call(UserInfoData userInfoData) {
                    mUserInfoData = userInfoData;
                }
            });
        }
    }

    /**
     * Returns null for an empty stored value or for JSON that Gson cannot parse, so
     * onAppCreateOnBackThread falls back to an empty UserInfoData.
     */
    public  UserInfoData getUserInfo() {
        String file = (String) SPUtil.getUserParam("key_user", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(file)) {
            try {
                return gson.fromJson(file, UserInfoData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public interface OnLoginCompleteListener{
        public void onComplete(UserInfoData userInfo);
    }

    public void login(final OnLoginCompleteListener callBack) {
        if(!isLogin()){
        }
    }
    public void login(final String userName, final String pwd, final OnLoginCompleteListener callBack){
    }
    /**
     * The subject is not notified, so subscribers and new registrations still see the last emitted
     * user.
     */
    public void logout(){
        // Only the in-memory user and the "key_log_out" flag change here; the "key_user" entry
        // stays stored, and the flag keeps the next start from logging it in again.
        mUserInfoData = null;
        SPUtil.setUserParam("key_log_out",true);
    }
}
