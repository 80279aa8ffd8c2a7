/*
 * Builds a new CameraManagerImpl on each create call, handing every one the same camera-source
 * factory it was given.
 */
package com.cynovio.android.ocr;

class CameraManagerFactoryImpl implements CameraManagerFactory {

    private final CameraSourceFactory cameraSourceFactory;

    CameraManagerFactoryImpl(CameraSourceFactory cameraSourceFactory) {
        this.cameraSourceFactory = cameraSourceFactory;
    }

    @Override
    public CameraManager create() {
        return new CameraManagerImpl(cameraSourceFactory);
    }
}
