/*
 * Wraps a non-cancelable Dialog that shows upgrade progress as a percentage label and a progress
 * bar, plus a manual-update link. The constructor builds the dialog and inflates and wires the
 * content view. Callers then push progress through the setters, and show() sets that view as
 * content and displays it. mustUpdate must be set before show(), which hides the manual link when
 * it is true. After dismiss() the dialog reference is null, so a later show() displays nothing.
 */
package com.obtevia.user.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obtevia.user.R

class VersionUpgradeDialog(private val context: Context) {
    private var dialog: Dialog? = null

    private lateinit var view: View

    //进度百分比
    private lateinit var progress_updata_value: TextView

    //进度条
    private lateinit var progress_updata_pb: ProgressBar

    //手动更新
    private lateinit var progress_updata_manual: TextView

    // 是否必须更新
    private var mustUpdate: Boolean = false

    //回调
    private lateinit var onClickUpdataManual: OnClickUpdataManual

    init {
        dialog = Dialog(context, R.style.MyDialog)
        // Neither outside taps nor the back key close it; only dismiss() does.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        view = this.defaultView
        this.initDefaultView()
    }

    private val defaultView: View
        get() = LayoutInflater.from(context).inflate(
                R.layout.view_progress_item, null)

    /**
     * 初始化默认View
     */
    private fun initDefaultView() {
        progress_updata_value = view.findViewById<TextView>(R.id.progress_updata_value)
        progress_updata_pb = view.findViewById<ProgressBar>(R.id.progress_updata_pb)
        progress_updata_manual = view.findViewById<TextView>(R.id.progress_updata_manual)

        // The listener reads onClickUpdataManual at tap time, so setOnClickUpdataManual must be
        // called before the link is tapped or the lateinit access throws.
        progress_updata_manual.setOnClickListener { onClickUpdataManual.onUpdataManual() }
    }

    /**
     * 设置进度百分比
     *
     * @param progressValue
     */
    fun setProgressUpdataValue(progressValue: String) {
        // Appends the percent sign, so "42" displays as "42%".
        progress_updata_value.text = "$progressValue%"
    }

    /**
     * 设置进度条
     *
     * @param progress
     */
    fun setProgressUpdataPb(progress: Int) {
        progress_updata_pb.progress = progress
    }

    fun setMustUpdate(mustUpdate: Boolean) {
        this.mustUpdate = mustUpdate
    }

    /**
     * 显示dialog
     */
    fun show() {
        // The context must be an Activity; a finishing one gets no dialog.
        if (isActivityFinished(context)) return
        if (mustUpdate) {
            //必须升级不能用户手动升级
            progress_updata_manual.visibility = View.GONE;
        }
        dialog?.let {
            it.setContentView(view)
            it.show()
        }

    }

    /**
     * 隐藏dialog
     */
    fun dismiss() {
        // Does nothing once the activity is destroyed, leaving the dialog reference set.
        if ((context as Activity).isDestroyed) return
        dialog?.let {
            it.dismiss()
            dialog = null
        }

    }

    /**
     * @param context
     * @return boolean activity finished return true
     */
    private fun isActivityFinished(context: Context): Boolean {
        return (context as Activity).isFinishing

    }

    fun setOnClickUpdataManual(onClickUpdataManual: OnClickUpdataManual) {
        this.onClickUpdataManual = onClickUpdataManual
    }

    /**
     * 去市场下载最新版本
     */
    fun goToMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Opens the store page for this app's package; a missing handler raises an exception
            // that the catch prints.
            intent.data = Uri.parse("market://details?id=" + context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface OnClickUpdataManual {
        //手动更新
        fun onUpdataManual()
    }
}
