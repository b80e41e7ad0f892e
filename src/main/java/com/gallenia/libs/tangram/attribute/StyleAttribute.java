/*
 * Adds nothing to BaseAttribute; concrete subclasses still implement its two abstract methods.
 */
package com.gallenia.libs.tangram.attribute;

public abstract class StyleAttribute extends BaseAttribute{
}
