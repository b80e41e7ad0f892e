package com.gallenia.libs.tangram.form;

/**
 * An object that gives its own display text, e.g. an entry of a form's spinner.
 */
public interface IObject2String {
    String toFormatString();
}
