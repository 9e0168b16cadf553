/*
 * Holds the server base addresses and one full request URL per backend action, plus a few text and
 * identifier values, all as compile-time string constants. One private base is chosen as HOST_URL,
 * and each endpoint built from it is that base plus a controller path plus a query-string action,
 * so they all move together when the base changes. Because these are constant expressions, classes
 * compiled against them carry the resolved strings, and must be rebuilt after a change here.
 * Several dictionary constants resolve to the same URL, so the request parameters, not the
 * constant, decide what comes back.
 */
package com.lorvotix.wl.config;

/**
 * 配置属性
 *
 * */
public class Constant {

    /**
     * Each base ends with a slash because every path appended below has no leading one. A base
     * without the trailing slash would run its last segment straight into the controller name and
     * produce a request path the server does not have.
     */
    private static final String SERVER_NATIVE = "http://192.168.1.141:8080/lorvotix_platform/";
    /**
     * A second base with the same context path. HOST_URL does not point at this one or the one
     * above. Switching to it means reassigning HOST_URL, and that single change moves every
     * endpoint concatenated from HOST_URL in this class.
     */
    private static final String SERVER_DEBUG = "http://203.0.113.2/lorvotix_platform/";
    /**
     * The https base that HOST_URL currently takes. Since the three bases are private, code
     * outside this class sees the chosen base only through HOST_URL and the strings built from it,
     * never by the base's own name.
     */
    private static final String SERVER_RLS = "https://api.freight-platform.example/lorvotix_platform/";
    /**
     *正式服务器
     * */
    public static final String HOST_URL = SERVER_RLS;
    /**
     * 出货方提交订单接口
     */
    public static final String PUBLISH_ORDER = HOST_URL + "wlApp/appWlOrderController.do?doPublishOrder";
    /**
     * Each endpoint is the base plus a controller path plus a query string that names the action.
     * This one resolves to .../lorvotix_platform/wlApp/appWlOrderController.do?queryGoodsInfo. The
     * '?' is already present, so callers that append parameters must join them with '&'.
     * UPDATE_VERSION already carries versionType and appType, so its extra parameters also start
     * with '&'.
     */
    public static final String QUERY_GOODS_INFO = HOST_URL +"wlApp/appWlOrderController.do?queryGoodsInfo";
    /**
     * The evaluation endpoints share one controller path under wlApp and differ only in the action
     * word after the question mark. If that controller path ever changes on the server, all three
     * of these constants must be changed together.
     */
    public static final String SUBMIT_EVALUATION = HOST_URL +"wlApp/appWlEvaluationController.do?doSubmitEvaluation";
    /**
     * Whatever follows the question mark is sent exactly as written. Its spelling and letter case
     * must therefore stay character for character as they are here, or the request names a
     * different action.
     */
    public static final String QUERY_COMPANY_EVALUATION_LIST = HOST_URL +"wlApp/appWlEvaluationController.do?companyEvaluationList";
    /**
     * The driver-side counterpart of the company evaluation list, under the same wlApp evaluation
     * controller. ORDER_DETAIL, by contrast, uses a root-level order controller with no wlApp
     * segment.
     */
    public static final String DRIVER_EVALUATION_LIST = HOST_URL +"wlApp/appWlEvaluationController.do?driverEvaluationList";
    /**
     * 查询出货方对应企业方的车辆信息
     */
    public static final String FIND_CAR = HOST_URL + "wlApp/appCompanyUserController.do?carInfoList";
    /**
     * 获取最新版本号
     */
    public static final String UPDATE_VERSION = HOST_URL + "appCommomController.do?dofindVersion2&versionType=android&appType=wl";
    /**
     * 查询数据字典接口(物流货车类型)
     */
    public static final String FIND_CAR_TYPE = HOST_URL + "appCommomController.do?dofindDictionary";
    /**
     * 查询附近司机
     */
    public static final String FIND_CAR_MARKER_INFO = HOST_URL + "wlApp/appCompanyUserController.do?queryNearDrivers";
    /**
     * 搜索时查询车辆数据
     */
    public static final String TREND_FIND_CAR = HOST_URL + "companyController.do?carGolist";
    /**
     * 查询数据字典接口（货物类别）
     */
    public static final String FIND_GOODS_TYPE = HOST_URL + "appCommomController.do?dofindDictionary";
    /**
     * 添加及取消常发车
     */
    public static final String CARS_ADD_OR_CANCEL = HOST_URL + "wlApp/appCompanyUserController.do?doUpdateCarsOften";
    /**
     * 查询本企业所有常发车
     */
    public static final String MY_CARS_LIST = HOST_URL + "wlApp/appCompanyUserController.do?doCarsOftenListBycompanyId";
    /**
     * 查询出货方的订单
     */
    public static final String MY_GOODS_LIST = HOST_URL + "wlApp/appWlOrderController.do?mygoodsList";
    /**
     * 添加、修改货主订单保价费
     * */
    public static final String INSURE = HOST_URL +"wlApp/appInsuranceController.do?doSaveInsurance";
    /**
     * 货主月保单购买接口
     * */
    public static final String INSURE_MONTHLY = HOST_URL + "wlApp/appInsuranceController.do?doSaveInsuranceMonth";
    /**
     * 货主是否有月保单查询接口
     * */
    public static final String INSURE_MONTHLY_POWER = HOST_URL + "wlApp/appInsuranceController.do?isHaveMonth";
    /**
     * 货主账号提交保险申请
     * */
    public static final String INSURANCE_LINE_DOWN_SAVE = HOST_URL + "wlApp/appInsuranceController.do?doSaveInsuranceApplication";

