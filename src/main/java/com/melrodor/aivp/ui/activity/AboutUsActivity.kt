/*
 * Shows the about screen. initView makes the status bar white with no action bar, then sets the
 * binding's activity and title fields. logoClick and backView are public handlers, and backView
 * closes the screen.
 */
package com.melrodor.aivp.ui.activity

import android.os.Bundle
import com.melrodor.aivp.R
import com.melrodor.aivp.base.BaseBindActivity
import com.melrodor.aivp.databinding.ActivityAboutUsBinding
import com.melrodor.aivp.util.StatusBarUtils
import com.melrodor.aivp.util.hs.HSUtil

class AboutUsActivity : BaseBindActivity<ActivityAboutUsBinding>() {
    override fun setLayout(): Int = R.layout.activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils
            .with(this)
            .setIsActionBar(false)
            .setColor(resources.getColor(R.color.white))
            .init()
        binding.activity = this
        binding.title = "关于我们"
    }

    /**
     * Nothing is loaded here; the screen's content comes from the layout and the binding fields
     * set in initView.
     */
    override fun initData() {

    }

    fun logoClick() {
        HSUtil.__finish_payment(this, 60)
    }

    fun backView(){
        finish()
    }
}
