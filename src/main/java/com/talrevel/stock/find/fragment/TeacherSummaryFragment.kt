/*
 * Shows a teacher's summary text and an optional image in a lazily inflated fragment. newInstance
 * stores both values in the arguments bundle, and initView reads them back under the same keys,
 * fills the text view and loads the image with Glide, hiding the image view when no URL was given.
 */
package com.talrevel.stock.find.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talrevel.stock.R
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment

class TeacherSummaryFragment : BaseLazyLoadFragment() {

    private val defaultText = ""

    companion object {

        fun newInstance(summary: String,briefImgUrl:String): TeacherSummaryFragment {
            val bundle = Bundle()
            val fragment = TeacherSummaryFragment()
            bundle.putString("summary", summary)
            bundle.putString("briefImgUrl",briefImgUrl)
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_summary
    }

    override fun initView(view: View?) {
        super.initView(view)
        view!!.let {
            val summaryTxt = it.findViewById<TextView>(R.id.summaryTxt)
            // Requires the arguments set by newInstance; without them the !! throws
            // NullPointerException.
            summaryTxt.setText(arguments!!.getString("summary"))
            var img = TextUtils.isEmpty(arguments!!.getString("briefImgUrl"))
            var imgv = it.findViewById<ImageView>(R.id.iv_summary);
            // TextUtils.isEmpty is true for both a null and an empty string, so either case hides
            // the image view.
            imgv.visibility=if (TextUtils.isEmpty(arguments!!.getString("briefImgUrl"))) View.GONE else View.VISIBLE
            // DiskCacheStrategy.ALL keeps both the source image and its transformed versions in
            // Glide's disk cache.
            Glide.with(this).load(arguments!!.getString("briefImgUrl")).diskCacheStrategy(DiskCacheStrategy.ALL).into(it.findViewById<ImageView>(R.id.iv_summary))
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
