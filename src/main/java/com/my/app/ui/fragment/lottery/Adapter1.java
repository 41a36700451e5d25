package com.my.app.ui.fragment.lottery;

import android.content.Context;

import com.my.app.dto.AppCard;

import java.util.List;

/**
 * The 4-column super-card grid of the wish pool. Its cards look and act like those of the
 * 5-column grid, so it adds nothing to Adapter2.
 */
public class Adapter1 extends Adapter2 {

    public Adapter1(Context context, List<AppCard> cards) {
        super(context, cards);
    }
}
