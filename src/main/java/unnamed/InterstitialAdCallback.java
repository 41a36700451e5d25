package unnamed;

/**
 * 展示、点击、关闭等事件的回调接口
 */
public interface InterstitialAdCallback {
    /**
     * There are no default methods, so implementers must provide all thirteen.
     */
    void onCancel();

    void onClick();

    void onClose();

    void onConfirm();

    void onDismiss();

    void onHide();

    void onOpen();

    void onShow();

    void onSkip();

    void onShowFail();

    void onLoaded();

    void onCached();

    void onLoadFail();
}
