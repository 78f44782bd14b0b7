/*
 * Shows the cities under one province and reports the chosen one. initViews reads from and
 * provinceId from the intent and calls getChildCity, which posts the id to
 * /api/area/listSpecialCity and fills a RecyclerView with the returned CityBean list. A tapped row
 * reaches postData. An entry with cId 0 reopens this screen for its pId. Any other entry
 * broadcasts FinishCitySelectActivityEvent, sends a LOCATION_SELECT message through eeui and
 * closes the screen.
 */
package com.obtevia.user.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import app.jaltero.framework.ui.eeui

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.R
import com.obtevia.user.bean.CityBean
import com.obtevia.user.bean.FinishCitySelectActivityEvent
import com.obtevia.user.adapter.CityListAdapter
import com.obtevia.user.interfac.HttpResultCall

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

class CitySelectChildActivity : BaseActivity() {

    /**
     * Passed unchanged into each drill-down and echoed in the result message.
     */
    private var from: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_city_select_child
    }

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(true)
            .init()
        setTitle("城市选择")
        setBack()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        from = intent.getStringExtra("from")
        // Defaults to -1 when the extra is absent; the request is still sent with that value.
        val provinceId = intent.getIntExtra("provinceId", -1)

        getChildCity(provinceId)
    }

    override fun setViewClick() {

    }



    override fun onClick(v: View?) {

    }


    private fun getChildCity(provinceId:Int?) {
        val http = WebHttp()
        val param = JSONObject()
        param["provinceId"] = provinceId
        http.postHttp("baseinfo", "/api/area/listSpecialCity", param, object : HttpResultCall {
            override fun OnSuccess(result: String?) {
                // Parsing and adapter setup run on the main thread, since they touch views,
                // whatever thread delivers the callback.
                runOnUiThread {
                    // The anonymous TypeToken subclass keeps the nested generic type, so Gson
                    // builds CityBean elements rather than generic maps.
                    val type = object : TypeToken<HttpBean<LinkedList<CityBean>>>() {

                    }.type
                    val data = Gson().fromJson<HttpBean<LinkedList<CityBean>>>(result, type).data
                    val adapter = object : CityListAdapter<ViewHolder>() {
                        // Stays null until setOnItemClickListener runs just after the adapter is
                        // built, which is before it is attached and rows are bound.
                        var listener: CitySelectActivity.OnItemClickListener? = null

                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_city_list_item, parent, false)
                            return object : ViewHolder(view) {

                            }
                        }

                        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                            val name = holder.itemView.findViewById<TextView>(R.id.name)
                            name.text = getItem(position).cName
                            holder.itemView.setOnClickListener {
                                listener?.onClick(position)
                            }
                        }

                        fun setOnItemClickListener(listener: CitySelectActivity.OnItemClickListener) {
                            this.listener = listener
                        }
                    }
                    adapter.setOnItemClickListener(object : CitySelectActivity.OnItemClickListener {
                        override fun onClick(position: Int) {
                            val item = adapter.getItem(position)
                            postData(item)
                        }
                    })
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    adapter.addAll(data)
                }
            }

            // Shows the failure message as a short toast; the list stays empty.
            override fun OnFail(msg: String?) {
                ToastUtils.showShort(msg)
            }
        })
    }


    fun postData(bean: CityBean) {
        // A zero cId marks an entry to drill into. This screen is restarted with the entry's pId
        // as provinceId and the same from, and the current instance finishes so that Back skips
        // it.
        if (bean.cId == 0) {
            startActivity(
                Intent(this, CitySelectChildActivity::class.java)
                    .putExtra("provinceId",bean.pId)
                    .putExtra("from", from)
            )
            finish()
        }else {
            // Subscribers are notified before the message is sent and this screen closes.
            EventBus.getDefault().post(FinishCitySelectActivityEvent())

            val data = JSONObject()
            data["type"] = "LOCATION_SELECT"
            data["city"] = bean
            data["from"] = from
            //是否 是手动选择的
            data["manual"] = 1

            // fastjson serialises the whole CityBean into the message under city.
            eeui().postMessage(this, data.toString())
            finish()
        }
    }

}
