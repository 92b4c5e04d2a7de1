package screens

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalnodor.wallpaperaccts.R

/** Shows one record's title and image on a record screen (layout screens_page). */
internal fun Activity.showRecordPage(title: String?, url: String?) {
    setContentView(R.layout.screens_page)
    findViewById<TextView>(R.id.page_title)!!.text = title
    val image = findViewById<ImageView>(R.id.page_image)!!
    if (url != null) Glide.with(image).load(url).placeholder(R.drawable.screens_placeholder_bg).into(image)
}
