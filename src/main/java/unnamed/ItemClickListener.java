package unnamed;

import android.view.View;

/**
 * A click listener that forwards click events on a view to an item click listener.
 * 
 * <p>When a view is clicked, this listener calls the provided OnItemClickListener,
 * passing along both the item and the clicked view.</p>
 *
 * @see ClickableItem.OnItemClickListener
 */
public final class ItemClickListener implements View.OnClickListener {
    /** The item associated with the click event */
    public final ClickableItem<?> item;
    
    /** The listener that will handle the item click events */
    public final ClickableItem.OnItemClickListener listener;

    /**
     * Constructs a new ItemClickListener for the specified item and listener.
     *
     * @param item The item that will be passed to the click listener
     * @param listener The listener that will receive the click event
     */
    public ItemClickListener(ClickableItem<?> item, ClickableItem.OnItemClickListener listener) {
        // Both fields are final, so showing a different item needs a new listener instance.
        this.item = item;
        this.listener = listener;
    }

    /**
     * Called when the view is clicked.
     * 
     * <p>This method checks if the listener is non-null and, if so, delegates
     * the click handling to the listener's onItemClick method with this
     * object's item and the clicked view.</p>
     *
     * @param view The view that was clicked
     */
    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            // The listener receives the item captured at construction together with the view that
            // was actually clicked.
            this.listener.onItemClick(this.item, view);
        }
    }
}
