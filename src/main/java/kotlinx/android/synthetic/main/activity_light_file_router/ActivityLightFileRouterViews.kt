// Stand-in for what the removed kotlin-android-extensions plugin generated for this layout: one
// property per view id the code uses.
package kotlinx.android.synthetic.main.activity_light_file_router

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.obtevia.user.R

/**
 * The property is non-null, so it must be read only after a layout with R.id.recyclerView is set.
 * Each read searches the view tree again.
 */
inline val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)
