/*
 * Tracks screen visits in memory and saves them through UemDataStore. startPage replaces the
 * current page, stamps the next-page-enter time on the previous pages and flushes finished ones as
 * type 707 rows. putPage and endPage track named pages in pageMap alongside the current page.
 * uploadPages merges stored 707 rows with finished in-memory pages into one type 303 row, then
 * clears memory, the 707 rows and the broadcast flag. A page is written only once both its start
 * and end times are positive.
 */
package com.zendarel.uem.statistics.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendarel.uem.common.ActionConstants;
import com.zendarel.uem.statistics.page.bean.Page;
import com.zendarel.uem.storage.UemDataStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PageTracker {

	private static PageTracker instance = null;

	// 当前界面信息
	private Page currentPage = null;

	/**
	 * 经过或者待计算界面集合
	 */
	private Map pageMap = null;

	/**
	 * Lets startPage send PAGE_ACTION once per upload cycle; uploadPages resets it.
	 */
	private AtomicBoolean broadcastSent = new AtomicBoolean(false);

	private PageTracker() {
		pageMap = new HashMap();
	}

	public static PageTracker getInstance() {

		if (instance == null) {

			synchronized (PageTracker.class) {

				if (instance == null) {
					instance = new PageTracker();
				}
			}
		}
		return instance;
	}

	/**
	 * 将界面缓存数据入库<br/>
	 */
	private synchronized void flushPages(Context context) {

		// Pages without an end time are dropped rather than kept: currentPage is nulled and
		// pageMap cleared whatever was written.
		if (context != null) {

			String pageJson = null;

			if (currentPage != null && currentPage.getEndTime() > 0
					&& currentPage.getStartTime() > 0) {
				// 入库
				pageJson = currentPage.toJson();
				if (!TextUtils.isEmpty(pageJson)) {
					UemDataStore.getInstance(context).insert(
							707, pageJson);
				}
			}

			currentPage = null;

			if (pageMap != null && pageMap.size() > 0) {

				Iterator iterator = pageMap.keySet().iterator();

				String key;

				Page page;

				while (iterator.hasNext()) {

					key = (String) iterator.next();

					page = (Page) pageMap.get(key);

					if (page != null && page.getEndTime() > 0
							&& page.getStartTime() > 0) {

						// 入库
						pageJson = page.toJson();
						if (!TextUtils.isEmpty(pageJson)) {

							UemDataStore.getInstance(context).insert(
									707, pageJson);
						}
					}
				}
				// 最后删除数据
				pageMap.clear();
			}
		}

	}

	/**
	 * 将内存和数据库中的数据一并上传 <br/>
	 * 
	 */
	public final void uploadPages(Context context) {

		// Stored rows go first in the array, then the current page, then pageMap entries. A stored
		// row that fails to parse is skipped on its own. An exception while adding an in-memory
		// page skips the save, while the finally block still clears everything.
		try {

			JSONArray array = new JSONArray();

			// 数据库中暂存的页面数据优先上传
			List pageList = UemDataStore.getInstance(context).queryData(
					707);

			if (pageList.size() > 0) {
				for (int i = 0; i < pageList.size(); i++) {

					try {
						JSONObject job = new JSONObject((String) pageList.get(i));
						array.put(job);
					} catch (Exception e) {
					}
				}
			}

			// 上传内存界面信息
			String pageJson = null;

			if (currentPage != null && currentPage.getEndTime() > 0
					&& currentPage.getStartTime() > 0) {
				pageJson = currentPage.toJson();
				if (!TextUtils.isEmpty(pageJson)) {
					JSONObject job = new JSONObject(pageJson);
					array.put(job);
				}
			}

			if (pageMap != null && pageMap.size() > 0) {

				Iterator iterator = pageMap.keySet().iterator();

				String key;

				Page page;

				while (iterator.hasNext()) {

					key = (String) iterator.next();

					page = (Page) pageMap.get(key);

					if (page != null && page.getEndTime() > 0
							&& page.getStartTime() > 0) {

						pageJson = page.toJson();
						if (!TextUtils.isEmpty(pageJson)) {
							JSONObject job = new JSONObject(pageJson);
							array.put(job);
						}
					}
				}

			}

			// 保存信息
			if (array.length() > 0) {
				UemDataStore.getInstance(context).insert(
						303, array.toString());
			}
		} catch (Exception e) {
		} finally {
			// 清空本地缓存
			currentPage = null;
			if (pageMap != null) {
				pageMap.clear();
			}
			// Resetting the flag lets the next startPage send PAGE_ACTION again.
			broadcastSent.set(false);

			// 待发送完毕后删除全部界面信息
			try {
				UemDataStore.getInstance(context).deleteByType(
						707);
			} catch (Exception e) {
			}
		}

	}

    public final void startPage(Context context, String aliasName, String pageName) {

        // One timestamp serves as the new page's start and as every earlier page's next-page-enter
        // time.
        long time = System.currentTimeMillis();

        Page page = new Page();
        page.setAliasName(aliasName);
        page.setName(pageName);
        page.setStartTime(time);

        // 设置之前界面的跳转时间
        if (currentPage != null) {
            // Only the next-page-enter time is set here. The previous page is written by
            // flushPages only if endCurrentPage or endAllPages already gave it an end time;
            // otherwise it is discarded.
            currentPage.setNextPageEnterTime(time);
        }

        // 关闭之前统计的界面的跳转时间
        if (pageMap != null && pageMap.size() > 0) {

            Iterator iterator = pageMap.keySet().iterator();

            String key;

            Page oldPage;

            while (iterator.hasNext()) {

                key = (String) iterator.next();

                oldPage = (Page) pageMap.get(key);

                if (oldPage != null) {
                    oldPage.setNextPageEnterTime(time);
                }
            }
        }

        // flushPages nulls currentPage, so it must run before the new page is assigned, or the new
        // page would be lost.
        flushPages(context);

        currentPage = page;

        // The flag is set only after a send succeeds, so a failed send is tried again on the next
        // startPage.
        if (!broadcastSent.get()) {
            try {
                Intent intent = new Intent(
                        ActionConstants.PAGE_ACTION);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                broadcastSent.set(true);
            } catch (Exception e) {
            }
        }
    }

	public final void endPage(String pageName) {

		// Looks the page up by the name putPage used. An unknown name is ignored, and a repeat
		// call overwrites the earlier end time.
		if (pageMap != null && pageName != null) {
			Page oldPage = (Page) pageMap.get(pageName);
			if (oldPage != null) {
				oldPage.setEndTime(System.currentTimeMillis());
			}
		}
	}

	public final void putPage(String aliasName, String pageName) {

		if (pageMap != null && pageName != null) {
			long time = System.currentTimeMillis();
			Page page = new Page();
			page.setAliasName(aliasName);
			page.setName(pageName);
			page.setStartTime(time);
			// A second putPage with the same name replaces the earlier entry and its start time.
			pageMap.put(pageName, page);
		}

	}

	public final void endCurrentPage() {
		if (currentPage != null) {
			currentPage.setEndTime(System.currentTimeMillis());
		}
	}

	public final void endAllPages() {
		// Unlike endCurrentPage and endPage, this stamps only pages whose end time is still 0, so
		// end times set earlier are kept.
		long endTime = System.currentTimeMillis();

		// 结束当前界面
		if (currentPage != null && currentPage.getEndTime() == 0) {
			currentPage.setEndTime(endTime);
		}

		// 结束统计的界面
		if (pageMap != null && pageMap.size() > 0) {

			Iterator iterator = pageMap.keySet().iterator();

			String key;

			Page page;

			while (iterator.hasNext()) {

				key = (String) iterator.next();

				page = (Page) pageMap.get(key);

				if (page != null && page.getEndTime() == 0) {
					page.setEndTime(endTime);
				}
			}
		}
	}

}
