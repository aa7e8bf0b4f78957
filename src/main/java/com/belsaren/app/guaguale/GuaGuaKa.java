/*
 * Implements a scratch card view: a text result is drawn centred in the view, and a cover bitmap
 * built in onMeasure is painted over it. Touch events extend a path that drawPath strokes onto the
 * cover with an erasing transfer mode during each onDraw, so the text shows through. After each
 * move, a worker runnable counts fully transparent cover pixels. Once more than 60 percent are
 * clear, it sets isComplete, fires the onGuaComplete callback and requests a redraw, after which
 * onDraw stops painting the cover. reSet clears the path and rebuilds the cover, but only after
 * the view has been measured.
 */
package com.belsaren.app.guaguale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.project.love.R;
import com.elvetec.log.Logggz;

public class GuaGuaKa extends View {
    /**
     * Last touch position, used by onTouchEvent to decide whether a move is large enough to add a
     * path segment.
     */
    private int mLastX;
    private int mLastY;

    private Paint mOutterPaint = new Paint();
    private Path mPath = new Path();

    private TextPaint mBackPint = new TextPaint();

    /**
     * Cover layer drawn over the text; mCanvas draws into it, and the counting runnable reads its
     * pixels.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    private Rect mTextBound = new Rect();
    private String mText = "￥500,0000";
    private onGuaComplete mOnGuaComplete;
    private boolean isComplete;
    private int width;
    private int height;
    /**
     * When true, the path erases the cover; when false, it is painted in the stroke colour on top
     * of the cover instead.
     */
    public boolean isPath = true;
    private Thread mThread = null;
    /**
     * Only read when the cover is rebuilt in onMeasure or reSet, so changing it affects the next
     * rebuild rather than the bitmap already shown.
     */
    private boolean stret=true;

