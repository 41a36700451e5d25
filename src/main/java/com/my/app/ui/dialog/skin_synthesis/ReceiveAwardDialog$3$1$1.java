package com.my.app.ui.dialog.skin_synthesis;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Click on the "?" icon of the receive-award dialog: opens the synthesis and exchange rules.
 */
class ReceiveAwardDialog$3$1$1 implements View.OnClickListener {
    public final ReceiveAwardDialog$3$1 owner;

    public ReceiveAwardDialog$3$1$1(ReceiveAwardDialog$3$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_source", ReceiveAwardDialog.class.getCanonicalName());
        SkinSynthesisRuleDialog.showRuleDialog(owner.owner.context, params);
    }
}