    /**
     * 保单退保接口
     * */
    public static final String  INSURE_SURRENDER = HOST_URL + "refundInsuranceController.do?doRefundInsurance";
    /**
     * 查询货主订单的保单
     * */
    public static final String INSURE_RECORD_LIST = HOST_URL + "wlApp/appInsuranceController.do?queryMyInsuranceList";
    /**
     * 查询货主订单对应保单的详情
     * */
    public static final String INSURE_RECORD_DETAILS = HOST_URL + "wlApp/appInsuranceController.do?queryInsuranceDetail";
    /**
     * 货物运输单位完结接口订单
     * */
    public static final String ORDER_CONFIRM = HOST_URL +"wlApp/appWlOrderController.do?confirmOrder";
    /**
     * 装货确认接口
     * */
    public static final String ORDER_CONFIRM_FREIGHT = HOST_URL +"appOrderController.do?doLoadingConfirm";
    /**
     * 货运订单详情接口
     * */
    public static final String ORDER_DETAIL = HOST_URL + "appOrderController.do?findOrderDetail";
    /**
     * 查询出货用户地址经纬度
     * */
    public static final String QUERY_LNG_LAT = HOST_URL +"wlApp/appWlOrderController.do?doOrderLngLag";
    /**
     * 查询订单位置信息
     * */
    public static final String ORDER_LOCATON_INFO = HOST_URL +"wlApp/appCompanyUserController.do?queryOrderLocationInfo";
    /**
     * 查询数据字典接口
     * */
    public static final String query_dictionary = HOST_URL + "appCommomController.do?dofindDictionary";
    /**
     * appOrderController sits directly under the base, while appWlOrderController sits under
     * wlApp. The two paths are not interchangeable, so when adding an action, take care to copy
     * the right prefix along with the controller name.
     */
    public static final  String COMPANY_CASH = HOST_URL + "appOrderController.do?doCompanyShareRed";
    /**
     * Same root-level order controller as the line above. The action word mixes an underscore with
     * mixed-case letters and is sent verbatim, so it must be copied exactly whenever this constant
     * is reused or rebuilt.
     */
    public static final  String CASH_DAN_PIAO = HOST_URL + "appOrderController.do?doGetCash_Company";
    /**
     * 一键保险
     * */
    public static final  String ONE_KEY_INSURANCE = HOST_URL + "appOrderController.do?doQueryOrderInfoToInsurance";
    /**
     * 获取货运费用微信支付签名
     * */
    public static final String ORDER_PAY_WX = HOST_URL +"appWxPayController.do?wxAppPayCall_WL";
    /**
     * 购买保单提交订单支付宝签名接口
     * */
    public static final String INSURE_PAYFOR2 = HOST_URL +"alipayController.do?getAppParam";
    /**
     * 购买保单提交订单微信支付签名
     * */
    public static final String INSURE_PAYFOR_WX2 = HOST_URL +"appWeixinController.do?wxAppPay_WL";
    /**
     * 众安保险支付接口
     * */
    public static final String INSURANCE_ZHONGAN_PAY = HOST_URL +"zhonganCashierController.do?doZhonganCashier";
    /**
     * 运费时使货主钱包余额支付接口
     * */
    public static final String ORDER_FREIGHT_QB_PAY = HOST_URL +"wlApp/appWlOrderController.do?doCompanyPayFreightUseYE";
    /**
     * 保险时使用货主钱包余额支付接口
     * */
    public static final String INSURANCE_QB_PAY = HOST_URL +"appCompanyDoUsYEToInsuranceController.do?doCompanyUseYEToDoInsurance";
    /**
     * 保险回单时使货主钱包余额支付接口
     * */
    public static final String INSURANCE_QB_PAY_HUIDAN = HOST_URL +"appCompanyDoUsYEToInsuranceController.do?doCompanyPayReceiptUseYE";
    /**
     * 登录
     */
    public static final String USER_LOGIN = HOST_URL + "wlApp/appCompanyUserController.do?loginUser";
    /**
     * 注册
     */
    public static final String USER_REGISTER = HOST_URL + "wlApp/appCompanyUserController.do?doRegist";
    /**
     * 忘记密码接口
     */
    public static final String FORGET_PASSWORD = HOST_URL + "wlApp/appCompanyUserController.do?doForgetPassword";
    /**
     * Shares its wlApp order controller with PUBLISH_ORDER and QUERY_GOODS_INFO. These constants
     * differ only in the action word, and that word alone decides which server action handles the
     * request.
     */
    public static final String FIND_GOOS = HOST_URL + "wlApp/appWlOrderController.do?goodsList";
    /**
     * confirmCargoOrder is a separate action from ORDER_CONFIRM's confirmOrder on the same
     * controller. The two strings differ by a single word, so choose between them by the action
     * they name, not by how similar the constant names look.
     */
    public static final String GOODS_CONFIRM = HOST_URL + "wlApp/appWlOrderController.do?confirmCargoOrder";
    /**
     * Resolves to the doRepetitionPublishOrder action. This is a separate entry point from
     * PUBLISH_ORDER's doPublishOrder, even though both sit on the same wlApp order controller
     * path.
     */
    public static final String ONE_MORE_ONE = HOST_URL + "wlApp/appWlOrderController.do?doRepetitionPublishOrder";
    /**
     * The action word is sent exactly as spelled here. Changing any of its letters changes which
     * action the request names, so this string has to match the server's action name as it stands.
     */
    public static final String CARGO_VOUCHER = HOST_URL + "wlApp/appWlOrderController.do?doQueryOederInfoMap";
    /**
     * Uses queryCargoGoodsInfo, which is distinct from QUERY_GOODS_INFO's queryGoodsInfo on the
     * same controller. The two constants differ only by the word Cargo inside the action, so they
     * are easy to swap by mistake.
     */
    public static final String GOODS_DETIAL_INFO = HOST_URL + "wlApp/appWlOrderController.do?queryCargoGoodsInfo";
    /**
     * The first of the coupon controller endpoints under wlApp. FIND_INS_COUP and USE_INS_COUP,
     * further down, use this same controller path with different action words.
     */
    public static final String FIND_ACT_BAG = HOST_URL + "wlApp/appCouponsController.do?doUserGetActiveBag";
    /**
     * The constant holds nothing beyond the action word. Any value this lookup needs is therefore
     * not part of the URL string here; it has to be added to the request where the request is
     * built.
     */
    public static final String FIND_ACT_NAME = HOST_URL + "wlApp/appCouponsController.do?doFindActiveByName";
    /**
     * 查询历史订单的接口
     */
    public static final String FIND_HISTORY_ORDER = HOST_URL + "wlApp/appWlOrderController.do?dofindHistoryOrderList";
    /**
     * Account details are served by the wlApp order controller rather than a separate account
     * controller. PURSE_MONEY's doQueryUserAccount action uses the same controller path.
     */
    public static final String QUERY_PURSE_DETAIL = HOST_URL + "wlApp/appWlOrderController.do?doAccountDetails";
    /**
     * 用户获取自身可获的的优惠券信息接口
     * */
    public static final String FIND_INS_COUP = HOST_URL + "wlApp/appCouponsController.do?doFindMyCouponsList";
    /**
     * 用户使用优惠券接口
     * */
    public static final String USE_INS_COUP = HOST_URL + "wlApp/appCouponsController.do?doUseCoupons";
    /**
     * 	货主用户微信端余额充值预下单程序接口
     * */
    public static final String RECHANGE_WX = HOST_URL + "appWxRechargeController.do?doWxCompanyRechargeAppPay";
    /**
     * 	货主用户支付宝余额充值接口
     * */
    public static final String RECHANGE_ZFB = HOST_URL + "appZfbRechargeController.do?doCompanyZfbRechargeApply";
    /**
     * 核查支付密码
     * */
    public static final String QUERY_TRA_PWD = HOST_URL + "appOrderController.do?doQueryPayPassWord";
    /**
     * 文件上传接口
     */
    public static final String UPLOAD_IMAGE = HOST_URL + "fileUploadController.do?uploadImage";
    /**
     * 日志文件上传接口
     */
    public static final String UPLOAD_LOG_FILE = HOST_URL + "appLogController.do?addLogWithUpload";
    /**
     * 上传用户头像接口
     */
    public static final String UPLOAD_USER_PHOTO_URL = HOST_URL + "wlApp/appCompanyUserController.do?doUpdateUserImage";
    /**
     * 更新企业用户版本号
     */
    public static final String UPLOAD_VERSION_CODE_URL = HOST_URL + "wlApp/appCompanyUserController.do?doUpdateCompanyVersion";
    /**
     * 实时更新信鸽推送设备id
     */
    public static final String UPLOAD_DEVICE_ID_URL = HOST_URL + "wlApp/appCompanyUserController.do?doUploadDevice";
    /**
     * 推送消息接口
     */
    public static final String SEND_MSG = HOST_URL + "wlApp/appCompanyUserController.do?doPushMessage";
    /**
     * 企业认证接口
     */
    public static final String CERTIFIED_COMPANY_INFO = HOST_URL + "wlApp/appCompanyUserController.do?doCertifiedCompanyInfo";
    /**
     * 忘记密码获取验证码接口
     */
    public static final String SEND_SMS_MESSAGE = HOST_URL + "appCommomController.do?sendSmsMessage";
    /**
     * 获取验证码接口
     */
    public static final String SEND_SMS_MSG = HOST_URL + "appCommomController.do?doSendSmsMessage";
    /**
     * 修改手机号码接口
     */
    public static final String CHANGE_PHONE = HOST_URL + "wlApp/appCompanyUserController.do?doUpdateMobileTel";
    /**
     *  货运费用支付宝支付接口
     */
    public static final String ORDER_PAY_ZFB = HOST_URL + "alipayController.do?aliAppPayCall_WL";
    /**
     * 查询保价费率接口
     * **/
    public static final String INSURANCE_RATE = HOST_URL + "wlApp/appInsuranceController.do?doQueryInsuranceRate";
    /**
     * 查询钱包金额接口
     */
    public static final String PURSE_MONEY = HOST_URL + "wlApp/appWlOrderController.do?doQueryUserAccount";
    /**
     *  查询企业信息接口
     */
    public static final String LOAD_COMPANY_AUTH = HOST_URL + "wlApp/appCompanyUserController.do?loadCompanyAuth2";
    /**
     * 意见反馈接口
     */
    public static final String SAVE_OPINION = HOST_URL + "wlApp/appCompanyUserController.do?doSaveOpinion";
    /**
     * 删除历史订单接口
     */
    public static final String DELETE_ORDER = HOST_URL + "wlApp/appWlOrderController.do?doDeleteOrder";
    /**
     * 撤销订单接口
     */
    public static final String CANCEL_ORDER = HOST_URL + "wlApp/appWlOrderController.do?doCancelOrder";
    /**
     *  删除（拒绝）消息接口
     */
    public static final String DELETE_MESSAGE_URL = HOST_URL + "appMessageController.do?doDeleteMessage";
    /**
     *  消息列表
     */
    public static final String QUERY_MESSAGE_LIST = HOST_URL + "appMessageController.do?doQueryMessage";
    /**
     * 红包个数
     */
    public static final String QUERY_RED_BAG_NUMBER = HOST_URL + "wlApp/appWlOrderController.do?doPushOrderGiveRed";
    /**
     * 邀请人接口
     */
    public static final String INVITER_PHONE = HOST_URL + "wlApp/appCompanyUserController.do?queryRecommendTel";
    /**
     * 查询支付密码
     */
    public static final String QUERY_OLD_TRA_PWD = HOST_URL + "appOrderController.do?doQueryOldPayPassWord";
    /**
     * 设置支付密码
     */
    public static final String SAVE_TRA_PWD = HOST_URL + "appOrderController.do?doSavePayPassWord";
    /**
     * 设置忘记支付密码
     */
    public static final String SET_FORGET_TRA_PWD = HOST_URL + "appOrderController.do?doForgetPayPassWord";
    /**
     * 更新支付密码
     */
    public static final String UPDATE_TRA_PWD = HOST_URL + "appOrderController.do?doUpdatePayPassWord";
    /**
     *  查询货主运输单位历史订单总数
     */
    public static final String LOAD_COMPANY_HIS_TOTAL = HOST_URL + "wlApp/appCompanyUserController.do?queryHistoryOrderTotal";
    /**
     *  查询货主运输单位平均评分
     */
    public static final String LOAD_COMPANY_AVG_SCORE = HOST_URL + "wlApp/appCompanyUserController.do?queryCompanyInfo";

