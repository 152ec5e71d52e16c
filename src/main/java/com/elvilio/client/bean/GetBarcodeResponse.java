/*
 * Adds the barcode string to CommonResponse's code and msg, so one bean holds the whole reply.
 */
package com.elvilio.client.bean;

/**
 * Reply of /getBarcode: {"code","msg","barcode"}.
 */
public class GetBarcodeResponse extends CommonResponse {
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
