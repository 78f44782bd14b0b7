// Stand-in for what the removed kotlin-android-extensions plugin generated for this layout: one
// property per view id the code uses.
package kotlinx.android.synthetic.main.activity_light_file_web

import android.app.Activity
import android.webkit.WebView
import com.obtevia.user.R

/**
 * Non-null, so it must be read only after a layout with R.id.webView is set. Each read searches
 * again.
 */
inline val Activity.webView: WebView get() = findViewById<WebView>(R.id.webView)
