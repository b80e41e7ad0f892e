/*
 * Shows one of four popup variants chosen by the dialogType argument: an image prompt, a share
 * notice, a sign-in notice, or an expiry notice with two choices. Callers build it through the
 * companion factories, which put the type and message into the arguments that initView reads when
 * the view is created. The sign and expiry variants hand their views to SignStatusListener or
 * ExpireStatusListener on the "DK_LOAD_STATUS" bus event, so their text is filled in when that
 * event arrives. Buttons that make a choice set isConfirmed before dismissing, and onDismiss uses
 * that flag and the type to pick which close request or bus event to send and whether to
 * unregister from the bus.
 */
package com.talrevel.stock.ui.component

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xbuttonlib.XButton
import com.zhxh.xlibkit.rxbus.RxBus

class QuantDkMainDialog : DialogFragment() {
    /**
     * Holds typeImage until initView overwrites it from the arguments; onDismiss reads it, so it
     * must hold the real type by then.
     */
    var dialogType = 1
    var dialogMsg = ""
    /**
     * Set only by the image confirm button and both expiry buttons; onDismiss treats false as
     * closing without a choice.
     */
    var isConfirmed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_quant_dk_main, container, false)!!
        initView(v)
        return v
    }

    private fun initView(view: View) {
        // Both !! calls throw if the fragment was not created through the companion factories,
        // since only they put these arguments.
        dialogType = arguments?.getInt("dialogType")!!
        dialogMsg = arguments?.getString("dialogMsg")!!

        val typeSignLayout = view.findViewById<View>(R.id.typeSignLayout)
        val ivCloseSign = view.findViewById<ImageView>(R.id.ivCloseSign)
        val tvTitle = view.findViewById<TextView>(com.talrevel.stock.strade.R.id.tvTitle)
        val tvTips = view.findViewById<TextView>(R.id.tvTips)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        val btnYellow = view.findViewById<XButton>(R.id.btnYellow)
        val btnBlue = view.findViewById<XButton>(R.id.btnBlue)

        val typeImgLayout = view.findViewById<View>(R.id.typeImgLayout)
        val ivCloseImg = view.findViewById<ImageView>(R.id.ivCloseImg)
        val btnImg = view.findViewById<Button>(R.id.btnImg)

        // Only the sign layout's close icon is wired here; the image variant wires its own close
        // icon below.
        ivCloseSign.setOnClickListener { dismiss() }

        // A type outside the four constants leaves both layouts as inflated and wires no button
        // but ivCloseSign.
        when (dialogType) {
            typeImage -> {
                typeImgLayout.visibility = View.VISIBLE
                typeSignLayout.visibility = View.GONE
                ivCloseImg.visibility = View.VISIBLE
                btnImg.visibility = View.VISIBLE
                // isConfirmed is set before dismiss() so the onDismiss that follows skips the
                // closetype 1 request; this path reports closetype 2 instead.
                btnImg.setOnClickListener {
                    isConfirmed = true
                    val request = ArrayList<KeyValueData>()
                    request.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
                    request.add(KeyValueData("action", "closetip"))
                    request.add(KeyValueData("courseid", "4357"))
                    request.add(KeyValueData("closetype", 2))
                    RxHttpRequest.requestTyped(732, request, QuantDkActiveResponse::class.java, NoOpCloseTipCallback.instance)
                    dismiss()
                    RequestManager2.checkDkEntrance()
                }
                ivCloseImg.setOnClickListener { dismiss() }
            }

            typeShare -> {
                typeImgLayout.visibility = View.GONE
                typeSignLayout.visibility = View.VISIBLE
                tvTitle.text = "分享成功"
                tvTips.visibility = View.GONE
                tvContent.visibility = View.VISIBLE
                // An empty message, which newInstance always passes, falls back to the built-in
                // reward text.
                if (!CommonUtils.isEmpty(dialogMsg)) {
                    tvContent.text = dialogMsg
                } else {
                    tvContent.text = "恭喜获得3天免费使用权"
                }
                btnYellow.visibility = View.GONE
                btnBlue.visibility = View.VISIBLE
                btnBlue.text = "确定"
                btnBlue.setOnClickListener { dismiss() }
            }

            typeSign -> {
                // The listener keeps tvTips and tvContent and fills them when the event arrives;
                // until then they show their layout text. onDismiss unregisters this dialog.
                RxBus.getDefault().subscribe(this@QuantDkMainDialog, "DK_LOAD_STATUS", SignStatusListener(tvTips, tvContent))

                typeImgLayout.visibility = View.GONE
                typeSignLayout.visibility = View.VISIBLE
                tvTitle.text = "签到成功"
                tvTips.visibility = View.VISIBLE
                tvContent.visibility = View.VISIBLE
                btnYellow.visibility = View.GONE
                btnBlue.visibility = View.VISIBLE
                btnBlue.text = "确定"
                btnBlue.setOnClickListener { dismiss() }
            }

            typeExpire -> {
                // Title, content and both button labels come from the bus response; the code below
                // only styles the title and sets visibility.
                RxBus.getDefault().subscribe(this@QuantDkMainDialog, "DK_LOAD_STATUS", ExpireStatusListener(tvTitle, tvContent, btnYellow, btnBlue))

                typeImgLayout.visibility = View.GONE
                typeSignLayout.visibility = View.VISIBLE
                // Larger title without compound drawables, unlike the sign and share variants.
                tvTitle.textSize = 20f
                tvTitle.setCompoundDrawables(null, null, null, null)
                tvTips.visibility = View.GONE
                tvContent.visibility = View.VISIBLE
                btnYellow.visibility = View.VISIBLE
                btnBlue.visibility = View.VISIBLE
                // Blue posts "1" and yellow posts "2" on "TYPE_EXPIRE_CLICK"; isConfirmed is set
                // first so onDismiss does not also post "TYPE_EXPIRE_DISMISS".
                btnBlue.setOnClickListener {
                    isConfirmed = true
                    RxBus.getDefault().post("TYPE_EXPIRE_CLICK", "1")
                    dismiss()
                }
                btnYellow.setOnClickListener {
                    isConfirmed = true
                    RxBus.getDefault().post("TYPE_EXPIRE_CLICK", "2")
                    dismiss()
                }
            }
        }
    }

    /**
     * Runs on every dismissal, whether from a button or not. An unconfirmed image dialog reports
     * closetype 1 and toasts the server message; the sign type only unregisters; the expiry type
     * posts "TYPE_EXPIRE_DISMISS" when closed without a choice and unregisters in both cases.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (typeImage == dialogType && !isConfirmed) {
            val request = ArrayList<KeyValueData>()
            request.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
            request.add(KeyValueData("action", "closetip"))
            request.add(KeyValueData("courseid", "4357"))
            request.add(KeyValueData("closetype", 1))
            RxHttpRequest.requestTyped(732, request, QuantDkActiveResponse::class.java, ToastCloseTipCallback.instance)
        } else if (typeSign == dialogType || typeExpire == dialogType) {
            if (typeExpire == dialogType && !isConfirmed) {
                RxBus.getDefault().post("TYPE_EXPIRE_DISMISS", "onDismiss")
            } else if (typeExpire == dialogType && isConfirmed) {
                RxBus.getDefault().unregister(this)
                return
            }
            RxBus.getDefault().unregister(this)
        }
        // The !! throws if the framework passes a null dialog.
        dialog!!.cancel()
    }

    /**
     * The dialog's window exists by onStart. Its width is set to the display width in pixels and
     * its height kept from its layout attributes; with no activity the metrics keep their defaults
     * and the width becomes 0.
     */
    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        dialog?.window?.setLayout(metrics.widthPixels, dialog.window!!.attributes.height)
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host's state is saved does not
     * throw, though the add can be lost on restore; a null manager does nothing.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The four dialogType values read by initView and onDismiss.
     */
    companion object {
        val typeImage = 1
        val typeShare = 2
        val typeSign = 3
        val typeExpire = 4

        fun newInstance(dialogType: Int): QuantDkMainDialog {
            // Passes an empty message, so the share variant shows its default text.
            return newInstanceWithMessage(dialogType, "")
        }

        fun newInstanceWithMessage(dialogType: Int, dialogMsg: String): QuantDkMainDialog {
            // The type and message travel in the arguments Bundle, which the fragment keeps when
            // it is recreated.
            val args = Bundle()
            args.putInt("dialogType", dialogType)
            args.putString("dialogMsg", dialogMsg)
            val dialog = QuantDkMainDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
