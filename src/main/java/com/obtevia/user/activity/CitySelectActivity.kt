/*
 * Runs a city picker screen fed by a "params" extra that carries the current city and a "from"
 * tag. It shows that city, loads a hot-city grid, an alphabetized full list with sticky letter
 * headers and a letter side bar, and keyword search results. The full list's raw reply is cached
 * in shared preferences under "getAllProvinceCity". Every pick goes through postData, which either
 * opens a province's child picker or posts a LOCATION_SELECT message through eeui. The letters map
 * and the select flag keep the side bar and the list scroll in step. EventBus registration lets a
 * FinishCitySelectActivityEvent close the screen.
 */
package com.obtevia.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.jaltero.framework.extend.module.utilcode.util.ToastUtils
import app.jaltero.framework.ui.eeui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.obtevia.user.Http.HttpBean
import com.obtevia.user.Http.WebHttp
import com.obtevia.user.R
import com.obtevia.user.adapter.CityListAdapter
import com.obtevia.user.bean.CityBean
import com.obtevia.user.bean.FinishCitySelectActivityEvent
import com.obtevia.user.bean.IpAreaBean
import com.obtevia.user.interfac.HttpResultCall
import com.obtevia.user.utils.SharedPreferencesUtil
import com.obtevia.user.view.ClearEditText
import com.obtevia.user.view.MeasureGridView
import com.obtevia.user.view.QuickSideBarView
import com.obtevia.user.weex.compoent.HLModelDialog
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.umeng.analytics.MobclickAgent

