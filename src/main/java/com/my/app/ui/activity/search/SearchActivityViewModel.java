/*
 * Holds the search keyword and the results derived from it. Each keyword posted to queryInput goes
 * through switchMap to a fresh repository search, and the activity observes searchResults.
 */
package com.my.app.ui.activity.search;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.AppCardListResult;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class SearchActivityViewModel extends BaseViewModel<SearchRepository>
{
    /**
     * Written by the activity when Enter is pressed, and read only by the switchMap that starts
     * the search.
     */
    public MutableLiveData<String> queryInput;
    
    /**
     * Because of switchMap, each new keyword replaces the previous request's LiveData, so a result
     * from an older keyword is no longer delivered once a newer one has arrived.
     */
    public LiveData<Resource<AppCardListResult>> searchResults;
    
    public SearchActivityViewModel()
    {
        
        queryInput = new MutableLiveData<String>();
        //每次输入新关键词时重新发起搜索
        searchResults = Transformations.switchMap(queryInput, new Function<String, LiveData<Resource<AppCardListResult>>>()
        {
            @Override
            public LiveData<Resource<AppCardListResult>> apply(String input)
            {
                // Runs on the main thread for each new keyword and returns that keyword's own
                // LiveData, which switchMap then follows.
                return SearchActivityViewModel.this.search(input);
            }
        });
        
    }
    
    @Override
    public SearchRepository createRepository()
    {
        // Supplies the repository that search() calls through the base class's repository field.
        return new SearchRepository();
    }
    
    private LiveData<Resource<AppCardListResult>> search(String keyword)
    {
        return repository.search(keyword);
    }
    
}
