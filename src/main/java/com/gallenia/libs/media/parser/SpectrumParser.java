package com.gallenia.libs.media.parser;

/*
 * 频谱信号捕捉解析类
 */
public class SpectrumParser {

}
