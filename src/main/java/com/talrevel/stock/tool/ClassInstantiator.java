/*
 * Creates an object through its no-argument constructor by reflection and turns any failure into
 * null.
 */
package com.talrevel.stock.tool;

/**
 * 实例化帮助类
 */

public final class ClassInstantiator {
  /**
   * 反射创建实例，失败时返回null
   */
  public static Object instantiateQuietly(Class<?> type){
    try{
      return type.newInstance();
    }catch (Exception e){
      return null;
    }
  }
}
