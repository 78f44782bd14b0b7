/*
 * A full-screen overlay that offers two price plans, one built from a TradeEntrance and one from a
 * per-hour price string, and reports the chosen plan's index through PriceCallback. Tapping either
 * row sets chooseIndex and swaps the check icons between two image views. The submit button hands
 * chooseIndex to the callback, which must be set with setCallBack first. show() attaches the view
 * to the Activity's decor view, and hide() removes it after a 100 ms delay.
 */
package com.obtevia.user.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.obtevia.user.R
import com.obtevia.user.im.model.TradeEntrance
import com.qmuiteam.qmui.layout.QMUIRelativeLayout

class PriceDialog(context: Context, var bean: TradeEntrance, var textSendPrice: String) : RelativeLayout(context) {

    /**
     * 0 is the plan priced from bean and 1 the per-hour plan; starting at 0 means submitting
     * without a tap picks plan 0.
     */
    private var chooseIndex = 0

    private var callback: PriceCallback? = null

    fun initView() {
        View.inflate(context, R.layout.dialog_price_choose, this)
        isHapticFeedbackEnabled = true
        ViewCompat.setTranslationZ(this, Int.MAX_VALUE.toFloat())
        (findViewById(R.id.tv_0) as TextView).text = "${bean.textTime}不限次在线咨询"
        (findViewById(R.id.price_0) as TextView).text = "￥${bean.textPrice}"
        (findViewById(R.id.price_1) as TextView).text = "￥$textSendPrice" + "/1小时"

        (findViewById(R.id.rel_0) as QMUIRelativeLayout).setOnClickListener {
            // Row 0 marks pic_choose12 as checked and pic_choose1 as unchecked; row 1 below does
            // the reverse.
            chooseIndex = 0
            (findViewById(R.id.pic_choose12) as ImageView).setImageResource(R.mipmap.check_circle)
            (findViewById(R.id.pic_choose1) as ImageView).setImageResource(R.mipmap.down_circle)
        }
        (findViewById(R.id.rel_1) as QMUIRelativeLayout).setOnClickListener {
            chooseIndex = 1
            (findViewById(R.id.pic_choose12) as ImageView).setImageResource(R.mipmap.down_circle)
            (findViewById(R.id.pic_choose1) as ImageView).setImageResource(R.mipmap.check_circle)
        }
        (findViewById(R.id.price_submit) as TextView).setOnClickListener {
            // Only the index is passed, and submitting does not hide the overlay.
            callback!!.submit(chooseIndex)
        }
        (findViewById(R.id.close_top) as ImageView).setOnClickListener {
            hide()
        }
    }

    interface PriceCallback {
        fun submit(bean: Int)
    }

    fun setCallBack(callBack: PriceCallback) {
        this.callback = callBack
    }

    /**
     * 隐藏显示
     */
    fun hide() {
        try {
            removeFromParent()
        } catch (ignored: java.lang.Exception) {

        }
    }

    /**
     * 移除View
     */
    private fun removeFromParent() {
        // Removal waits 100 ms and rechecks the parent, since the view may already be detached by
        // then.
        this.postDelayed({
            try {
                if (this.parent != null) {
                    (this.parent as ViewGroup).apply {
                        removeView(this@PriceDialog)
                    }
                }
            } catch (e: Exception) {
            }
        }, 100)
    }

    /**
     * 展示
     */
    fun show() {
        // The layout is inflated on the first show() only; a later show() brings back the same one.
        if (childCount == 0) initView()
        (context as Activity).runOnUiThread {
            val decorView = (context as Activity).window.decorView as ViewGroup
            // This check keeps an already attached view from being added twice.
            if (this@PriceDialog.parent == null) {
                decorView.addView(this@PriceDialog)
            }
        }
    }

}