    /**
     *  查询货主对应的常发车司机信息
     */
    public static final String CARS_OF_TEN_DRIVER_USER = HOST_URL + "wlApp/appCompanyUserController.do?doCarsOftenDriverUser";
    /**
     *  查询已支付订单的司机
     */
    public static final String FIND_PAID_ORDER_DRIVER = HOST_URL + "appDriverController.do?doFindPaidOrderDriver";
    /**
     *  添加已支付物流订单司机
     */
    public static final String ADD_PAID_ORDER = HOST_URL + "appDriverController.do?doCompanyConfirmOrder";
    /**
     *  物流中间企业订单列表查询接口
     */
    public static final String HUOZHU_MY_ORDER_LIST = HOST_URL + "appLzxWxCompanyOrderController.do?doQueryMyOrderList";
    /**
     *  物流中间订单取消接口
     */
    public static final String HUOZHU_MY_ORDER_CANCEL = HOST_URL + "appLzxWxCargoOrderController.do?doHoldCancelOrder";
    /**
     *  物流中间货主订单详情查询接口
     */
    public static final String HUOZHU_MY_ORDER_DETAILS = HOST_URL + "appLzxWxCargoOrderController.do?queryOrderDetails";
    /**
     *  物流中间货主订单详情货主查询其他企业接单状态
     */
    public static final String HUOZHU_MY_ORDER_DETAILS_BAOJIA_NUM = HOST_URL + "appLzxWxCompanyOrderController.do?getCompanyOrderCountByOrderNo";
    /**
     *  物流中间货主查询其他司机接单状态
     */
    public static final String HUOZHU_MY_ORDER_DETAILS_BAOJIA_MONEY = HOST_URL + "appLzxWxCargoOrderController.do?queryOrderMap";
    /**
     *  物流中间企业端保价判断企业是否自己保价
     */
    public static final String HUOZHU_IS_BAO_JIA_QD = HOST_URL + "appLzxWxCargoOrderController.do?queryOtherHaveOrderInfo";
    /**
     *  物流中间企业端待揽货订单统计
     */
    public static final String HUOZHU_ORDER_LIST_QD = HOST_URL + "appLzxWxCargoOrderController.do?queryOrderList_QD";
    /**
     *  物流中间企业端承运中与已签收订单统计
     */
    public static final String HUOZHU_ORDER_LIST_JJ = HOST_URL + "appLzxWxCargoOrderController.do?queryOrderList_JJ";
    /**
     *  物流中间企业报价接口
     */
    public static final String HUOZHU_MY_ORDER_DETAILS_BAOJIA_INSERT = HOST_URL + "appLzxWxCompanyOrderController.do?doCompanyOfferPrice";
    /**
     *  物流中间修改其他司机报价方法
     */
    public static final String HUOZHU_MY_ORDER_DETAILS_BAOJIA_UPDATE = HOST_URL + "appLzxWxCargoOrderController.do?doUpdataPrice";
    /**
     *  物流中间余额支付查询车辆位置
     */
    public static final String HUOZHU_MY_ORDER_PAY_CAR_LOCATION = HOST_URL + "appLzxWxYEPositionControllder.do?doCompanyPayPositionUseYE";
    /**
     *  物流中间查询车辆位置
     */
    public static final String HUOZHU_MY_ORDER_QUERY_CAR_LOCATION = HOST_URL + "appLzxWxCompanyQueryCarPosition.do?queryCarPosition";
    /**
     *  物流中间付费查询车辆位置
     */
    public static final String HUOZHU_MY_ORDER_QUERY_CAR_LOCATION_FUFEI = HOST_URL + "appLzxWxCompanyQueryCarPosition.do?payToQueryCarPosition";
    /**
     *  物流中间微信货主上传司机信息
     */
    public static final String HUOZHU_MY_ORDER_UPLOAD_CAR = HOST_URL + "appLzxWxCargoOrderController.do?doUpdataDriverInfo";
    /**
     *  物流中间微信货主签收后提交反馈信息
     */
    public static final String HUOZHU_MY_ORDER_SUBMIT_FEEDBACK = HOST_URL + "appLzxWxCargoOrderController.do?doUpdataArriveImage";
    /**
     *  物流中间微信货主签收后上传多张图片接口
     */
    public static final String HUOZHU_MY_ORDER_UPDATE_MANY_IMG = HOST_URL + "fileUploadController.do?uploadManyImage";
    /**
     *  物流中间微信货主评价提交
     */
    public static final String HUOZHU_MY_ORDER_SUBMIT_EVALUATION = HOST_URL + "lzxWxEvaluationCompanyController.do?doEvaluationCompanyToCargo";
    /**
     *  物流中间微信货主意见反馈提交
     */
    public static final String HUOZHU_MY_ORDER_FEED_BACK = HOST_URL + "aPPLzxWxCompanyFeedBackController.do?doSaveFeedBack";
    /**
     *  二维码轨迹查询
     */
    public static final String QR_CODE_TRACK = HOST_URL + "orderController.do?queryQRcodeTrackBy";
    /**
     *  物流中间支付宝企业保证金充值预下单程序接口
     */
    public static final String HUOZHU_GUARANTEE_JIN_ZFB = HOST_URL + "appLzxWxAlipayBZJController.do?getAppDepositParam";
    /**
     *  物流中间企业保证金充值微信预下单程序接口
     */
    public static final String HUOZHU_GUARANTEE_JIN_WX = HOST_URL + "appLzxWxBZJController.do?companyWxAppPay";
    /**
     *  物流中间企业保证金余额支付接口
     */
    public static final String HUOZHU_GUARANTEE_JIN_YE = HOST_URL + "appLzxYERechargeBZJController.do?doCompanyPayEnsureMoneyUseYE";
    /**
     *  物流中间企业保证金金额查询接口
     */
    public static final String HUOZHU_GUARANTEE_JIN_STATUE = HOST_URL + "wlApp/appCompanyUserController.do?queryCompanyOtherEnsureMoney";
    /**
     *  物流中间企业退保证金申请接口
     */
    public static final String HUOZHU_GUARANTEE_REFUND = HOST_URL + "appLzxCompanyRefundBZJController.do?doCompanyShareRed";
    /**
     * The only endpoint in this class under a jsapi segment. It is still joined to HOST_URL, so it
     * follows the base like the others, but its path has neither the wlApp nor the app-prefixed
     * controller form.
     */
    public static final String Q_WX_CASHRED = HOST_URL + "jsapi/wxPayController.do?doWXCashRed";
    /**
     *  物流中级微信货主确认承运方取消
     */
    public static final String HUOZHU_MY_ORDER_YI_CANCEL = HOST_URL + "appLzxWxCargoOrderController.do?doCancelOrder";
    /**
     * 首页积分商城的轮播图
     * */
    public static final String INTEGRAL_SHOP_ADVER_LIST = HOST_URL+"goodsTableController.do?doQueryGoodsAdvert";
    /**
     * 首页积分商城的商品列表
     * */
    public static final String INTEGRAL_SHOP_GOODS_LIST = HOST_URL+"goodsTableController.do?doQueryGoods";
    /**
     * 积分总数查询
     * */
    public static final String INTEGRAL_SHOP_SCORE = HOST_URL+"wlApp/appCompanyIntegralController.do?queryIntegralCount";
    /**
     * 积分明细
     * */
    public static final String INTEGRAL_MING_XI_LIST = HOST_URL+"wlApp/appCompanyIntegralController.do?queryIntegralListByUserId";
    /**
     * 兑换记录列表
     * */
    public static final String EXCHANGE_RECORD_LIST = HOST_URL+"wlApp/appCompanyIntegralController.do?queryCompanyExchangeProductList";
    /**
     * 商品兑换
     * */
    public static final String INTEGRAL_SHOP_GOODS_EXCHANGE = HOST_URL+"wlApp/appCompanyIntegralController.do?addCompanyExchangeProduct";
    /**
     * 抽奖
     * */
    public static final String INTEGRAL_SHOP_LUCK_DRAW = HOST_URL+"wxActivityLotteryResultController.do?toWxActivityLotteryResultJsp";
    /**
     * 商品详情
     * */
    public static final String INTEGRAL_SHOP_GOODS_DETAIL = HOST_URL+"goodsTableController.do?doQueryGoodsDetail";
    /**
     * 商品订单详情
     * */
    public static final String INTEGRAL_SHOP_GOODS_ORDER_DETAIL = HOST_URL+"wlApp/appCompanyIntegralController.do?queryCompanyGoodsOrderDetail";
    /**
     * 快递100接口
     * */
    public static final String INTEGRAL_SHOP_ORDER_LOGISTICS = "http://m.kuaidi100.com/index_all.html?";

