package com.gallenia.libs.media.parser;

/*
 * Mp3标签信息解析
 */
public class ID3Parser {

}
