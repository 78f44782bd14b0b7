/*
 * Shows a confirmation overlay by adding this layout to the activity's decor view. OK reports
 * submit(), while cancel, close and the end of an optional countdown report cancel(). show()
 * rebuilds the content and starts the countdown, and hide() stops it and detaches the view.
 * setCallBack must come before any tap or countdown end, since each listener uses callback!!.
 */
package com.obtevia.user.dialog

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.obtevia.user.R
import com.obtevia.user.utils.DateUtil

//二次确认弹窗
class SeconedSureDialog(var mContext: Context, var times: Long) : RelativeLayout(mContext) {
    @JvmField
    var timer: CountDownTimer? = null

    fun initView() {
        // Stops any countdown from an earlier show so two timers never write to the same label.
        timer?.cancel()
        // Clears the previous content so repeated shows do not stack inflated layouts.
        removeAllViews()
        inflate(context, R.layout.dialog_seconed_sure, this)
        findViewById<TextView>(R.id.ok).setOnClickListener { callback!!.submit() }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            callback!!.cancel()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            callback!!.cancel()
        }
        val tvTimes = findViewById<TextView>(R.id.tv_times)
        if (times > 0) {
            // Ticks every 1000 ms for times milliseconds; with times 5000 the label updates about
            // five times before onFinish.
            timer = object : CountDownTimer(times, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvTimes.text = Html.fromHtml("剩余服务时间 <font color='#E63C29'>" + DateUtil.dealShowTimer(millisUntilFinished) + "</font>")
                }

                override fun onFinish() {
                    timer = null
                    callback!!.cancel()
                }
            }.start()
        }
    }

    fun hide() {
        timer?.cancel()
        try {
            removeFromParent()
        } catch (e: Exception) {
        }

    }

    private fun removeFromParent() {
        // Detaching runs 100 ms later on the view's message queue, and any failure there is
        // swallowed.
        postDelayed({
            try {
                val p = parent
                if (p != null) {
                    (p as ViewGroup).removeView(this@SeconedSureDialog)
                }
            } catch (e: Exception) {
            }
        }, 100)
    }

    fun show() {
        // Every show lays the layout out afresh and restarts the countdown.
        initView()
        val activity = context as Activity
        activity.runOnUiThread {
            val decorView = activity.window
                    .decorView as ViewGroup
            // Skips adding when already attached, since addView throws for a child that already
            // has a parent.
            if (parent == null) {
                decorView.addView(this@SeconedSureDialog)
            }
        }
    }

    fun setCallBack(callBack: SureDialogCallback) {
        callback = callBack
    }

    @JvmField
    var callback: SureDialogCallback? = null

    interface SureDialogCallback {
        fun cancel()
        fun submit()
    }
}
