/*
 * Lets ARouter turn objects to and from JSON through fastjson. The service is registered at the
 * route path in the annotation, and each method passes straight to the JSON static methods.
 */
package com.dalredor.pedigree.navigation;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * 基于 fastjson 的 ARouter 序列化服务，通过 @Route 注解注册
 */
@Route(path = "/yourservicegroupname/json")
public class FastJsonSerializer implements SerializationService {
  /**
   * Needs no setup, so it does nothing.
   */
  @Override
  public void init(Context context) {
  }

  @Override
  public <T> T json2Object(String text, Class<T> clazz) {

    return JSON.parseObject(text, clazz);
  }

  @Override
  public String object2Json(Object instance) {

    return JSON.toJSONString(instance);
  }

  @Override
  public <T> T parseObject(String input, Type clazz) {

    // Takes a Type rather than a Class, so generic types can be parsed as well.
    return JSON.parseObject(input, clazz);
  }
}
