/*
 * Fills BaseSso's static device cache (ROM version, model, IMEI, Wi-Fi MAC and window size) from
 * DeviceInfo when run. The fields are static, so every instance shares the values.
 */
package authcommon;

import com.cmcc.util.LogUtil;

final class DeviceInfoLoader implements Runnable {
    private BaseSso owner;

    DeviceInfoLoader(BaseSso owner) {
        this.owner = owner;
    }

    public final void run() {
        // 填充全部的默认RC数据
        owner.romVersion = DeviceInfo.getRomVersion();
        owner.deviceModel = DeviceInfo.getDeviceModel();
        owner.imei = DeviceInfo.getImei(owner.context);
        owner.wifiMac = DeviceInfo.getWifiMac();
        owner.windowSize = DeviceInfo.getWindowSize(owner.context);
        LogUtil.info("ROM_VERSION:" + BaseSso.romVersion + " MODULE:" + BaseSso.deviceModel
                + " IMEI:" + BaseSso.imei + " MAC:" + BaseSso.wifiMac);
    }
}
