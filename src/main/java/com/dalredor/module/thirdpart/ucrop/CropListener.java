/*
 * Contract letting a crop host register a result callback and show or hide a loading indicator.
 */
package com.dalredor.module.thirdpart.ucrop;

public interface CropListener {

    void setResultListener(QPUCropFragment.CropResultCallback cropResultCallback);

    /**
     * 显示加载界面
     */
    void loadingProgress(boolean show);
}
