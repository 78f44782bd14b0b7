/*
 * Shows the list of documents for one trade and opens a chosen document on its own screen.
 * afterViews reads tradeId from the "params" extra, attaches a vertical RecyclerView adapter that
 * is backed by the shared data list, and then starts the list request. The response replaces the
 * list's contents in place on the UI thread. A row click routes to "/pages/lightfileshow" and
 * passes the tradeId and that row's uniqueKey. Analytics page timing starts in onResume and ends
 * in onPause.
 */
package com.obtevia.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import cn.brimetec.chat.kit.WfcBaseActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.R
import com.obtevia.user.adapter.LightFileAdapter
import com.obtevia.user.im.model.LightFileListBean
import com.obtevia.user.interfac.HttpResultCall
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_light_file_router.*
import java.io.Serializable

/**
 * 文书列表
 */
class LightFileRouterActivity : WfcBaseActivity() {
    /**
     * The adapter holds this same list instance, so getData refills it in place and the adapter
     * picks up the new rows after notifyDataSetChanged.
     */
    private val data: ArrayList<LightFileListBean> = ArrayList()
    private var adapter:LightFileAdapter?=null
    /**
     * Assigned in afterViews before getData or the click handler reads it; it becomes an empty
     * string when the extra or its key is absent.
     */
    lateinit var  tradeId:String
    override fun contentLayout(): Int {
        return R.layout.activity_light_file_router
    }

    override fun afterViews() {
        setTitle("文书列表")
        if (intent.getSerializableExtra("params") != null){
            val serializableExtra: Serializable = intent.getSerializableExtra("params")
            // The extra must be a Map; when tradeId is present, its value must be a String for the
            // cast below.
            val params =  JSONObject(serializableExtra as Map<String, Any?>)
            tradeId = if (params["tradeId"] != null) params["tradeId"] as String else ""
        }else{
            tradeId =""
        }
        var manager: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(manager)
        adapter = LightFileAdapter(data, this)
        recyclerView.setAdapter(adapter)
        // The request is asynchronous, so the list stays empty until the response arrives.
        getData();
        // Each click builds a new params map, which is the same shape that LightFileWebActivity
        // reads from its "params" extra.
        adapter?.addItemClickListener { view, bean, position ->
            run {
                val params = JSONObject()
                params["tradeId"] = tradeId
                params["uniqueKey"] = bean.uniqueKey

                val webRouter = ARouter.getInstance().build("/pages/lightfileshow")
                        .withSerializable("params", params)
                webRouter.navigation()
            }
        }
    }

    private fun getData() {
        val webHttp = WebHttp()
        val _params = JSONObject()
        _params["tradeId"] = tradeId
        _params["platformCode"] = "OBTEVIA"

        // On failure only a toast is shown and the rows already in the list stay.
        webHttp.postHttp("tradeapi", "/api/light/getLightDocumentList", _params, object : HttpResultCall {
            override fun OnSuccess(result: String?) {
                val type = object : TypeToken<HttpBean<ArrayList<LightFileListBean>>>() {}.type
                val fromJson:HttpBean<ArrayList<LightFileListBean>> = Gson().fromJson(result,type);
                // The HTTP callback may run off the main thread; the adapter's rows change and are
                // notified on the UI thread.
                runOnUiThread {
                    data.clear()
                    data.addAll(fromJson.data)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun OnFail(msg: String?) {
                ToastUtils.showShort(msg)
            }

        })
    }

    override fun menu(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same path, so the time on this screen is
        // measured.
        MobclickAgent.onPageStart("/lightfile")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("/lightfile")
    }
}
