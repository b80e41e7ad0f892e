/*
 * Renders Android views into bitmaps and can re-encode bitmaps as low-quality JPEG. Single-view
 * captures either copy the view's drawing cache or lay the view out at a fixed size and draw it
 * onto a canvas. Long captures of a layout or ScrollView add up child heights to size the bitmap
 * and then draw the whole container into it. RecyclerView and ListView captures instead build and
 * snapshot every item offscreen, then stack the snapshots top to bottom. The height-summing
 * captures read sizes from a finished layout pass, which captureAfterLayout waits for through a
 * global layout callback.
 */
package com.talrevel.stock.mask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewCapture {

    /**
     * View 转 Bitmap
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);         // 启用DrawingCache，设置为true，否则getDrawingCache()返回结果会null
        view.buildDrawingCache();                  // 构建Cache
        return Bitmap.createBitmap(view.getDrawingCache()); // 创建一个DrawingCache的拷贝
    }

    /**
     * View 转 Bitmap，并设置宽高
     */
    public static Bitmap captureViewWithSize(View v, int width, int height) {
        // EXACTLY specs force the view to the requested size whatever its layout params say, and
        // layout at the origin makes getWidth and getHeight below equal those values, so 720 by
        // 400 gives a 720x400 bitmap.
        int widthMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(widthMakeMeasureSpec, heightMakeMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The white fill comes first so any transparent parts of the view come out white instead
        // of transparent.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bmp;
    }


    /**
     * 截取 ScrollView 的长截图
     *
     * @param scrollView ScrollView
     * @return Bitmap
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The height is the sum of the direct children's current heights, so one child 3000 px
        // tall gives a 3000 px bitmap; children that have not been laid out contribute zero.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Anything the view draws below the bitmap's height is clipped by the canvas.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 RecyclerView 的长截图
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        // Stays null when the RecyclerView has no adapter.
        Bitmap bigBitmap = null;
        // RecyclerView的Adapter
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // 总高度
            int height = 0;
            Bitmap bitmap;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // 总快照数量
            int itemCount = adapter.getItemCount();
            // 用于将内存缓存的位图保存下来
            LruCache<String, Bitmap> bitmaCache = null;
            // 设置图片缓存的内存
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // 使用最大内存的1/8作为图片缓存的大小。
            final int cacheSize = maxMemory / 8;
            // sizeOf is not overridden, so this cache counts entries, not bytes: a 256 MB heap
            // gives 262144 KB / 8 = 32768 entries.
            bitmaCache = new LruCache<>(cacheSize);

            // 将所有的Item绘制成Bitmap，存入内存
            for (int i = 0; i < itemCount; i++) {
                // Each position gets a new holder of its view type, bound by the adapter itself;
                // these holders are never attached to the RecyclerView.
                int itemType = adapter.getItemViewType(i);
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, itemType);
                adapter.onBindViewHolder(holder, i);
                // 拿到定义的Item的尺寸
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Width is fixed to the RecyclerView's width and height is UNSPECIFIED, so each
                // item takes its natural height, which layout then applies before the drawing
                // cache is built.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                bitmap = holder.itemView.getDrawingCache();
                // Keys are the positions as strings so the drawing loop below can fetch them back
                // in order; a null cache is not stored, but its height is still added.
                if (bitmap != null) {
                    bitmaCache.put(String.valueOf(i), bitmap);
                }
                // Item的高度累加
                height += holder.itemView.getMeasuredHeight();
            }

            // The measured width of the RecyclerView and the summed item heights set the final
            // bitmap size.
            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(),
                    height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = recyclerView.getBackground();
            // Only a plain colour background is painted under the items; any other background
            // leaves the canvas transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            int top = 0;
            // Items are stacked in position order, each starting where the previous ended: heights
            // 120 and 80 put item 1 at top 120 and the bitmap is 200 tall.
            for (int i = 0; i < itemCount; i++) {
                Bitmap bmp = bitmaCache.get(String.valueOf(i));
                bigCanvas.drawBitmap(bmp, 0f, top, paint);
                top += bmp.getHeight();
                // Each snapshot is recycled right after being drawn onto the combined bitmap.
                bmp.recycle();
            }
        }
        return bigBitmap;
    }


    /**
     * 截取 LinearLayout 的长截图
     * @param groupLayout LinearLayout
     * @return 截取的图片
     */
    public static Bitmap captureLinearLayout(LinearLayout groupLayout) {
        // Only direct children's heights are summed, so margins and padding between them are not
        // counted.
        int h = 0;
        Bitmap bitmap;
        // 获取需要截图部分的高度
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            h += groupLayout.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(groupLayout.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        groupLayout.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 ConstraintLayout 的长截图
     * @param groupLayout ConstraintLayout
     * @return 截取的图片
     */
    public static Bitmap captureConstraintLayout(ConstraintLayout groupLayout) {
        // Same height sum as captureLinearLayout, but the width is the screen width from
        // ScreenUtil, and null is returned when the children total zero height.
        int h = 0;
        Bitmap bitmap = null;
        // 获取需要截图部分的高度
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            h += groupLayout.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        if (h > 0) {
            bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(MyApplication.getInstance()), h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            groupLayout.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Sums only VISIBLE children with the listed ids, each plus a fixed dp allowance: 20 after the
     * dynamic list, 15 after the broker description and info background, 41 after the disclaimer,
     * 30 after the pie chart, none for the rest. A visible disclaimer 100 px tall adds 100 plus
     * dpToPx(41); children with other ids add nothing.
     */
    public static Bitmap captureConstraintLayoutSelective(ConstraintLayout groupLayout) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取需要截图部分的高度
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            View childView = groupLayout.getChildAt(i);
            int id = childView.getId();
            switch (id) {
                case R.id.lc_stock_finance_dynamic:
                    if (childView.getVisibility() == View.VISIBLE) {
                        h +=  groupLayout.getChildAt(i).getHeight() + DisplayUtil.dpToPx(20);
                    }
                    break;

                case R.id.tv_stock_finance_broker_des:
                case R.id.v_stock_finance_info_bg:
                    if (childView.getVisibility() == View.VISIBLE) {
                        h +=  groupLayout.getChildAt(i).getHeight() + DisplayUtil.dpToPx(15);
                    }
                    break;

                case R.id.tv_stock_finance_disclaimer:
                    if (childView.getVisibility() == View.VISIBLE) {
                        h +=  groupLayout.getChildAt(i).getHeight() + DisplayUtil.dpToPx(41);
                    }

                    break;
                case R.id.pie_stock_finance_distribution:
                    if (childView.getVisibility() == View.VISIBLE) {
                        h +=  groupLayout.getChildAt(i).getHeight() + DisplayUtil.dpToPx(30) ;
                    }
                    break;
                case R.id.tv_stock_finance_dynamic_title:
                case R.id.tv_stock_finance_x_start_time:
                case R.id.rv_stock_finance_organization:
                case R.id.rv_stock_finance_more_organization:
                case R.id.tv_stock_finance_organization_name:
                    if (childView.getVisibility() == View.VISIBLE) {
                        h +=  groupLayout.getChildAt(i).getHeight() ;
                    }
                    break;
                default:
                    break;
            }


        }
        // 创建对应大小的bitmap
        if (h > 0) {
            // The whole layout is drawn at its real child positions, so the bitmap keeps the top h
            // pixels of it at screen width.
            bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(MyApplication.getInstance()), h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            groupLayout.draw(canvas);
        }

        return bitmap;
    }

    /**
     * The root is drawn at screen width and its own height, and the sub view is copied from its
     * drawing cache. The result of BitmapMerger.merge on both is returned, or null if either
     * argument was null.
     */
    public static Bitmap captureWithSubView(ConstraintLayout groupLayout, View subLayout) {
        Bitmap bitmap = null;
        Bitmap rootBp = null;
        Bitmap subBp = null;
        // 获取需要截图部分的高度
        if (groupLayout != null) {
            rootBp = Bitmap.createBitmap(ScreenUtil.getScreenWidth(MyApplication.getInstance()), groupLayout.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(rootBp);
            groupLayout.draw(canvas);
        }

        if (subLayout != null) {
            subLayout.setDrawingCacheEnabled(true);
            subLayout.buildDrawingCache();
            subBp = Bitmap.createBitmap(subLayout.getDrawingCache());
        }

        if (rootBp != null && subBp != null) {
            bitmap = BitmapMerger.merge(rootBp,subBp);
        }

        return bitmap;
    }

    /**
     * Adds only the heights of the top background image and the sub layout, and stops scanning
     * once both have been found; the bitmap keeps the first h pixels of the drawn layout.
     */
    public static Bitmap captureTopSections(ConstraintLayout groupLayout) {
        int h = 0;
        Bitmap bitmap = null;
        boolean hasTopBgView = false;
        boolean hasSubLayout = false;
        // 获取需要截图部分的高度
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            int id = groupLayout.getChildAt(i).getId();
            switch (id) {
                case R.id.iv_new_stock_top_bg:
                    h += groupLayout.getChildAt(i).getHeight();
                    hasTopBgView = true;
                    break;
                case R.id.icl_new_stock_sub_layout:
                    h += groupLayout.getChildAt(i).getHeight();
                    hasSubLayout = true;
                    break;
            }
            if (hasTopBgView && hasSubLayout) {
                break;
            }
        }
        // 创建对应大小的bitmap
        if (h > 0) {
            bitmap = Bitmap.createBitmap(groupLayout.getWidth(),
                    h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            groupLayout.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 截取 ListView 的长截图
     * @param listView ListView
     * @return 截图
     */
    public static Bitmap captureListView(ListView listView) {
        // Each row comes from getView with no recycled view, so every row is a new view, and the
        // snapshot list keeps row order directly.
        ListAdapter adapter = listView.getAdapter();
        final int count = adapter.getCount();
        int h = 0;
        Bitmap bitmap;
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final View childView = adapter.getView(i, null, listView);
            childView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bitmaps.add(childView.getDrawingCache());
            h += childView.getMeasuredHeight();
        }
        // The ListView's measured width and the summed row heights set the size; rows are then
        // stacked top to bottom like the RecyclerView path.
        bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int top = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            canvas.drawBitmap(bmp, 0f, top, paint);
            top += bmp.getHeight();
            bmp.recycle();
        }
        return bitmap;
    }

    /**
     * Bitmap 质量压缩
     */
    public static Bitmap compressBitmap(Bitmap bmp, long needSize) {


        // Encodes the bitmap as JPEG at a fixed quality of 10 in memory and decodes it back, so
        // the result keeps the dimensions but carries JPEG artifacts and has no alpha.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 10;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        bmp = BitmapFactory.decodeStream(isBm, null, null);
        return bmp;

    }

    public static Bitmap compressAndLog(Bitmap bitmap) {
        // Uses the tag "wechat"; integer division reports whole megabytes, so a 1080x1920
        // ARGB_8888 bitmap (8294400 bytes) logs 7M.
        Log.i("wechat", "压缩前图片的大小" +
                (bitmap.getByteCount() / 1024 / 1024)
                + "M" + "宽度为"
                + bitmap.getWidth() + "高度为"
                + bitmap.getHeight());

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos);//以质量10压缩到输出流
        byte[] bytes = bos.toByteArray();
        // The decoded bitmap has the same dimensions, so the second MB figure tracks the first,
        // and the KB length of the encoded bytes shows how far the JPEG shrank.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        Log.i("wechat", "压缩后图片的大小" +
                (bitmap.getByteCount() / 1024 / 1024)
                + "M" + "宽度为"
                + bitmap.getWidth() + "高度为"
                + bitmap.getHeight() +
                "bytes.length=  " +
                (bytes.length / 1024) + "KB" +
                "quality=10");

        return bitmap;
    }


    /**
     * 截图回调接口
     */
    public interface BitmapCallback {
        /**
         * Called from inside onGlobalLayout, on the thread that runs the layout pass.
         */
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * View 截图，布局完成后执行
     */
    public static void captureAfterLayout(final View wholeView, final BitmapCallback callback) {
        // A null view returns without ever invoking the callback.
        if (wholeView == null) return;
        wholeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so later layout passes do not capture again;
                // the pre-JELLY_BEAN branch uses the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    wholeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    wholeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // The bitmap is sized from the width and height of the finished layout, read
                // before the view is laid out again from its layout params.
                Bitmap bitmap = Bitmap.createBitmap(wholeView.getWidth(),
                        wholeView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                wholeView.layout(0, 0, wholeView.getLayoutParams().width, wholeView.getLayoutParams().height);
                wholeView.draw(canvas);
                // A null callback still triggers the capture, but the bitmap is dropped.
                if (callback != null) {
                    callback.onBitmapReady(bitmap);
                }
            }
        });
    }
}
