/*
 * Draws a square memory gauge: a background ring, a gradient arc starting at twelve o'clock, a
 * white dot at the arc's end, the percentage above the center, a divider and used/total memory
 * below. progress is an angle in degrees from 0 to 360; setProgress animates it up from 0, and
 * each frame triggers onDraw. onSizeChanged computes the center, radii, arc bounds and gradient
 * that the draw methods read, so drawing before the first size change uses zero geometry and no
 * gradient. Every step shares one Paint, so each draw method resets the shader and sets its own
 * color first.
 */
package com.soltavex.cleanmaster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cleaner.booster.master.R;
import com.soltavex.cleanmaster.utils.LogHelper;
import com.soltavex.cleanmaster.utils.MemoryUtils;
import com.soltavex.cleanmaster.utils.StringUtils;

public class MemoryUsageProgressBar extends View {

    /**
     * Log tag for the dot position written in drawWhitePoint.
     */
    private final String tag = "MemoryUsageProgressBar";
    /**
     * 抗锯齿画笔
     */
    private Paint paint;
    /**
     * 渐变环颜色
     */
    private int[] gradientColors;
    /**
     * 内环宽度
     */
    private float innerCircleWidth = 18;
    /**
     * 外环宽度
     */
    private float outerCircleWidth = 36;
    /**
     * 进度
     */
    private float progress = 0;
    /**
     * 圆心坐标
     */
    private int centerPos;
    /**
     * 该View的宽径
     */
    private int viewSize;
    /**
     * 内环的宽度
     */
    private int innerWidth;
    /**
     * 外环的宽度
     */
    private int outerWidth;
    /**
     * 背景色
     */
    private int backgroundColor;
    /**
     * 进度条的颜色
     */
    private int progressColor;
    /**
     * 圆弧的半径
     */
    private int arcRadius;
    /**
     * 滑动弧角
     */
    private float sweepAngle;
    /**
     * 线性渐变
     */
    private LinearGradient gradient;
    /**
     * 整体的内存
     */
    private float totalMemory;
    /**
     * 已使用内存
     */
    private float usedMemory;
    /**
     * 进度条方框
     */
    private RectF arcBounds = new RectF();
    /**
     * 圆环的半径
     */
    private int circleRadius;
    /**
     * 文字显示的位置
     */
    private int textX;
    /**
     * Baseline y of the text being drawn; drawMemoryText recomputes both coordinates for each line
     * of text.
     */
    private int textY;
    /**
     * 白点的大小
     */
    private float whitePointSize;
    /**
     * 显示的百分比
     */
    private float displayPercent;
    /**
     * 百分比默认使用文字大小
     */
    private float percentTextSize;
    /**
     * 百分比符号文字大小
     */
    private float symbolTextSize;
    /**
     * 整体内存文字的大小
     */
    private float totalTextSize;
    /**
     * 文字测量矩形
     */
    private Rect textBounds = new Rect();
    /**
     * 间隔线长度
     */
    private float dividerLength;
    /**
     * 间隔线高度
     */
    private float dividerHeight;
    /**
     * 百分比框高度
     */
    private int percentRectHeight;
    /**
     * 与百分比的间距
     */
    private float marginTop;

    public MemoryUsageProgressBar(Context context) {
        this(context, null);
    }