    /**微信登录信息查询*/
    public static final String WX_AUTH = "https://api.weixin.qq.com/sns/auth";

    /**
     * Plain message text rather than a URL, so it takes no HOST_URL prefix. Changing the server
     * base leaves it untouched; only an edit to this literal changes what it holds.
     */
    public static final String JSON_ERROR = "数据解析异常";//json解析错误

    /**
     * An opaque literal kept outside the HOST_URL scheme. It does not follow server changes, so if
     * its value ever needs to change, it must be edited here on its own.
     */
    public static final String INSURANCE_MASK_NoRobbery = "ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c";
    /**
     * The counterpart of INSURANCE_MASK_NoRobbery. The two are different literals with no shared
     * source, so each has to be maintained separately when either one changes.
     */
    public static final String INSURANCE_MASK_Robbery = "ff633ad8736868f0bd0fa3e14f49ab1323deb8eb6c";
    /**微信APP_ID*/
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**app包名*/
    public static final String APP_PACKAGE_NAME = "com.tourist.destination";
    /**版本号*/
    public static final String V_CODE = "20180519";

    /**
     * 按城市查询企业
     * */
    public static final String FIND_COMPANY_BY_CITY = HOST_URL+"appLocationController.do?doFindCompanyByCity";
    /**
     * 查询数据字典接口(热门货源类型)
     * */
    public static final String FIND_HOST_GOODS_TYPE = HOST_URL+"appCommomController.do?dofindDictionary";
    /**
     * 货源订单列表
     * */
    public static final String FIND_HOST_GOODS = HOST_URL+"wlApp/appWlOrderController.do?cargoOrderList";
    /**
     * 查询分享信息
     * */
    public static final String SHARE_INFO = HOST_URL+"wlApp/appWlOrderController.do?doQueryShareInfo";
    /**
     * 查询订单司机位置
     * */
    public static final String ORDER_DRIVER_LOCATION = HOST_URL+"wlApp/appCompanyUserController.do?queryDriverLocationOrderByOrderNo";
    /**
     * 删除保单
     * */
    public static final String INSURE_DEL = HOST_URL+"insuranceController.do?doDelInsurance";
    /**
     * 注册页面
     * */
    public static final String register_url = HOST_URL+"appUserController.do?toRegistPage_wl";
}
