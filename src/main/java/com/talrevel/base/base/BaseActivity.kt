/*
 * Provides an abstract activity base whose onCreate runs a fixed setup: it reads arguments from
 * saved state or intent extras through handleArguments, sets the content view, colors the status
 * bar, optionally registers with EventBus, calls initView and records the activity in
 * ActivityStack. Subclasses supply the layout, initView and requestData. requestData is what the
 * retry buttons of the lazily built StatusLayoutManager and refreshPage call again. Intent extras
 * are copied into the saved-state bundle, so handleArguments still sees them after recreation. One
 * LoadingDialog is reused and is dismissed on stop and destroy, and the fragment helpers keep one
 * visible fragment per class tag.
 */
package com.talrevel.base.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.talrevel.base.R
import com.talrevel.base.stack.ActivityStack
import com.talrevel.base.ui.status.OnRetryClickListener
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.widget.LoadingDialog
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

abstract class BaseActivity() : RxAppCompatActivity() {
    protected var statusLayoutManager: StatusLayoutManager? = null

    var innerBrokerId:Int?=null

    //注册EventBus
    open fun isRegisterEventBus(): Boolean {
        // Defaults to false through the private flag, so a subclass overrides this to opt in; the
        // value must be the same in onCreate and onDestroy so that register and unregister pair
        // up.
        return registerEventBus
    }

    //是否能结束，默认是可以结束
    open fun canFinish():Boolean{
        // ActivityStack.finishAll skips any activity that returns false here, which can also keep
        // exitApp from ever emptying the stack.
        return true
    }

    //获取业务所属类型
    open fun getBusinessType():String{
        return "common"
    }

