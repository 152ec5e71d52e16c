package com.zendarel.uem.comm;

import com.zendarel.uem.bean.AccountInfo;
import com.zendarel.uem.bean.OCInfo;
import com.zendarel.uem.statistics.other.AccountHelper;
import com.zendarel.uem.storage2.AppUtils;
import com.zendarel.uem.storage2.PrefStore;
import com.zendarel.uem.task.Task;

final class ServiceInitTask extends Task {

    private AgentService service;

    ServiceInitTask(AgentService agentService) {
        this.service = agentService;
    }

    @Override
    public final void execute() {
        if (!service.mInited.get()) {
            service.mInited.set(true);
            service.initInfo();
        }

        if (!AppUtils.isAppInBackground(service)) {
            long appOpenTime = PrefStore.getInstance(service).getLong("AppOpenTime");
            if (appOpenTime != 0) {
                long appCloseTime = PrefStore.getInstance(service).getLong("lastRecordTime");
                if (appCloseTime != 0 && appCloseTime > appOpenTime) {
                    try {
                        OCInfo ocInfo = AppUtils.buildOCInfo(service, appOpenTime, appCloseTime);
                        AccountInfo account = AccountHelper.getAccountInfo(service.getApplicationContext());
                        AppUtils.reportInfo(service, ocInfo, account);
                        PrefStore.getInstance(service).putInt("opened", 0);
                        PrefStore.getInstance(service).putLong("AppOpenTime", 0L);
                        PrefStore.getInstance(service).putLong("lastRecordTime", 0L);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
