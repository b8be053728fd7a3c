/*
 * Binds list items to the item_tab2 row: name and time as text, plus an icon. For type 1 the icon
 * is the picture itself; for any other type it is a generic file icon.
 */
package com.syderex.alll.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syderex.alll.R
import com.syderex.alll.entity.Tab2Model

class Tab2Adapter(data: MutableList<Tab2Model>) :
    BaseQuickAdapter<Tab2Model, BaseViewHolder>(R.layout.item_tab2, data) {

    override fun convert(holder: BaseViewHolder, item: Tab2Model) {
        holder.setText(R.id.tv_name, item.name).setText(R.id.tv_time, item.time)
        val icon = holder.getView<ImageView>(R.id.iv_icon)
        if (item.type == 1) {
            Glide.with(icon).load(item.path).into(icon)
        } else {
            // Rows are recycled, so this branch must set the icon as well; otherwise a reused row
            // could keep an earlier picture.
            icon.setImageResource(R.mipmap.ic_file)
        }
    }
}
