/*
 * Holds one order as plain strings, built by one of three constructors and then read or changed
 * through getter and setter pairs. Times, prices, coordinates and status codes are all kept as
 * text, so parsing is left to readers such as MineOrderAdapter, which turns orderTime into a long
 * and matches orderStatus against code strings. Every field is a String, so the whole object can
 * be passed through Java serialization as the Serializable marker allows.
 */
package com.torvavan.project.zzdriver.bean;

import java.io.Serializable;

public class Order implements Serializable{

    private String orderId;
    /**
     * Image address for the user's avatar. MineOrderAdapter shows a default drawable only when
     * this is exactly "".
     */
    private String orderUserHeader;
    private String orderUserName;
    /**
     * Shown in place of the name when orderUserName is "".
     */
    private String orderUserPhone;
    private String orderDistance;
    private String orderLon;
    private String orderLat;
    private String orderAddress;
    /**
     * Kept as text but read as a long number by MineOrderAdapter. Only null or the literal "null"
     * are treated as unknown; anything else must be digits.
     */
    private String orderTime;
    /**
     * Displayed as stored, followed by 元.
     */
    private String orderPrice;
    private String orderTotalTime;

    private String parkedUser;
    private String parkedUserPhone;
    /**
     * MineOrderAdapter shows this as the main address line above orderAddress.
     */
    private String parkedAddress;
    private String parkedLon;
    private String parkedLat;

    private String lockKeepUser;
    private String lockKeepUserPhone;
    private String caranddriverphoto;
    private String carphoto;
    private String fuelmeterphoto;

    /**
     * Matched by exact string equality, so " 2" or "02" would not count as "2" and would leave the
     * status label blank.
     */
    private String orderStatus;
    private String orderType;

    /**
     * The parameter order differs from the field order: orderAddress comes before orderUserName,
     * and orderTotalTime before orderPrice. Since every parameter is a String, a swapped argument
     * still compiles. Header, phone and coordinates stay null, so MineOrderAdapter hands a null
     * avatar address to ImageLoader rather than showing the default.
     */
    public Order(String orderId, String orderDistance, String orderAddress, String orderUserName, String orderTime, String orderTotalTime, String orderPrice, String orderStatus) {
        this.orderId = orderId;
        this.orderDistance = orderDistance;
        this.orderAddress = orderAddress;
        this.orderUserName = orderUserName;
        this.orderTime = orderTime;
        this.orderTotalTime = orderTotalTime;
        this.orderPrice = orderPrice;
        this.orderStatus = orderStatus;
    }

    /**
     * Form without status or type. orderStatus stays null, so MineOrderAdapter shows an empty
     * state label. The parked, lock and photo fields also stay null, so getParkedAddress
     * returns null.
     */
    public Order(String orderId, String orderUserHeader, String orderUserName, String orderUserPhone, String orderDistance, String orderLon, String orderLat, String orderAddress, String orderTime, String orderPrice, String orderTotalTime) {
        this.orderId = orderId;
        this.orderUserHeader = orderUserHeader;
        this.orderUserName = orderUserName;
        this.orderUserPhone = orderUserPhone;
        this.orderDistance = orderDistance;
        this.orderLon = orderLon;
        this.orderLat = orderLat;
        this.orderAddress = orderAddress;
        this.orderTime = orderTime;
        this.orderPrice = orderPrice;
        this.orderTotalTime = orderTotalTime;
    }

    /**
     * Takes all 23 fields in declaration order and is the only constructor that sets the parked,
     * lock, photo and type fields. All parameters are Strings, so the compiler cannot catch two
     * arguments given in the wrong order.
     */
    public Order(String orderId, String orderUserHeader, String orderUserName, String orderUserPhone, String orderDistance, String orderLon, String orderLat, String orderAddress, String orderTime, String orderPrice, String orderTotalTime, String parkedUser, String parkedUserPhone, String parkedAddress, String parkedLon, String parkedLat, String lockKeepUser, String lockKeepUserPhone, String caranddriverphoto, String carphoto, String fuelmeterphoto, String orderStatus, String orderType) {
        this.orderId = orderId;
        this.orderUserHeader = orderUserHeader;
        this.orderUserName = orderUserName;
        this.orderUserPhone = orderUserPhone;
        this.orderDistance = orderDistance;
        this.orderLon = orderLon;
        this.orderLat = orderLat;
        this.orderAddress = orderAddress;
        this.orderTime = orderTime;
        this.orderPrice = orderPrice;
        this.orderTotalTime = orderTotalTime;

        this.parkedUser = parkedUser;
        this.parkedUserPhone = parkedUserPhone;
        this.parkedAddress = parkedAddress;
        this.parkedLon = parkedLon;
        this.parkedLat = parkedLat;

        this.lockKeepUser = lockKeepUser;
        this.lockKeepUserPhone = lockKeepUserPhone;
        this.caranddriverphoto = caranddriverphoto;
        this.carphoto = carphoto;
        this.fuelmeterphoto = fuelmeterphoto;

        this.orderStatus = orderStatus;
        this.orderType = orderType;
    }

