/*
 * Fragment base that tells AdEventReporter when the page starts and ends, on resume and on pause,
 * keyed by the fragment's canonical class name. pageEnterCount is only read through its getter
 * here.
 */
package com.my.app.ui.base;

import unnamed.AdEventReporter;
import unnamed.BaseViewModel;
import unnamed.ViewModelFragment;

public class BaseFragment<VM extends BaseViewModel> extends ViewModelFragment<VM> {
    public static final String TAG = BaseFragment.class.getSimpleName();

    public int pageEnterCount;

    public int getPageEnterCount() {
        return pageEnterCount;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdEventReporter.getInstance().onPageEnd(this.getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdEventReporter.getInstance().onPageStart(this.getClass().getCanonicalName());
    }

}
