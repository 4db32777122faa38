// Replacement for the multi-type adapter library's item delegate.
package lib.adapter.recycler.multi;

public interface ItemDelegate<T> {
    /** Layout id this delegate inflates. */
    int getLayoutId();

    /** Whether this delegate handles the item at the position. */
    boolean isForItem(T item, int position);

    /** Binds the item to the holder. */
    void bind(ItemViewHolder holder, T item, int position);
}
