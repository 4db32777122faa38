// Replacement for the multi-type adapter library's view holder (obfuscated name kept as the code calls it).
package d.d.a.a.b;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c_2(View itemView) {
        super(itemView);
    }

    /** The item view. */
    public View a() {
        return itemView;
    }

    /** A child of the item view by id, looked up once. */
    public View a(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
