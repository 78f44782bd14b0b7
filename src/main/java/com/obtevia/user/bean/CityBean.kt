package com.obtevia.user.bean

/**
 * A city as the area API returns it: cId 0 marks a province-level entry whose cities are listed by
 * its pId; py is the pinyin the list is grouped by. Every parameter has a default so Gson and
 * fastjson can build it from JSON.
 */
data class CityBean(
    var cId: Int = 0,
    var cName: String? = null,
    var pId: Int = 0,
    var py: String? = null,
    var pName: String? = null
)
