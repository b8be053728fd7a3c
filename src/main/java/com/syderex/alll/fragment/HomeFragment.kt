/*
 * Lists the entry titles and opens the matching text when a row is tapped. The two string arrays
 * are paired by index, so they must have the same length and order.
 */
package com.syderex.alll.fragment

import android.widget.ArrayAdapter
import com.syderex.alll.R
import com.syderex.alll.activity.BaikeActivity
import com.syderex.alll.ad.AdFragment
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页: the encyclopedia entries, whose titles and texts ship as arrays in strings.xml.
 */
class HomeFragment : AdFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_home

    override fun initKotlinWidget() {
        topBar.setTitle("首页")
        val texts = resources.getStringArray(R.array.baike_texts)
        list_home.adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_list_item_1, resources.getStringArray(R.array.baike_titles)
        )
        // position indexes texts directly, so a titles array longer than texts would throw for the
        // extra rows.
        list_home.setOnItemClickListener { _, _, position, _ ->
            BaikeActivity.show(context, texts[position])
        }
    }
}
