/*
 * Shows a tutorial centre: a course list loaded through CourseViewModel is displayed as groups and
 * children in an ExpandableListView. initView attaches the adapter to the list, and initData
 * observes the view model's course data, fills the adapter and requests the data. Tapping a child
 * item opens WebViewActivity with that item's link.
 */
package com.melrodor.aivp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ExpandableListView
import androidx.activity.viewModels
import com.melrodor.aivp.R
import com.melrodor.aivp.adapter.CourseAdapter
import com.melrodor.aivp.base.BaseActivity
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.viewmodel.CourseViewModel

class CourseActivity : BaseActivity() {
    override fun setActivityView(): Int {
        return R.layout.activity_course
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.with(this)
            .setColor(resources.getColor(R.color.course_status_bar))
            .setIsActionBar(false)
            .init()
        // expandableList must be assigned here before the observer in initData receives data,
        // because that observer expands groups on it.
        expandableList = findViewById<ExpandableListView>(R.id.course_expandable)
        expandableList.setAdapter(adapter)
    }


    override fun initData() {
        // Each new value replaces the adapter data and then expands its groups by index, so group
        // i matches tutorialData[i].
        viewModel.waterCourseBean.observe(this){bean->
            adapter.setData(bean.data!!)
            // Expand every tutorial group
            bean.data.tutorialData.forEachIndexed(){ index, innerWaterBean ->
                expandableList.expandGroup(index)
            }

        }
        // The request is made after the observer is registered, and its result arrives through
        // that observer.
        viewModel.getWaterCourse(this)
        adapter.childClickItemCallBack = {bean->
            val pairs = arrayOf<Pair<String, Any?>>("url" to bean.link, "name" to "教程")
            val intent = Intent(this, WebViewActivity::class.java)
            if (pairs.isNotEmpty()) {
                pairs.forEach {
                    // The runtime type of each value selects the putExtra overload, and a null
                    // link matches no branch, so it throws.
                    when (val second = it.second) {
                        is Int -> intent.putExtra(it.first, second)
                        is String -> intent.putExtra(it.first, second)
                        is Float -> intent.putExtra(it.first, second)
                        is Double -> intent.putExtra(it.first, second)
                        is Long -> intent.putExtra(it.first, second)
                        is Byte -> intent.putExtra(it.first, second)
                        is Short -> intent.putExtra(it.first, second)
                        is Char -> intent.putExtra(it.first, second)
                        is Parcelable -> intent.putExtra(it.first, second)
                        is List<*> -> intent.putParcelableArrayListExtra(it.first, second as ArrayList<Parcelable>)
                        else -> throw IllegalArgumentException("传递参数超出限制，请检测或添加")
                    }
                }
            }
            startActivity(intent)
        }
    }

    override fun setViewTitleText(): String {
        return "教程中心"
    }

    /**
     * The view model is scoped to this activity.
     */
    private val viewModel by viewModels<CourseViewModel>()
    lateinit var expandableList: ExpandableListView
    private val adapter by lazy { CourseAdapter(this) }


}
