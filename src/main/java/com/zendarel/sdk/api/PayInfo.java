/*
 * Holds one charging point of a policy query: order, price, channel, product, cp id, VAS type, SP
 * code and service code. Every field is text set through a setter, nothing here reads them back,
 * and unset ones stay null.
 */
package com.zendarel.sdk.api;

/**
 * One charging point of a policy query.
 */
public class PayInfo {
    private String orderId;
    /**
     * Price is text, not parsed or checked.
     */
    private String price;
    private String channelId;
    private String productId;
    private String cpId;
    private String vasType;
    private String spCode;
    private String servCode;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setVasType(String vasType) {
        this.vasType = vasType;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }
}
