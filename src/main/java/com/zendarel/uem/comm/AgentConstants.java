package com.zendarel.uem.comm;

import com.zendarel.uem.storage.UemDataStore;

public interface AgentConstants {

    // 由字节数组解码得到的常量
    String decodedText = UemDataStore.shiftDecode(new byte[]{});

    static String initReportArgument(){
        UemDataStore.shiftDecode(new byte[]{});
        return UemDataStore.shiftDecode(new byte[]{});
    }

    String reportArgument = initReportArgument();

}
