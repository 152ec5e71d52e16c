package com.elvilio.client.bean;

/**
 * Reply of /getBarcode: {"code","msg","barcode"}.
 */
public class GetBarcodeResponse {
    private String code;
    private String msg;
    private String barcode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', msg='" + msg + "'}";
    }
}
