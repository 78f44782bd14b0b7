/*
 * Generic click callback that passes the clicked view, its item and a view type.
 */
package com.obtevia.user.interfac;

import android.view.View;

public interface ItemClick<T> {
    void onItemClick(View view, T t, int viewType);
}
