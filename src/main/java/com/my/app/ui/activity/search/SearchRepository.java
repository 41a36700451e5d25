/*
 * Turns a keyword into a LiveData that runs the card search on a background thread and posts the
 * result. The request starts when the LiveData gains an active observer, not when search() is
 * called.
 */
package com.my.app.ui.activity.search;

import androidx.lifecycle.LiveData;

import com.my.app.bean.AppCardListResult;

import unnamed.BaseRepository;
import unnamed.Resource;
import unnamed.AccountManager;
import unnamed.ThreadHelper;

public class SearchRepository extends BaseRepository
{

    public LiveData<Resource<AppCardListResult>> search(final String keyword)
    {
        // Each call returns a new LiveData bound to its own keyword, which matches how switchMap
        // swaps sources.
        return new LiveData<Resource<AppCardListResult>>()
        {
            @Override
            public void onActive()
            {
                // onActive runs each time the active observer count goes from zero to one. The
                // search therefore runs again whenever the observing screen becomes active again,
                // not just once.
                ThreadHelper.getInstance().runOnBackground(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Resource<AppCardListResult> result = AccountManager.getInstance().searchCards(keyword);
                        // postValue is used because this runs off the main thread, and LiveData
                        // delivers the value to observers on the main thread.
                        postValue(result);
                    }
                });
            }
        };
    }

}
