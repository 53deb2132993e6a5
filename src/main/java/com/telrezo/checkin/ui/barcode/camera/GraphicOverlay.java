/*
 * Keeps a set of graphics drawn over the camera preview and scales their frame coordinates to this
 * view's size. add, remove, clear and setCameraInfo may be called off the main thread. Each one
 * changes state under lock and then posts an invalidate. onDraw takes the same lock, recomputes
 * the scale factors from the current view and frame sizes, and draws each graphic.
 */
package com.telrezo.checkin.ui.barcode.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Drawn over the camera preview: each graphic draws itself, scaled from preview coordinates to
 * this view's size.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    /**
     * A HashSet gives no drawing order, and a graphic that is equal to one already present is
     * stored only once.
     */
    private final Set<T> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    /**
     * Stays at 1 until onDraw has run with a frame size set, so until then coordinates pass
     * through unscaled.
     */
    private float widthScaleFactor = 1.0f;
    private float heightScaleFactor = 1.0f;

    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Uses the factor from the most recent onDraw. For example, a frame 480 wide on a view
         * 1080 wide gives 2.25, so x = 100 becomes 225.
         */
        public float translateX(float x) {
            return x * overlay.widthScaleFactor;
        }

        public float translateY(float y) {
            return y * overlay.heightScaleFactor;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * The size of the frames that the graphics' coordinates refer to.
     */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero size, which is the case until setCameraInfo runs, keeps the previous factors
            // and avoids dividing by zero.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / previewWidth;
                heightScaleFactor = (float) getHeight() / previewHeight;
            }
            for (Graphic graphic : graphics) {
                // The set is being iterated under lock here, so a graphic's draw must not add or
                // remove graphics.
                graphic.draw(canvas);
            }
        }
    }
}
