/*
 * Empty subclass of BaseDescriber that adds no members or behavior.
 */
package com.gallenia.libs.tangram.v3.parser;

import com.gallenia.libs.tangram.BaseDescriber;

public class RequestDescriber extends BaseDescriber
{
}
