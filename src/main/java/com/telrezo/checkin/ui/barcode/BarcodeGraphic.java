/*
 * This keeps the latest barcode handed to it by its tracker and draws a green outline, 4 pixels
 * wide, around that barcode's bounding box. The corners pass through translateX and translateY
 * before they are drawn.
 */
package com.telrezo.checkin.ui.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.telrezo.checkin.ui.barcode.camera.GraphicOverlay;

/**
 * Draws a box around one detected barcode.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint paint = new Paint();
    /**
     * This is volatile because updateItem and draw can run on different threads.
     */
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
    }

    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is read once into a local, so an update between the null check and the drawing
        // cannot swap the barcode out.
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        // The integer bounding box is copied into a RectF so its corners can be passed on as
        // floats.
        RectF box = new RectF(current.getBoundingBox());
        canvas.drawRect(translateX(box.left), translateY(box.top),
                translateX(box.right), translateY(box.bottom), paint);
    }
}
