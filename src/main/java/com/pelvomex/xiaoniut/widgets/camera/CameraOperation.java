/*
 * Declares the camera actions an implementer provides: taking a picture through a JPEG callback
 * and a listener, switching cameras, and reading or setting the flash mode.
 */
package com.pelvomex.xiaoniut.widgets.camera;

import android.hardware.Camera;

public interface CameraOperation {
    /**
     * 拍照
     */
    void takePicture(Camera.PictureCallback jpegHandler, CameraContainer.TakePictureListener takePictureListener);

    void switchCamera();

    /**
     * 获取闪光灯模式
     */
    CameraView.FlashMode getFlashMode();

    /**
     * 设置闪光灯模式
     */
    void setFlashMode(CameraView.FlashMode flashType);
}
