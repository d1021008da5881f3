/*
 * Draws a video seek bar: a white track, a buffered segment, a played segment and a round thumb,
 * with each length scaled from times against the duration. The player pushes times in through
 * updateProgress or setCurrentProgressOnly, and onSizeChanged must run before drawing so the track
 * ends and width are set. A touch that starts near the thumb begins a drag. While dragging,
 * outside updates are ignored and the touch position sets the current time, which goes to the
 * listener through onDragging and, on release, onDragFinished.
 */
package com.tellatec.studybusiness.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tellatec.studybusiness.R;

public class BesTvProgressView extends View {


    private float density;
    private float strokeWidth;

    private float padding;
    private float margin;
    private float touchSlop;
    private float thumbRadius;

    private Paint linePaint;

    private Paint textPaint;

    private float startX;
    private float centerY;

    private float endX;
    private float endY;

    private float progressX;
    private float progressY;

    private float bufferedX;
    private float bufferedY;

    private float progressLength;
    private float bufferedLength;

    private float progressTrackWidth;

    private long bufferedTime;
    private long currentTime;
    private long duration;

    private boolean dragging;
    private float touchX;
    private float touchY;

    private OnPointActionListener pointActionListener;

    /**
     * Receives the time under the finger during a drag and the final time when the drag ends.
     */
    public interface OnPointActionListener {
        void onDragging(long position, long duration, long bufferPosition);

        void onDragFinished(long position);
    }

    public BesTvProgressView(Context context) {
        this(context, null);
    }

    public BesTvProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BesTvProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // Sizes are derived from the stroke: at density 2 the stroke is 6 px, the thumb radius 12
        // px and the touch slop 180 px.
        strokeWidth = 3 * density;
        thumbRadius = 2 * strokeWidth;
        touchSlop = 30 * strokeWidth;
        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        padding = 0 * density;
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setAntiAlias(true);
        margin = 2 * density;
    }

    /**
     * Skipped while dragging so player updates do not pull the thumb away from the finger. A
     * bufferedTime of -1 keeps the previous buffered value.
     */
    public void updateProgress(long currentTime, long duration, long bufferedTime) {
        if (dragging) {
            return;
        }
        this.currentTime = currentTime;
        this.duration = duration;
        if (bufferedTime != -1) {
            this.bufferedTime = bufferedTime;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(getResources().getColor(android.R.color.white));
        linePaint.setShader(null);
        canvas.drawLine(startX, centerY, endX, endY, linePaint);
        if (duration == 0) {
            progressLength = 0;
            bufferedLength = 0;
        } else {
            progressLength = currentTime * progressTrackWidth / duration;
            bufferedLength = bufferedTime * progressTrackWidth / duration;
        }
        progressX = startX + progressLength;
        bufferedX = startX + bufferedLength;
        linePaint.setColor(getResources().getColor(R.color.color_video_player_progress_buffered));
        linePaint.setShader(null);
        canvas.drawLine(startX, centerY, bufferedX, bufferedY, linePaint);
        linePaint.setColor(getResources().getColor(R.color.color_main_red_start));
        linePaint.setShader(null);
        canvas.drawLine(startX, centerY, progressX, progressY, linePaint);

        linePaint.setColor(getResources().getColor(android.R.color.white));
        linePaint.setShader(null);
        canvas.drawCircle(progressX, progressY, thumbRadius, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is inset by one and a half strokes plus padding and margin at each end so the
        // round caps stay inside the view. Example: stroke 6, margin 4 and width 500 give startX
        // 13, endX 487 and a track width of 474, which equals endX minus startX.
        startX = strokeWidth * 1.5f + padding + margin;
        centerY = getHeight() / 2f;
        endX = getWidth() - startX;
        endY = centerY;
        progressX = startX;
        progressY = centerY;
        bufferedX = startX;
        bufferedY = centerY;
        progressTrackWidth = getWidth() - strokeWidth * 3 - padding * 2 - margin * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from taking the gesture while the finger is down; this is undone on
            // UP or CANCEL.
            getParent().requestDisallowInterceptTouchEvent(true);
            dragging = false;
            // A drag starts only inside a square of touchSlop around the thumb; a touch elsewhere
            // does not move the progress.
            if (touchX <= progressX + touchSlop && touchX >= progressX - touchSlop
                    && touchY <= progressY + touchSlop && touchY >= progressY - touchSlop) {
                dragging = true;
            }
        }

        // Only moves after the down event change the time, so a tap on the thumb alone does not
        // seek.
        if (dragging && event.getAction() != MotionEvent.ACTION_DOWN) {
            if (touchX < startX) {
                touchX = startX;
            }
            if (touchX > endX) {
                touchX = endX;
            }
            // Clamped x maps linearly to time. Example: track width 474, startX 13, touch at 250
            // and duration 600000 ms give (237/474) * 600000 = 300000 ms.
            currentTime = (long) (duration * ((touchX - startX) / progressTrackWidth));
            if (pointActionListener != null) {
                pointActionListener.onDragging(currentTime, duration, bufferedTime);
            }
            postInvalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging && pointActionListener != null) {
                pointActionListener.onDragFinished(currentTime);
            }
            dragging = false;
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return true;
    }

    /**
     * Changes only the played position and leaves duration and buffered time as they were; it is
     * ignored while dragging.
     */
    public void setCurrentProgressOnly(long currentTime) {
        if (dragging) {
            return;
        }
        this.currentTime = currentTime;
        invalidate();
    }

    public void setPointActionListener(OnPointActionListener pointActionListener) {
        this.pointActionListener = pointActionListener;
    }
}
