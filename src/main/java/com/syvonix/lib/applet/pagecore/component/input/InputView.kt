package com.syvonix.lib.applet.pagecore.component.input

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.pagecore.PageView
import com.syvonix.lib.applet.pagecore.component.layoutParamsOf
import com.syvonix.lib.applet.pagecore.component.parseParams
import com.syvonix.lib.applet.utils.ColorUtils
import org.json.JSONObject

/**
 * The native text field the page shows over its own input while the keyboard is up. showKeyboard
 * places it (params "style": left, top, width, height, fontSize, color; "value", "type",
 * "password", "maxLength", "placeholder"), focuses it and opens the keyboard; typing, the confirm
 * key and closing are reported to the page. Event names carry [eventPrefix] ("" for input,
 * "textarea_" for text areas).
 */
internal open class InputView(
    private val context: Context,
    private val pageView: PageView,
    private val container: FrameLayout,
    private val eventPrefix: String = "",
    private val multiLine: Boolean = false
) {

    private var editText: EditText? = null
    private var inputId: String? = null
    private var shownParams: JSONObject? = null

    /** The selection of the shown field, or null when none is shown. */
    fun getSelectionRange(): Pair<Int, Int>? {
        val field = editText ?: return null
        if (field.selectionStart < 0) return null
        return Pair(field.selectionStart, field.selectionEnd)
    }

    fun showKeyboard(params: String?, callbackId: String?) {
        val json = parseParams(params)
        shownParams = json
        removeField(false)
        inputId = json.optString("inputId", json.optString("id"))
        val field = EditText(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            if (!multiLine) {
                setSingleLine(true)
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
            setOnEditorActionListener { v, _, _ ->
                publish("onKeyboardConfirm", v.text.toString())
                false
            }
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) removeField(true) }
        }
        editText = field
        applyParams(field, json)
        container.addView(field, layoutParamsOf(context, json.optJSONObject("style")))
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                publish("setKeyboardValue", s?.toString() ?: "")
            }
        })
        field.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
        pageView.invokeCallback(callbackId, apiOk("${eventPrefix}showKeyboard").put("inputId", inputId).toString())
    }

    fun updateInput(params: String?, callbackId: String?) {
        val field = editText
        if (field == null) {
            pageView.invokeCallback(callbackId, apiFailString("${eventPrefix}updateInput"))
            return
        }
        val json = parseParams(params)
        shownParams?.let { prev ->
            for (key in arrayOf("type", "password", "maxLength")) if (!json.has(key) && prev.has(key)) json.put(key, prev.opt(key))
        }
        shownParams = json
        applyParams(field, json)
        json.optJSONObject("style")?.let { field.layoutParams = layoutParamsOf(context, it) }
        pageView.invokeCallback(callbackId, apiOk("${eventPrefix}updateInput").toString())
    }

    fun hideKeyboard(callbackId: String?) {
        removeField(true)
        pageView.invokeCallback(callbackId, apiOk("${eventPrefix}hideKeyboard").toString())
    }

    /** Tells the page the keyboard's height in px while this field is shown. */
    fun onKeyboardHeightChanged(height: Int) {
        if (editText == null) return
        pageView.subscribePageHandler(
            "${eventPrefix}onKeyboardHeightChange",
            JSONObject().put("inputId", inputId).put("height", height).toString()
        )
    }

    private fun applyParams(field: EditText, json: JSONObject) {
        if (json.has("value")) {
            val value = json.optString("value")
            if (value != field.text.toString()) {
                field.setText(value)
                field.setSelection(field.text.length)
            }
        }
        if (json.has("placeholder")) field.hint = json.optString("placeholder")
        val maxLength = json.optInt("maxLength", -1)
        field.filters = if (maxLength > 0) arrayOf(InputFilter.LengthFilter(maxLength)) else arrayOf()
        var inputType = when (json.optString("type")) {
            "number" -> InputType.TYPE_CLASS_NUMBER
            "digit" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            "idcard" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            else -> InputType.TYPE_CLASS_TEXT
        }
        if (multiLine) inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        if (json.optBoolean("password")) inputType = inputType or
            if ((inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) InputType.TYPE_NUMBER_VARIATION_PASSWORD
            else InputType.TYPE_TEXT_VARIATION_PASSWORD
        field.inputType = inputType
        json.optJSONObject("style")?.let { style ->
            if (style.has("fontSize")) {
                field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.optDouble("fontSize").toFloat())
            }
            if (style.has("color")) field.setTextColor(ColorUtils.parseColor(style.optString("color")))
        }
    }

    private fun publish(event: String, value: String) {
        val field = editText
        pageView.subscribePageHandler(
            "$eventPrefix$event",
            JSONObject().put("inputId", inputId).put("value", value)
                .put("cursor", field?.selectionEnd ?: value.length).toString()
        )
    }

    private fun removeField(notify: Boolean) {
        val field = editText ?: return
        editText = null
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(field.windowToken, 0)
        field.onFocusChangeListener = null
        field.visibility = View.GONE
        container.removeView(field)
        if (notify) {
            pageView.subscribePageHandler(
                "${eventPrefix}onKeyboardComplete",
                JSONObject().put("inputId", inputId).put("value", field.text.toString()).toString()
            )
        }
    }
}
