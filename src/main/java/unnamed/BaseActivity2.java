package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.my.app.ui.dialog.utils.LoadingUtils;

/**
 * Base of every screen. onCreate runs the status-bar hooks, sets the layout, creates the view
 * model and then runs the view/data hooks, so views and view model are ready when it returns.
 * Every hook has a default body; a screen overrides only the ones it needs.
 */
public class BaseActivity2<VM extends BaseViewModel> extends AppCompatActivity {
    public VM viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
        setStatusBar();
        initStatusBar();
        if (shouldLayoutInCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        viewModel = createViewModel();
        // Each screen overrides one or two of these view hooks.
        initViews();
        initView();
        findViews();
        bindViews();
        initData();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Screens without a view model keep the default null.
     */
    public VM createViewModel() {
        return null;
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void findViews() {
    }

    public void bindViews() {
    }

    public void initData() {
    }

    public void applyStatusBar() {
    }

    /**
     * Default status bar: white with dark icons. Screens may recolour it after calling super.
     */
    public void setStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void initStatusBar() {
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean shouldLayoutInCutout() {
        return true;
    }

    /**
     * Pauses this screen's background sound before a rewarded ad plays; onResume of the main
     * screen resumes it.
     */
    public void pauseAd() {
        SoundManager.getInstance().pause();
    }

    /**
     * Lets the window fill the screen over a transparent background, like a full-screen dialog.
     */
    public void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void showLoading() {
        LoadingUtils.getInstance().show(this);
    }

    public void hideLoading() {
        LoadingUtils.getInstance().dismiss();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showToast(String message) {
        ToastUtil.show(message);
    }

    public void showMessage(String message) {
        ToastUtil.show(message);
    }
}
