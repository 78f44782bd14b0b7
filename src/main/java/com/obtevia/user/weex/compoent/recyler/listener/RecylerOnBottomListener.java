/*
 * Single-method callback interface; implementers receive onBottom with no arguments.
 */
package com.obtevia.user.weex.compoent.recyler.listener;

/**
 * Description: 滑动到底部回调
 */
public interface RecylerOnBottomListener {
    void onBottom();
}
