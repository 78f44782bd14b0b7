/*
 * Shows a bottom-anchored dialog that lets the user pick one of up to two downloadable documents
 * and passes the chosen item to a caller-supplied callback. The constructor's init block resolves
 * the inflater, onCreate builds the view, fills the rows through deal() and wires the clicks, and
 * show() pins the window to the bottom. The two row click handlers share chooseIndex with the
 * download button, which reads it to pick an entry from bean.
 */
package com.ls365.lvtu.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils

import com.obtevia.user.R
import com.obtevia.user.im.model.LightFileListBean

class DownloadDialog(mContext: Context, var bean: List<LightFileListBean.LightDownInfo>) : Dialog(mContext, R.style.dialog_dark) {
    private val inflater: LayoutInflater
    /**
     * Selection index into bean: -1 means nothing is chosen yet, 0 is set by the down_doc row and
     * 1 by the down_pdf row.
     */
    private var chooseIndex = -1
    /**
     * Must be set through setCallBack before the user taps the download button, because the button
     * dereferences it with !!.
     */
    private var callback: ClickCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView: View = inflater.inflate(R.layout.down_file, null, false)
        setContentView(contentView)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.img_close).setOnClickListener(View.OnClickListener { dismiss() })
        deal()
        findViewById<TextView>(R.id.down_btn).setOnClickListener(View.OnClickListener {
            // With no row tapped yet, a toast is shown and nothing is submitted.
            if (chooseIndex == -1) {
                ToastUtils.showShort("请选择下载内容")
            } else {
                callback!!.submit(bean[chooseIndex])
            }
        })
        // Each row handler sets the index and swaps the two radio-style icons so only the tapped
        // row shows the checked image.
        findViewById<RelativeLayout>(R.id.down_doc).setOnClickListener(View.OnClickListener {
            chooseIndex = 0
            findViewById<ImageView>(R.id.iv_doc).setImageResource(R.mipmap.down_circle_check)
            findViewById<ImageView>(R.id.iv_pdf).setImageResource(R.mipmap.down_circle)
        })
        findViewById<RelativeLayout>(R.id.down_pdf).setOnClickListener(View.OnClickListener {
            chooseIndex = 1
            findViewById<ImageView>(R.id.iv_pdf).setImageResource(R.mipmap.down_circle_check)
            findViewById<ImageView>(R.id.iv_doc).setImageResource(R.mipmap.down_circle)
        })
        // Runs after setContentView so the width and height stick: full screen width, height sized
        // to the content.
        if (window != null) {
            val params: WindowManager.LayoutParams? = if (window != null) window!!.attributes else null
            if (params != null) {
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                window!!.attributes = params
            }
        }
    }

    /**
     * Fills the first row from bean[0] and, only when bean has two or more entries, the second row
     * from bean[1]. bean must hold at least one entry.
     */
    fun deal() {
        findViewById<View>(R.id.down_doc).visibility = View.VISIBLE
        var content: String = bean[0].documentName
        // Names longer than 14 characters keep their first 12 and last 2 characters, so a
        // 20-character name becomes 12 + "..." + 2 = 17 characters. A name of exactly 14
        // characters is left as is.
        if (content.length > 14) {
            val start: String = content.substring(0, 12)
            val end: String = content.substring(content.length - 2, content.length)
            content = start + "..." + end
        }
        // The suffix comes from documentType (1 gives .doc, anything else .pdf), not from which
        // row the item sits in.
        if (bean[0].documentType == 1) {
            findViewById<TextView>(R.id.tv_doc).text = "${content}.doc"
        } else {
            findViewById<TextView>(R.id.tv_doc).text = "${content}.pdf"
        }
        if (bean.size > 1) {
            findViewById<RelativeLayout>(R.id.down_doc).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.down_pdf).visibility = View.VISIBLE
            var content2: String = bean[1].documentName
            if (content2.length > 14) {
                val start: String = content2.substring(0, 12)
                val end: String = content2.substring(content2.length - 2, content2.length)
                content2 = start + "..." + end
            }
            if (bean[1].documentType == 1) {
                findViewById<TextView>(R.id.tv_pdf).text = "${content2}.doc"
            } else {
                findViewById<TextView>(R.id.tv_pdf).text = "${content2}.pdf"
            }
        }
    }

    /**
     * Gravity is set before super.show() so the dialog first appears at the bottom.
     */
    override fun show() {
        val win = window
        if (win != null) {
            //对话框显示在底部
            win.setGravity(Gravity.BOTTOM)
        }
        super.show()
    }

    fun setCallBack(callBack: DownloadDialog.ClickCallback) {
        callback = callBack
    }

    interface ClickCallback {
        fun submit(bean: LightFileListBean.LightDownInfo?)
    }

    /**
     * Runs during construction, before onCreate, so the inflater is ready when the layout is
     * inflated.
     */
    init {
        inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
