/*
 * Sets up the activity's toolbar when initView runs. initToolBar finds the toolbar, centered text
 * view and divider by id, installs the toolbar as the support action bar, and then reads the open
 * hook methods to choose the back icon, the immersive or colored styling, and whether the divider
 * shows. Subclasses change the look only by overriding those hooks. A tap on the home button is
 * routed to onBackPressed.
 */
package com.talrevel.stock.strade.base.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.talrevel.stock.strade.base.R

/**
 * 基于ToolbarActivity的基类
 */
abstract class BaseToolbarActivity : BaseRequestActivity() {
    /**
     * toolbar
     */
    protected var toolbar: Toolbar? = null
    /**
     * center文本控件
     */
    protected var centerTextView: TextView? = null
    /**
     * toolbar下的 Div
     */
    protected var divider: View? = null

    /**
     * init toolbar
     */
    open fun initToolBar() {
        toolbar = findViewById(R.id.strade_toolbar) as Toolbar?
        centerTextView = findViewById(R.id.strade_toolbar_center_actv) as TextView?
        divider = findViewById(R.id.strade_toolbar_div_v)
        // When the layout has no view with this id, every toolbar step is skipped and only the
        // divider handling below still runs.
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                supportActionBar!!.setDisplayUseLogoEnabled(true)
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
            if (isBack()) {
                if (isWhiteBackIcon()) {
                    // The -1 defaults of whiteBackIcon and blackBackIcon fail this check, so no
                    // navigation icon is set until a subclass returns a real resource id.
                    if (whiteBackIcon() > 0)
                        toolbar!!.setNavigationIcon(whiteBackIcon())
                } else {
                    if (blackBackIcon() > 0)
                        toolbar!!.setNavigationIcon(blackBackIcon())
                }
            }

            // Exactly one of the two empty styling hooks runs. Because isImmersiveStyle defaults
            // to false, toolbarSetColor is the one called unless a subclass overrides it.
            if (isImmersiveStyle()) {
                toolbarSetImmersive()
            } else {
                toolbarSetColor()
            }
        }

        if (divider != null) {
            if (isShowDiv()) {
                divider!!.visibility = View.VISIBLE
            } else {
                divider!!.visibility = View.GONE
            }
        }
    }

    open fun toolbarSetColor() {

    }

    open fun toolbarSetImmersive() {

    }

    open fun isBack(): Boolean = true

    /**
     * 返回图标是否是白色
     */
    open fun isWhiteBackIcon(): Boolean = true

    /**
     * toolbar下div是否显示
     */
    open fun isShowDiv(): Boolean = false

    /**
     * 是否是沉浸式样式
     */
    open fun isImmersiveStyle(): Boolean = false

    /**
     * toolbar设置白色返回图标
     */
    open fun whiteBackIcon(): Int = -1

    /**
     * toolbar设置黑色返回图标
     */
    open fun blackBackIcon(): Int = -1

    override fun initView(savedInstanceState: Bundle?) {
        initToolBar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id reported for the up arrow enabled above. It is consumed here
        // by going back instead of being passed to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
