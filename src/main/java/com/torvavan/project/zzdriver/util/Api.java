/*
 * Wraps each driver-side server call as a static method that builds a string-to-string parameter
 * map and hands it to DataService together with an endpoint from HttpUrl. Every method follows the
 * same steps: create a map, pass it through addPublic, add its own keys, pick a message string,
 * then call DataService.post or DataService.get. Only getLoginPhoneCode, resetPwdGetCode and
 * getAppVersion use get; the rest use post. No method returns a value, so results reach the caller
 * only through the NetCallBack it supplies.
 */
package com.torvavan.project.zzdriver.util;

import android.content.Context;

import com.torvavan.project.zzdriver.service.DataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state: each call builds a fresh HashMap, so concurrent calls do not share parameters.
 */
public class Api {
    /**
     * 登录
     *
     * @param context
     * @param userName
     * @param userPad
     * @param netCallBack
     */
    public static void login(Context context, String userName, String userPad, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        // The map is passed through addPublic before the per-request keys are added, so a
        // same-named key put afterwards would replace anything addPublic returned.
        params = addPublic(params);
        // The keys must match the server's spelling exactly, because HashMap keys are
        // case-sensitive strings; register sends the same two keys to a different endpoint.
        params.put("phone", userName);
        params.put("pwd", userPad);
        // This text is passed on to DataService.post with the request; other methods pass an empty
        // string or null here instead.
        String msg = "正在登录";
        DataService.post(context, HttpUrl.ZZ_LOGIN, method, params, msg, netCallBack);
    }

    /**
     * 注册
     *
     * @param context
     * @param phone
     * @param pwd
     * @param netCallBack
     */
    public static void register(Context context, String phone, String pwd, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        // Register sends the same "phone" and "pwd" keys as login, so only the endpoint
        // distinguishes the two requests.
        params = addPublic(params);
        params.put("phone", phone);
        params.put("pwd", pwd);
        String msg = "正在注册";
        DataService.post(context, HttpUrl.ZZ_REGISTER, method, params, msg, netCallBack);
    }

    /**
     * 获取登录验证码
     *
     * @param context
     * @param loginPhone
     * @param netCallBack
     */
    public static void getLoginPhoneCode(Context context, String loginPhone, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // The key here is "loginPhone", not the "phone" used by login and phoneCodeLogin.
        params.put("loginPhone", loginPhone);
        String msg = "";
        // Sent with get rather than post, together with an empty message string.
        DataService.get(context, HttpUrl.ZZ_LOGIN_PHONECODE, method, params, msg, netCallBack);
    }

    /**
     * 验证码登录
     *
     * @param context
     * @param phone
     * @param code
     * @param netCallBack
     */
    public static void phoneCodeLogin(Context context, String phone, String code, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("phone", phone);
        params.put("code", code);
        String msg = "正在登录";
        // Posts the phone number and the received code to the code-login endpoint;
        // getLoginPhoneCode is the call that requests that code.
        DataService.post(context, HttpUrl.ZZ_PHONECODE_LOGIN, method, params, msg, netCallBack);
    }

    /**
     * 更改密码
     *
     * @param context
     * @param userId
     * @param oldPad
     * @param newPwd
     * @param netCallBack
     */
    public static void updatePwd(Context context, String userId, String oldPad, String newPwd, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("userId", userId);
        // The old password is sent under "oldPwd" even though the parameter is named oldPad.
        params.put("oldPwd", oldPad);
        params.put("newPwd", newPwd);
        String msg = "正在更改";
        DataService.post(context, HttpUrl.ZZ_UPDATE_PWD, method, params, msg, netCallBack);
    }

    /**
     * 重置密码 获取验证码
     *
     * @param context
     * @param userPhone
     * @param netCallBack
     */
    public static void resetPwdGetCode(Context context, String userPhone, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // The phone number goes under "regPhone", unlike the "phone" key that resetPwdByCode posts
        // with the code afterwards.
        params.put("regPhone", userPhone);
        String msg = "";
        // Uses get, as getLoginPhoneCode does.
        DataService.get(context, HttpUrl.ZZ_RESET_PWD_CODE, method, params, msg, netCallBack);
    }

