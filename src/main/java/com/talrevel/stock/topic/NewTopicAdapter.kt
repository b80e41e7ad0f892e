/*
 * Binds topic comments into list rows: avatar, name, time, like state, rich-text body, an image
 * grid and a nested list of floor replies. bindComment drives each row and hands the image and
 * floor sections to bindImages and bindFloors, which build a fresh inner adapter on every bind.
 * Liking changes the bound item in place through toggleLike and then rebinds the row, so the like
 * icon, count and color are always redrawn from the model. The host supplies settings, the star
 * flag and the reply listener; settings are read when images bind, so they apply only to rows
 * bound after setSettings.
 */
package com.talrevel.stock.topic

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.TopicContentData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.entity.kotlinData.NewTopicSetting
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.StatisticsManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.RoundImageView
import com.talrevel.stock.ui.component.TimedLinkMovementMethod
import com.talrevel.stock.tool.DensityUtils
import org.greenrobot.eventbus.EventBus

class NewTopicAdapter(data: MutableList<NewTopicDataComment>?, private val controlReply: Boolean = false) :
    BaseQuickAdapter<NewTopicDataComment, BaseViewHolder>(R.layout.layout_new_topic_comment, data) {

    /**
     * Null until setSettings is called; while null, image URLs get no size suffix.
     */
    private var settings: NewTopicSetting? = null
    /**
     * Forwarded to NewTopicCommentDetailActivity.start from both the more-replies link and floor
     * taps.
     */
    private var isStar = false
    private var replyListener: OnReplyClickListener? = null

    /**
     * Receives the row's current adapter position and its comment when the reply icon is tapped;
     * with no listener set the tap does nothing.
     */
    interface OnReplyClickListener {
        fun onReply(position: Int, item: NewTopicDataComment)
    }

    fun setOnReplyClickListener(listener: OnReplyClickListener) {
        replyListener = listener
    }

    fun setStar(isStar: Boolean) {
        this.isStar = isStar
    }

    fun setSettings(settings: NewTopicSetting) {
        this.settings = settings
    }

    // 处理点赞逻辑
    private fun toggleLike(item: NewTopicDataComment) {
        // When the login helper returns true the toggle stops here, leaving like state and count
        // untouched.
        if (UserSessionManager.toLoginWithType(mContext, 1)) {
            return
        }
        // Any like value other than 1 counts as not liked and is switched to 1; both branches move
        // likeNum by exactly one and send the new state, 0 or 1, as the last request argument.
        if (item.like == 1) {
            item.like = 0
            item.likeNum -= 1
            RequestManager2.requestTopicSort(89, item.mainID.toString(), item.id.toString(), 0)
        } else {
            item.like = 1
            item.likeNum += 1
            RequestManager2.requestTopicSort(89, item.mainID.toString(), item.id.toString(), 1)
            // Only a new like is reported; the report code follows StatisticsManager.currentType,
            // and any type other than 0, 1 or 2 reports nothing.
            when (StatisticsManager.currentType) {
                0 -> StatisticsManager.reportTypeWithData(
                    31,
                    item.mainID.toString(),
                    item.id.toString()
                )
                1 -> StatisticsManager.reportTypeWithData(
                    36,
                    item.mainID.toString(),
                    item.id.toString()
                )
                2 -> StatisticsManager.reportTypeWithData(
                    46,
                    item.mainID.toString(),
                    item.id.toString()
                )
            }
            // The toast shows only when liking, never when unliking.
            ToastTool.showLikeToast(mContext)
        }
    }

    override fun convert(helper: BaseViewHolder, item: NewTopicDataComment) {
        bindComment(helper, item)
    }

    private fun bindComment(holder: BaseViewHolder, comment: NewTopicDataComment) {
        // 头像
        val ivHeader = holder.getView<RoundImageView>(R.id.header_img)
        CommonUtils.loadImage(comment.userLogoUrl, ivHeader, R.drawable.user_male)
        ivHeader.setOnClickListener {
            RequestManager2.openPersonPageOrLive(50, comment.userID.toString(), comment.userName, true)
        }

        // 昵称
        holder.setText(R.id.author_info_txt, comment.userName)

        // 时间
        holder.setText(R.id.tvSubTitle, comment.addTimeFormat)

        // 点赞数：有赞数显示数量，无赞数为空
        if (comment.likeNum < 0) comment.likeNum = 0
        // Negative counts are first clamped to 0 in the model, so the label shows a formatted
        // number for one or more likes and stays blank at zero.
        holder.setText(R.id.tvLike, if (comment.likeNum > 0) TopicCommentFormatter.formatCount(comment.likeNum) else "")

        // 点赞颜色（未赞/已赞）
        holder.setTextColor(
            R.id.tvLike,
            if (comment.like == 0) ContextCompat.getColor(mContext, R.color.NC4)
            else ContextCompat.getColor(mContext, R.color.NC12)
        )

        // 评论/回复
        val ivReply = holder.getView<ImageView>(R.id.ivReply)
        ivReply.setOnClickListener {
            // adapterPosition is read at tap time, so the listener gets the row's position after
            // any inserts or removals since binding.
            replyListener?.onReply(holder.adapterPosition, comment)
        }

        // 点赞图标
        val ivLike = holder.getView<ImageView>(R.id.ivLike)
        if (comment.like == 0) {
            ivLike.setImageResource(R.drawable.new_topic_support)
        } else {
            ivLike.setImageResource(R.drawable.new_topic_supported)
        }
        ivLike.setOnClickListener {
            it.isClickable = false
            toggleLike(comment)
            // toggleLike has already changed the item, so rebinding this row redraws icon, count
            // and color from the model.
            notifyItemChanged(holder.adapterPosition)
            // Only the comment in the first position is also posted on the default EventBus, as
            // the changed object itself.
            if (holder.adapterPosition == 0) {
                EventBus.getDefault().post(comment)
            }
            it.isClickable = true
        }

        // 评论内容
        val tvComment = holder.getView<TextView>(R.id.tvComments)
        // The cast requires this adapter's context to be a SystemBasicActivity; any other host
        // throws a ClassCastException here.
        val contentStr = TopicCommentFormatter.formatComment(
            mContext as SystemBasicActivity,
            comment,
            false,
            false,
            tvComment.textSize
        )
        tvComment.movementMethod = TimedLinkMovementMethod.getInstance()
        tvComment.setHighlightColor(-3748132)
        tvComment.setText(contentStr)

        // 图片（主评论图片）
        val rvImages = holder.getView<RecyclerView>(R.id.rvImg)
        // Only entries typed "Image" are passed to the image grid.
        val imageList = comment.contentFormat.filter { it.type == "Image" }
        bindImages(rvImages, imageList)

        // 楼中楼，点击回复条进入详情页
        val rvFloor = holder.getView<RecyclerView>(R.id.rvFloor)
        val viewMoreCommentsHolderV = holder.getView<View>(R.id.moreCommentsHolderV)
        bindFloors(rvFloor, viewMoreCommentsHolderV, comment)

        // 加载更多回复
        val tvMoreComments = holder.getView<TextView>(R.id.tvMoreComments)
        // The link shows only when fewer floors are loaded than replyNum, e.g. 2 floors with
        // replyNum 5 show 共5条回复; a null floor list always hides it.
        if (comment.floor != null && comment.floor.size < comment.replyNum) {
            tvMoreComments.text = "共${comment.replyNum}条回复"
            tvMoreComments.visibility = View.VISIBLE
            tvMoreComments.setOnClickListener {
                NewTopicCommentDetailActivity.start(mContext, comment.id.toString(), isStar)
            }
        } else {
            tvMoreComments.visibility = View.GONE
        }
    }

    private fun bindFloors(rvFloor: RecyclerView, moreCommentsHolderV: View, parentItem: NewTopicDataComment) {
        // Null and empty floor lists both hide the list and its holder view together.
        if (parentItem.floor != null && parentItem.floor.isNotEmpty()) {
            rvFloor.visibility = View.VISIBLE
            moreCommentsHolderV.visibility = View.VISIBLE
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous comment's floors.
            rvFloor.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rvFloor.adapter = object : BaseQuickAdapter<NewTopicDataComment, BaseViewHolder>(
                R.layout.layout_new_topic_floor,
                parentItem.floor
            ) {
                override fun convert(helper: BaseViewHolder, item: NewTopicDataComment) {
                    val tvComment = helper.getView<TextView>(R.id.tvComments)
                    val imageList = item.contentFormat.filter { it.type == "Image" }
                    // 点击楼中楼跳详情页
                    tvComment.setOnClickListener {
                        // Floor taps open the parent comment's detail page, not the floor's own
                        // id.
                        NewTopicCommentDetailActivity.start(mContext, parentItem.id.toString(), isStar)
                    }
                    val contentStr = TopicCommentFormatter.formatComment(
                        mContext as SystemBasicActivity,
                        item,
                        true,
                        imageList.isNotEmpty(),
                        tvComment.textSize
                    )
                    tvComment.movementMethod = TimedLinkMovementMethod.getInstance()
                    tvComment.setHighlightColor(-3748132)
                    tvComment.setText(contentStr)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    // Overriding holder creation means mContext is assigned here from the parent
                    // before convert reads it; inflating with a null root drops the row layout's
                    // own layout params.
                    mContext = parent.context
                    return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
                }
            }
        } else {
            rvFloor.visibility = View.GONE
            moreCommentsHolderV.visibility = View.GONE
        }
    }

    private fun bindImages(rvImg: RecyclerView, array: List<TopicContentData>) {
        // With no images the grid is only hidden; its previous adapter and layout manager are left
        // as they were.
        if (array.isEmpty()) {
            rvImg.visibility = View.GONE
            return
        }
        // One image gets a single fixed-width column; two or more share a three-column grid.
        val bigPic = array.size == 1
        // URLs are copied in list order, so each grid position indexes the same image in the
        // pager.
        val imgsrcList = arrayOfNulls<String>(array.size)
        for (i in array.indices) {
            imgsrcList[i] = array[i].src
        }
        rvImg.visibility = View.VISIBLE
        // 图片：单张一列，多张三列
        rvImg.layoutManager = GridLayoutManager(mContext, if (bigPic) 1 else 3)
        val imgAdapter = object : BaseQuickAdapter<TopicContentData, BaseViewHolder>(
            R.layout.layout_new_topic_img,
            array
        ) {
            override fun convert(helper: BaseViewHolder, item: TopicContentData) {
                val ivImg = helper.getView<ImageView>(R.id.ivImg)
                // 尺寸配置
                val width = 140f
                val maxHeight = 210f

                val displayMetrics = mContext.resources.displayMetrics
                val finalWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics)
                val finalMaxHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeight, displayMetrics)

                val lp: FrameLayout.LayoutParams
                if (bigPic) {
                    // Height keeps the aspect ratio at the fixed width and is clamped between 1 px
                    // and the max: at density 2, a 1000x2000 image gets width 280 px and height
                    // 560, clamped to 420.
                    val calculatedHeight = (item.height * finalWidthPx) / item.width
                    val finalHeight = if (calculatedHeight < 1) {
                        1.0f
                    } else if (calculatedHeight > finalMaxHeightPx) {
                        finalMaxHeightPx
                    } else {
                        calculatedHeight
                    }
                    val matrix = Matrix()
                    // The matrix scales the bitmap to the fixed width; for that 1000-px-wide
                    // example the factor is 0.28.
                    matrix.postScale(finalWidthPx / item.width, finalWidthPx / item.width)
                    ivImg.imageMatrix = matrix
                    lp = FrameLayout.LayoutParams(finalWidthPx.toInt(), finalHeight.toInt())
                } else {
                    // Cells are square, a third of the grid's measured width after three gaps: if
                    // it measures 700 px and dp2px gives 10, each cell is (700 - 30) / 3 = 223 px.
                    val imgSize = (rvImg.measuredWidth - DensityUtils.dp2px(mContext, 5) * 3) / 3
                    lp = FrameLayout.LayoutParams(imgSize, imgSize)
                }
                ivImg.layoutParams = lp

                // 图片URL
                val extra = if (bigPic) settings?.imageSize?.small ?: "" else settings?.imageSize?.thumbnail ?: ""
                CommonUtils.loadImage(item.src + extra, ivImg, R.drawable.bbs_img_default)

                // The position read at tap time indexes imgsrcList, so the pager opens at the
                // tapped image.
                ivImg.setOnClickListener { openImagePager(mContext, imgsrcList, helper.adapterPosition) }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                mContext = parent.context
                return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
            }
        }
        // The tag marks a recycled grid that already carries the decoration; adding it again would
        // stack offsets on each bind.
        if (rvImg.getTag(R.id.rvImg) == null) {
            rvImg.addItemDecoration(EvenItemDecoration(DensityUtils.dp2px(mContext, 5), 3))
            rvImg.setTag(R.id.rvImg, true)
        }
        rvImg.adapter = imgAdapter
    }

    private fun openImagePager(context: Context, arrUrls: Array<String?>, pos: Int) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        // The pager gets every URL under image_urls and the tapped index under image_index.
        intent.putExtra("image_urls", arrUrls)
        intent.putExtra("image_index", pos)
        context.startActivity(intent)
    }

    /**
     * Every item gets space on its right, and items past the first row also get space on top: with
     * column 3, positions 0-2 get no top gap and position 3 starts row 1 with one.
     */
    class EvenItemDecoration(private val space: Int, private val column: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            outRect.right = space
            if (itemPosition / column != 0) {
                outRect.top = space
            }
        }
    }
}
