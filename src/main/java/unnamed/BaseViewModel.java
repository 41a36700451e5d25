package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models: the repository is created once, when the view model is built.
 * createRepository may return null.
 */
public abstract class BaseViewModel<R extends BaseRepository> extends ViewModel {
    public R repository;

    public BaseViewModel() {
        repository = createRepository();
    }

    public abstract R createRepository();
}