    /**
     * 通过验证码更改密码
     *
     * @param context
     * @param phone
     * @param code
     * @param pwd
     * @param netCallBack
     */
    public static void resetPwdByCode(Context context, String phone, String code, String pwd, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("phone", phone);
        params.put("code", code);
        // Phone, code and new password travel in one post, so the code obtained through
        // resetPwdGetCode must be sent back here with the phone number it was requested for.
        params.put("pwd", pwd);
        String msg = "正在更改";
        DataService.post(context, HttpUrl.ZZ_RESET_BY_CODE, method, params, msg, netCallBack);
    }

    /**
     * 提交个人信息
     *
     * @param context
     * @param userId
     * @param userName
     * @param sex
     * @param age
     * @param netCallBack
     */
    public static void updatePersonInfo(Context context, String userId, String userName, String sex, String age,
                                        DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("sex", sex);
        // Age and sex are sent as strings; any conversion is left to the caller and the server.
        params.put("age", age);
        String msg = "正在提交";
        DataService.post(context, HttpUrl.ZZ_UPDATE_PERSON_DATA, method, params, msg, netCallBack);
    }

    /**
     * 获取个人信息
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void getPersonInfo(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("userId", userId);
        String msg = "更新数据";
        // The user id is posted, not sent with get, even though this only reads data.
        DataService.post(context, HttpUrl.ZZ_GETPERSONINFO, method, params, msg, netCallBack);
    }

    /**
     * 获取订单信息
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void getDriverOrder(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // The key here is "userId", while startReciveOrder and stopReciveOrder send the same kind
        // of id under "driveruserId".
        params.put("userId", userId);
        String msg = "获取数据...";
        DataService.post(context, HttpUrl.ZZ_GET_ORDER_INFO, method, params, msg, netCallBack);
    }

    /**
     * 开始接单
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void startReciveOrder(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // The lower-case "u" in "driveruserId" differs from "driverUserId" in goFinishOrder; each
        // key must match its own endpoint.
        params.put("driveruserId", userId);
        // The message is null here, unlike the empty strings in the get methods; DataService
        // receives whichever value is set.
        String msg = null;
        DataService.post(context, HttpUrl.ZZ_START_RECIVE, method, params, msg, netCallBack);
    }

    /**
     * 暂停接单
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void stopReciveOrder(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("driveruserId", userId);
        String msg = null;
        // Same request shape as startReciveOrder; only the endpoint differs.
        DataService.post(context, HttpUrl.ZZ_STOP_RECIVE, method, params, msg, netCallBack);
    }

    /**
     * 选择订单
     *
     * @param context
     * @param lon
     * @param lat
     * @param netCallBack
     */
    public static void selectOrder(Context context, String lon, String lat, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // Only the coordinates are sent, as strings supplied by the caller; no user id goes with
        // this request.
        params.put("longitude", lon);
        params.put("latitude", lat);
        String msg = null;
        DataService.post(context, HttpUrl.ZZ_SELECT_ORDER, method, params, msg, netCallBack);
    }

    /**
     * 完成订单 划单
     *
     * @param context
     * @param userId
     * @param orderId
     * @param netCallBack
     */
    public static void goFinishOrder(Context context, String userId, String orderId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("driverUserId", userId);
        // The order id is sent under "replaceParkInfoId", matching the replaceParkInfo path of
        // ZZ_GO_FINISH.
        params.put("replaceParkInfoId", orderId);
        String msg = "获取数据...";
        DataService.post(context, HttpUrl.ZZ_GO_FINISH, method, params, msg, netCallBack);
    }

    /**
     * 确认接车
     *
     * @param context
     * @param orderId
     * @param netCallBack
     */
    public static void confirmReciveCar(Context context, String orderId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // This endpoint takes the order id under "orderId", whereas submitCarInfo posts it under
        // "subpoiseOrderId".
        params.put("orderId", orderId);
        String msg = "正在确认接车...";
        DataService.post(context, HttpUrl.ZZ_CONFIRM_CAR, method, params, msg, netCallBack);
    }

