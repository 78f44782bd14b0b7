/*
 * Base for the app's screens: onCreate sets the layout from getLayoutId, calls initViews and then
 * setViewClick, and finally paints the navigation bar white. The toolbar helpers look views up by
 * id, so they work only in layouts that contain toolbar, toolbar_title or iv_back. Back handling,
 * including the toolbar back icon wired by setBack, goes to StartActivity instead when the screen
 * was opened with an extraMap extra.
 */
package com.obtevia.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.obtevia.user.R

abstract class BaseActivity : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected abstract fun setViewClick()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before initViews so that subclasses can find their views.
        setContentView(getLayoutId())
        initViews()
        setViewClick()

        setNavBarColor()

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only DOWN, UP and CANCEL change alpha: pressing gives 0.5 and releasing or a cancelled
        // gesture restores 1.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                v!!.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v!!.alpha = 1f
            }

        }
        // Returning false leaves the event unconsumed, so click listeners on the same view still
        // fire. This class never registers itself as a touch listener, so a view fades only when
        // code sets it.
        return false
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun setTransToolbar() {
        findViewById<RelativeLayout>(R.id.toolbar).setBackgroundResource(R.color.transparent)
    }

    open fun setBack() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    fun setTitle(s: String) {
        // Titles longer than 10 characters are cut to 10 plus an ellipsis: a 12-character title
        // shows its first 10 and "...". A title of exactly 10 stays whole.
        findViewById<TextView>(R.id.toolbar_title).text = if (s.length > 10) s.substring(0, 10) + "..." else s
    }

    /**
     * 设置字体颜色
     *
     * @param context
     * @param resId
     */
    fun setTitleColors(context: Context, resId: Int) {
        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(context, resId))
    }

    /**
     * color is a colour resource id resolved through ContextCompat, not an ARGB value.
     */
    fun setToolbarColor(color: Int) {
        findViewById<RelativeLayout>(R.id.toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                color
            )
        )
    }

    fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    fun hideKeyboard() {
        //关闭软键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * 带有 extraMap 启动时，返回时打开 StartActivity
     */
    override fun onBackPressed() {
        // Any extraMap value takes the StartActivity route; finish removes this screen so that
        // Back from StartActivity does not return here.
        if (intent.getStringExtra("extraMap") == null) {
            super.onBackPressed()
        } else {
            startActivity(Intent(this, StartActivity::class.java))
            finish()
        }
    }




    /**
     * 设置底部导航栏颜色
     */
    fun setNavBarColor(){
        // navigationBarColor exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.parseColor("#ffffff")
        }
    }

}
