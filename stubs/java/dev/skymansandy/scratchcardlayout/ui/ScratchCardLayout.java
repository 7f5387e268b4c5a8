// Stand-in for ScratchCardLayout (dev.skymansandy.scratchcardlayout.ui): a layout whose children
// lie under a cover drawn from the scratch drawable. A touch erases the cover along its path at
// the scratch width. The erased share is measured on a grid of GRID x GRID cells (a cell counts as
// erased once the path has passed over its centre), so it does not depend on how the host renders.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

public class ScratchCardLayout extends FrameLayout {
    private static final int GRID = 50;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] erased = new boolean[GRID * GRID];
    private Drawable scratchDrawable;
    private ScratchListener listener;
    private Bitmap cover;
    private Canvas coverCanvas;
    private int erasedCount;
    private boolean started;
    private boolean complete;
    private float lastX;
    private float lastY;

    public ScratchCardLayout(Context context) {
        this(context, null);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        setScratchWidthDip(30f);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        resetScratch();
    }

    public void setScratchWidthDip(float widthDip) {
        erasePaint.setStrokeWidth(widthDip * getResources().getDisplayMetrics().density);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    /** Lays the whole cover back over the children. */
    public void resetScratch() {
        cover = null;
        coverCanvas = null;
        if (scratchDrawable != null && getWidth() > 0 && getHeight() > 0) {
            cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(coverCanvas);
        }
        Arrays.fill(erased, false);
        erasedCount = 0;
        started = false;
        complete = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetScratch();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return cover != null && !complete;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null || complete) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!started) {
                started = true;
                if (listener != null) {
                    listener.onScratchStarted();
                }
            }
            scratch(x, y, x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scratch(lastX, lastY, x, y);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void scratch(float x0, float y0, float x1, float y1) {
        if (x0 == x1 && y0 == y1) {
            coverCanvas.drawPoint(x0, y0, erasePaint);
        } else {
            coverCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        }
        float radius = erasePaint.getStrokeWidth() / 2f;
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                int i = row * GRID + col;
                if (!erased[i] && distance((col + 0.5f) * cellW, (row + 0.5f) * cellH, x0, y0, x1, y1) <= radius) {
                    erased[i] = true;
                    erasedCount++;
                }
            }
        }
        invalidate();
        if (listener != null) {
            listener.onScratchProgress(this, erasedCount * 100 / erased.length);
        }
        if (erasedCount == erased.length) {
            complete = true;
            cover.eraseColor(Color.TRANSPARENT);
            if (listener != null) {
                listener.onScratchComplete();
            }
        }
    }

    /** Distance from point (px, py) to the segment (x0, y0)-(x1, y1). */
    private static float distance(float px, float py, float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float lengthSq = dx * dx + dy * dy;
        float t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, ((px - x0) * dx + (py - y0) * dy) / lengthSq));
        return (float) Math.hypot(px - (x0 + t * dx), py - (y0 + t * dy));
    }
}
