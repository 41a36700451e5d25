package com.my.app.ui.dialog.skin_synthesis;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Same label placement as ReceiveAwardDialog$3$1$2, for the next task type.
 */
class ReceiveAwardDialog$3$1$6 extends ReceiveAwardDialog$3$1$2 {

    public ReceiveAwardDialog$3$1$6(ReceiveAwardDialog$3$1 owner, TextView label, ProgressBar bar) {
        super(owner, label, bar);
    }
}