    /**
     * 提交车辆信息
     *
     * @param context
     * @param orderId
     * @param driverId
     * @param parkLon
     * @param parkLat
     * @param parkAddress
     * @param lockKeep
     * @param keepPhone
     * @param netCallBack
     */
    public static void submitCarInfo(Context context, String orderId, String driverId, String parkLon, String parkLat,
                                     String parkAddress, String lockKeep, String keepPhone,
                                     DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("subpoiseOrderId", orderId);
        params.put("driverId", driverId);
        // The parking coordinates and address are sent as separate string fields.
        params.put("realparkinglongitude", parkLon);
        params.put("realparkinglatitude", parkLat);
        params.put("parkingspacelocal", parkAddress);
        // The person keeping the car and their phone are sent as two separate fields.
        params.put("safekeepinguser", lockKeep);
        params.put("safekeepingphone", keepPhone);

        String msg = "正在提交车辆信息...";
        DataService.post(context, HttpUrl.ZZ_ADD_CARINFO, method, params, msg, netCallBack);
    }

    /**
     * 完成任务取车
     *
     * @param context
     * @param orderId
     * @param netCallBack
     */
    public static void finishTakeCar(Context context, String orderId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // Uses the same "orderId" key as confirmReciveCar but posts to the endpoint that ends the
        // order.
        params.put("orderId", orderId);
        String msg = "正在提交信息...";
        DataService.post(context, HttpUrl.ZZ_FINISH_TAKE_CAR, method, params, msg, netCallBack);
    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param userId
     * @param type
     * @param start
     * @param pageSize
     * @param netCallBack
     */
    public static void getOrderList(Context context, String userId, String type, String start, String pageSize,
                                    DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("userId", userId);
        params.put("orderType", type);
        // Paging values arrive as strings and are forwarded unchanged; the caller decides their
        // values for each page.
        params.put("start", start);
        params.put("pageSize", pageSize);
        String msg = "正在获取数据...";
        DataService.post(context, HttpUrl.ZZ_ORDER_LIST, method, params, msg, netCallBack);
    }

    /**
     * 提现
     *
     * @param context
     * @param amount
     * @param userId
     * @param payeeAccount
     * @param payeeName
     * @param netCallBack
     */
    public static void outCash(Context context, String amount, String userId, String payeeAccount, String payeeName,
                               DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // The amount is forwarded as the string the caller gives, under "total_amount".
        params.put("total_amount", amount);
        params.put("userId", userId);
        params.put("payeeAccount", payeeAccount);
        params.put("payeeName", payeeName);
        String msg = "正在提现...";
        DataService.post(context, HttpUrl.ZZ_CASH_OUT, method, params, msg, netCallBack);
    }

    /**
     * 我的钱包 接口
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void getMineWallet(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        // Shares its only key, "userId", with mineWalletDetails; the two calls differ only in
        // endpoint and message.
        params.put("userId", userId);
        String msg = "正在获取数据...";
        DataService.post(context, HttpUrl.ZZ_MINE_WALLET, method, params, msg, netCallBack);
    }
    /**
     * 我的钱包 详情
     *
     * @param context
     * @param userId
     * @param netCallBack
     */
    public static void mineWalletDetails(Context context, String userId, DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        params.put("userId", userId);
        String msg = "正在获取详情...";
        DataService.post(context, HttpUrl.ZZ_WALLET_DETAILS, method, params, msg, netCallBack);
    }

    /**
     * 版本更新
     *
     * @param context
     * @param netCallBack
     */
    public static void getAppVersion(Context context,  DataService.NetCallBack netCallBack) {
        String method = "";
        Map<String, String> params = new HashMap<>();
        params = addPublic(params);
        String msg = "";
        // Since addPublic adds no entries, this get request carries an empty parameter map.
        DataService.get(context, HttpUrl.ZZ_APP_VERSION, method, params, msg, netCallBack);
    }


    /**
     * Returns the same map it receives, without changes, so every request carries only the keys
     * its method adds.
     */
    public static Map<String, String> addPublic(Map<String, String> params) {
        return params;
    }
}