    public GuaGuaKa(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GuaGuaKa(Context context) {
        this(context, null);
    }
    public boolean isStret() {
        return stret;
    }

    public void setOnGuaComplete(onGuaComplete onGuaComplete) {
        this.mOnGuaComplete = onGuaComplete;
    }
    public void setStret(boolean stret) {
        this.stret=stret;
        invalidate();

    }
    public void setResult(String text){
        mText=text;
        invalidate();

    }

    public GuaGuaKa(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mPath = new Path();
        setUpOutPaint();
        setUpBackPaint();
    }

    private void setUpBackPaint() {// 属性
        mBackPint.setStyle(Paint.Style.FILL);
        mBackPint.setColor(Color.parseColor("#ffffff"));
        mBackPint.setTextSize(60);
        mBackPint.setTypeface(Typeface.DEFAULT_BOLD);
        // 测量文本绘制时的边界
        mBackPint.getTextBounds(mText, 0, mText.length(), mTextBound);

    }

    /**
     * Wraps the text to the given width and shifts it down by half the leftover height, for
     * example view height 300 and layout height 80 gives a 110 pixel offset; ALIGN_CENTER with the
     * full view width centres it horizontally.
     */
    private void textCenter(String string, TextPaint textPaint, Canvas canvas, Point p, int width, Layout.Alignment align, float spacingmult, float spacingadd, boolean includepad) {

        StaticLayout layout = new StaticLayout(string, textPaint, width, align, spacingmult, spacingadd, includepad);
        canvas.save();
        canvas.translate(0, (this.getHeight() - layout.getHeight()) / 2);
        layout.draw(canvas);
        canvas.restore();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logggz.d("shiwanjun", "ondraw");
        Point point = new Point(0, 0);
        // The text goes straight onto the view canvas first, so the cover bitmap drawn afterwards
        // hides it except where cover pixels are transparent.
        textCenter(mText, mBackPint, canvas, point, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        if (!isComplete) {
            drawPath(isPath);// 绘制轨迹
            // The whole accumulated path is stroked again on every draw; with erasing this is
            // repeatable, since already cleared pixels stay cleared.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

    }

    // 设置是否已刮完
    public void setComplete(boolean complete) {
        // Only takes effect on the next onDraw; it does not clear the path or rebuild the cover.
        isComplete = complete;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logggz.d("shiwanjun", "onmeasure111111111");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A fresh cover is allocated on every measure pass, discarding any scratching done so far.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        this.width = width;
        this.height = height;
        mOutterPaint.setStyle(Paint.Style.FILL);

        if(stret){
            // 画设置的图片进去
            mCanvas.drawRoundRect(new RectF(0, 0, width, height), 30, 30, mOutterPaint);
            mCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.expression_24), null, new RectF(0, 0, width, height), null);
        }
    }

    private void setUpOutPaint() {
        mOutterPaint.setColor(Color.parseColor("#c0c0c0"));
        mOutterPaint.setAntiAlias(true);// 抗锯齿
        mOutterPaint.setDither(true);// 抗抖动
        mOutterPaint.setStyle(Paint.Style.STROKE);
        mOutterPaint.setStrokeJoin(Paint.Join.ROUND);// 转角圆滑
        mOutterPaint.setStrokeCap(Paint.Cap.ROUND); // 形状
        mOutterPaint.setStrokeWidth(50);// 笔宽
    }

    // 绘制轨迹
    private void drawPath(boolean flag) {
        mOutterPaint.setStyle(Paint.Style.STROKE);
        Logggz.d("shiwanjun", "绘制path");
        if (flag) {
            Logggz.d("shiwanjun", "绘制path11111111111");
            // DST_OUT with an opaque stroke sets destination alpha and colour to zero, producing
            // the all-zero pixels that the runnable counts as scratched; anti-aliased stroke edges
            // stay partly opaque and are not counted.
            mOutterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));// 擦除效果
        } else {
            Logggz.d("shiwanjun", "绘制path22222222");
            mOutterPaint.setXfermode(null);
        }
        mCanvas.drawPath(mPath, mOutterPaint);
    }

    // 重置
    public void reSet() {
        Logggz.d("shiwanjun", "呱呱reset");
        mPath.reset();
        // width stays zero until the first onMeasure, so a reset before layout only clears the
        // path.
        if (width > 0) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mOutterPaint.setStyle(Paint.Style.FILL);
            // 画入图片
            if(stret){
                mCanvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.expression_24), null, new RectF(0, 0, width, height), null);
            }
            invalidate();
        }
    }

    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int mCurrentX = (int) event.getX();
        int mCurrentY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = mCurrentX;
                mLastY = mCurrentY;
                mPath.moveTo(mLastX, mLastY);// 绘制轨迹

                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(mCurrentX - mLastX);
                int dy = Math.abs(mCurrentY - mLastY);
                // Segments are added only when the finger moved more than 3 pixels on some axis,
                // yet the last position updates anyway; from (10,10) to (12,13) no segment is
                // added and (12,13) becomes the new reference.
                if (dx > 3 || dy > 3)
                    mPath.lineTo(mCurrentX, mCurrentY);
                mLastX = mCurrentX;
                mLastY = mCurrentY;
                // A new counting thread starts on every move event; the scans run one at a time,
                // each reading the bitmap while drawing continues.
                new Thread(mRunnable).start();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Keeps a scrolling parent from taking over the gesture; returning true claims the event
        // stream, so move events keep arriving.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    private Runnable mRunnable = new Runnable() {// 统计已擦除区域的比例
        // Scans the cover bitmap on a worker thread and counts fully transparent pixels as
        // scratched; the first time past 60 percent it marks the card complete and fires the
        // callback from that worker thread, not the UI thread.
        private int[] mPixels;

        @Override
        public synchronized void run() {
            int w = GuaGuaKa.this.getWidth();
            int h = GuaGuaKa.this.getHeight();
            float wipeArea = 0;// 清除区域
            float totalArea = w * h;// 总区域
            Bitmap bitmap = mBitmap;
            mPixels = new int[w * h];
            bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int index = i + j * w;
                    if (mPixels[index] == 0) {
                        wipeArea++;
                    }
                }
            }
            if (wipeArea > 0 && totalArea > 0) {
                // Example: a 400 by 200 view has 80000 pixels; with 50000 transparent, 50000 times
                // 100 over 80000 is 62.5, truncated to 62, which passes the 60 threshold.
                int percent = (int) (wipeArea * 100 / totalArea);
                Log.e("TAG", percent + "");
                if (percent > 60 && !isComplete) {
                    Log.e("TAG", "清除区域达到70%，下面自动清除");
                    isComplete = true;
                    if (mOnGuaComplete != null) {
                        mOnGuaComplete.onComplete();
                    }
                    // postInvalidate is used because this runs off the UI thread; the redraw then
                    // skips the cover since isComplete is set.
                    postInvalidate();
                }
            }
        }
    };


    // 刮完回调
    public interface onGuaComplete {
        public void onComplete();
    }
}
