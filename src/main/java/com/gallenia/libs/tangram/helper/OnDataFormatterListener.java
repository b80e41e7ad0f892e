package com.gallenia.libs.tangram.helper;

/**
 * 数据格式化监听器
 *
 */
public interface OnDataFormatterListener {

    /**
     * 格式化数据
     * @param key 数据键
     * @param value 数据值
     * @return 格式化后的数据
     */
    Object formatData(String key, Object value);
}
