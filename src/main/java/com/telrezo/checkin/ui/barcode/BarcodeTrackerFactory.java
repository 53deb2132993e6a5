/*
 * Subclasses supply onCodeDetected. The MultiProcessor calls create once for each new barcode and
 * then drives the returned tracker. Every tracker shares the overlay given to the constructor and
 * owns one BarcodeGraphic. The tracker adds that graphic on each update and removes it when the
 * code goes missing or tracking ends.
 */
package com.telrezo.checkin.ui.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.telrezo.checkin.ui.barcode.camera.GraphicOverlay;

/**
 * Makes one tracker per detected barcode: it reports the code once through onCodeDetected and
 * draws its box on the overlay while the code stays in view.
 */
public abstract class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> graphicOverlay;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
    }

    public abstract void onCodeDetected(Barcode barcode);

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The graphic is made once for each tracker, so each tracked barcode gets its own box.
        final BarcodeGraphic graphic = new BarcodeGraphic(graphicOverlay);
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                // This runs when the item first appears. Updates while the code stays in view do
                // not call it again.
                onCodeDetected(item);
            }

            @Override
            public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
                // The graphic is added on every update, not only in onNewItem. A graphic removed
                // by onMissing therefore returns when the code is seen again.
                graphicOverlay.add(graphic);
                graphic.updateItem(item);
            }

            @Override
            public void onMissing(Detector.Detections<Barcode> detections) {
                graphicOverlay.remove(graphic);
            }

            @Override
            public void onDone() {
                graphicOverlay.remove(graphic);
            }
        };
    }
}
