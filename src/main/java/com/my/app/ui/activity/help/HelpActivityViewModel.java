/*
 * Turns search text into help results. Every value posted to query is mapped through switchMap to
 * a fresh repository search, and results forwards only the latest search's output.
 */
package com.my.app.ui.activity.help;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class HelpActivityViewModel extends BaseViewModel<HelpActivityRepository> {
    public LiveData<Resource<List<Adapter.Item>>> results;
    public MutableLiveData<String> query;
    public HelpActivityViewModel(){
        query=new MutableLiveData<>();
        results=Transformations.switchMap(query,key->this.queryItems(key));
    }

    /**
     * Each call creates a new LiveData, so posting the same query again still starts a new search.
     */
    private LiveData queryItems(String query) {
        return repository.searchItems(query);
    }

    @Override
    public HelpActivityRepository createRepository() {
        return new HelpActivityRepository();
    }
}
