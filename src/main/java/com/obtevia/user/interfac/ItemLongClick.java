/*
 * Generic long-press callback that passes the pressed view, its item and a view type.
 */
package com.obtevia.user.interfac;

import android.view.View;

public interface ItemLongClick<T> {
    void onItemLongClick(View view, T t, int viewType);
}
