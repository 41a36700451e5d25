/*
 * Exposes three server-backed LiveData streams for the lottery screen, each driven by its own
 * trigger through Transformations.switchMap. Setting a value on a trigger asks LotteryRepository
 * for a fresh LiveData, and switchMap drops the previous source, so each trigger value starts a
 * new load. The wish-pool trigger carries the pool id; the other two carry no data.
 */
package com.my.app.ui.fragment.lottery;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.my.app.bean.CardPackageInfo;
import com.my.app.bean.CardRotationContent;
import com.my.app.bean.WishPoolInfo;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.Resource;

public class LotteryFragmentViewModel extends BaseViewModel<LotteryRepository> {
    public LiveData<Resource<WishPoolInfo>> wishPoolData;
    /**
     * The Integer set here becomes the wishPoolId of the requested pool.
     */
    public MutableLiveData<Integer> wishPoolTrigger = new MutableLiveData<>();
    public LiveData<Resource<List<CardPackageInfo>>> cardPackageData;
    /**
     * Void triggers are fired with setValue(null) or postValue(null); a null value still
     * dispatches, so each call reloads.
     */
    public MutableLiveData<Void> cardPackageTrigger = new MutableLiveData<>();
    public LiveData<Resource<List<CardRotationContent>>> cardRotationData;
    public MutableLiveData<Void> cardRotationTrigger = new MutableLiveData<>();

    public LotteryFragmentViewModel() {
        // Until its trigger gets a value, each mapped LiveData has no source and emits nothing;
        // once observed, a new trigger value replaces the running load.
        wishPoolData = Transformations.switchMap(wishPoolTrigger, new Function<Integer, LiveData<Resource<WishPoolInfo>>>() {
            @Override
            public LiveData<Resource<WishPoolInfo>> apply(Integer input) {
                return loadWishPool(input);
            }
        });
        cardPackageData = Transformations.switchMap(cardPackageTrigger, new Function<Void, LiveData<Resource<List<CardPackageInfo>>>>() {
            @Override
            public LiveData<Resource<List<CardPackageInfo>>> apply(Void input) {
                return loadCardPackages(input);
            }
        });
        cardRotationData = Transformations.switchMap(cardRotationTrigger, new Function<Void, LiveData<Resource<List<CardRotationContent>>>>() {
            @Override
            public LiveData<Resource<List<CardRotationContent>>> apply(Void input) {
                return loadCardRotation(input);
            }
        });
    }

    private LiveData<Resource<WishPoolInfo>> loadWishPool(Integer integer) {
        return repository.getWishPoolLiveData(integer);
    }

    /**
     * The Void input is ignored; the repository call takes no arguments.
     */
    private LiveData<Resource<List<CardPackageInfo>>> loadCardPackages(Void input) {
        return repository.getCardPackagesLiveData();
    }

    private LiveData<Resource<List<CardRotationContent>>> loadCardRotation(Void input) {
        return repository.getCardRotationLiveData();
    }

    @Override
    public LotteryRepository createRepository() {
        // Each ViewModel gets its own repository, whose constructor refills the shared static
        // svgaPaths map.
        return new LotteryRepository();
    }

}