    /**
     * The accessors below store and return values without checks; null and "" are kept as given,
     * and the adapter treats them differently.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderUserHeader() {
        return orderUserHeader;
    }

    public void setOrderUserHeader(String orderUserHeader) {
        this.orderUserHeader = orderUserHeader;
    }

    public String getOrderUserName() {
        return orderUserName;
    }

    public void setOrderUserName(String orderUserName) {
        this.orderUserName = orderUserName;
    }

    public String getOrderUserPhone() {
        return orderUserPhone;
    }

    public void setOrderUserPhone(String orderUserPhone) {
        this.orderUserPhone = orderUserPhone;
    }

    public String getOrderDistance() {
        return orderDistance;
    }

    public void setOrderDistance(String orderDistance) {
        this.orderDistance = orderDistance;
    }

    public String getOrderLon() {
        return orderLon;
    }

    public void setOrderLon(String orderLon) {
        this.orderLon = orderLon;
    }

    public String getOrderLat() {
        return orderLat;
    }

    public void setOrderLat(String orderLat) {
        this.orderLat = orderLat;
    }


    public String getOrderAddress() {
        return orderAddress;
    }

    public void setOrderAddress(String orderAddress) {
        this.orderAddress = orderAddress;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * For MineOrderAdapter to bind the row, the value must stay digits, null or "null".
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderTotalTime() {
        return orderTotalTime;
    }

    public void setOrderTotalTime(String orderTotalTime) {
        this.orderTotalTime = orderTotalTime;
    }

    public String getParkedUser() {
        return parkedUser;
    }

    public void setParkedUser(String parkedUser) {
        this.parkedUser = parkedUser;
    }

    public String getParkedUserPhone() {
        return parkedUserPhone;
    }

    public void setParkedUserPhone(String parkedUserPhone) {
        this.parkedUserPhone = parkedUserPhone;
    }

    public String getParkedAddress() {
        return parkedAddress;
    }

    public void setParkedAddress(String parkedAddress) {
        this.parkedAddress = parkedAddress;
    }

    public String getParkedLon() {
        return parkedLon;
    }

    public void setParkedLon(String parkedLon) {
        this.parkedLon = parkedLon;
    }

    public String getParkedLat() {
        return parkedLat;
    }

    public void setParkedLat(String parkedLat) {
        this.parkedLat = parkedLat;
    }

    public String getLockKeepUser() {
        return lockKeepUser;
    }

    public void setLockKeepUser(String lockKeepUser) {
        this.lockKeepUser = lockKeepUser;
    }

    public String getLockKeepUserPhone() {
        return lockKeepUserPhone;
    }

    public void setLockKeepUserPhone(String lockKeepUserPhone) {
        this.lockKeepUserPhone = lockKeepUserPhone;
    }

    public String getCaranddriverphoto() {
        return caranddriverphoto;
    }

    public void setCaranddriverphoto(String caranddriverphoto) {
        this.caranddriverphoto = caranddriverphoto;
    }

    public String getCarphoto() {
        return carphoto;
    }

    public void setCarphoto(String carphoto) {
        this.carphoto = carphoto;
    }

    public String getFuelmeterphoto() {
        return fuelmeterphoto;
    }

    public void setFuelmeterphoto(String fuelmeterphoto) {
        this.fuelmeterphoto = fuelmeterphoto;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * A new status shows in the list only when the adapter binds the row again, because the label
     * is computed inside getView.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * orderType is set only by the full constructor or by setOrderType; the two shorter
     * constructors leave it null.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
