// Replacement for the multi-type RecyclerView adapter library: dispatches each item to the first
// registered delegate that claims it.
package lib.adapter.recycler.multi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    protected Context context;
    protected List<T> data;
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public MultiItemAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public MultiItemAdapter<T> addItemDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForItem(item, position)) return i;
        }
        throw new IllegalArgumentException("No delegate for item at position " + position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(delegates.get(viewType).getLayoutId(), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bind(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
