/*
 * Builds and shows a configurable modal dialog from one layout: a top image, an avatar, a title,
 * body text with an optional tappable link, up to three buttons, close icons and a bottom banner.
 * Callers chain setters on the nested Builder, which only records values, and then call build() or
 * show(). When the dialog is created, onCreate inflates the layout, binds the views and runs one
 * apply step per feature; each step reads the Builder and leaves the layout's defaults in place
 * when a value is still at its -1 sentinel. Button and banner taps dismiss the dialog first and
 * then report to the optional OnBtnClickListener.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.LinkTextTool;
import com.talrevel.stock.tool.DensityUtils;

/**
 * The dialog keeps a reference to its Builder for its whole life: setupViews reads it once at
 * creation, and onClick and the link handlers read it again on every tap.
 */
public class CustomDialogWithBuilderMode extends Dialog implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in onCreate; they are null until then, so no apply step may run
     * before binding.
     */
    @BindView(R.id.iv_top_bg)
    ImageView topImageBg;
    @BindView(R.id.iv_avatar)
    ImageView avatarImageView;
    @BindView(R.id.iv_bottom_banner)
    ImageView bottomBannerImageView;
    @BindView(R.id.dialogLayout)
    ConstraintLayout dialogLayout;
    @BindView(R.id.btn_left)
    TextView leftBtn;
    @BindView(R.id.btn_right)
    TextView rightBtn;
    @BindView(R.id.tv_know)
    TextView okBtn;
    /**
     * Window width in pixels, worked out once in the constructor and applied in onCreate.
     */
    private int width;
    @BindView(R.id.tv_dialog_title)
    TextView dialogTitle;
    @BindView(R.id.tv_dialog_content)
    TextView dialogContent;
    @BindView(R.id.iv_tips_on_leftbtn)
    ImageView leftBtnTips;
    @BindView(R.id.iv_dialog_close)
    ImageView closeBtn;
    @BindView(R.id.iv_close_bottom)
    ImageView bottomCloseBtn;
    /**
     * Source of every setting; the constructor clears its context, so the Builder no longer holds
     * the Context once the dialog exists.
     */
    private Builder builder;

    /**
     * Sets the default width to 80% of the screen's pixel width, so a 1080 px wide screen gives
     * (int) 864.0 = 864 px. A Builder width other than -1 is taken as dp and replaces that
     * default.
     */
    public CustomDialogWithBuilderMode(Builder builder) {
        super(builder.context, R.style.dialog);
        this.builder = builder;
        double width = builder.context.getResources().getDisplayMetrics().widthPixels;
        this.width = (int) (width * 0.8);
        if (builder.width != -1) {
            this.width = DensityUtils.dipToPx(builder.context, builder.width);
        }
        // Clearing the Builder's context means setDrawable, which reads context, only works before
        // build() is called.
        this.builder.context = null;
    }

    /**
     * When setChange(true) was called, this drops every existing constraint on the close icon and
     * pins it to the layout's top-end corner with zero margins.
     */
    private void applyCloseBtnLayout() {
        if (null != builder) {
            if (builder.isChange) {
                // Each ConstraintSet step clones the layout's current constraints, so it builds on
                // whatever the earlier apply steps in setupViews already changed.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(dialogLayout);
                constraintSet.clear(closeBtn.getId());
                constraintSet.constrainWidth(closeBtn.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                constraintSet.constrainHeight(closeBtn.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                constraintSet.connect(closeBtn.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(0));
                constraintSet.connect(closeBtn.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, com.talrevel.stock.util.DensityUtils.dpToPx(0));
                constraintSet.setMargin(closeBtn.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(0));
                constraintSet.applyTo(dialogLayout);
            }
        }
    }

    /**
     * Styles the OK button only when OK text was given. Each property stays as the layout defines
     * it unless setOkStyle passed a value other than -1.
     */
    private void applyOkBtnStyle() {
        if (null == builder) {
            return;
        }
        if (CommonUtils.isEmpty(builder.okText)) {
            return;
        }
        // okTextColor and okBgColor are color resource ids looked up through Resources, not ARGB
        // values.
        if (builder.okTextColor != -1) {
            okBtn.setTextColor(getContext().getResources().getColor(builder.okTextColor));
        }
        if (builder.okBgColor != -1) {
            okBtn.setBackgroundColor(getContext().getResources().getColor(builder.okBgColor));
        }
        if (builder.okTextSize != -1) {
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.okTextSize);
        }
        // This runs after the background color, so a background resource, when given, replaces
        // that color.
        if (builder.okBgRes != -1) {
            okBtn.setBackgroundResource(builder.okBgRes);
        }
        // The cast expects the button's background at this point, possibly just set from okBgRes,
        // to be a GradientDrawable. The radius is passed straight through and is not converted
        // from dp.
        if (builder.okCorner != -1) {
            GradientDrawable gradientDrawable = (GradientDrawable) okBtn.getBackground();
            gradientDrawable.setCornerRadius(builder.okCorner);
        }
    }

    /**
     * The order matters. applyTitle sets the title's visibility before applyTitleLayout and
     * applyContentLayout use it, and applyOkBtn shows the button before applyOkBtnStyle styles it.
     * The layout steps that clone constraints (close icon, top image, title, content) each build
     * on the result of the ones before them.
     */
    private void setupViews() {
        applyCloseBtn();
        applyCloseBtnLayout();
        applyBackground();
        applyAvatar();
        applyTopBg();
        applyTitle();
        applyTitleLayout();
        applyContent();
        applyContentLayout();
        applyOkBtn();
        applyOkBtnStyle();
        applyLeftBtn();
        applyRightBtn();
        applyBottomBanner();
        applyBottomClose();
        // cancelable defaults to true, so back press and outside taps dismiss the dialog unless
        // setCancelable3(false) was called.
        if (null != builder) {
            setCancelable(builder.cancelable);
        }
    }

    /**
     * Leaves the content view as the layout defines it when no content text was set; otherwise it
     * shows the text, adds the optional link span, then applies bold, gravity, size, color and the
     * compound drawable.
     */
    private void applyContent() {
        if (null == builder) {
            return;
        }
        if (CommonUtils.isEmpty(builder.content)) {
            return;
        }
        dialogContent.setVisibility(View.VISIBLE);
        SpannableString spannable = new SpannableString(builder.content);
        // A link is added only when setLink was called with hasLink true and a non-empty linkText.
        if (builder.hasLink) {
            if (!CommonUtils.isEmpty(builder.linkText)) {
                spannable = StockDisplayUtils.colorizeAllMatches(builder.content, builder.linkText, R.color.color_banner_blue);
                // Only the first occurrence of linkText gets the click span. For content "Read the
                // terms now" and linkText "terms", start is 9 and end is 14.
                int start = spannable.toString().indexOf(builder.linkText);
                int end = spannable.toString().indexOf(builder.linkText) + builder.linkText.length();
                if (start < 0) {
                    start = 0;
                }
                if (end < 0) {
                    return;
                }
                // Both the span and the whole-text listener use the same routing. linkType 1 opens
                // linkUrl through RequestManager2.openWebUrl. Any other value passes linkText to
                // LinkTextTool along with RequestManager2.activity.
                spannable.setSpan(new com.talrevel.stock.ui.component.CustomDialog.LinkSpan(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.linkType == 1) {
                            RequestManager2.openWebUrl(builder.linkUrl);
                        } else{
                            LinkTextTool.handleLinkText(RequestManager2.activity, builder.linkText);
                        }
                    }
                }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Tapping anywhere on the content view, not just the linked words, triggers the
                // same link action.
                dialogContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (builder.linkType == 1) {
                            RequestManager2.openWebUrl(builder.linkUrl);
                        } else{
                            LinkTextTool.handleLinkText(RequestManager2.activity, builder.linkText);
                        }
                    }
                });
            }
        }
        // The spannable, or the colorized result when a link was set, replaces the text in one
        // call, so the span positions above refer to this text.
        dialogContent.setText(spannable);
        if (builder.contentBold) {
            dialogContent.getPaint().setFakeBoldText(true);
        }
        if (builder.contentGravity != -1) {
            dialogContent.setGravity(builder.contentGravity);
        }
        if (builder.contentTextSize != -1) {
            dialogContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
        }
        if (builder.contentTextColor != -1) {
            dialogContent.setTextColor(getContext().getResources().getColor(builder.contentTextColor));
        }
        // setDrawable has already set the drawable's bounds, which setCompoundDrawables relies on.
        // drawableDirection picks the side: 0 is left, 1 is top, 2 is right and 3 is bottom. Any
        // other value leaves all four sides null.
        if (null != builder.compoundDrawable) {
            Drawable left = null;
            Drawable top = null;
            Drawable right = null;
            Drawable bottom = null;
            // 0:左 1:上 2:右 3:下
            switch (builder.drawableDirection) {
                case 0: {
                    left = builder.compoundDrawable;
                    break;
                }
                case 1: {
                    top = builder.compoundDrawable;
                    break;
                }
                case 2: {
                    right = builder.compoundDrawable;
                    break;
                }
                case 3: {
                    bottom = builder.compoundDrawable;
                    break;
                }
            }
            dialogContent.setCompoundDrawables(left, top, right, bottom);
            // drawablePadding is passed through as raw pixels.
            if (builder.drawablePadding != -1) {
                dialogContent.setCompoundDrawablePadding(builder.drawablePadding);
            }
        }
    }

    /**
     * Runs only when at least one content margin was set through setContentMargin. It then clears
     * the content view's constraints and rebuilds them: wrap-content size, start and end tied to
     * the layout edges, and the top tied either under the title or to the layout top.
     */
    private void applyContentLayout() {
        if (null == builder) {
            return;
        }
        int marginLeft = builder.contentMarginLeft;
        int marginTop = builder.contentMarginTop;
        int marginRight = builder.contentMarginRight;
        int marginBottom = builder.contentMarginBottom;
        // contentMarginBottom takes part only in this all-unset check; no constraint below uses
        // it.
        if (marginLeft == -1 && marginRight == -1 && marginTop == -1 && marginBottom == -1) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dialogLayout);
        // clear removes every constraint on the content view, so the start, end and top
        // connections below must all be set again or the view loses its position.
        constraintSet.clear(dialogContent.getId());
        constraintSet.constrainWidth(dialogContent.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.constrainHeight(dialogContent.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.connect(dialogContent.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, com.talrevel.stock.util.DensityUtils.dpToPx(marginLeft));
        constraintSet.connect(dialogContent.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, com.talrevel.stock.util.DensityUtils.dpToPx(marginRight));
        // With no title, the title is hidden and the content is anchored to the top of the layout
        // instead of below the title.
        if (CommonUtils.isEmpty(builder.title)) {
            dialogTitle.setVisibility(View.GONE);
            constraintSet.connect(dialogContent.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(marginTop));
        } else {
            constraintSet.connect(dialogContent.getId(), ConstraintSet.TOP, dialogTitle.getId(), ConstraintSet.BOTTOM, com.talrevel.stock.util.DensityUtils.dpToPx(marginTop));
        }
        constraintSet.applyTo(dialogLayout);
    }

    /**
     * Replaces the dialog background only when setDialogBg was called with true and a resource
     * other than -1. dialogBgRes otherwise defaults to 0.
     */
    private void applyBackground() {
        if (null != builder) {
            if (builder.changeDialogBg) {
                if (builder.dialogBgRes != -1) {
                    dialogLayout.setBackgroundResource(builder.dialogBgRes);
                }
            }
        }
    }

    /**
     * Rebuilds the title's constraints only when at least one title margin was set.
     * titleMarginBottom is read only for that check.
     */
    private void applyTitleLayout() {
        if (null == builder) {
            return;
        }
        int marginLeft = builder.titleMarginLeft;
        int marginTop = builder.titleMarginTop;
        int marginRight = builder.titleMarginRight;
        int marginBottom = builder.titleMarginBottom;
        if (marginLeft == -1 && marginRight == -1 && marginTop == -1 && marginBottom == -1) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dialogLayout);
        constraintSet.clear(dialogTitle.getId());
        constraintSet.constrainWidth(dialogTitle.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        constraintSet.constrainHeight(dialogTitle.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is measured from the bottom of the top image. The 50 dp gone margin takes
        // effect instead whenever that image is GONE, as it is when setTopBg was not called with
        // true.
        if (marginTop != -1) {
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.TOP, topImageBg.getId(), ConstraintSet.BOTTOM, com.talrevel.stock.util.DensityUtils.dpToPx(marginTop));
            constraintSet.setGoneMargin(dialogTitle.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(50));
        }
        // With no left margin, the title is tied to both layout edges at 0, which centres it
        // horizontally. With a left margin and no right margin, only the start edge is tied, so
        // the title hugs the left side.
        if (marginLeft != -1) {
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, com.talrevel.stock.util.DensityUtils.dpToPx(marginLeft));
        } else {
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, 0);
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, 0);
        }
        // A right margin replaces the END connection made above. With both margins set, the title
        // sits between the two offsets.
        if (marginRight != -1) {
            constraintSet.connect(dialogTitle.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, com.talrevel.stock.util.DensityUtils.dpToPx(marginRight));
        }
        constraintSet.applyTo(dialogLayout);
    }

    /**
     * Shows the bottom banner only when setBottomBanner was called with isShow true. A resource
     * other than -1 becomes the view's background, and a non-empty URL is loaded into the same
     * view with dialog_signin_bottom_banner as the placeholder, so both can apply at once.
     */
    private void applyBottomBanner() {
        if (null == builder) {
            return;
        }
        if (!builder.showBottomBanner) {
            return;
        }
        bottomBannerImageView.setVisibility(View.VISIBLE);
        if (builder.bottomBannerRes != -1) {
            bottomBannerImageView.setBackgroundResource(builder.bottomBannerRes);
        }
        if (!CommonUtils.isEmpty(builder.bottomBannerUrl)) {
            CommonUtils.loadImage(builder.bottomBannerUrl, bottomBannerImageView, R.drawable.dialog_signin_bottom_banner);
        }
    }

    /**
     * The bottom close icon appears only when setBottomCloseRes supplied a resource other than -1.
     */
    private void applyBottomClose() {
        if (null == builder) {
            return;
        }
        if (builder.bottomCloseRes == -1) {
            return;
        }
        bottomCloseBtn.setVisibility(View.VISIBLE);
        bottomCloseBtn.setImageResource(builder.bottomCloseRes);
    }

    /**
     * The close icon is hidden unless setCloseBtnRes supplied a resource. This is also the only
     * apply step that changes a view when builder is null.
     */
    private void applyCloseBtn() {
        if (null == builder || builder.closeBtnRes == -1) {
            closeBtn.setVisibility(View.GONE);
            return;
        }
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setImageResource(builder.closeBtnRes);
    }

    /**
     * An empty or missing title hides the title view, which makes the title's gone margins and the
     * content's top anchoring apply.
     */
    private void applyTitle() {
        if (null == builder || CommonUtils.isEmpty(builder.title)) {
            dialogTitle.setVisibility(View.GONE);
            return;
        }
        dialogTitle.setVisibility(View.VISIBLE);
        if (builder.titleGravity != -1) {
            dialogTitle.setGravity(builder.titleGravity);
        }
        dialogTitle.setText(builder.title);
        if (-1 != builder.titleTextSize) {
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        }
        if (-1 != builder.titleTextColor) {
            dialogTitle.setTextColor(getContext().getResources().getColor(builder.titleTextColor));
        }
        if (builder.titleBold) {
            dialogTitle.getPaint().setFakeBoldText(true);
        }
        // titleBgColor is a color string parsed by Color.parseColor, such as "#RRGGBB". The fixed
        // padding of 10 by 5 is in raw pixels.
        if (!CommonUtils.isEmpty(builder.titleBgColor)) {
            dialogTitle.setBackgroundColor(Color.parseColor(builder.titleBgColor));
            dialogTitle.setPadding(10, 5, 10, 5);
        }
    }


    /**
     * The left button is shown only when setLeftBtn was called with true.
     */
    private void applyLeftBtn() {
        if (null == builder) {
            return;
        }
        if (builder.showLeftBtn) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(builder.leftBtnText);
            // Text size and color are applied without a -1 check, so when the button is shown,
            // setLeftBtn must supply a real sp size and a valid color resource id.
            leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.leftBtnTextSize);

            if (-1 != builder.leftBtnBgRes) {
                leftBtn.setBackgroundResource(builder.leftBtnBgRes);
            }

            leftBtn.setTextColor(getContext().getResources().getColor(builder.leftBtnTextColor));
        }
    }

    private void applyOkBtn() {
        if (null == builder) {
            return;
        }
        if (CommonUtils.isEmpty(builder.okText)) {
            return;
        }
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(builder.okText);
    }

    /**
     * The right button follows the same rules as the left: it is shown only when setRightBtn
     * passed true, and its size and color resource must then be real values.
     */
    private void applyRightBtn() {
        if (null == builder) {
            return;
        }
        if (builder.showRightBtn) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(builder.rightBtnText);
            rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.rightBtnTextSize);
            rightBtn.setTextColor(getContext().getResources().getColor(builder.rightBtnTextColor));

            if (-1 != builder.rightBtnBgRes) {
                rightBtn.setBackgroundResource(builder.rightBtnBgRes);
            }


        }
    }

    /**
     * The avatar is shown only when setAvatar passed true, and its resource goes in as the
     * background, not the image.
     */
    private void applyAvatar() {
        if (null == builder) {
            return;
        }
        if (builder.showAvatar) {
            avatarImageView.setVisibility(View.VISIBLE);
            avatarImageView.setBackgroundResource(builder.avatarRes);
        }
    }

    /**
     * @discription 设置顶部背景相关
     */
    private void applyTopBg() {
        // The top image uses setTopBg's values: topBgRes sets the background of a plain block, and
        // topImgRes, when set, overrides it and repositions the view.
        if (null == builder) return;
        if (builder.showTopBg) {
            //显示顶部背景View 相当于显示一个矩形View，其背景颜色或者是背景图片可以通过布局文件设置也可以内部单独设置
            topImageBg.setVisibility(View.VISIBLE);
            if (builder.topBgRes != -1) {
                topImageBg.setBackgroundResource(builder.topBgRes);
            }
            //叠加在顶部的图片，并重新设置其位置
            if (builder.topImgRes != -1) {
                topImageBg.setBackgroundResource(builder.topImgRes);

                // With an overlay image, the top view becomes wrap-content and sits 36 dp below
                // the layout top and 56 dp in from each side, instead of its layout-defined
                // position.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(dialogLayout);
                constraintSet.clear(topImageBg.getId());
                constraintSet.constrainWidth(topImageBg.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                constraintSet.constrainHeight(topImageBg.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                constraintSet.connect(topImageBg.getId(), ConstraintSet.TOP, dialogLayout.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(36));
                constraintSet.connect(topImageBg.getId(), ConstraintSet.START, dialogLayout.getId(), ConstraintSet.START, com.talrevel.stock.util.DensityUtils.dpToPx(56));
                constraintSet.connect(topImageBg.getId(), ConstraintSet.END, dialogLayout.getId(), ConstraintSet.END, com.talrevel.stock.util.DensityUtils.dpToPx(56));
                constraintSet.setMargin(topImageBg.getId(), ConstraintSet.TOP, com.talrevel.stock.util.DensityUtils.dpToPx(36));
                constraintSet.applyTo(dialogLayout);
            }
        }


    }

    /**
     * Every button and banner tap dismisses the dialog before calling the listener, so callbacks
     * run on an already dismissed dialog. The boolean each callback returns is discarded. The two
     * close icons only dismiss.
     */
    @Override
    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tv_know, R.id.iv_dialog_close, R.id.iv_bottom_banner, R.id.iv_close_bottom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: {
                this.dismiss();
                if (null != builder.listener) {
                    builder.listener.onLeftBtnClick(this, v);
                }
                break;
            }
            case R.id.btn_right: {
                this.dismiss();
                if (null != builder.listener) {
                    builder.listener.onRightBtnClick(this, v);
                }
                break;
            }
            case R.id.tv_know: {
                this.dismiss();
                if (null != builder.listener) {
                    builder.listener.onOkBtnClick(this, v);
                }
                break;
            }
            case R.id.iv_bottom_banner: {
                this.dismiss();
                if (null != builder.listener) {
                    builder.listener.onBottomBannerClick(this, v);
                }
                break;
            }
            case R.id.iv_dialog_close:
            case R.id.iv_close_bottom:
                this.dismiss();
                break;
        }
    }

    /**
     * The order matters here. setContentView must come before getWindow().setLayout and before
     * ButterKnife.bind, because binding looks the ids up in the inflated content, and setupViews
     * needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, and the window size set below controls the final
        // width instead of the root's own layout params.
        View v = inflater.inflate(R.layout.dialog_signin, null);
        setContentView(v);
        // The window gets the width computed in the constructor, while the height wraps the
        // content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * @discription * 需求说明：创建Builder对象，关于自定义Dialog内容的所有操作都在这里
     * 注意： 关于设置界面内显示的文字和事件控制，都有相应的set方法和callback方法定义来处理
     */
    public static class Builder {
        /**
         * Package-private and nulled by the dialog's constructor once build() runs, so setters
         * that need a Context, such as setDrawable, must be called before build().
         */
        Context context;
        private String content;
        /**
         * Most int settings use -1 to mean "keep the layout's default". width is in dp when set.
         */
        private int width = -1;
        private boolean showAvatar = false;
        private boolean showTopBg = false;
        /**
         * 需求说明：顶部背景资源文件
         */
        private int topBgRes = -1;
        /**
         * 需求说明：顶部叠加图片资源文件（一般都是切图）
         **/
        private int topImgRes = -1;

        private String title;
        private String leftBtnText;
        private String rightBtnText;
        /**
         * dialogBgRes, bottomBannerRes and avatarRes default to 0 rather than -1, so they are
         * honoured only after their matching setter has run.
         */
        private int dialogBgRes;
        private boolean changeDialogBg;
        private boolean showLeftBtn;
        private boolean showRightBtn;
        private int bottomBannerRes;
        private Object bottomBannerTag;
        private boolean showBottomBanner;
        private int closeBtnRes = -1;
        private String titleBgColor;
        private int avatarRes;

        /**
         * Set by setChange. When true, applyCloseBtnLayout moves the close icon to the top-end
         * corner.
         */
        private boolean isChange = false;
        //标题字体的大小
        private int titleTextSize = -1;
        //标题字体的颜色
        private int titleTextColor = -1;

        //标题的左右上下边距
        private int titleMarginLeft = -1;
        private int titleMarginRight = -1;
        private int titleMarginTop = -1;
        private int titleMarginBottom = -1;

        private int titleGravity = -1;
        private boolean titleBold = false;

        private boolean contentBold = false;

        //主内容的文字大小和颜色
        private int contentTextSize = -1;
        private int contentTextColor = -1;

        //主内容的上下左右边距
        private int contentMarginLeft = -1;
        private int contentMarginRight = -1;
        private int contentMarginTop = -1;
        private int contentMarginBottom = -1;

        //内容的对齐方式
        private int contentGravity = -1;
        private boolean hasLink = false;
        private String linkText = "";
        private int linkType = 0;
        private String linkUrl = "";

        private Drawable compoundDrawable;
        private int drawableDirection = -1;
        private int drawablePadding = -1;

        private String okText;
        private TextView okView;
        private int okBgColor = -1;
        private int okBgRes = -1;
        private int okTextColor = -1;
        private int okCorner = -1;
        private int okTextSize = -1;
        private int leftBtnBgRes = -1;
        private int leftBtnTextColor = -1;
        private int leftBtnTextSize;
        private int leftBtnCorner = -1;
        private int rightBtnBgRes = -1;
        private int rightBtnTextColor = -1;
        private int rightBtnTextSize;
        private int rightBtnCorner = -1;
        private boolean changeFlag;
        private boolean cancelable = true;
        private int bottomCloseRes = -1;
        /**
         * @param context 需求说明：用来构造的时候传入Android环境上下文，也可以理解为本界面现在参与运行的环境
         * @function 需求说明：用来构造的时候传入Android环境上下文，也可以理解为本界面现在参与运行的环境
         **/
        public Builder(Context context) {
            // The context is needed only until build(): setDrawable uses it to load drawables, and
            // the dialog's constructor uses it for the theme and screen width.
            this.context = context;
        }

        /**
         * 显示Dialog的具体内容，不设置则不显示内容，需要在调用build之前调用
         *
         * @param showDialogContent 显示dialog的详细内容
         */
        public Builder setContent(String showDialogContent) {
            this.content = showDialogContent;
            return this;
        }

        /**
         * 显示Dialog的标题
         *
         * @param showDialogTitle 标题的文字内容
         */
        public Builder setTitle(String showDialogTitle, int titleTextSize, int titleTextColor) {
            // titleTextSize is in sp and titleTextColor is a color resource id. Passing -1 for
            // either keeps the layout's value.
            this.title = showDialogTitle;
            this.titleTextColor = titleTextColor;
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setTitleBgColor(String titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /**
         * leftBtnCorner is only stored, and the text size is in sp. Each later call overwrites
         * every left-button value at once.
         */
        public Builder setLeftBtn(boolean showStartGameBtn, String startGameText, int leftBtnBgRes, int leftBtnTextColor, int leftBtnTextSize, int leftBtnCorner) {
            this.showLeftBtn = showStartGameBtn;
            this.leftBtnText = startGameText;
            this.leftBtnBgRes = leftBtnBgRes;
            this.leftBtnTextColor = leftBtnTextColor;
            this.leftBtnCorner = leftBtnCorner;
            this.leftBtnTextSize = leftBtnTextSize;
            return this;
        }

        /**
         * A non-empty text both shows the OK button and enables setOkStyle's styling. An empty or
         * null text leaves the button as the layout has it.
         */
        public Builder setOkBtn(String showOkBtn) {
            this.okText = showOkBtn;
            return this;
        }

        public Builder setRightBtn(boolean showExitBtn, String exitBtnText, int rightBtnBgRes, int rightBtnTextColor, int rightBtnTextSize, int rightBtnCorner) {
            this.showRightBtn = showExitBtn;
            this.rightBtnText = exitBtnText;
            this.rightBtnBgRes = rightBtnBgRes;
            this.rightBtnTextColor = rightBtnTextColor;
            this.rightBtnCorner = rightBtnCorner;
            this.rightBtnTextSize = rightBtnTextSize;
            return this;
        }

        /**
         * @param showTopImageBg 只有在设置为true的时候顶部背景才会显示
         * @param tag            叠加在顶部的图片资源id
         * @param topBgRes       顶部背景资源id
         **/
        public Builder setTopBg(boolean showTopImageBg, int tag, int topBgRes) {
            // tag is the overlay image resource. When it is not -1 it replaces topBgRes as the
            // background and triggers the 36 dp and 56 dp repositioning.
            this.showTopBg = showTopImageBg;
            this.topImgRes = tag;
            this.topBgRes = topBgRes;
            return this;
        }

        /**
         * @return 返回带Builder参数的Dialog
         * @function 创建并且默认设置Dialog的属性样式
         * 注意：这里的其实就可以看做是创建，但是还没有将其显示出来，还需要通过show()方法来显示调用
         **/
        @UiThread
        public CustomDialogWithBuilderMode build() {
            // Each call creates a new dialog that shares this Builder, so later setter calls
            // change what a dialog shows if they run before its onCreate.
            return new CustomDialogWithBuilderMode(this);
        }


        /**
         * @param change 默认是false，为true时将关闭按钮重新约束到Dialog的右上角
         * @return 返回的是这个构造器
         **/
        public Builder setChange(boolean change) {
            isChange = change;
            return this;
        }

        /**
         * @param changeDialogBg 是否需要使用自定义dialogBgRes 资源id去设置Dialog的背景
         * @param layoutRes      背景资源id
         * 注意：如果在调用此方法中传入的changeDialogBg是false，则不会更换背景
         **/
        public Builder setDialogBg(boolean changeDialogBg, int layoutRes) {
            // Both conditions must hold for a change: changeDialogBg true and a layoutRes other
            // than -1.
            this.changeDialogBg = changeDialogBg;
            this.dialogBgRes = layoutRes;
            return this;
        }

        /**
         * The sizes are in sp, the colors are resource ids, and the corner radius is used as-is;
         * any -1 argument leaves that property unchanged. The settings take effect only when OK
         * text is also set.
         */
        public Builder setOkStyle(int textSize, int textColor, int bgColor, int bgRes, int corner) {
            this.okBgColor = bgColor;
            this.okBgRes = bgRes;
            this.okCorner = corner;
            this.okTextColor = textColor;
            this.okTextSize = textSize;
            return this;
        }

        public Builder setCloseBtnRes(int res) {
            this.closeBtnRes = res;
            return this;
        }

        /**
         * Stored and applied in setupViews through Dialog.setCancelable.
         */
        public Builder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Optional; onClick checks it for null before each callback.
         */
        OnBtnClickListener listener;

        public Builder setListener(OnBtnClickListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setBottomCloseRes(int res) {
            this.bottomCloseRes = res;
            return this;
        }

        public Builder setTitleBold() {
            titleBold = true;
            return this;
        }

        public Builder setContentTextStyle(int color, int textSize) {
            contentTextColor = color;
            contentTextSize = textSize;
            return this;
        }

        public Builder setDrawable(int drawable, int direction, int padding) {
            // Must run before build(), since the context is cleared there. Setting the bounds to
            // the drawable's minimum size is what lets setCompoundDrawables draw it at that size.
            compoundDrawable = ContextCompat.getDrawable(context, drawable);
            compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
            drawableDirection = direction;
            drawablePadding = padding;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            contentGravity = gravity;
            return this;
        }

        /**
         * linkType 1 opens linkUrl, and any other value hands linkText to LinkTextTool. A link
         * needs hasLink true and a non-empty linkText to take effect.
         */
        public Builder setLink(boolean hasLink, String linkText, int linkType, String linkUrl) {
            this.hasLink = hasLink;
            this.linkText = linkText;
            this.linkType = linkType;
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * The values are in dp. Setting any one of them makes applyContentLayout rebuild the
         * content constraints, and it then uses all four values.
         */
        public Builder setContentMargin(int left, int top, int right, int bottom) {
            contentMarginLeft = left;
            contentMarginRight = right;
            contentMarginBottom = bottom;
            contentMarginTop = top;
            return this;
        }

        /**
         * The width is in dp and is converted to pixels in the dialog's constructor.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setContentBold() {
            contentBold = true;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            titleGravity = gravity;
            return this;
        }

        /**
         * The values are in dp and -1 leaves a side unset. See applyTitleLayout for how unset
         * sides change the alignment.
         */
        public Builder setTitleMargin(int left, int top, int right, int bottom) {
            titleMarginLeft = left;
            titleMarginTop = top;
            titleMarginRight = right;
            titleMarginBottom = bottom;
            return this;
        }

        @UiThread
        public CustomDialogWithBuilderMode show() {
            // build() makes a new dialog, so the isShowing check applies only to that fresh
            // instance and each call shows another dialog.
            CustomDialogWithBuilderMode customDialogWithBuilderMode = this.build();
            if (!customDialogWithBuilderMode.isShowing()) {
                customDialogWithBuilderMode.show();
            }
            return customDialogWithBuilderMode;
        }

        /**
         * 显示Dialog的头像图片
         *
         * @param showAvatarImageView 是否显示头像图片
         * @param resId               头像图片资源id
         */
        public Builder setAvatar(boolean showAvatarImageView, int resId) {
            // resId is used as the avatar view's background only when showAvatarImageView is true.
            this.showAvatar = showAvatarImageView;
            this.avatarRes = resId;
            return this;
        }

        /**
         * res and imgUrl can be combined: the resource becomes the background and the URL loads
         * into the image over it. obj is stored in bottomBannerTag.
         */
        public Builder setBottomBanner(boolean isShow, int res, String imgUrl, Object obj) {
            showBottomBanner = isShow;
            bottomBannerRes = res;
            bottomBannerUrl = imgUrl;
            bottomBannerTag = obj;
            return this;
        }

        private String bottomBannerUrl;

    }

    /**
     * Implemented by callers to react to button and banner taps. Each callback receives the
     * already dismissed dialog and the tapped view. The close icons have no callback.
     */
    public interface OnBtnClickListener {
        boolean onRightBtnClick(CustomDialogWithBuilderMode context, View btn);

        boolean onLeftBtnClick(CustomDialogWithBuilderMode context, View btn);

        boolean onBottomBannerClick(CustomDialogWithBuilderMode context, View btn);

        boolean onOkBtnClick(CustomDialogWithBuilderMode context, View btn);
    }
}
