/*
 * Feeds a two-level expandable list from a WaterCourseBean, where each tutorialData entry is a
 * group titled by its category and its tutorials are the children. setData swaps the bean and
 * notifies the list. Group and child views reuse recycled rows through holders stored in the view
 * tag, and tapping a child title passes that InnerWaterLinkBean to childClickItemCallBack.
 */
package com.melrodor.aivp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.melrodor.aivp.R
import com.melrodor.aivp.base.bean.InnerWaterLinkBean
import com.melrodor.aivp.base.bean.WaterCourseBean

class CourseAdapter(val context: Context) : BaseExpandableListAdapter() {
    var childClickItemCallBack: ((item: InnerWaterLinkBean) -> Unit)? = null
    /**
     * Starts with an empty list, so there are zero groups before setData is called.
     */
    var waterCourseBean = WaterCourseBean(ArrayList())
    fun setData(waterCourseBean: WaterCourseBean) {
        this.waterCourseBean = waterCourseBean
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return waterCourseBean.tutorialData.size
    }

    /**
     * Indexes tutorialData directly, so position must be below getGroupCount.
     */
    override fun getChildrenCount(position: Int): Int {
        return waterCourseBean.tutorialData
            .get(position).tutorials.size
    }

    override fun getGroup(position: Int): Any {
        return waterCourseBean.tutorialData.get(position).category.title;
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return this.waterCourseBean.tutorialData
            .get(groupPosition).tutorials.get(
                childPosition
            ).title;
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * The id is only the child position, so the first child of group 0 and the first child of
     * group 3 both get 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true;
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true;
    }


    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view: View
        val parentHolder: ParentHolder
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the item's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_course_father, null)
            parentHolder = ParentHolder(view)
            view.tag = parentHolder
        } else {
            view = convertView
            // A recycled row still carries the ParentHolder tagged at inflation, so its TextView
            // is not looked up again.
            parentHolder = view.tag as ParentHolder
        }
        parentHolder.tvParent?.text = waterCourseBean.tutorialData.get(
            groupPosition
        ).category.title;
        return view;
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int,
        isLastChild: Boolean, convertView: View?, parent: ViewGroup?
    ): View {
        val childHolder: ChildrenHolder
        val view: View
        if (convertView == null) {
            // Inflates against parent with attachToRoot false, so the row's layout params apply
            // while the list attaches the view itself.
            view =
                LayoutInflater.from(context).inflate(R.layout.item_course_child, parent, false)
            childHolder = ChildrenHolder(view)
            view.tag = childHolder
        } else {
            view = convertView
            childHolder = convertView.tag as ChildrenHolder

        }
        childHolder.tvChild?.text = waterCourseBean.tutorialData.get(
            groupPosition
        ).tutorials.get(childPosition).title
        // The listener is on the TextView rather than the row, and it is replaced on every bind,
        // so a recycled row reports its current group and child.
        childHolder.tvChild.setOnClickListener {
            var data = waterCourseBean.tutorialData.get(
                groupPosition
            ).tutorials.get(childPosition)
            childClickItemCallBack?.invoke(data)
        }
        return view
    }


    class ParentHolder(view: View) {
        var tvParent = view.findViewById<TextView>(R.id.tv_parentName)

    }

    class ChildrenHolder(view: View) {
        var tvChild = view.findViewById<TextView>(R.id.tv_childName)
    }

}
