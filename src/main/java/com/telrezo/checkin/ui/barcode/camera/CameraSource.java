/*
 * The Builder sets the facing, the target preview size and the focus and flash modes, all before
 * build. start opens the first camera with that facing, applies the closest supported size and any
 * supported modes, and begins the preview. Each preview frame goes to handOn, which wraps the
 * frame and passes it to the detector on a single worker thread. The detecting flag keeps at most
 * one frame in flight. stop releases the camera and shuts the worker down. release also releases
 * the detector.
 */
package com.telrezo.checkin.ui.barcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the camera preview on a surface and hands each preview frame to a detector, on a thread of
 * its own. A frame that arrives while the previous one is still being detected is dropped.
 */
public class CameraSource {

    private static final String TAG = "CameraSource";

    private final Detector<?> detector;
    /**
     * The back camera and 1024x768 are used unless the Builder changes them. The size is only a
     * target, matched by closestPreviewSize.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    /**
     * While focusMode or flashMode is null, the camera's own setting for that mode is left
     * unchanged.
     */
    private String focusMode;
    private String flashMode;

    private Camera camera;
    /**
     * This is set when the camera opens and read by handOn to size each frame. It is null before
     * the first start.
     */
    private Camera.Size previewSize;
    private ExecutorService frameExecutor;
    /**
     * handOn sets this under the lock, and the worker thread clears it, which is why it is
     * volatile.
     */
    private volatile boolean detecting;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {

        private final CameraSource cameraSource;

        /**
         * The context is not kept. Only the detector is passed on.
         */
        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        /**
         * build returns the same instance each time, so Builder calls made after build still
         * change it.
         */
        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera and starts its preview on the holder's surface; does nothing if it is
     * already running.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // start, stop and handOn all synchronize on this object, and this check stops a second
        // start from opening the camera again.
        if (camera != null) {
            return;
        }
        camera = openCamera();
        // start makes a new worker each time, because stop shuts the previous one down and a
        // shut-down executor refuses new tasks.
        frameExecutor = Executors.newSingleThreadExecutor();
        // If this throws, the camera and the worker are already assigned, so stop is what releases
        // them.
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        // The frame callback is removed first, so no more frames reach handOn while the preview
        // stops.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // Clearing the field makes handOn drop any late frame, and it lets a later start open the
        // camera again.
        camera = null;
        // shutdown refuses new tasks but still runs a frame that is already queued.
        frameExecutor.shutdown();
    }

    public void release() {
        // The camera is stopped before the detector is released.
        stop();
        detector.release();
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    private Camera openCamera() throws IOException {
        // The value -1 means no match yet. The first camera with the wanted facing is chosen.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        // For example, a device with only a front camera gets this exception when the default back
        // facing is used.
        if (cameraId == -1) {
            throw new IOException("No camera with facing " + facing);
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // This also sets the previewSize field, which handOn needs.
        previewSize = closestPreviewSize(parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // NV21 matches the image format that handOn declares for each Frame.
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (isSupported(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (isSupported(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        // The screens are portrait, the camera sensor landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                handOn(data);
            }
        });
        return camera;
    }

    private Camera.Size closestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // The current preview size is the fallback when the camera lists no supported sizes.
        Camera.Size closest = parameters.getPreviewSize();
        if (sizes == null) {
            return closest;
        }
        int closestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The distance is the sum of the width and height gaps. With 1024x768 requested,
            // 1280x720 scores 256+48=304 and 960x720 scores 64+48=112, so 960x720 is chosen.
            int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            // The strict less-than keeps the first of two equally close sizes.
            if (diff < closestDiff) {
                closest = size;
                closestDiff = diff;
            }
        }
        return closest;
    }

    private static boolean isSupported(List<String> modes, String mode) {
        // This is false for a null mode or a null list, so an unset or unlisted mode is never
        // applied.
        return mode != null && modes != null && modes.contains(mode);
    }

    private synchronized void handOn(final byte[] data) {
        // The frame is dropped if the camera has stopped or a detection is still running. Dropped
        // frames are never queued.
        if (camera == null || detecting) {
            return;
        }
        // The flag is set before the task is submitted, so later frames are dropped until the
        // worker clears it.
        detecting = true;
        // The preview bytes are wrapped, not copied. They are described with the preview size and
        // NV21, and rotated 90 degrees to match the portrait display orientation.
        final Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                .setRotation(Frame.ROTATION_90)
                .build();
        frameExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    detector.receiveFrame(frame);
                } catch (RuntimeException e) {
                    // A failed frame is logged and skipped, and the worker goes on to handle later
                    // frames.
                    Log.e(TAG, "Frame detection failed", e);
                } finally {
                    // The flag is cleared in finally, so a failed frame still lets the next one
                    // through.
                    detecting = false;
                }
            }
        });
    }
}
