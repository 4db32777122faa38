// Stand-in for the KSY streamer SDK's filter manager: keeps the ordered chain of filters it is
// given. Adding null adds nothing; replacing with null removes.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgTexFilterMgt {
    private final List<ImgTexFilterBase> filters = new ArrayList<>();

    public synchronized void setFilter(ImgTexFilterBase filter) {
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
    }

    public synchronized List<ImgTexFilterBase> getFilter() {
        return Collections.unmodifiableList(new ArrayList<>(filters));
    }

    /** A filter that is not in the chain is replaced by appending the new one. */
    public synchronized void replaceFilter(ImgTexFilterBase oldFilter, ImgTexFilterBase newFilter) {
        int index = filters.indexOf(oldFilter);
        if (index < 0) {
            insert(filters.size(), newFilter);
        } else if (newFilter == null) {
            filters.remove(index);
        } else {
            filters.set(index, newFilter);
        }
    }

    public synchronized void addFilterAfter(ImgTexFilterBase reference, ImgTexFilterBase filter) {
        int index = filters.indexOf(reference);
        insert(index < 0 ? filters.size() : index + 1, filter);
    }

    public synchronized void addFilterBefore(ImgTexFilterBase reference, ImgTexFilterBase filter) {
        int index = filters.indexOf(reference);
        insert(index < 0 ? 0 : index, filter);
    }

    private void insert(int index, ImgTexFilterBase filter) {
        if (filter != null) {
            filters.add(index, filter);
        }
    }

    /** The stand-in reports no errors. */
    public void setOnErrorListener(ImgTexFilterBase.OnErrorListener onErrorListener) {
    }
}
