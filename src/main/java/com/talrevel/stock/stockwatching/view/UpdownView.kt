/*
 * Draws a row of labelled circles taken from EventBallManager over a horizontal divider, and lets
 * a tap on a circle select it and report it to a listener. The shared EventBall objects hold the
 * state: y positions are randomised once per process, x positions are recomputed every frame from
 * slot spacing and pushed away from the previous ball, and isTouch decides which ball is drawn
 * last with a tag built from stockList. onDraw resets the collision counter and hit rectangles,
 * drawBall refills the rectangles, and onTouchEvent reads them to find the tapped ball.
 */
package com.talrevel.stock.stockwatching.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.ai.ViewDrawUtils
import com.talrevel.stock.data.entity.kotlinData.EventBall
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.data.manager.EventBallManager
import com.talrevel.stock.tool.DensityUtils
import java.util.Random
import kotlin.math.abs
import skin.support.widget.SkinCompatSupportable

/**
 * 涨跌小球控件
 */
class UpdownView : View, SkinCompatSupportable {

    constructor(context: Context) : this(context, null) {
        initPaints(context)
    }

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads the first attribute of this styleable as a pixel size for height, falling back to
        // 150px when it is absent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AiStockView, defStyleAttr, R.style.Widget_Design_TabLayout)
        height = typedArray.getDimensionPixelSize(0, 150)
        typedArray.recycle()
        maxWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 30f)
        // Ten slots across the screen width minus 30dp; for example 1080px wide at density 3 gives
        // (1080 - 90) / 10 = 99px per slot.
        ballSpacing = ((DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 30f)) / 10f)
        // The array comes from EventBallManager, so positions and touch flags written here stay on
        // those objects between frames.
        balls = EventBallManager.balls
        // Must follow the height and balls assignments above, because the random y range and the
        // per-ball radius come from them.
        initBallPositions()
        initPaints(context)
    }

    private val yPositions = arrayOfNulls<Float>(10)
    private var collisionCount = 0
    private val touchColors = intArrayOf(Color.parseColor("#E5fe3b43"), Color.parseColor("#E5ff7076"))
    private val normalColors = intArrayOf(Color.parseColor("#E5317cec"), Color.parseColor("#E56ca7ff"))
    private var ballSpacing = 0f //相邻小球的横向间距
    /**
     * The styled height, not the measured one; the divider, the random y range and the tag's flip
     * test all use it.
     */
    private var height: Int = 0
    private var maxWidth: Int = 0
    private lateinit var ballClickListener: BallClickInterface
    /**
     * Keyed by slot position, rebuilt on every draw and read only by onTouchEvent.
     */
    private val touchRects = HashMap<Int, Rect>()
    private var stockList: List<UpTopStockData.Stock> = ArrayList()
    private val dividerColor = Color.parseColor("#e8e8e8")
    private val darkDividerColor = Color.parseColor("#12141C")

    private var balls: Array<EventBall>? = null
    private lateinit var bgPaint: Paint
    private lateinit var redBallPaint: Paint//涨跌球paint
    private lateinit var dividerPaint: Paint//分割线paint
    private lateinit var textPaint: Paint//文字paint
    private lateinit var tagPaint: Paint//弹出标签paint
    private var skinEnabled = false //是否主题色

    fun setStockList(list: List<UpTopStockData.Stock>) {
        this.stockList = list
        invalidate()
    }

    fun setBallClickListener(ballClickInterface: BallClickInterface) {
        ballClickListener = ballClickInterface
    }

    interface BallClickInterface {
        fun ballClick(index: Int)
    }

    /**
     * Slot x is ballSpacing * pos + 15dp + radius; with spacing 99, 15dp = 45 and radius 40, slot
     * 3 gives 297 + 45 + 40 = 382, pulled back when its right edge would pass the screen width.
     */
    private fun drawBall(pos: Int, ball: EventBall, canvas: Canvas, isDrawRedBall: Boolean) {
        val radius = ball.radius
        var xPos = (ballSpacing * pos) + DensityUtils.dipToPx(context, 15f) + ball.radius

        if (xPos - radius < 0) {
            xPos = radius.toFloat() + DensityUtils.dipToPx(context, 15f)
        } else if (xPos + radius > DensityUtils.getScreenWidth(context)) {
            xPos = (DensityUtils.getScreenWidth(context) - radius).toFloat() - DensityUtils.dipToPx(context, 15f)
        }

        ball.xPos = xPos
        // Overlap correction may move xPos, so the value is read back from the ball before
        // drawing.
        adjustBallPosition(pos, ball)
        xPos = ball.xPos
        val yPos = ball.yPos

        val colors = if (ball.isTouch) touchColors else normalColors

        // The hit area is recorded even when this pass skips drawing, so a selected ball stays
        // tappable.
        saveTouchRect(pos, xPos, yPos, ball.radius)

        val gradient = LinearGradient(0f, 0f, 0f, 0f, colors, null, Shader.TileMode.MIRROR)
        redBallPaint.shader = gradient

        // In the first pass a selected ball is skipped; drawBalls draws it again with
        // isDrawRedBall set so it lands on top with its tag.
        if (!ball.isTouch || isDrawRedBall) {
            canvas.drawCircle(xPos, yPos, radius.toFloat(), redBallPaint)
            drawBallText(xPos, yPos, ball, canvas)
            if (ball.isTouch) {
                drawTag(canvas, xPos, yPos, ball)
            }
        }
    }


    private fun drawDivider(canvas: Canvas) {
        canvas.drawLine(0f, height / 2f, DensityUtils.getScreenWidth(context).toFloat(), height / 2f, dividerPaint)
    }

    private fun drawTag(canvas: Canvas, startX: Float, startY: Float, redBall: EventBall) {

        if (stockList.isEmpty()) {
            return
        }

        // redBall.index must be a valid position in stockList.
        val stock = stockList[redBall.index]
        val tagText = stock.stockname + stock.updownrate
        val tagHorizontalPadding = 8f//文字左右padding
        val tagVerticalPadding = 3f//文字上下padding
        val tagMargin = 11f//标签与小球之间的横向距离
        val tagGap = 16f//标签与小球之间的纵向距离
        val tagBottomPadding = 12f//标签底部额外留白
        // The paddings, margin and gap above are raw pixels; only the text size is converted from
        // sp.
        textPaint.textSize = ViewDrawUtils.spToPx(11, this).toFloat()
        val bound = ViewDrawUtils.measureText(tagText, textPaint.textSize, textPaint)
        val tagWidth = bound[0] + tagHorizontalPadding * 2//左右留出8个padding
        val tagHeight = bound[1] + tagVerticalPadding * 4//上下共留出12的padding


        // The default tag sits below and to the left of the ball, with its top-left corner where
        // the connector line starts.
        var lineStartX = startX - redBall.radius - tagWidth - tagMargin//带小尾巴的标签X坐标
        var lineStartY = startY + redBall.radius + tagGap//带小尾巴的标签Y坐标
        val tagTop: Float

        //线的终点坐标（小球边缘45°方向上的点）
        var lineEndX = startX - (redBall).radius * Math.sqrt(2.0) * 0.5f
        var lineEndY = startY + (redBall).radius * Math.sqrt(2.0) * 0.5f

        // A negative left edge moves the tag 11px right of the ball and the line end to the
        // lower-right edge.
        if (lineStartX < 0) {//左侧空间不足以容纳标签，改到小球右侧
            lineStartX = startX + redBall.radius + tagMargin
            lineEndX = startX + (redBall).radius * Math.sqrt(2.0) * 0.5f
        }
        // When the tag would run past the bottom, it is placed above the ball and the line starts
        // from the tag's bottom edge and ends at the ball's upper edge.
        if (lineStartY + tagHeight + tagBottomPadding > height) {//标签+尾巴 超过视图高度
            tagTop = startY - redBall.radius - tagGap - tagHeight
            lineEndY = startY - (redBall).radius * Math.sqrt(2.0) * 0.5f

            lineStartY = tagTop + tagHeight + tagBottomPadding
        } else {
            tagTop = lineStartY
        }

        tagPaint.strokeWidth = 1f
        canvas.drawRect(lineStartX, tagTop, lineStartX + tagWidth, tagTop + tagHeight + tagBottomPadding, tagPaint)
        canvas.drawText(tagText, lineStartX + tagHorizontalPadding, tagTop + tagHeight + tagVerticalPadding, textPaint)

        tagPaint.strokeWidth = 2f
        // A tag on the right starts its line from its left side; a tag on the left starts it from
        // its right side, so the line always faces the ball.
        if (lineStartX > startX - redBall.radius) {//调整后
            canvas.drawLine(lineStartX, lineStartY, lineEndX.toFloat(), lineEndY.toFloat(), tagPaint)
        } else {
            canvas.drawLine(lineStartX + tagWidth, lineStartY, lineEndX.toFloat(), lineEndY.toFloat(), tagPaint)
        }

    }


    private fun drawBallText(startX: Float, startY: Float, ball: EventBall, canvas: Canvas) {
        textPaint.textSize = ViewDrawUtils.spToPx(ball.textSize, this).toFloat()
        val bound = ViewDrawUtils.measureText(ball.text, textPaint.textSize, textPaint)
        // Treats bound[0] as text width and bound[1] as height, centring the text on the ball with
        // y used as baseline.
        val x = startX - bound[0] / 2
        val y = startY + (bound[1]) / 2
        canvas.drawText(ball.text, x, y, textPaint)
    }

    /**
     * 初始化小球的纵坐标
     */
    private fun initBallPositions() {
        // EventBallManager.isReady makes this run once for the shared balls, so later views reuse
        // the same heights; it reads ten balls.
        if (!EventBallManager.isReady) {
            val random = Random()
            for (i in yPositions.indices) {
                yPositions[i] = random.nextInt(height + 1).toFloat()

                val radius = balls!![i].radius
                // Keeps a 20px margin: a ball that would cross it is moved back inside by a
                // further random 0 to 9px.
                if (yPositions[i]!! + radius.toFloat() > height - 20) {//小球底部距控件底部不足20时上移
                    yPositions[i] = (height - 20 - radius - random.nextInt(10)).toFloat()
                } else if (yPositions[i]!! - radius.toFloat() < 20) {//小球顶部距控件顶部不足20时下移
                    yPositions[i] = radius.toFloat() + random.nextInt(10) + 20
                }

                balls!![i].yPos = yPositions[i]!!
            }
            EventBallManager.isReady = true
        }
    }

    private fun initPaints(context: Context) {
        bgPaint = Paint()
        redBallPaint = Paint()
        dividerPaint = Paint()
        textPaint = Paint()
        tagPaint = Paint()
        textPaint.color = Color.parseColor("#ffffffff")
        textPaint.typeface = Typeface.SERIF
        tagPaint.color = Color.parseColor("#ffff424a")
        dividerPaint.color = dividerColor
    }

    /**
     * 当前小球是否和前一个小球有重叠
     */
    private fun isOverlapping(currentBall: EventBall, preBall: EventBall): Boolean {
        val currentRadius = currentBall.radius
        val preRadius = preBall.radius
        // Circles overlap when the distance between centres is less than the sum of radii.
        val distance = Math.sqrt((abs(currentBall.xPos - preBall.xPos) * abs(currentBall.xPos - preBall.xPos) + abs(currentBall.yPos - preBall.yPos) * abs(currentBall.yPos - preBall.yPos)).toDouble())
        return distance < currentRadius + preRadius
    }

    /**
     * 调整当前小球位置，避免与前一个小球重叠
     */
    private fun adjustBallPosition(pos: Int, currentBall: EventBall) {
        if (pos < 1) {
            return
        }

        val preBall = balls!![pos - 1]

        if (isOverlapping(currentBall, preBall)) {//和前一个小球重叠
            // collisionCount is reset in onDraw, so the first two overlaps of a frame get a small
            // shift and later ones a fixed jump.
            collisionCount++
            if (collisionCount <= 2) {
                // Example: previous ball at x 100, current at x 120, both radius 40, gives
                // (100+40-120+40)/(120+40-100+40) = 60/100 = 0.6, above 0.3, so the ball moves
                // right by 100 * 0.3 = 30 to x 150.
                val overlapArea = (preBall.xPos + preBall.radius - currentBall.xPos + currentBall.radius) / (currentBall.xPos + currentBall.radius - preBall.xPos + preBall.radius)

                if (overlapArea > 0.3f || overlapArea <= 0) {
                    currentBall.xPos = (currentBall.xPos + currentBall.radius - preBall.xPos + preBall.radius) * 0.3f + currentBall.xPos
                }
            } else {
                //右移至前一个球右侧100px处
                currentBall.xPos = preBall.xPos + preBall.radius + 100 + currentBall.radius
            }
        }

        // Balls after the one labelled "01" take its height; those labelled "07" to "10" are
        // raised by their radius, with the top kept at least 20px from the view top.
        if ("01" == preBall.text) {//和分组球对齐
            currentBall.yPos = preBall.yPos
            if ("08" == currentBall.text || "07" == currentBall.text || "09" == currentBall.text || "10" == currentBall.text) {//加个偏移 使两两不重合
                currentBall.yPos = preBall.yPos - currentBall.radius
                if (currentBall.yPos - currentBall.radius < 20) {
                    currentBall.yPos = (20 + currentBall.radius).toFloat()
                }
            }
        }


    }

    /**
     * 保存小球点击区域
     */
    private fun saveTouchRect(pos: Int, left: Float, top: Float, width: Int) {
        val rect = Rect()
        rect.set((left - width).toInt(), (top - width).toInt(), (left + width).toInt(), (top + width).toInt())
        touchRects[pos] = rect
    }

    /**
     * 设置当前小球为点击的球
     */
    private fun setTouchBall(ballIndex: Int) {
        val ball = balls!![ballIndex]
        ball.isTouch = true
        // setBallClickListener must be called before the first tap lands on a ball, since this
        // lateinit listener is read here.
        ballClickListener.ballClick(ball.index)
        for (i in balls!!.indices) {
            if (i != ballIndex) {
                balls!![i].isTouch = false
                invalidate()
            }
        }
    }

    override fun applySkin() {
        if (skinEnabled) {
            // The dark divider colour is used only when skinning is enabled and SKIN_MODE is 1.
            if (MyApplication.SKIN_MODE == 1) {
                dividerPaint.color = darkDividerColor
            } else {
                dividerPaint.color = dividerColor
            }
        } else {
            dividerPaint.color = dividerColor
        }
        invalidate()
    }

    fun drawBalls(canvas: Canvas) {
        var touchBall = balls!![0]
        // With no selected ball, center stays 0 and ball 0 is simply drawn a second time without a
        // tag.
        var center = 0
        for (k in balls!!.indices) {
            if (balls!![k].isTouch) {
                touchBall = balls!![k]
                center = k
            }
            drawBall(k, balls!![k], canvas, false)
        }
        //保证被点击的球在最上层保证点击区域正确
        drawBall(center, touchBall, canvas, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Turns on anti-aliasing and bitmap filtering for everything drawn in this frame.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        collisionCount = 0
        // Clearing first means hit areas only reflect positions drawn in this frame.
        touchRects.clear()
        // The divider is drawn before the balls so they cover it.
        drawDivider(canvas)
        drawBalls(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //点击小球弹出对应股票的信息
        for (set in touchRects.entries) {
            val rect = set.value
            if (rect.contains(event!!.x.toInt(), event.y.toInt())) {
                setTouchBall(set.key)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setApplySkin(applySkin: Boolean) {
        // Applies the new flag at once by recolouring the divider and redrawing.
        skinEnabled = applySkin
        applySkin()
    }
}
