/*
 * Builds the data for the 我的 tab: a hard-coded grid of feature entries, the user info as
 * AccountManager returns it, and a day-task list derived from the welfare info. Most of the work
 * is in loadDayTasks. It picks a target VIP level with findLevel and turns null counts into 0 with
 * value. It then fills TaskAdapter.Task objects whose page keys open the screen for each task.
 */
package com.my.app.ui.fragment.my;

import androidx.lifecycle.LiveData;

import com.my.app.bean.DayTask;
import com.my.app.bean.UserInfo;
import com.my.app.bean.WelfareInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.ThreadHelper;

/**
 * Each getter returns a new LiveData that loads on a ThreadHelper worker when it becomes active
 * and posts its Resource with postValue.
 */
public class MyRepository extends BaseRepository {

    /**
     * The fixed feature entries of the 我的 grid; each title is the ActivityManager key of the
     * screen it opens.
     */
    public LiveData<Resource<List<FunAdapter.Item>>> loadFunItems() {
        return new LiveData<Resource<List<FunAdapter.Item>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<FunAdapter.Item> items = new ArrayList<>();
                        // The icons are Android framework drawables from android.R, not app
                        // resources.
                        items.add(new FunAdapter.Item("每日福利", android.R.drawable.ic_menu_today));
                        items.add(new FunAdapter.Item("邀请", android.R.drawable.ic_menu_share));
                        items.add(new FunAdapter.Item("我的收藏", android.R.drawable.btn_star_big_on));
                        items.add(new FunAdapter.Item("盒卡", android.R.drawable.ic_menu_gallery));
                        items.add(new FunAdapter.Item("转盘", android.R.drawable.ic_menu_rotate));
                        items.add(new FunAdapter.Item("帮助", android.R.drawable.ic_menu_help));
                        items.add(new FunAdapter.Item("意见反馈", android.R.drawable.ic_menu_edit));
                        postValue(new Resource<>(items));
                    }
                });
            }
        };
    }

    /**
     * Today's tasks from the welfare info: take the daily benefit, and the login, video and
     * invite counts needed for the next VIP level (the current level's on the top level).
     */
    public LiveData<Resource<List<DayTask>>> loadDayTasks() {
        return new LiveData<Resource<List<DayTask>>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Resource<WelfareInfo> resource = AccountManager.getInstance().getWelfareInfo();
                        if (resource.getError() != null) {
                            // An error from the welfare request is passed on as an error Resource
                            // with no task list.
                            postValue(new Resource<List<DayTask>>(resource.getError()));
                            return;
                        }
                        WelfareInfo info = resource.getData();
                        List<DayTask> tasks = new ArrayList<>();
                        if (info != null) {
                            // Targets the next level and falls back to the current one when no
                            // next level exists. At level 2 it looks for level 3; if
                            // welfareListVos has no level 3, it uses level 2. A null level counts
                            // as 0, so level 1 is sought first.
                            WelfareInfo.WelfareListVo target = findLevel(info, value(info.level) + 1);
                            if (target == null) {
                                target = findLevel(info, value(info.level));
                            }
                            // Added whenever info is present: shown as 1/1 only when
                            // isReceiveDayReward is exactly 1, otherwise 0/1.
                            tasks.add(new TaskAdapter.Task("领取每日福利", value(info.isReceiveDayReward) == 1 ? 1 : 0, 1, "每日福利"));
                            // With neither level found, the daily-benefit task is the only one
                            // shown.
                            if (target != null) {
                                tasks.add(new TaskAdapter.Task("登录天数", value(info.loginDayNum), value(target.loginDayNum), "每日福利"));
                                tasks.add(new TaskAdapter.Task("观看视频", value(info.watchVideoNum), value(target.watchVideoNum), "每日福利"));
                                // The invite task appears only when the target level asks for at
                                // least one invite. It opens the invite screen; the other tasks
                                // open the daily-welfare screen.
                                if (value(target.inviteNum) > 0) {
                                    tasks.add(new TaskAdapter.Task("邀请好友", value(info.inviteNum), value(target.inviteNum), "邀请"));
                                }
                            }
                        }
                        // A null WelfareInfo gives an empty list, not an error.
                        postValue(new Resource<>(tasks));
                    }
                });
            }
        };
    }

    public LiveData<Resource<UserInfo>> loadUserInfo() {
        return new LiveData<Resource<UserInfo>>() {
            @Override
            public void onActive() {
                ThreadHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        postValue(AccountManager.getInstance().getUserInfo());
                    }
                });
            }
        };
    }

    /**
     * Returns the first entry with that level, or null when the list is null or has no match;
     * entries with a null level never match.
     */
    private static WelfareInfo.WelfareListVo findLevel(WelfareInfo info, int level) {
        if (info.welfareListVos != null) {
            for (WelfareInfo.WelfareListVo vo : info.welfareListVos) {
                if (vo.level != null && vo.level == level) {
                    return vo;
                }
            }
        }
        return null;
    }

    private static int value(Integer number) {
        return number == null ? 0 : number;
    }
}