    //获取ContentView
    open fun getContentView(): View? {
        // When a subclass returns a view here, onCreate uses it and does not read getLayoutId.
        return null
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * After recreation this is called with the saved-state bundle in both onCreate and
     * onRestoreInstanceState, so implementations must tolerate running twice with the same values.
     */
    protected open fun handleArguments(args: Bundle?) {
    }

    abstract fun requestData()

    /**
     * Uses the class name as the tag, so at most one instance per class is managed here. On a miss
     * it creates the class reflectively, which needs a public no-argument constructor. On a hit it
     * re-adds or shows the existing fragment. It then hides every other fragment in the manager
     * and commits.
     */
    protected open fun addFragment(
        manager: FragmentManager,
        aClass: Class<out BaseFragment>,
        containerId: Int,
        args: Bundle?=null,
        isNotify: Boolean=false
    ): Fragment? {
        val activityName=aClass.name
        var fragment: Fragment?  = manager.findFragmentByTag(activityName)
        val transaction = manager.beginTransaction()
        if (fragment == null) {
            try {
                // If creation throws, the error is only printed and fragment stays null, so
                // nothing is committed and the caller gets null.
                fragment = aClass.newInstance()
                transaction.add(containerId, fragment!!, activityName)
            }catch (e:Exception){
                e.printStackTrace()
            }
        } else {
            if (fragment.isAdded){
                if (fragment.isHidden){
                    transaction.show(fragment)
                }
            }else{
                transaction.add(containerId, fragment, activityName)
            }
            // Only an already existing fragment gets requestData here; a newly created one is not
            // called.
            if (isNotify){
                (fragment as? BaseFragment)?.requestData()
            }
        }
        if (fragment!=null) {
            // Arguments are overwritten on every call, with null too when args is omitted.
            fragment.arguments = args
            hideOtherFragments(manager, transaction, fragment)
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing,
            // but the change may be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss()
        }
        return fragment
    }

    fun color(resId:Int):Int= ContextCompat.getColor(this,resId)

    open fun hideIputKeyboard(context: Context){
        // The cast throws ClassCastException if context is not an Activity, for example an
        // application context.
        val activity=context as Activity
        activity.runOnUiThread {
            val imm=context.getSystemService(Context.INPUT_METHOD_SERVICE ) as InputMethodManager
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (activity.currentFocus!=null){
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }
    }

    fun hideLoadingDialog(){ //隐藏加载动画的dialog
        // A dialog that exists but is not showing is kept for showLoadingDialog to reuse; only a
        // showing one is dismissed and dropped.
        if (loadingDialog?.isShowing==true){
            try {
                loadingDialog?.dismiss()
                loadingDialog=null
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    protected fun hideOtherFragments(manager: FragmentManager,
                                     transaction: FragmentTransaction,
                                     currentFragment: Fragment) {
        val fragments=manager.fragments
        fragments.forEach {
            // The identity check leaves the current fragment untouched, and fragments that are
            // already hidden are not hidden again.
            if (it !== currentFragment && !it.isHidden) {
                transaction.hide(it)
            }
        }
    }

    protected fun initStatusLayoutManager(
        contentView: View?,
        isEmptyClickViewVisible: Boolean = false,
        emptyClickViewText: String? = null
    ): StatusLayoutManager {
        // Returns the cached manager if there is one and ignores the new arguments. Otherwise
        // contentView must be non-null or the !! throws, and the builder passes through
        // wrapperStatusLayoutManager before it is built.
        return statusLayoutManager ?: wrapperStatusLayoutManager(
            StatusLayoutManager.StatusLayoutManagerBuilder(contentView!!)
                .setEmptyClickViewVisible(isEmptyClickViewVisible).setEmptyClickViewText(emptyClickViewText)
                .setOnRetryClickListener(object : OnRetryClickListener {
                    override fun onEmptyClick(view: View) {
                        // Each retry calls requestData and then showEmptyLayout, which switches
                        // the manager to its loading layout.
                        requestData()
                        showEmptyLayout()
                    }

                    override fun onErrorClick(view: View) {
                        requestData()
                        showEmptyLayout()
                    }

                    override fun onCustomClick(view: View) {
                        requestData()
                        showEmptyLayout()
                    }
                })
        ).build().also { statusLayoutManager = it }
    }

    /**
     * Copies every non-null intent extra into the outgoing state bundle, testing types in order.
     * Parcelable is tested before Serializable, so a value that is both is stored as Parcelable. A
     * Double matches none of the earlier checks and goes in as Serializable.
     */
    protected open fun putIntentExtras(savedInstanceState:Bundle){
        if (intent!=null){
            val extras=intent.extras
            if (extras!=null){
                for (key in extras.keySet()) {
                    when (extras.get(key)) {
                        null -> {}
                        is String -> savedInstanceState.putString(key, extras.get(key) as String)
                        is Int -> savedInstanceState.putInt(key, extras.get(key) as Int)
                        is Boolean -> savedInstanceState.putBoolean(key, extras.get(key) as Boolean)
                        is Float -> savedInstanceState.putFloat(key, extras.get(key) as Float)
                        is Long -> savedInstanceState.putLong(key, (extras.get(key) as Long))
                        is Parcelable -> savedInstanceState.putParcelable(key, extras.get(key) as Parcelable)
                        is Serializable -> savedInstanceState.putSerializable(key, extras.get(key) as Serializable)
                        else -> {
                            // Values that are neither Parcelable nor Serializable survive only as
                            // their toString text, so handleArguments must read them back as
                            // strings.
                            savedInstanceState.putString(key, extras.get(key).toString())
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over intent extras; after recreation the arguments come from the bundle
        // that onSaveInstanceState filled with the copied extras.
        if (savedInstanceState != null) {
            handleArguments(savedInstanceState)
        }else if (intent!=null){
            if (intent.extras!=null){
                handleArguments(intent.extras)
            }
        }
        val contentView=getContentView()
        if (contentView!=null){
            setContentView(contentView)
        }else{
            setContentView(getLayoutId())
        }
        onStatusBarColor()
        // Registration comes before initView, so subscribers are already active for anything that
        // initView triggers.
        if (isRegisterEventBus()) EventBus.getDefault().register(this)
        initView(savedInstanceState)
        // This call is what feeds ActivityStack when its lifecycle callbacks are not registered;
        // onDestroy removes the activity again.
        ActivityStack.addActivity(this)
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left on a finishing
        // activity.
        hideLoadingDialog()
        super.onDestroy()
        ActivityStack.removeActivity(this)
        if (isRegisterEventBus()) EventBus.getDefault().unregister(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // handleArguments already saw this bundle in onCreate, and this call repeats it.
        if (savedInstanceState != null) {
            handleArguments(savedInstanceState)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Extras are written before super, so they go into the same bundle that the framework
        // saves.
        putIntentExtras(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop; ActivityStack treats a nonzero count as the app
        // being in the foreground.
        ActivityStack.activityStarted(this)
    }


    open fun onStatusBarColor(){
        // Runs once in onCreate right after the content view is set; subclasses override the whole
        // method to change the color or skip the light-mode styling.
        StatusBarUtil.setStatusBarColor(this,resources.getColor(R.color.Base_NC9))
        StatusBarUtil.setStatusBarLightMode(this)
    }

    override fun onStop() {
        // Both the shared DialogManager loading view and this activity's own dialog close whenever
        // the activity stops.
        DialogManager.dismissLoading()
        hideLoadingDialog()
        super.onStop()
        ActivityStack.activityStopped(this)
    }

    /**
     * Lets subclasses add to the builder before initStatusLayoutManager builds it; the default
     * returns it unchanged.
     */
    open fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder {
        return builder
    }

    // The screens call these three by the manager's names in another order: showEmptyLayout while a request
    // runs, showErrorLayout once its data is in, showLoadingLayout when it brought nothing.
    protected fun showErrorLayout() {
        statusLayoutManager?.showContentLayout()
    }

    protected fun showLoadingLayout() {
        statusLayoutManager?.showEmptyLayout()
    }

    private var registerEventBus = false

    private var loadingDialog:LoadingDialog?=null
    /**
     * Creates the dialog once and calls show on every call, returning it so callers can adjust it.
     */
    fun showLoadingDialog():LoadingDialog{
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog!!.also {
            it.show()
        }
    }

   /**
    * Converts dp to pixels through XPopupUtils, so 8f dp on a screen with density 3 gives 24.
    */
   fun size(dp:Float):Int= com.ch.xpopup.util.XPopupUtils.dp2px(this,dp)

    /**
     * 刷新页面
     */
    open fun refreshPage() {
        // Reloads this activity, then each top-level BaseFragment, then one level of their child
        // BaseFragments. A BaseLazyLoadFragment and its children are skipped until hasFirstVisible
        // is true, and deeper nesting is never reached.
        try {
            requestData()
            val fragmentList = supportFragmentManager?.fragments
            if (!fragmentList.isNullOrEmpty()) {
                for (f in fragmentList) {
                    (f as? BaseFragment)?.let { fragment ->
                        if ((fragment as? BaseLazyLoadFragment)==null || (fragment as BaseLazyLoadFragment).hasFirstVisible()) {
                            fragment.requestData()
                            val subFragmentList = fragment.childFragmentManager.fragments
                            if (!subFragmentList.isNullOrEmpty()) {
                                for (subFragment in subFragmentList) {
                                    (subFragment as? BaseFragment)?.let { tempSubFragment ->
                                        if ((tempSubFragment as? BaseLazyLoadFragment)==null || (tempSubFragment as BaseLazyLoadFragment).hasFirstVisible()) {
                                            tempSubFragment.requestData()
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            }
        } catch (e: Exception) {
            // Any Exception or Error stops the walk at that point and is only printed, so the
            // fragments after it are not refreshed.
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    protected fun showContentLayout() {
        statusLayoutManager?.showContentLayout()
    }

    protected fun showErrorText(errorText: String?) {
        // Does nothing before initStatusLayoutManager has run.
        val manager = statusLayoutManager ?: return
        // A null or empty text leaves the previous error text in place.
        if (!errorText.isNullOrEmpty()) {
            manager.setErrorText(errorText)
        }
        manager.showErrorLayout()
    }

    protected fun showEmptyLayout() {
        statusLayoutManager?.showLoadingLayout()
    }
}
