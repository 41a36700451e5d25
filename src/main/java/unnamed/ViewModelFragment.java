package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.app.ui.dialog.utils.StatusUtils;

/**
 * Base of the tab fragments. onCreateView inflates getLayoutId() into rootView; onViewCreated
 * creates the view model and runs the view hooks and then initData, all before
 * onViewStateRestored, where the fragments observe the view model.
 */
public class ViewModelFragment<VM extends BaseViewModel> extends Fragment {
    /** How long the loading overlay stays up. */
    private static final long LOADING_MILLIS = 1500;

    public VM viewModel;
    public View rootView;

    private final Runnable hideLoading = new Runnable() {
        @Override
        public void run() {
            if (rootView != null) {
                StatusUtils.hideStatusLayout(rootView);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = createViewModel();
        // Each fragment overrides one of these view hooks.
        initView();
        bindViews();
        findId();
        initData();
    }

    @Override
    public void onDestroyView() {
        onRelease();
        super.onDestroyView();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Takes the view model from getViewModel() unless a fragment overrides this one.
     */
    public VM createViewModel() {
        return getViewModel();
    }

    public VM getViewModel() {
        return null;
    }

    public void initView() {
    }

    public void bindViews() {
    }

    public void findId() {
    }

    public void initData() {
    }

    /**
     * Called when the view goes away; drops the handler of the loading overlay.
     */
    public void onRelease() {
        if (rootView != null) {
            rootView.removeCallbacks(hideLoading);
        }
    }

    /**
     * Shows the status overlay of the layout for a short while; the fragments never hide it
     * themselves.
     */
    public void showLoading() {
        if (rootView != null) {
            StatusUtils.showStatusLayout(rootView);
            rootView.removeCallbacks(hideLoading);
            rootView.postDelayed(hideLoading, LOADING_MILLIS);
        }
    }

    /**
     * The error path: hides the overlay and loads the data again through initData.
     */
    public void onLoadError() {
        if (rootView != null) {
            rootView.removeCallbacks(hideLoading);
            StatusUtils.hideStatusLayout(rootView);
        }
        if (isAdded() && getView() != null) {
            initData();
        }
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
