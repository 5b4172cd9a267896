/*
 * Builds one navigation drawer row per menu item, reusing recycled rows through a holder kept in
 * the view's tag so the three text views are looked up only when a row is first inflated. Divider
 * items show as an empty row, and other items show icon text, a label and an optional count badge.
 */
package com.caltanex.sixthmarketclient.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.dialog.AppUtils
import app.dialog.NavigationTarget
import com.caltanex.common.models.u.MenuItem2 as DrawerMenuItem
import com.caltanex.sixthmarketclient.R
import com.caltanex.sixthmarketclient.ViewIds

class DrawerMenuAdapter(context: Context, private val drawerItemList: List<DrawerMenuItem>) :
    ArrayAdapter<DrawerMenuItem>(context, R.layout.list_item_navigation_drawer, drawerItemList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        var holder: ViewHolder? = null
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.list_item_navigation_drawer, parent, false)
            holder.menuIcon = view.findViewById<TextView>(ViewIds.menuIcon)!!
            holder.menuText = view.findViewById<TextView>(ViewIds.menuText)!!
            holder.iconBadgeCount = view.findViewById<TextView>(ViewIds.iconBadgeCount)!!
            // Storing the holder in the tag lets the else branch below get the views back from a
            // recycled row without calling findViewById again.
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder

        }
        val item = drawerItemList[position]

        // Both branches set every view's visibility because a recycled row may last have shown the
        // other kind of item.
        if (item.type == NavigationTarget.NAV_DIVIDER) {
            holder.menuText.visibility = View.GONE
            holder.menuIcon.visibility = View.GONE
            holder.iconBadgeCount.visibility = View.GONE
        } else {

            holder.menuText.visibility = View.VISIBLE
            holder.menuIcon.visibility = View.VISIBLE
            // A count of 0 hides the badge, and any other value, negatives included, shows the
            // number as text.
            holder.iconBadgeCount.visibility = if (item.itemCount == 0) View.GONE else View.VISIBLE

            holder.menuIcon.typeface = AppUtils.loadTypeface(context, AppUtils.defaultPosition)
            holder.menuIcon.text = item.menuIcon.toString()
            holder.menuText.text = item.menuText
            holder.iconBadgeCount.text = item.itemCount.toString()
        }
        return view
    }

    private class ViewHolder {
        lateinit var menuText: TextView
        lateinit var menuIcon: TextView
        lateinit var iconBadgeCount: TextView
    }
}
