// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): there is no analytics service here,
// so the signed-in profile, every event, the page views and the resumed activities are kept in
// memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { MANUAL }

    public static class Event {
        public String eventId;
        public Map<String, Object> params;
        public long time;
    }

    public static class PageView {
        public String page;
        public long start;
        public long duration;
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static volatile String profileProvider;
    public static volatile String profileUserId;
    public static volatile PageMode pageMode;
    public static final List<PageView> pageViews = Collections.synchronizedList(new ArrayList<PageView>());
    private static final Map<String, Long> openPages = new HashMap<>();
    public static volatile int resumedCount;

    public static void onProfileSignIn(String userId) {
        onProfileSignIn("_adhoc", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        profileProvider = provider;
        profileUserId = userId;
    }

    public static void onProfileSignOff() {
        profileProvider = null;
        profileUserId = null;
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Event event = new Event();
        event.eventId = eventId;
        // A copy: callers clear their map right after the call
        event.params = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
        event.time = System.currentTimeMillis();
        events.add(event);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String page) {
        synchronized (openPages) {
            openPages.put(page, System.currentTimeMillis());
        }
    }

    public static void onPageEnd(String page) {
        Long start;
        synchronized (openPages) {
            start = openPages.remove(page);
        }
        if (start != null) {
            PageView view = new PageView();
            view.page = page;
            view.start = start;
            view.duration = System.currentTimeMillis() - start;
            pageViews.add(view);
        }
    }

    /**
     * Only a counter in this stub, whereas Umeng's onResume and onPause mark the start and end of
     * a usage session that it times and reports.
     */
    public static synchronized void onResume(Context context) {
        resumedCount++;
    }

    public static synchronized void onPause(Context context) {
        resumedCount--;
    }
}
