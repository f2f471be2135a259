/*
 * A single shared instance that saves and looks up cached user info through UserInfoRepository,
 * looking rows up by uid.
 */
package com.dalredor.pedigree.navigation;

import com.dalredor.pedigree.core.database.UserInfoRepository;
import com.dalredor.pedigree.entity.db.UserInfoDBEntity;

public final class UserInfoCacheHelper {

  private static final UserInfoRepository repository = UserInfoRepository.Companion.getInstance();

  public static final UserInfoCacheHelper INSTANCE = new UserInfoCacheHelper();

  private UserInfoCacheHelper() {

  }

  public final void save(UserInfoDBEntity entity) {
    repository.save(entity);
  }

  /**
   * Returns whatever findByUid returns for this uid.
   */
  public final UserInfoDBEntity load(long uid) {
    return repository.findByUid(uid);
  }

}
