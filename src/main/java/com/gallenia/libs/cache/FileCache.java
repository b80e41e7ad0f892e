package com.gallenia.libs.cache;

/**
 * 文件缓存对象
 * 
 */
public class FileCache extends Cache {
}
