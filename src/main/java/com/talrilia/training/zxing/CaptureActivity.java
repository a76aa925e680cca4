/*
 * Scans QR codes from the live camera preview. onResume opens the camera and onPause releases it.
 * The preview is started by onResume or by surfaceCreated, whichever of the two finds both a
 * camera and a valid surface. Each preview frame is wrapped as a luminance source and passed to
 * one QRCodeReader, and a frame with no code is dropped so the next one is tried. The first
 * decoded text unhooks the preview callback. An http or https link then opens a web page and
 * finishes the activity; any other text is shown in the result view.
 */
package com.talrilia.training.zxing;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.talrilia.training.activity.BaseTrainingActivity;
import com.talrilia.training.activity.WebActivity;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别二维码。http(s) 链接用 WebActivity 打开，其他内容直接显示。
 */
public class CaptureActivity extends BaseTrainingActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    private SurfaceView preview;
    private TextView resultText;
    /**
     * Null before onResume, after onPause and when Camera.open failed, which is why surfaceCreated
     * and surfaceDestroyed check it.
     */
    private Camera camera;
    /**
     * Shared by every frame and reset after each decode attempt, so no state carries over to the
     * next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        RelativeLayout back = getViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ((TextView) getViewById(R.id.top_title)).setText(R.string.capture_title);
        preview = getViewById(R.id.capture_preview);
        resultText = getViewById(R.id.capture_result);
    }

    @Override
    protected void initData() {
        // Registering here lets surfaceCreated start the preview once the surface becomes valid
        // after onResume has opened the camera.
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // On failure the field stays null and no callback is set, so the surface callbacks do
            // nothing and only the no-camera message is shown.
            HLog.e("CaptureActivity", e);
            resultText.setText(R.string.capture_no_camera);
            return;
        }
        camera.setPreviewCallback(this);
        // If the surface is already valid, surfaceCreated may not fire again, so the preview has
        // to start here; otherwise surfaceCreated starts it.
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            startPreview(preview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera; nulling the field makes the surface callbacks skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            HLog.e("CaptureActivity", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 预览帧为 NV21，前 width*height 个字节即亮度，直接交给 zxing 识别
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame, at offset 0,0 and full size, and is not mirrored, so a code
        // anywhere in view can be found.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // 这一帧没有二维码，等下一帧
            return;
        } finally {
            // Reset in finally so both found and not-found attempts leave the reader clean for the
            // next frame.
            reader.reset();
        }
        // Removing the callback makes the first result final: no further frames are decoded until
        // onResume sets the callback on a newly opened camera.
        camera.setPreviewCallback(null);
        handleResult(text);
    }

    private void handleResult(String text) {
        // Only these two prefixes open the web page; any other text, including other schemes, is
        // shown as-is, and scanning stays stopped.
        if (text.startsWith("http://") || text.startsWith("https://")) {
            WebActivity.toWebActivity(this, getString(R.string.capture_title), text);
            finish();
        } else {
            resultText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
