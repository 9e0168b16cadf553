/*
 * Plain holder of public string payment fields, most appearing twice, once with a trailing
 * underscore; it has no logic.
 */
package com.lorvotix.wl.wechat;

public class WxPaybean {
 public  String partnerid;
 public  String prepayid;
 public  String noncestr;
 public  String timestamp;
 public  String sign;
 public  String appid;
 public  String partnerid_;
 public  String prepayid_;
 public  String noncestr_;
 public  String timestamp_;
 public  String sign_;
 public  String package_;
}
