/*
 * Scales the margins, sizes, padding and text size of a RelativeLayout subtree from a design size
 * to the screen size before each measure pass. The constructors read the display size first,
 * taking the long side as width and the short side as height. XML attributes may then override the
 * base and screen sizes. onMeasure calls scaleDimensions, which passes this layout and each child
 * to scaleChild. scaleChild recurses into plain ViewGroups and records every view it scales, so
 * later measure passes do not compound the factors.
 */
package com.elvetec.camera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.young.R;

import java.util.HashMap;
import java.util.Map;

public class PercentLayout extends RelativeLayout {

    private static String TAG = "PercentLayout";

    // 设计基准尺寸
    private float baseWidth = 1280;
    private float baseHeight = 720;

    // 缺省屏幕尺寸（分辨率）
    private float screenWidth = 427;
    private float screenHeight = 240;

    // 设置字体高度是否缩放
    private boolean strenchTextsize = true;

    // 是否缩放自身
    private boolean scaleItSelf = true;

    /**
     * Views this layout has already scaled. Entries are only ever added, so a view stays marked
     * even if its params are replaced later.
     */
    private Map<View, Boolean> scaledMap = new HashMap<View, Boolean>();

    /**
     * This constructor reads neither the display nor the attributes, so the 427x240 screen and
     * 1280x720 base defaults apply until the setters are called.
     */
    public PercentLayout(Context context) {
        super(context);
    }

    public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The display metrics are read first so they become the defaults that the screenWidth and
        // screenHeight attributes below may override.
        initializeScreenSize(context);
        // Reading using TypedArray
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
        // getDimension converts the attribute's unit to pixels, so a base size given in dp is
        // multiplied by the density.
        baseWidth = a.getDimension(R.styleable.PercentLayout_baseWidth, baseWidth);
        baseHeight = a.getDimension(R.styleable.PercentLayout_baseHeight, baseHeight);

        screenWidth = a.getDimension(R.styleable.PercentLayout_screenWidth, screenWidth);
        screenHeight = a.getDimension(R.styleable.PercentLayout_screenHeight, screenHeight);

        strenchTextsize = a.getBoolean(R.styleable.PercentLayout_strenchTextsize, strenchTextsize);
        scaleItSelf = a.getBoolean(R.styleable.PercentLayout_scaleItSelf, scaleItSelf);

