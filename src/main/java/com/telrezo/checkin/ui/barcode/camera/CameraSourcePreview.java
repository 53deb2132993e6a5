/*
 * Shows a CameraSource's frames on a SurfaceView that it adds as a child, and starts the camera
 * only once two things have both happened: start has been called and the surface has been created.
 * start stores the source and the overlay and sets startRequested, and the surface callback sets
 * surfaceAvailable. Whichever comes second runs the real start in startIfReady, which also gives
 * the overlay the frame size and then clears the request. stop and release pass straight through
 * to the camera source, if one is set.
 */
package com.telrezo.checkin.ui.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview. The camera starts once both a start was asked for and the
 * preview surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView mSurfaceView;
    /**
     * Set by start and cleared after a successful start, so a surface that is created again later
     * does not restart the camera on its own.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // If start came first, the camera starts here on the main thread, and a failure is
                // only logged.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        // Without this child there would be no surface, so surfaceCreated would never fire and the
        // camera would never start.
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    /**
     * When start is called before the surface exists, the first call returns early and the later
     * surfaceCreated call does the work. cameraSource and overlay are non-null here because start
     * set them before setting the flag.
     */
    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable) {
            return;
        }
        // If this throws, startRequested stays true and the overlay keeps its old size.
        cameraSource.start(mSurfaceView.getHolder());
        Camera.Size size = cameraSource.getPreviewSize();
        // Portrait: the frames are turned, so width and height swap.
        overlay.setCameraInfo(size.height, size.width);
        overlay.clear();
        // Cleared only after success, so after a failure the next surfaceCreated tries again.
        startRequested = false;
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Later stop and release calls then do nothing, and a new source has to be passed to
            // start.
            cameraSource = null;
        }
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child fills the whole view. For example, left 0 and right 1080 give a child
            // that is 1080 wide.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
