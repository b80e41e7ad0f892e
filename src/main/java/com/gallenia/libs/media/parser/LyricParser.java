package com.gallenia.libs.media.parser;

/*
 * 歌词解析类
 */
public class LyricParser {

}
