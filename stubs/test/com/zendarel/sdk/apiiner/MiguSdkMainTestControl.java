/*
 * Test-only control of the billing stand-in MiguSdkMain (stubs/main): compiled with the tests
 * only, so no app code can set the stand-in to paid.
 */
package com.zendarel.sdk.apiiner;

public class MiguSdkMainTestControl {
    public static void setPaid(boolean paid) {
        synchronized (MiguSdkMain.class) {
            MiguSdkMain.paid = paid;
        }
    }
}
