/*
 * Caches Ins items as a JSON copy in InsItemRepository, keyed by tid, and their media as separate
 * rows in FeedMediaRepository. Saving, deleting and clearing act on both stores so they stay in
 * step. addComment and setDigged read the cached JSON, change it, and write it back. loadMedia
 * picks the image to show for one media entry and hands it to Glide.
 */
package com.dalredor.pedigree.navigation;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.dalredor.pedigree.core.database.FeedMediaRepository;
import com.dalredor.pedigree.core.database.InsItemRepository;
import com.dalredor.pedigree.entity.InsCommentItemEntity;
import com.dalredor.pedigree.entity.InsMediaServerEntity;
import com.dalredor.pedigree.entity.InsServerEntity;
import com.dalredor.pedigree.entity.InsSimpleEntity;
import com.dalredor.pedigree.entity.db.FeedMediaDBEntity;
import com.dalredor.pedigree.entity.db.InsItemDBEntity;

/** Ins 条目及其媒体的本地数据库缓存 */
public final class InsCacheHelper {

  private static final InsItemRepository cache = InsItemRepository.Companion.getInstance();

  public static final InsCacheHelper INSTANCE = new InsCacheHelper();

  private InsCacheHelper() {
  }

  /**
   * Empties both stores.
   */
  public final void clearAll() {
    InsItemRepository.Companion.getInstance().clearAll();
    FeedMediaRepository.Companion.getInstance().clearAll();
  }

  /**
   * Removes the item and every media row that shares its tid.
   */
  public final void deleteByTid(long tid) {
    InsItemRepository.Companion.getInstance().deleteById(tid);
    FeedMediaRepository.Companion.getInstance().deleteByTid(tid);
  }

  /**
   * Returns null when the tid is not cached. Otherwise it parses the stored JSON into a new object
   * on each call.
   */
  public final InsServerEntity getServerEntity(InsSimpleEntity item) {
    InsItemDBEntity dbEntity = InsItemRepository.Companion.getInstance().findByTid(item.getTid());
    InsServerEntity serverEntity = null;
    if (dbEntity != null) {
      serverEntity = JSON.parseObject(dbEntity.getData(), InsServerEntity.class);
    }
    return serverEntity;
  }

  /**
   * lastReadDateline is set to the current time in milliseconds. The whole entity is also kept as
   * JSON in data, so getServerEntity returns its full contents.
   */
  public final void saveEntity(InsServerEntity item) {
    InsItemDBEntity entry = new InsItemDBEntity();
    entry.setTid(item.getTid());
    entry.setType(item.getType());
    entry.setUid(item.getUid());
    entry.setDateline(item.getDateline());
    entry.setLastReadDateline(System.currentTimeMillis());
    entry.setData(JSON.toJSONString(item));
    cache.save(entry);
    FeedMediaRepository fmRepository = FeedMediaRepository.Companion.getInstance();
    // Deleting the old media rows before inserting stops a second save of the same tid from adding
    // duplicates. The loop that follows needs getMedias() to be non-null.
    fmRepository.deleteByTid(item.getTid());
    for (InsMediaServerEntity media : item.getMedias()) {
      FeedMediaDBEntity mediEntity = new FeedMediaDBEntity();
      mediEntity.setTid(item.getTid());
      mediEntity.setUid(item.getUid());
      mediEntity.setMediaCover(media.getMediaCover());
      mediEntity.setMediaType(media.getMediaType());
      mediEntity.setMediaUrl(media.getMediaUrl());
      mediEntity.setDateline(item.getDateline());
      fmRepository.insert(mediEntity);
    }
  }

  /**
   * Read, change, write back: the comment is added to the parsed copy, replyCount goes up by one,
   * and the JSON is stored again. For example, replyCount 4 becomes 5. Returns false when the tid
   * is not cached.
   */
  public final boolean addComment(long tid, InsCommentItemEntity comment) {
    InsItemDBEntity dbEntity = cache.findByTid(tid);
    if (dbEntity != null) {
      InsServerEntity serverEntity = JSON.parseObject(dbEntity.getData(), InsServerEntity.class);
      serverEntity.getComments().add(comment);
      serverEntity.setReplyCount(serverEntity.getReplyCount() + 1);
      LogUtils.d("添加评论了");
      dbEntity.setData(JSON.toJSONString(serverEntity));
      cache.save(dbEntity);
      return true;
    }
    return false;
  }

  /**
   * Same read, change, write-back pattern as addComment, changing only the digged flag. Returns
   * false when the tid is not cached.
   */
  public final boolean setDigged(long tid, boolean digged) {
    InsItemDBEntity dbEntity = InsItemRepository.Companion.getInstance().findByTid(tid);
    if (dbEntity != null) {
      InsServerEntity serverEntity = JSON.parseObject(dbEntity.getData(), InsServerEntity.class);
      serverEntity.setDigged(digged);
      dbEntity.setData(JSON.toJSONString(serverEntity));
      InsItemRepository.Companion.getInstance().save(dbEntity);
      return true;
    }
    return false;
  }

  /**
   * mediaType 2 loads mediaCover and any other type loads mediaUrl. The image is center-cropped
   * into the view.
   */
  public final void loadMedia(Context context, ImageView imageView, InsMediaServerEntity media) {
    // 视频显示封面，其余显示原图
    String url = media.getMediaType() == 2 ? media.getMediaCover() : media.getMediaUrl();
    Glide.with(context).load(url).centerCrop().into(imageView);
  }

}
