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

import d.d.a.a.b.a_2;
import d.d.a.a.b.c_2;

public class MultiItemAdapter<T> extends RecyclerView.Adapter<c_2> {
    protected Context context;
    protected List<T> data;
    private final List<a_2<T>> delegates = new ArrayList<>();

    public MultiItemAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public MultiItemAdapter<T> addItemDelegate(a_2<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).a(item, position)) return i;
        }
        throw new IllegalArgumentException("No delegate for item at position " + position);
    }

    @Override
    public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(delegates.get(viewType).a(), parent, false);
        return new c_2(view);
    }

    @Override
    public void onBindViewHolder(c_2 holder, int position) {
        delegates.get(holder.getItemViewType()).a(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
