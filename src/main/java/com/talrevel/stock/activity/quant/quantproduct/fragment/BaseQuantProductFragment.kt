/*
 * Base for quant product screens that loads agreement content and shows it in an
 * AgreementDialogFragment. loadAgreement sends request 883 with the user token and course id. On a
 * successful result it creates the dialog once, registers itself as the close listener and shows
 * it, unless it is already showing. When the dialog closes without a successful agreement,
 * closeDialog posts a sticky AgreementCloseEvent on the default EventBus.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.talrevel.stock.activity.quant.quantproduct.data.AgreementQuantBean
import com.talrevel.stock.activity.quant.quantproduct.event.AgreementCloseEvent
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import org.greenrobot.eventbus.EventBus

open class BaseQuantProductFragment : BaseLazyLoadFragment(), AgreementDialogFragment.CloseListener {

    /**
     * Created on the first successful load and then reused.
     */
    lateinit var agreementDialog: AgreementDialogFragment

    override fun getLayoutId(): Int = 0

    val codeA = "4444"
    val codeB = "4445"
    val codeC = "4446"
    val codeD = "4442"
    val codeE = "4441"
    val codeF = "4443"

    override fun closeDialog() {
        // Sticky, so a subscriber that registers later still receives the latest event.
        EventBus.getDefault().postSticky(AgreementCloseEvent())
    }

    // 加载协议的内容
    fun loadAgreement(productId: String) {
        val paramList = ArrayList<KeyValueData>()
        paramList.add(KeyValueData("usertoken",  UserSessionManager.getUserTokenOrDevice()))
        paramList.add(KeyValueData("courseId",productId))

        // Added to mDisposables from BaseLazyLoadFragment, so the request's lifetime follows that
        // base class.
        mDisposables!!.add(
            RxHttpRequest.requestTyped(883, paramList, AgreementQuantBean::class.java,
                object : RxHttpRequest.ResultCallback<AgreementQuantBean> {

                    override fun onResult(bean: AgreementQuantBean) {

                        // An unsuccessful result does nothing.
                        if (bean.success) {
                            // 协议弹窗正在显示时不再重复弹出
                            if (this@BaseQuantProductFragment::agreementDialog.isInitialized) {
                                if (agreementDialog.dialog != null &&
                                    agreementDialog.dialog!!.isShowing) {
                                    return
                                }
                            } else {
                                agreementDialog = AgreementDialogFragment.create(bean)
                                agreementDialog.setListener(this@BaseQuantProductFragment)
                            }

                            // Uses the host activity's fragment manager under the
                            // "agreementdialog" tag.
                            baseActivity.supportFragmentManager.let {
                                agreementDialog.show(it, "agreementdialog")
                            }
                        }
                    }
                }))
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
