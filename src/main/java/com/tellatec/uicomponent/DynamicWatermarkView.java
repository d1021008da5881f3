/*
 * Draws one line of watermark text at a random spot and fades it in and out on a random cycle.
 * setData stores the config, sets the colour and measures the text. show starts the cycle by
 * sending message 0 to a handler on this view's own thread. Each message fades the text in and
 * schedules both the fade-out and the next message, while onDraw picks a fresh random position as
 * long as the text is showing. hide stops the cycle and detaching ends the thread.
 */
package com.tellatec.uicomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.tellatec.uicomponent.utils.DynamicWaterConfig;
import com.tellatec.uicomponent.utils.RandomUtils;

/**
 * 动态水印
 */
public class DynamicWatermarkView extends View {

    private int viewHeight = 0;
    private int viewWidth = 0;
    private Paint paint = null;
    private boolean isRunning = false;
    /**
     * True while fading in or visible, false once the fade-out begins; onDraw only moves the text
     * while it is true, so a fading watermark stays put.
     */
    private boolean isShowing = true;
    /**
     * Started in initPaint during construction, so each instance owns one thread, which ends when
     * the view leaves its window. HandlerThreadCallback runs on it, not on the UI thread.
     */
    private final HandlerThread handlerThread = new HandlerThread("DynamicWatermarkView");
    private Handler handler = null;
    /**
     * Half of the padded text width, set by prepareTextMetrics and used to keep the text centre
     * away from the edges.
     */
    private int textHalfWidth = 0;
    // 水印文字连续X Y坐标
    int watermarkX = 0;
    int watermarkY = 0;

    private DynamicWaterConfig config = null;

    public DynamicWatermarkView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 准备字符Metrics
     */
    private void prepareTextMetrics() {
        TextPaint textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(config.videoWatermarkTextFontSize);
        // Example: at density 2 the offset is 8 px; with a 192 px desired width the padded width
        // is 200 and textHalfWidth is 100.
        int offset = dpToPx(getContext(), 4);
        int textHeight = offset + config.videoWatermarkTextFontSize;
        int textWidth = offset + (int) Layout.getDesiredWidth(config.dynamicWatermarkTip, textPaint);
        textHalfWidth = textWidth / 2;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // 延时任务线程
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new HandlerThreadCallback());
    }

    /**
     * 透明度动画
     *
     * @param from     开始
     * @param to       结束
     * @param duration 时间
     */
    private void animateAlpha(float from, float to, int duration) {
        clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(duration);
        startAnimation(anim);
    }

    /**
     * 随机一个区间的值
     *
     * @param min 最小
     * @param max 最大
     * @return 随机值
     */
    private int randomBetween(int min, int max) {
        return RandomUtils.randomInt(Math.abs(min), Math.abs(max));
    }

    /**
     * 提交透明度变动动画
     *
     * @param from     开始
     * @param to       结束
     * @param duration 时间
     */
    private void postAnimation(float from, float to, int duration) {
        // View.post moves the animation to the UI thread, since callers run on the handler thread.
        post(() -> animateAlpha(from, to, duration));
    }

    /**
     * dp 转换 px
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, so 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 隐藏水印
     */
    public void hide() {
        isRunning = false;
        setVisibility(INVISIBLE);
        if (handler != null) {
            // Only the pending next-cycle message 0 is removed; isRunning false also makes any
            // message still in flight do nothing.
            handler.removeMessages(0);
        }
    }

    /**
     * 显示水印
     */
    public void show() {
        // Without a config it hides instead; while already running, repeated calls send no extra
        // message, so only one cycle runs.
        if (config != null) {
            if (!isRunning) {
                setVisibility(VISIBLE);
                isRunning = true;
                handler.sendEmptyMessage(0);
            }
        } else {
            hide();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE || config == null) {
            return;
        }
        paint.setTextSize(config.videoWatermarkTextFontSize);
        // 水印文字半边的距离 右侧坐标 需要另外加上
        int halfTextCount = 0;
        // Once the width differs from the first measured width, the right margin grows:
        // textHalfWidth 100 gives 100 + 50 + 40 = 190 px instead of 100.
        if (viewWidth != initialWidth) {
            halfTextCount = (textHalfWidth) + (textHalfWidth / 2) + 40;
        } else {
            halfTextCount = textHalfWidth;
        }
        if (isShowing) {
            // X runs from textHalfWidth plus the vertical limit up to the width minus the right
            // margin and that limit; Y stays 20 px plus the horizontal limit inside the top and
            // bottom.
            watermarkX = randomBetween(textHalfWidth + config.videoWatermarkVerticalLimit, viewWidth - halfTextCount - config.videoWatermarkVerticalLimit);
            // 防止超过边界线 做的特殊处理
            watermarkY = randomBetween(config.videoWatermarkHorizontaLimit + 20, viewHeight - 20 - config.videoWatermarkHorizontaLimit);
        }
        canvas.drawText(config.dynamicWatermarkTip, watermarkX, watermarkY, paint);
    }

    /**
     * 初始化时view宽度存入
     */
    private int initialWidth = 0;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The first measured width is kept for onDraw's comparison; it stays 0 until a measure
        // yields a nonzero width.
        if (initialWidth == 0) {
            initialWidth = viewWidth;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Quitting the looper ends the thread started in initPaint; messages sent afterwards are
        // not handled.
        handlerThread.quit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            this.viewWidth = w;
            this.viewHeight = h;
        }
    }

    /**
     * 设置数据
     *
     * @param config 水印配置
     */
    public void setData(DynamicWaterConfig config) {
        // A null config or empty tip text clears the config and hides, so onDraw and show do
        // nothing until valid data arrives.
        if (config == null || TextUtils.isEmpty(config.dynamicWatermarkTip)) {
            this.config = null;
            hide();
            return;
        }
        this.config = config;
        // The colour is stored without the #, which is added here; a malformed value makes
        // Color.parseColor throw IllegalArgumentException.
        paint.setColor(Color.parseColor("#" + this.config.videoWatermarkTextColor));
        prepareTextMetrics();
    }

    /**
     * 处理定时器水印
     */
    private class HandlerThreadCallback implements Handler.Callback {

        /**
         * 消除水印
         */
        private void dismissWatermark() {
            isShowing = false;
            // Config is read once into a local so the null check and the use see the same value.
            DynamicWaterConfig current = config;
            if (current == null) {
                return;
            }
            postAnimation(1f, 0f, (int) (current.videoWatermarkAnimationDismissTime * 1000));
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (getVisibility() == VISIBLE && isRunning) {
                    isShowing = true;
                    postAnimation(0f, 1f, (int) (config.videoWatermarkAnimationShowTime * 1000));
                    // Example: an interval of 5 to 10 s that picks 7 gives 7000 ms until the next
                    // message 0; with a 1.5 s dismiss time the fade-out starts at 5500 ms and ends
                    // as the next fade-in begins.
                    long randomTime = randomBetween(config.videoWatermarkIntervalMin, config.videoWatermarkIntervalMax) * 1000L;
                    handler.sendEmptyMessageDelayed(0, randomTime);
                    handler.postDelayed(() -> dismissWatermark(), randomTime - (int) (config.videoWatermarkAnimationDismissTime * 1000));
                }
            }
            return true;
        }
    }
}
