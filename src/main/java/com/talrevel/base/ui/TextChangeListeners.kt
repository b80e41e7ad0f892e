/*
 * Holds optional lambdas that the watcher built in addTextChangedCallbacks forwards each text
 * event to.
 */
package com.talrevel.base.ui

import android.text.Editable

class TextChangeListeners {

    var beforeTextChanged: ((s: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null

    var onTextChanged: ((s: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null

    var afterTextChanged: ((s: Editable?) -> Unit)? = null

}
