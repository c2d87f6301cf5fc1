/*
 * Opens the camera in onResume and starts the preview once both the camera and the surface exist,
 * in whichever order they arrive; hasSurface and the null check on camera carry that handshake.
 * Each preview frame reaches onPreviewFrame, is wrapped as a luminance source of the size read in
 * startPreview, and goes to one shared QRCodeReader. On the first successful decode the camera is
 * released and the result page replaces this one, and onPause releases the camera as well, so it
 * is not held once the page is paused.
 */
package com.lantarel.fragment;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bellalin.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner: the camera preview runs on a SurfaceView and every preview frame is decoded with
 * ZXing. The first text found goes to ScanResultFragment as the "result" argument.
 */
public class ScanFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to restart the preview
     * when the surface outlived a pause.
     */
    private boolean hasSurface = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_scan, container, false);
        holder = ((SurfaceView) parentView.findViewById(R.id.scan_surface)).getHolder();
        holder.addCallback(this);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open with no argument gives the first back-facing camera, or null when the device
        // has none, and throws when another app holds it.
        camera = Camera.open();
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        hasSurface = true;
        // A resize needs the preview stopped and started again so the new display takes effect;
        // startPreview also reads the preview size again.
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    private void startPreview() {
        try {
            // A quarter turn puts the back camera's landscape picture upright on a portrait
            // screen; in landscape the default of 0 is kept.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(holder);
            // Read once here; the frames all come in this size (NV21 by default).
            previewSize = camera.getParameters().getPreviewSize();
            // The display rotation changes only the picture shown; frames still arrive unrotated,
            // which is why the luminance source takes the width and height just as they were read.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // The luminance plane of the frame is all the decoder needs.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The camera is released inside this callback, before the page changes, so no later
            // frame can decode a second result and push the result page twice.
            releaseCamera();
            showResult(result.getText());
        } catch (ReaderException e) {
            // No code in this frame; the next one is tried.
        } finally {
            // Runs after every attempt, found or not, so each frame starts from a clean reader.
            reader.reset();
        }
    }

    /**
     * Replaces this page with ScanResultFragment in the same container, as the scanner itself
     * was pushed.
     */
    private void showResult(String text) {
        ScanResultFragment scanResultFragment = new ScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("result", text);
        scanResultFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.principale_layout, scanResultFragment).commit();
    }
}
