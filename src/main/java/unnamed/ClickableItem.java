package unnamed;

import android.view.View;

/**
 * An item that can be clicked; listeners get the item and the clicked view.
 */
public interface ClickableItem<T> {

    interface OnItemClickListener {
        void onItemClick(ClickableItem<?> item, View view);
    }
}