    public MemoryUsageProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryUsageProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These resource sizes replace the field defaults and serve as fallbacks when the layout
        // omits mupInnerWidth or mupOuterWidth.
        innerCircleWidth = getResources().getDimensionPixelSize(R.dimen.progress_default_inner_circle_width);
        outerCircleWidth = getResources().getDimensionPixelSize(R.dimen.progress_default_outer_circle_width);
        gradientColors = new int[]{
                Color.parseColor("#FF2C84FF"),
                Color.parseColor("#FF00C7F5")};


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MemoryUsageProgressBar);
        try {
            innerWidth = typedArray.getDimensionPixelSize(R.styleable.MemoryUsageProgressBar_mupInnerWidth, (int) innerCircleWidth);
            outerWidth = typedArray.getDimensionPixelSize(R.styleable.MemoryUsageProgressBar_mupOuterWidth, (int) outerCircleWidth);
            backgroundColor = typedArray.getColor(R.styleable.MemoryUsageProgressBar_mupBackgroundColor, Color.parseColor("#FFE2E2E2"));
            progressColor = typedArray.getColor(R.styleable.MemoryUsageProgressBar_mupProgressColor, Color.parseColor("#FF00C7F5"));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        //初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        whitePointSize = getResources().getDimensionPixelSize(R.dimen.progressbar_white_point);
        percentTextSize = getResources().getDimensionPixelSize(R.dimen.memory_used_percent_textsize);
        symbolTextSize = getResources().getDimensionPixelSize(R.dimen.memory_used_percent_symbole_textsize);
        totalTextSize = getResources().getDimensionPixelSize(R.dimen.memory_used_total_textsize);
        dividerLength = getResources().getDimensionPixelSize(R.dimen.progress_divider_line_length);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.progress_divider_line_height);
        percentRectHeight = getResources().getDimensionPixelSize(R.dimen.progress_percent_rect_height);
        marginTop = getResources().getDimensionPixelSize(R.dimen.mg_totalmemory_margin_top);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the offered width and height for both sides, so a 400 by 300 offer
        // yields 300 by 300 and the ring stays circular.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * Draws in painter's order: the arc over the background ring, the dot over the arc's end, then
     * the text on top.
     */
    private void drawContent(Canvas canvas) {
        //画背景圆环
        drawBackgroundRing(canvas);
        //画进度圆环
        drawProgressArc(canvas);
        //画白色的点
        drawWhitePoint(canvas, centerPos, arcRadius);
        //画百分比
        displayPercent = Float.valueOf(MemoryUtils.formatPercent(progress / 360f * 100));
        drawMemoryText(canvas, displayPercent, totalMemory, usedMemory);

    }

    /**
     * 绘制进度中的白点
     */
    private void drawWhitePoint(Canvas canvas, int centerPos, int arcRadius) {
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // The expression reduces to progress - 1 degrees, placing the dot one degree behind the
        // arc's end.
        sweepAngle = (progress - 1) * 360 / 360 * 1;
        // The angle runs clockwise from the top, so x adds the sine and y subtracts the cosine.
        // With centerPos 150, arcRadius 132 and progress 91, the angle is 90 degrees and the dot
        // lands at (282, 150).
        double pointPosAngle = sweepAngle / 180 * Math.PI;
        int pointX = (int) (centerPos + arcRadius * Math.sin(pointPosAngle));
        int pointY = (int) (centerPos - arcRadius * Math.cos(pointPosAngle));
        LogHelper.debug(tag, "pointX " + pointX + ",pointY " + pointY);
        // The radius is half the arc stroke minus whitePointSize, e.g. 36 / 2 - 6 = 12, or 10 when
        // that is not positive.
        canvas.drawCircle(pointX, pointY,
                (outerWidth / 2 - whitePointSize) > 0 ? (outerWidth / 2 - whitePointSize) : 10,
                paint);
    }

    /**
     * 绘制进度圆弧
     */
    private void drawProgressArc(Canvas canvas) {
        paint.setShader(null);
        // With a shader set, the gradient supplies the arc's colors; before onSizeChanged gradient
        // is null and progressColor is used. The stroke style and round cap come from
        // drawBackgroundRing, which must run first in the frame because drawWhitePoint leaves the
        // paint in FILL style.
        paint.setShader(gradient);
        paint.setColor(progressColor);
        paint.setStrokeWidth(outerWidth);
        sweepAngle = progress * 360 / 360 * 1;
        // -90 starts the arc at twelve o'clock and a positive sweep runs clockwise; 360 closes the
        // ring.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }

    /**
     * 绘制背景圆
     */
    private void drawBackgroundRing(Canvas canvas) {
        paint.setShader(null);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(innerWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The radius is centerPos - innerWidth, set in onSizeChanged.
        canvas.drawCircle(centerPos, centerPos, circleRadius, paint);
    }

    /**
     * 绘制百分比和内存
     */
    private void drawMemoryText(Canvas canvas, float percentFloat, float totalM, float usedM) {
        paint.setShader(null);
        String displayPercent = percentFloat + "";
        paint.setColor(getResources().getColor(R.color.mainpage_progressbar_percent));
        paint.setTextSize(percentTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(displayPercent, 0, displayPercent.length(), textBounds);
        // Centers the number on its measured width and puts its baseline marginTop above the
        // center.
        textX = centerPos - textBounds.width() / 2;
        textY = (int) (centerPos - marginTop);
        canvas.drawText(displayPercent, textX, textY, paint);
        //符号
        paint.setColor(getResources().getColor(R.color.mainpage_progressbar_percent_symbol));
        paint.setTextSize(symbolTextSize);
        // The symbol starts where the number's bounds end, on the same baseline, in the smaller
        // symbol size.
        canvas.drawText(" %", textX + textBounds.width(), textY, paint);
        //画线
        paint.setColor(getResources().getColor(R.color.mainpage_progressbar_divider_line));
        paint.setStrokeWidth(dividerHeight);
        // A horizontal line of dividerLength centered on the view's center, with stroke width
        // dividerHeight.
        canvas.drawLine(centerPos - dividerLength / 2, centerPos, centerPos + dividerLength / 2, centerPos, paint);
        //绘制进度内存
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(totalTextSize);
        paint.setColor(getResources().getColor(R.color.mainpage_progressbar_total_used));
        // Both values are multiplied by 1024 and truncated to long before formatSize turns them
        // into text.
        String displayText = StringUtils.formatSize((long) (usedM * 1024)) + "/" +
                StringUtils.formatSize((long) (totalM * 1024));
        paint.getTextBounds(displayText, 0, displayText.length(), textBounds);
        textX = centerPos - textBounds.width() / 2;
        // The baseline sits one text height plus marginTop below the center, so the text's top is
        // about marginTop below the divider.
        textY = (int) (centerPos + textBounds.height() + marginTop);

        canvas.drawText(displayText, textX, textY, paint);

    }

    /**
     * Clamps the target to 0 to 360 degrees, so -5 becomes 0 and 400 becomes 360. It then animates
     * from 0 to the target over one second and redraws on each frame; every call restarts from 0,
     * not from the current value.
     */
    public void setProgress(float progress) {
        //参数矫正
        if (progress < 0) {
            progress = 0;
        } else if (progress > 360) {
            progress = 360;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, progress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MemoryUsageProgressBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * 设置已使用内存
     */
    public void setUsedMemory(float usedMemory) {
        // Only stores the value and redraws; it reaches the screen through drawMemoryText.
        this.usedMemory = usedMemory;
        invalidate();
    }

    /**
     * 设置总内存
     */
    public void setTotalMemory(float totalMemory) {
        this.totalMemory = totalMemory;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used, since onMeasure keeps the view square; the draw methods read
        // every value computed here.
        this.viewSize = w;
        centerPos = w / 2;
        // Pulls the arc in by half its stroke so its outer edge meets the view's edge: width 300
        // and outerWidth 36 give centerPos 150 and arcRadius 132. The gradient below runs
        // diagonally between points inset by outerWidth and keeps its end colors beyond them. The
        // background ring's radius is centerPos - innerWidth, which is 132 again when innerWidth
        // is 18.
        arcRadius = centerPos - outerWidth / 2;
        //设置渐变的范围
        gradient = new LinearGradient(outerWidth, outerWidth, viewSize - outerWidth, viewSize - outerWidth, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        //圆弧的形状和大小界限
        arcBounds = new RectF(centerPos - arcRadius, centerPos - arcRadius, centerPos + arcRadius, centerPos + arcRadius);
        //滑动的进度
        sweepAngle = progress * 360 / 360 * 1;
        //背景圆环的半径
        circleRadius = centerPos - innerWidth;
        //文字测量
        textBounds = new Rect();
    }
}
