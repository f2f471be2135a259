package com.dalredor.module.thirdpart.ucrop;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The crop page that UCrop builds from its argument bundle; it hands its result to the host's
 * CropListener as a CropResultCallback.
 */
public class QPUCropFragment extends Fragment {

    public static QPUCropFragment newInstance(Bundle args) {
        QPUCropFragment fragment = new QPUCropFragment();
        fragment.setArguments(args);
        return fragment;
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
