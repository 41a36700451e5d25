package com.my.app.ui.dialog.skin_synthesis;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Posted to the progress bar after binding, when the bar has its size: moves the "当前进度" label
 * so that its centre sits above the bar's progress point, kept inside the bar's span.
 */
class ReceiveAwardDialog$3$1$2 implements Runnable {
    public final ReceiveAwardDialog$3$1 owner;
    public final TextView label;
    public final ProgressBar bar;

    public ReceiveAwardDialog$3$1$2(ReceiveAwardDialog$3$1 owner, TextView label, ProgressBar bar) {
        this.owner = owner;
        this.label = label;
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar.getMax() <= 0 || bar.getWidth() <= 0) {
            return;
        }
        int[] barLocation = new int[2];
        int[] labelLocation = new int[2];
        bar.getLocationInWindow(barLocation);
        label.getLocationInWindow(labelLocation);
        float point = barLocation[0] + bar.getWidth() * (float) bar.getProgress() / bar.getMax();
        float left = point - label.getWidth() / 2f;
        left = Math.max(barLocation[0], Math.min(left, barLocation[0] + bar.getWidth() - label.getWidth()));
        // The label's own window position already includes any earlier shift.
        label.setTranslationX(label.getTranslationX() + left - labelLocation[0]);
    }
}
