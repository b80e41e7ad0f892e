/*
 * Degree-based trigonometry built on `java.lang.Math`, converting through its own `toRadians`
 * before each call, plus a radians-to-degrees helper. It also has `formatScale`, which rounds
 * decimal text away from zero.
 */
package com.talrevel.stock.mask;

import java.math.BigDecimal;

/**
 * 三角函数工具类.
 * 
 */
public class TrigUtil {
 
 /**
  * 正弦函数.
  * 
  * 根据角度求正弦值.
  */
 public static double sinDeg(double deg) {
  return Math.sin(toRadians(deg));
 }
 
 /**
  * 余弦函数.
  * 
  * 根据角度求余弦值.
  */
 public static double cosDeg(double deg) {
  return Math.cos(toRadians(deg));
 }
 
 /**
  * 正切函数.
  * 
  * 根据角度求正切值.
  */
 public static double tanDeg(double deg) {
  return Math.tan(toRadians(deg));
 }
 
 /**
  * 反正弦函数.
  * 
  * 参数先按角度转换为弧度, 再求反正弦.
  */
 public static double asinDeg(double sin) {
  // The result of `Math.asin` and `Math.acos` is in radians, and an argument above about 57.3
  // becomes a radian value over 1, which gives NaN.
  return Math.asin(toRadians(sin));
 }
 
 /**
  * 反余弦函数.
  * 
  * 参数先按角度转换为弧度, 再求反余弦.
  */
 public static double acosDeg(double cos) {
  return Math.acos(toRadians(cos));
 }

 /**
  * 将角度转换为弧度.
  */
 private static double toRadians(double deg) {
  double pi2 = 2 * Math.PI;
  return (pi2 * deg) / 360;
 }
 
 /**
  * 将弧度转换为角度.
  */
 public static double toDegrees(double rad) {
  double pi2 = 2 * Math.PI;
  return (360 * rad) / pi2;
 }

 /**
  * 保留小数(远离零方向进位).
  */
 public static String formatScale(String num,int newScale) {
  BigDecimal numObj = new BigDecimal(num);
  // Example: "1.231" with scale 2 gives "1.24", and "-1.231" gives "-1.24".
  numObj = numObj.setScale(newScale,BigDecimal.ROUND_UP);
  return numObj.toString();
 }
}
