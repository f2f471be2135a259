/*
 * Pages a list of picked local media in a ViewPager, building each page in code as a rounded card
 * that holds either a video player or a Glide-loaded image. Each video page creates a VideoPlayer
 * that starts playing at once and is tracked by page position. onPageSelected uses that map to
 * mute the previously selected player and give the newly selected one the system volume.
 * destroyItem releases the player of a page leaving the pager, and players still alive at teardown
 * are released only through releaseAllPlayers.
 */
package com.dalredor.pedigree.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalredor.module.media.video.VideoPlayer;
import com.dalredor.module.util.system.audio.AudioVolumeHelper;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dalredor.module.views.pictureSelector.utils.PictureFileUtils;
import com.dalredor.pedigree.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: 显示视频或图片的适配器
 */

@SuppressLint("WrongConstant")
public final class InsShowMediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<LocalMedia> mediaList;
    /**
     * Root layout of each live page, keyed by position; filled in instantiateItem and emptied in
     * destroyItem.
     */
    private final Map<Integer, ViewGroup> pageLayouts;
    /**
     * Players of the video pages currently instantiated, keyed by position. Image pages have no
     * entry, so a lookup for them returns null.
     */
    private final Map<Integer, VideoPlayer> videoPlayers;
    /**
     * Position of the selected page, or -1 until the first selection. onPageSelected reads it to
     * find the player to mute.
     */
    private int currentPosition = -1;

    public InsShowMediaPagerAdapter(Context context, ViewPager viewpager, ArrayList<LocalMedia> data) {
        super();
        this.context = context;
        this.mediaList = data;
        pageLayouts = new LinkedHashMap<>();
        videoPlayers = new LinkedHashMap<>();
    }

    public final void releaseAllPlayers() {
        // Players are released before the map is cleared, so none stays tracked after this call.
        // Later onPageSelected calls find no player until pages are instantiated again.
        for (int position : videoPlayers.keySet()) {
            VideoPlayer videoPlayer = videoPlayers.get(position);
            videoPlayer.release(false);
        }
        videoPlayers.clear();
    }

    public final void onPageSelected(int position) {
        float systemVolume;
        // While currentPosition is still -1, or when it points to an image page, this lookup is
        // null and nothing is muted.
        VideoPlayer beforePlayer = videoPlayers.get(currentPosition);
        if (beforePlayer != null) {
            //关闭上个视频播放的声音
            beforePlayer.setVolume(0f);
        }
        currentPosition = position;
        VideoPlayer currentPlay = videoPlayers.get(position);
        if (currentPlay != null) {
            // Only the selected video is audible. Moving from page 0 to page 1 sets page 0's
            // player to 0 and page 1's to the current system volume. Selecting an image page only
            // mutes.
            systemVolume = AudioVolumeHelper.currentVolume(context);
            LogUtils.d("设置当前视频的声音为系统声音为：" + systemVolume);
            videoPlayers.get(position).setVolume(systemVolume);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.d("ViewPager - position " + position + " - 的container移除子视图");
        // The player is taken out of the map after release, so a later selection of this position
        // cannot reach a released player.
        pageLayouts.remove(position);
        if (videoPlayers.get(position) != null) {
            VideoPlayer player = videoPlayers.get(position);
            player.release(false);
            videoPlayers.remove(position);
        }
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //view的根view
        RelativeLayout viewLayout = new RelativeLayout(context);
        viewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.addView(viewLayout);

        LocalMedia media = mediaList.get(position);
        String path = media.getPath();
        // A cropped item shows its cut file instead of the original path.
        path = media.isCut() ? media.getCutPath() : path;
        Uri fileUri = Uri.fromFile(PictureFileUtils.getFile(context, path));
        // The 10 dp margin on every side, together with the 10 dp corner radius, insets each card
        // from the page edges.
        int margin = SizeUtils.dp2px(10F);
        RelativeLayout.LayoutParams rvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rvLp.setMargins(margin, margin, margin, margin);
        CardView viewContainer = new CardView(context);
        viewContainer.setLayoutParams(rvLp);
        viewContainer.setRadius(SizeUtils.dp2px(10F));
        viewLayout.addView(viewContainer);

        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            //视频：用PlayerView播放
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            PlayerView videoView = new PlayerView(context);
            videoView.setId(R.id.make_sure_video_view);
            videoView.setLayoutParams(params);
            videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            videoView.setShutterBackgroundColor(Color.BLUE);
            videoView.setKeepScreenOn(true);
            videoView.setKeepContentOnPlayerReset(true);

            VideoPlayer videoPlayer = new VideoPlayer(context, videoView);
            videoPlayer.play(fileUri, null);

            videoPlayers.put(position, videoPlayer);

            viewContainer.addView(videoView);
            // When page 0 is a video built before any selection, it selects itself here and starts
            // at the system volume instead of waiting for an onPageSelected call.
            if (position == 0 && currentPosition == -1) {
                onPageSelected(0);
            }
        } else {
            //图片：用Glide加载
            ImageView image = new ImageView(context);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The colored background shows until Glide sets the image, and remains visible if no
            // image is ever set.
            image.setBackgroundColor(context.getResources().getColor(R.color.qp_danger));
            viewContainer.addView(image);

            Glide
                    .with(context)
                    .load(fileUri)
                    .centerCrop()
                    .into(image);
        }
        pageLayouts.put(position, viewLayout);
        // The root layout is returned as the page key, and isViewFromObject matches it to its view
        // by identity.
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
