/*
 * Keeps one camera source and the preview it feeds, creating the source lazily on the first start
 * and reusing it on later starts. The torch flag lives here so it can be set before any source
 * exists, and it is pushed onto the source at each start. stop detaches the frame processor and
 * stops the preview, while release frees the preview and drops the source reference so the next
 * start asks the factory for a new one.
 */
package com.cynovio.android.ocr;

import java.io.IOException;

class CameraManagerImpl implements CameraManager {

    private final CameraSourceFactory cameraSourceFactory;

    private CameraPreview cameraPreview;

    private CameraSource cameraSource;

    private boolean torchModeEnabled;

    CameraManagerImpl(CameraSourceFactory cameraSourceFactory) {
        this.cameraSourceFactory = cameraSourceFactory;
    }

    @Override
    public boolean isTorchModeEnabled() {
        return torchModeEnabled;
    }

    @Override
    public void release() {
        if (cameraPreview != null) {
            cameraPreview.release();
            cameraPreview = null;
        }

        cameraSource = null;
    }

    @Override
    public void setTorchModeEnabled(boolean enabled) {
        torchModeEnabled = enabled;
        if (cameraSource != null) {
            cameraSource.setTorchModeEnabled(enabled);
        }
    }

    @Override
    public void start(
            CameraPreview cameraPreview,
            PreviewFrameProcessor frameProcessor
    ) throws IOException, CameraUnavailableException {
        if (cameraSource == null) {
            cameraSource = cameraSourceFactory.create();
        }

        cameraSource.setTorchModeEnabled(torchModeEnabled);
        cameraSource.setPreviewFrameProcessor(frameProcessor);
        this.cameraPreview = cameraPreview;
        cameraPreview.start(cameraSource);
    }

    @Override
    public void stop() {
        if (cameraSource != null) {
            cameraSource.setPreviewFrameProcessor(null);
        }

        if (cameraPreview != null) {
            cameraPreview.stop();
        }

        // Because the flag is cleared here, the next start turns the torch off unless
        // setTorchModeEnabled is called again before it.
        torchModeEnabled = false;
    }
}