        a.recycle();
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The group itself is scaled only when it is a PercentLayout, which is the case for the
     * onMeasure call; then each direct child is scaled. Deeper levels are reached through
     * scaleChild.
     */
    private void scaleDimensions(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if (viewGroup instanceof PercentLayout) {
            scaleChild(viewGroup);
        }
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            scaleChild(child);
        }
    }

    /**
     * Each factor is screen size over base size. With a 1280x720 base and a 1920x1080 screen, both
     * factors are 1.5, so a 20 px margin becomes 30. Int casts truncate, so a 3 px padding becomes
     * 4 (4.5 truncated).
     */
    private void scaleChild(View child) {

        float widthScale = screenWidth / baseWidth;
        float heightScale = screenHeight / baseHeight;

        // A view already in scaledMap skips all scaling but still reaches the recursion at the
        // end, so new descendants are still visited.
        if (!Boolean.TRUE.equals(scaledMap.get(child))) {
            ViewGroup.LayoutParams viewLayoutParam = child.getLayoutParams();

            if (viewLayoutParam instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) viewLayoutParam;
                margins.leftMargin = (int) (widthScale * margins.leftMargin);
                margins.rightMargin = (int) (widthScale * margins.rightMargin);
                margins.topMargin = (int) (heightScale * margins.topMargin);
                margins.bottomMargin = (int) (heightScale * margins.bottomMargin);
            }

            boolean constraitRatio = false;
            // Params of another type leave constraitRatio false, so their width follows
            // widthScale. This class's params default the flag to true, so the width follows
            // heightScale and keeps the design aspect ratio.
            if (viewLayoutParam instanceof LayoutParams) {
                constraitRatio = ((LayoutParams) viewLayoutParam).constraitRatio;
            }
            // Only positive pixel sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0
            // pass through. When scaleItSelf is false, this layout's own size is kept, but its
            // margins, padding and text are still scaled.
            if (viewLayoutParam.width > 0 && (child != this || scaleItSelf)) {
                if (!constraitRatio) {
                    viewLayoutParam.width = (int) (viewLayoutParam.width * widthScale);
                } else {
                    viewLayoutParam.width = (int) (viewLayoutParam.width * heightScale);
                }
            }

            if (viewLayoutParam.height > 0 && (child != this || scaleItSelf)) {
                viewLayoutParam.height = (int) (viewLayoutParam.height * heightScale);
            }

            Drawable bg = child.getBackground();
            // True only when the background is non-null and a NinePatchDrawable.
            boolean isNinePatchBg = bg != null ? bg instanceof NinePatchDrawable ? true : false : false;
            if (!isNinePatchBg) {
                // 如果按钮的背景是9-patch图片, 被拉伸会造成圆点的丢失, 而拉伸padding又会造成图片的拉伸,所以背景为9-patch时,
                // 不拉伸padding
                child.setPadding((int) (widthScale * child.getPaddingLeft()),
                        (int) (heightScale * child.getPaddingTop()),
                        (int) (widthScale * child.getPaddingRight()),
                        (int) (heightScale * child.getPaddingBottom()));
            }

            // 只有高度变化了, 才调整字体大小
            if (strenchTextsize && heightScale != 1.0f) {
                // The text factor switches to widthScale when the short side is 320 px or less, or
                // above 1080 px. For example, a 2960x1440 screen against 1280x720 gives text
                // 2.3125 instead of 2.0.
                if (screenHeight <= 320) {
                    heightScale = widthScale;
                }
                if (screenHeight > 1080) {
                    heightScale = widthScale;
                }
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                    // getTextSize returns pixels, so the new size is set in px to avoid a second
                    // density conversion. For example, 24 px at 1.5 becomes 36 px.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightScale * text.getTextSize());
                    if (text instanceof AutoCompleteTextView) {
                        AutoCompleteTextView v = (AutoCompleteTextView) text;
                    }
                }
            }

            scaledMap.put(child, true);
        }
        // Nested PercentLayouts are not entered here; their own onMeasure scales their children
        // with their own factors.
        if (child instanceof ViewGroup && !(child instanceof PercentLayout)) {
            scaleDimensions((ViewGroup) child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scaling must come before super.onMeasure so that RelativeLayout measures with the scaled
        // params.
        scaleDimensions(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of other types fail this check, so ViewGroup converts them through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children read the PercentLayout styleable, so constraitRatio can be set per
        // child in XML.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific source type is tried first so that relative rules and margins carry
        // over. Converted params keep the field defaults, including constraitRatio true.
        if (p instanceof RelativeLayout.LayoutParams) {
            return new PercentLayout.LayoutParams((RelativeLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new PercentLayout.LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new PercentLayout.LayoutParams(p);
    }

    /**
     * Per-child params whose flags are read from the PercentLayout styleable. scaleChild uses
     * constraitRatio to pick the factor for the width.
     */
    public static class LayoutParams extends android.widget.RelativeLayout.LayoutParams {

        // 是否将宽度按照高度比例缩放
        private boolean constraitRatio = true;

        // 是否拉伸图片
        private boolean strenchImage = true;

        // 是否拉伸字体, 这里默认是true,需要的时候在layout_xml中设置
        private boolean strenchTextsize = true;

        // 是否按高度重新修改大小
        private boolean resizeByHeight = true;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // 从typeArray中读取属性.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout);
            constraitRatio = a.getBoolean(R.styleable.PercentLayout_constraitRatio,
                    constraitRatio);

            strenchImage = a.getBoolean(R.styleable.PercentLayout_strenchImage, strenchImage);
            strenchTextsize = a.getBoolean(R.styleable.PercentLayout_strenchTextsize,
                    strenchTextsize);
            resizeByHeight = a.getBoolean(R.styleable.PercentLayout_resizeByHeight, resizeByHeight);

            a.recycle();

        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * Copies sizes, margins and the relative rules; the flags keep their defaults.
         */
        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
        }
    }

    public float getBaseWidth() {
        return baseWidth;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public float getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * For a portrait 1080x1920 display this gives screenWidth 1920 and screenHeight 1080, matching
     * a landscape base. Calling it later changes the factors only for views not yet in scaledMap.
     */
    public void initializeScreenSize(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenHeight = Math.min(dm.heightPixels, dm.widthPixels);
        screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        Log.d(TAG, "屏幕宽度：" + dm.widthPixels + "px 屏幕高度：" + dm.heightPixels + "px");
        Log.d(TAG, "屏幕密度：" + dm.density);
        Log.d(TAG, "屏幕DPI：" + dm.densityDpi);
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
    }

}