import java.security.SecureRandom
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CitySelectActivity : BaseActivity(), OnQuickSideBarTouchListener {


    /**
     * Maps the uppercase first letter of each city's py to the list index of the first city with
     * that letter, e.g. py "anqing", "anshan", "beijing" gives A→0, B→2. LinkedHashMap keeps
     * insertion order, so the key order matches the letter list handed to the side bar.
     */
    val letters: HashMap<String, Int> = LinkedHashMap()
    private var adapter: CityListWithHeadersAdapter? = null
    /**
     * Set to true by onLetterChanged so that the next onScrolled call only clears it instead of
     * re-deriving the side bar highlight from the top row.
     */
    private var select: Boolean = false
    /**
     * Taken from params and forwarded unchanged in every selection message and child-screen
     * intent.
     */
    private var from: String? = null
    private var resultListAdapter: ResultListAdapter? = null
    /**
     * Backing list shared with ResultListAdapter; getResultCityList clears and refills it, then
     * notifies the adapter.
     */
    val cityResult: ArrayList<CityBean> = ArrayList()
    private var loadingDialog: HLModelDialog? = null
    /**
     * Assigned only on a successful IP area reply in refreshLocation; reading it before then
     * throws.
     */
    lateinit var targetCity: IpAreaBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onFinishCitySelectActivityEvent to be delivered; balanced by unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city_select
    }

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .statusBarDarkFont(true).init()
        setBack()

        // All list and search setup happens only when the "params" extra exists; without it the
        // screen shows no cities.
        if (intent!=null && intent.getSerializableExtra("params")!=null){
            // The extra is wrapped in a fastjson JSONObject so the nested "city" object can be
            // converted to CityBean and "from" read as a string.
            val p: Map<String, Any> = intent.getSerializableExtra("params") as Map<String, Any>
            val params = JSONObject(p)
            val city =
                JSON.toJavaObject(params.getJSONObject("city"), CityBean::class.java)
            from = params.getString("from")
            findViewById<TextView>(R.id.tv_city).text = city.cName
            getHotProvinceCity()
            // Set before any adapter; onScrolled and onLetterChanged both cast this layout manager
            // to LinearLayoutManager.
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            // A non-empty cached reply is parsed directly and no request is made; once saved, this
            // path never refetches the list.
            var cityList: String? = SharedPreferencesUtil.Obtain("getAllProvinceCity", "") as String
            if (cityList!!.length >0) {
                dealGetAllProvinceCity(cityList)
            } else {
                getAllProvinceCity()
            }

            // The adapter holds cityResult itself, so later clear/addAll plus notifyDataSetChanged
            // are enough to refresh the ListView.
            resultListAdapter = ResultListAdapter(this, cityResult)
            findViewById<ListView>(R.id.search_result).adapter = resultListAdapter
            findViewById<ListView>(R.id.search_result).onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?, view: View?, position: Int,
                    id: Long
                ) {
                    // Search picks count as manual, so a real city also closes this screen.
                    postData(cityResult[position],true)
                }
            }
        }
    }


    override fun setViewClick() {
        findViewById<LinearLayout>(R.id.layout_refresh_location).setOnClickListener(this)
        findViewById<QuickSideBarView>(R.id.quickSideBarView).setOnQuickSideBarTouchListener(this)
        findViewById<ClearEditText>(R.id.sh).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text restores the full list and hides both search views. Non-empty text
                // only hides the list; whether results or the no-result text appear is decided
                // when the reply arrives.
                if (s.toString() == null || "" == s.toString()) {
                    findViewById<CoordinatorLayout>(R.id.layout_cities).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.search_result).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_no_result).visibility = View.GONE
                } else {
                    findViewById<CoordinatorLayout>(R.id.layout_cities).visibility = View.GONE
                    getResultCityList(s.toString())
                }
            }
        })
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolls not triggered by the side bar update its highlight from the first
                // visible row.
                if (!select) {

                    val firstVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()

                    if (firstVisibleItem != null) {
                        val item = adapter?.getItem(firstVisibleItem)
                        // If py is null this yields "NULL", which matches no key, so the highlight
                        // stays unchanged.
                        var first_py = item?.py?.get(0).toString().uppercase()


                        // Key order equals the order given to setLetters, so index i is the side
                        // bar position; with keys [A, B, C] and a top row "beijing", i = 1 is
                        // chosen.
                        val list = ArrayList(letters.keys)
                        for (i in 0..list.size - 1) {
                            if (first_py == list[i]) {
                                findViewById<QuickSideBarView>(R.id.quickSideBarView).setmChoose(
                                    i
                                )
                            }
                        }
                    }

                } else {
                    // Consumes the flag after a single scroll callback, so later user scrolls sync
                    // again.
                    select = false
                }
            }
        });
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_refresh_location -> {
                refreshLocation()
            }

            R.id.tv_search -> {
                // An empty box still sends a request, but the reply is dropped by the staleness
                // check in getResultCityList.
                val keyword = findViewById<ClearEditText>(R.id.sh).text
                getResultCityList(keyword?.toString())
            }
        }
    }

    /**
     * Shows a loading dialog and asks the server to detect the area from the IP address. On
     * success it shows the detected city name and posts it as a non-manual pick, so the screen
     * stays open.
     */
    private fun refreshLocation() {
        loadingDialog = HLModelDialog(this)
        loadingDialog!!.showLoading(null)

        WebHttp().getHttp("IpArea", "/api/ip/detectArea", JSONObject(), object : HttpResultCall {
            override fun OnSuccess(ret: String) {
                runOnUiThread {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) {
                            loadingDialog?.hideLoading()
                        }
                    }
                    // An empty reply only closes the dialog. A reply without data, cid or pid
                    // throws at the !! operators.
                    if (!TextUtils.isEmpty(ret)) {
                        val ipAreaBean =
                            Gson().fromJson<HttpBean<IpAreaBean>>(
                                ret,
                                object : TypeToken<HttpBean<IpAreaBean>>() {}.type
                            ).data!!
                        targetCity = ipAreaBean
                        findViewById<TextView>(R.id.tv_city).text = targetCity.c

                        // Built from the detected city id, name, province id and province name so
                        // it can travel the same postData path as a list pick.
                        var ipCity: CityBean = CityBean(
                            targetCity.cid!!,
                            targetCity.c, targetCity.pid!!, "",
                            targetCity.p
                        )
                        postData(ipCity,false)
                    }
                }
            }

            override fun OnFail(err: String?) {
                runOnUiThread {
                    if (loadingDialog != null) {
                        if (loadingDialog!!.isShowing) {
                            loadingDialog?.hideLoading()
                        }
                    }
                }
                ToastUtils.showShort(err)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Hides a still-visible loading dialog when the screen leaves the foreground, since the
        // reply may arrive later or never.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.hideLoading()
            }
        }
    }

    /**
     * Only a reply with at least one city gives the grid an adapter and a click listener; an empty
     * or null list leaves the grid unset. The listener indexes the same list the adapter shows, so
     * grid positions map straight to cities.
     */
    private fun getHotProvinceCity() {
        WebHttp().postHttp("baseinfo", "/api/area/getHotCity", JSONObject(), object : HttpResultCall {
            override fun OnSuccess(ret: String) {
                runOnUiThread {
                    val cities: ArrayList<CityBean>? =
                        Gson().fromJson<HttpBean<ArrayList<CityBean>>>(
                            ret,
                            object : TypeToken<HttpBean<ArrayList<CityBean>>>() {}.type
                        ).data
                    if (cities != null && cities.size >= 1) {
                        findViewById<MeasureGridView>(R.id.gv_hot_cities).onItemClickListener =
                            object : AdapterView.OnItemClickListener {
                                override fun onItemClick(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    postData(cities[position], true)
                                }
                            }
                        findViewById<MeasureGridView>(R.id.gv_hot_cities).adapter =
                            HotCityAdapter(this@CitySelectActivity, cities)
                    }
                }
            }

            override fun OnFail(err: String?) {
                ToastUtils.showShort(err)
            }
        })
    }

    /**
     * A cId of 0 marks a province-level entry: it opens CitySelectChildActivity with provinceId
     * and from instead of selecting. Any other city is posted as a LOCATION_SELECT message with
     * manual set to 1 or 0. Only manual picks finish this screen; an IP-detected city is posted
     * and the screen stays open.
     */
    private fun postData(city:CityBean, is_manual: Boolean) {
        if (city.cId == 0) {
            val intent = Intent(this, CitySelectChildActivity::class.java)
                .putExtra("provinceId", city.pId)
                .putExtra("from", from)
            startActivity(intent)
        } else {
            var jsonobject = JSONObject()
            jsonobject.put("type", "LOCATION_SELECT")
            jsonobject.put("city", city)
            jsonobject.put("from", from)
            jsonobject.put("manual", if (is_manual) 1 else 0)
            eeui().postMessage(this@CitySelectActivity, jsonobject.toString())
            if (is_manual) finish()
        }
    }

    /**
     * getItem returns null, so clicks read hotCitys by position instead. Each getView inflates a
     * fresh view without reusing convertView.
     */
    class HotCityAdapter(context: Context, private val hotCitys: List<CityBean>) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return hotCitys.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View = inflater.inflate(R.layout.item_hot_city, parent, false)
            val cityName: TextView = view.findViewById<TextView>(R.id.tv_city_name)
            cityName.text = hotCitys[position].cName
            return view
        }
    }

    /**
     * Closes this screen on the main thread whenever a FinishCitySelectActivityEvent is posted to
     * the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishCitySelectActivityEvent(bean: FinishCitySelectActivityEvent) {
        this@CitySelectActivity.finish()
    }


    private fun getAllProvinceCity() {
        WebHttp().postHttp("baseinfo", "/api/area/getCityAll", JSONObject(), object : HttpResultCall {
            override fun OnSuccess(ret: String) {
                runOnUiThread {
                    // The raw reply is stored under the same key initViews reads, before being
                    // parsed, so later opens skip this request.
                    SharedPreferencesUtil.Save("getAllProvinceCity",ret)
                    dealGetAllProvinceCity(ret)
                }
            }

            override fun OnFail(err: String?) {
                ToastUtils.showShort(err)
            }
        })
    }

    /**
     * Parses the full list, then walks it once with a running index, recording only the first
     * index seen for each uppercase py initial. For example, "anqing"(0), "anshan"(1),
     * "beijing"(2) gives letters A→0, B→2 and side bar letters [A, B]. A letter that shows up
     * again later still jumps to its first index.
     */
    private fun dealGetAllProvinceCity(ret: String) {
        val cities: LinkedList<CityBean> =
            Gson().fromJson<HttpBean<LinkedList<CityBean>>>(
                ret,
                object : TypeToken<HttpBean<LinkedList<CityBean>>>() {}.type
            ).data!!
        adapter = CityListWithHeadersAdapter()
        var index = 0
        var indexs: LinkedList<String> = LinkedList()
        for (city in cities) {
            val first_py = city.py?.get(0).toString().uppercase()
            if (!letters.containsKey(first_py)) {
                letters[first_py] = index
                indexs.add(first_py)
            }
            index++
        }
        findViewById<QuickSideBarView>(R.id.quickSideBarView).setLetters(indexs)
        adapter?.addAll(cities)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


        // The decoration groups consecutive rows that share a getHeaderId value under one header.
        val decoration =
            StickyRecyclerHeadersDecoration(adapter as StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)
        adapter?.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onClick(position: Int) {
                // Positions are looked up in the parsed list that was passed to addAll, so the two
                // must keep the same order.
                postData(cities[position],true)
            }
        })
    }

    private fun getResultCityList(cityName: String?) {
        WebHttp().postHttp("baseinfo", "/api/area/getCityByCityName", JSONObject().apply {
            put(
                "cityName",
                cityName
            )
        }, object : HttpResultCall {
            override fun OnSuccess(ret: String) {
                runOnUiThread {
                    val cities: ArrayList<CityBean>? =
                        Gson().fromJson<HttpBean<ArrayList<CityBean>>>(
                            ret,
                            object : TypeToken<HttpBean<ArrayList<CityBean>>>() {}.type
                        ).data
                    // Drops the reply if the search box has been emptied or changed since the request
                    // was sent. Otherwise a late reply would bring its results back over the
                    // restored city list or the current keyword's.
                    if (findViewById<ClearEditText>(R.id.sh).text?.toString()
                            ?.isEmpty() != false || TextUtils.isEmpty(findViewById<ClearEditText>(R.id.sh).text?.toString())
                            || findViewById<ClearEditText>(R.id.sh).text?.toString() != cityName
                    ) {
                        return@runOnUiThread
                    } else {
                        // The previous results are cleared first. A null or empty reply leaves the
                        // list empty and shows the no-result text instead.
                        cityResult.clear()
                        if (cities == null || cities.size <= 0) {
                            findViewById<TextView>(R.id.tv_no_result).visibility = View.VISIBLE
                            findViewById<ListView>(R.id.search_result).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tv_no_result).visibility = View.GONE
                            findViewById<ListView>(R.id.search_result).visibility = View.VISIBLE
                            cityResult.addAll(cities)
                        }
                        resultListAdapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun OnFail(err: String?) {
                ToastUtils.showShort(err)
            }
        })


    }

    /**
     * Position-only click callback used by CityListWithHeadersAdapter to hand row clicks back to
     * the activity.
     */
    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    private class CityListWithHeadersAdapter :
        CityListAdapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private var listener: OnItemClickListener? = null
        /**
         * Each row layout is expected to be a TextView, because onBindViewHolder casts itemView
         * directly.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_item, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
            (viewholder.itemView as TextView).setText(getItem(position).cName)
            // The listener captures the position at bind time and reports that index to the
            // activity.
            viewholder.itemView.setOnClickListener() {
                listener?.onClick(position)
            }
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        /**
         * 重写方法：HeaderId
         *
         * @param position 位置
         * @return 长整型HeaderId
         */
        override fun getHeaderId(position: Int): Long {
            // Uses the character code of the uppercase first letter of py, e.g. "beijing" → 'B' →
            // 66, so every B city shares header 66. A null or empty py throws.
            return getItem(position).py?.uppercase()?.get(0)?.code?.toLong()!!
        }

        /**
         * 重写抽象方法：onCreateHeaderViewHolder
         *
         * @param parent parent的group
         * @return RecyclerView.ViewHolder
         */
        override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // Like row views, the header layout must be a TextView, since the bind step casts it.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_header, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        /**
         * 重写抽象方法：onBindHeaderViewHolder
         *
         * @param viewholder viewHolder
         * @param position   位置
         */
        override fun onBindHeaderViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
            (viewholder.itemView as TextView).text = getItem(position).py?.get(0).toString().uppercase()
        }

        /**
         * Picks a hue from 0 to 358 with full saturation and value and an alpha of 150.
         */
        private fun getRandomColor(): Int {
            val random = SecureRandom()
            return Color.HSVToColor(150, floatArrayOf(random.nextInt(359).toFloat(), 1f, 1f))
        }
    }

    /**
     * Reads the activity's shared cityResult list; getItem returns the position, not the city.
     */
    private class ResultListAdapter(context: Context?, private val results: ArrayList<CityBean>) :
        BaseAdapter() {

        inner class ViewHolder {
            var name: TextView? = null
        }

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun getCount(): Int {
            return results.size
        }

        override fun getItem(position: Int): Any? {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
            val convertView: View
            val holder: ViewHolder
            // The first use inflates a row and stores its holder in the tag. Recycled rows reuse
            // the holder, so only the name text is rebound.
            if (cv == null) {
                convertView = inflater.inflate(R.layout.search_city_list_item, null)
                holder = ViewHolder()
                holder.name = convertView.findViewById<View>(R.id.name) as TextView
                convertView.tag = holder
            } else {
                convertView = cv
                holder = convertView.tag as ViewHolder
            }
            holder.name?.text = results[position].cName
            return convertView
        }
    }

    /**
     * Letters missing from the map are ignored. scrollToPositionWithOffset with offset 0 puts the
     * group's first city at the top, and select stops the following onScrolled from overriding the
     * touched letter's highlight.
     */
    override fun onLetterChanged(letter: String, position: Int, y: Float) {
        if (letters.containsKey(letter)) {
            if (findViewById<RecyclerView>(R.id.recyclerView) != null) {
                val groupStart: Int = letters.get(letter)!!
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(groupStart)
                val manager: LinearLayoutManager =
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager
                manager.scrollToPositionWithOffset(groupStart, 0)
                select = true
            }
        }
    }

    override fun onLetterTouching(touching: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // Page tracking for "/city" is opened here and closed in onPause, so each visible stretch
        // counts as one page view.
        MobclickAgent.onPageStart("/city")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("/city")
    }
}
