package com.obtevia.user.utils

class HttpUtil {
    companion object {
        fun addScheme(url: String?): String? {
            return if (url != null && !url.startsWith("http")) {
                "http:$url"
            } else url
        }
    }
}
