package com.dalredor.module.thirdpart.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * The crop page that UCrop builds from its argument bundle: the image from InputUri in uCrop's
 * crop view at the asked aspect ratio. cropAndSaveImage writes the crop to OutputUri and hands
 * the result to the host's CropListener as a CropResultCallback.
 */
public class QPUCropFragment extends Fragment {

    private UCropView cropView;

    public static QPUCropFragment newInstance(Bundle args) {
        QPUCropFragment fragment = new QPUCropFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The media being cropped, as UCrop.withLocalMedia gave it. */
    public LocalMedia getLocalMedia() {
        return requireArguments().getParcelable("com.yalantis.ucrop.LocalMedia");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        cropView = new UCropView(requireContext(), null);
        GestureCropImageView image = cropView.getCropImageView();
        image.setTargetAspectRatio(args.getFloat("com.yalantis.ucrop.AspectRatioX", 1f) / args.getFloat("com.yalantis.ucrop.AspectRatioY", 1f));
        image.setMaxResultImageSizeX(args.getInt("com.yalantis.ucrop.MaxSizeX", 0));
        image.setMaxResultImageSizeY(args.getInt("com.yalantis.ucrop.MaxSizeY", 0));
        LocalMedia media = getLocalMedia();
        try {
            image.setImageUri(args.getParcelable("com.yalantis.ucrop.InputUri"), args.getParcelable("com.yalantis.ucrop.OutputUri"),
                    media != null ? media.getWidth() : 0, media != null ? media.getHeight() : 0);
        } catch (Exception e) {
            deliver(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        return cropView;
    }

    /** Crops the shown image into OutputUri; the host hears of it through CropListener. */
    public void cropAndSaveImage() {
        Bundle args = requireArguments();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(args.getString("com.yalantis.ucrop.CompressionFormatName", "JPEG"));
        ((CropListener) requireActivity()).loadingProgress(true);
        cropView.getCropImageView().cropAndSaveImage(format, args.getInt("com.yalantis.ucrop.CompressionQuality", 90), new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                deliver(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                        .putExtra("com.yalantis.ucrop.LocalMedia", getLocalMedia()));
            }

            @Override
            public void onCropFailure(Throwable t) {
                deliver(96, new Intent().putExtra("com.yalantis.ucrop.Error", t));
            }
        });
    }

    private void deliver(int resultCode, Intent intent) {
        CropListener listener = (CropListener) requireActivity();
        listener.loadingProgress(false);
        listener.setResultListener(new CropResultCallback(resultCode, intent));
    }

    /** 裁剪结果：结果码与带输出 Uri 的 intent */
    public static class CropResultCallback {
        public final int resultCode;
        public final Intent intent;

        public CropResultCallback(int resultCode, Intent intent) {
            this.resultCode = resultCode;
            this.intent = intent;
        }
    }
}
