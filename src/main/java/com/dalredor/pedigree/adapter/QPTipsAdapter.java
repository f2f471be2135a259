/*
 * Shows the media items queued for a post together with their upload progress. Each
 * InsPublishEntity row shows its first media file as an image, plus a status taken from its flag:
 * a wave spinner while preparing or uploading, and a white-tinted finish icon once done. The
 * constructor registers the single publish layout, and convert hands each row to bindPublishState.
 */
package com.dalredor.pedigree.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.dalredor.module.image.loader.ImageLoader;
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils;
import com.dalredor.module.views.widget.ShakeAnimator;
import com.dalredor.pedigree.R;
import com.dalredor.pedigree.entity.InsMediaItem;
import com.dalredor.pedigree.entity.InsPublishEntity;
import com.dalredor.pedigree.entity.QPCellType;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

/**
 * 发布朋友圈tip列表
 **/
public final class QPTipsAdapter extends BaseMultiItemQuickAdapter<InsPublishEntity, BaseViewHolder> {

    public QPTipsAdapter(@NotNull List<InsPublishEntity> data) {
        super(data);
        addItemType(QPCellType.INS_PUBLISH_CT.ordinal(), R.layout.v_ins_publish);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull InsPublishEntity item) {
        helper.getAdapterPosition();
        bindPublishState(helper, item);
    }

    /**
     * 发布状态的绑定
     **/
    private final void bindPublishState(@NotNull BaseViewHolder helper, @NotNull InsPublishEntity item) {
        LogUtils.d("检查上传显示");
        // Rows whose entity has no media are left untouched; only the first media item is shown,
        // even when there are several.
        if (item.getMedias().size() > 0) {
            InsMediaItem mediaItem = item.getMedias().get(0);
            LogUtils.d("当前要显示的数据的flag - " + item.getFlag());

            // The media path is resolved to a File and turned into a file Uri, whose path is
            // passed to ImageLoader along with the qp_app_border_avatar border colour.
            File mediaFile = PictureFileUtils.getFile(getContext(), mediaItem.getMediaPath());

            ImageView il_publish_item = (ImageView) helper.getView(R.id.il_publish_item);
            Uri uri = Uri.fromFile(mediaFile);
            ImageLoader.load(
                    il_publish_item,
                    uri.getPath(),
                    2f,
                    0,
                    ColorUtils.getColor(R.color.qp_app_border_avatar)
                    , false
            );

            SpinKitView spinner = (SpinKitView) helper.getView(R.id.spin_kit);
            ImageView finishIcon = (ImageView) helper.getView(R.id.finish_icon);
            String statusText = "";
            // Flags 1 and 2 both show the spinner and hide the finish icon, and differ only in
            // their text; flag 3 hides the spinner and shows the icon. Any other flag leaves both
            // views as they were and the status text empty.
            switch (item.getFlag()) {
                case 1: {
                    showSpinner(spinner);
                    finishIcon.setVisibility(View.GONE);
                    statusText = "准备上传";

                }
                break;
                case 2: {
                    showSpinner(spinner);
                    finishIcon.setVisibility(View.GONE);
                    statusText = "上传中...";
                }
                break;
                case 3: {
                    // The icon's drawable is tinted white only if one is set.
                    Drawable drawable = finishIcon.getDrawable();
                    if (drawable != null) {
                        ShakeAnimator.INSTANCE.tint(drawable, ColorUtils.getColor(R.color.white));
                    }
                    spinner.setVisibility(View.GONE);
                    finishIcon.setVisibility(View.VISIBLE);
                    statusText = "上传完成";
                }
                break;
            }
            helper.setText(R.id.ins_content, statusText);
        }
    }

    /**
     * Creates a new WAVE sprite on every call, coloured ins_publish_loading with alpha 100 out of
     * 255, and installs it as the spinner's drawable before making the spinner visible.
     */
    private final void showSpinner(SpinKitView spinner) {

        Sprite sprite = SpriteFactory.create(Style.WAVE);
        sprite.setColor(ColorUtils.getColor(R.color.ins_publish_loading));
        sprite.setAlpha(100);
        spinner.setIndeterminateDrawable(sprite);
        spinner.setVisibility(View.VISIBLE);
    }


}
