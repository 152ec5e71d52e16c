/*
 * Holds the order, phone, fee type, price, monthly and sync flags, operation type and four
 * reserved values of a policy query or off-line payment. Its fields are written only through
 * setters and nothing here reads them back, so an unset String stays null and an unset flag false.
 */
package com.zendarel.sdk.api;

/**
 * Common parameters of a policy query or an off-line payment (order, phone, fee type).
 */
public class CommonInfo {
    private String orderId;
    private String tel;
    private String cType;
    /**
     * Price is kept as text, with no parsing or range check.
     */
    private String price;
    private boolean isMonthly;
    private String operType;
    private boolean isSyn;
    /**
     * The reserved values start at 2 and are stored as given, with no meaning assigned here.
     */
    private String reservedParam2;
    private String reservedParam3;
    private String reservedParam4;
    private String reservedParam5;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The lowercase c after "set" matches the field name cType as it stands.
     */
    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMonthly(boolean isMonthly) {
        this.isMonthly = isMonthly;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setSyn(boolean isSyn) {
        this.isSyn = isSyn;
    }

    public void setReservedParam2(String reservedParam2) {
        this.reservedParam2 = reservedParam2;
    }

    public void setReservedParam3(String reservedParam3) {
        this.reservedParam3 = reservedParam3;
    }

    public void setReservedParam4(String reservedParam4) {
        this.reservedParam4 = reservedParam4;
    }

    public void setReservedParam5(String reservedParam5) {
        this.reservedParam5 = reservedParam5;
    }
}
