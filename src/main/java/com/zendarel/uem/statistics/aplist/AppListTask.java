/*
 * Task that, when TaskQueue runs it, calls the collector's refresh and then its uploadAppList with
 * the context captured at construction.
 */
package com.zendarel.uem.statistics.aplist;

import android.content.Context;

import com.zendarel.uem.task.Task;

final class AppListTask extends Task {

    private AppListCollector collector;

    private Context context;

    AppListTask(AppListCollector collector, Context c) {
        super();
        this.collector = collector;
        this.context = c;
    }

    @Override
    public final void execute() {
        collector.refresh(context);
        collector.uploadAppList(context);
    }
}
