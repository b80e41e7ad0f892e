package com.gallenia.libs.tangram.v3.uiscript;

import android.content.Context;

import com.gallenia.libs.tangram.BaseDescriber;
import com.gallenia.libs.tangram.exception.IllegalParamException;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.script.UIParamDescriber;
import com.gallenia.libs.tangram.script.UIScriptConfigParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UIScriptDescriber for UI Script, would be reference by host describer.<br>
 */
public class UIScriptDescriber extends BaseDescriber implements AttrInterface {
	/**
	 * event list in this describer.
	 */
	private List<UIEventDescriber> mLstEvents = new ArrayList<UIEventDescriber>();

	/**
	 * declare param list.
	 */
	private List<UIParamDescriber> mLstDeclareParams = new ArrayList<UIParamDescriber>();

	/**
	 * input param list.
	 */
	private List<UIParamDescriber> mLstInputParams = new ArrayList<UIParamDescriber>();

	/**
	 * flag indicate this describer has been checked available yet.
	 */
	private boolean mHasCheckAvailable = false;

	/**
	 * add a declared param on the page.
	 * 
	 * @param declare
	 *            a declared param on the page that may be used in execute the
	 *            prototal script.
	 */
	public void addDeclareParam(UIParamDescriber declare) {
		if (declare == null) {
			return;
		}
		mLstDeclareParams.add(declare);
	}

	/**
	 * add a event on ui script describer.
	 * 
	 * @param event
	 *            input event.
	 */
	public void addEvent(UIEventDescriber event) {
		if (event == null) {
			return;
		}
		mLstEvents.add(event);
	}

	/**
	 * add a describer of input param.<br>
	 * 
	 * @param inputParam
	 *            a describer of input param.
	 */
	public void addInputParam(UIParamDescriber inputParam) {
		if (inputParam == null) {
			return;
		}
		mLstInputParams.add(inputParam);
	}

	/**
	 * check if this describer has been made available.
	 * 
	 * @param context
	 *            the context.
	 */
	public void checkAvailable(Context context) {
		// This runs at most once per instance. The flag is set before parsing, so if parsing or a
		// param check throws, later calls return without retrying.
		if (mHasCheckAvailable) {
			return;
		}
		mHasCheckAvailable = true;
		// A zero resource id means no template is used; events and params stay as they were added.
		int resourceId = getAttrByResource(context, "source");
		if (resourceId != 0) {
			UIScriptConfigParser configParser = UIScriptConfigParser
					.getInstance();
			configParser.parseFromXml(context, resourceId);
			// The template is looked up by the decimal string of the same resource id that was
			// parsed.
			UIScriptDescriber templateUIScriptDescriber = configParser
					.getUIScriptDescriber(String.valueOf(resourceId));
			// 1、获得定义列表。
			// 2、获取输入参数列表，逐一与定义的参数对比。
			List<UIParamDescriber> definedParams = templateUIScriptDescriber
					.getDeclareParams();
			// Each declared param needs a value. Either an input param with the same name has a
			// value of the declared type, or the declaration has a default. Otherwise
			// IllegalParamException is thrown. Only the first input with a matching name is
			// checked.
			for (int i = 0; i < definedParams.size(); i++) {
				UIParamDescriber paramDescriber = definedParams.get(i);
				String definedParamName = paramDescriber.getParamName();
				String definedParamType = paramDescriber.getParamType();
				// 输入参数必须与定义的参数相对应，且值的类型要匹配。
				int size = mLstInputParams.size();
				if (size != 0) {
					int j = 0;
					for (; j < size; j++) {
						UIParamDescriber inputParamDescriber = mLstInputParams
								.get(j);
						String inputParamName = inputParamDescriber
								.getParamName();
						if (inputParamName.equals(definedParamName)) {
							// 判断输入参数的值是否可用。
							if (inputParamDescriber.hasParamValue()) {
								if (inputParamDescriber.checkParamValueType(
										context, definedParamType)) {
									// ok breaked.
								} else {
									throw new IllegalParamException(
											"Not available param value type for param named "
													+ inputParamName + "!!!");
								}
							} else {
								throw new IllegalParamException(
										"Value for param named " + inputParamName
												+ " should not be null!!!");
							}
							break;
						} else {
							// 如果输入参数中找不到对应的参数，则判断是不是有默认值。
							if (j == size - 1) {
								if (paramDescriber.hasParamDefValue()) {

								} else {
									throw new IllegalParamException(
											"No available value for param named "
													+ definedParamName + "!!!");
								}
							} else {
								continue;
							}
						}
					}
				} else {
					// 没有给定输入参数，判断这个定义的参数是不是有默认值。
					if (paramDescriber.hasParamDefValue()) {

					} else {
						throw new IllegalParamException(
								"No available value for param named "
										+ definedParamName + "!!!");
					}
				}
			}
			// 先初始化一个参数列表，从定义的列表里面来获取、设置默认值。
			Map<String, String> params = new HashMap<String, String>();
			// Keys are wrapped in brackets. For example, declared "pagesize" with default "10"
			// gives "[pagesize]" -> "10". An attribute value must equal this key exactly for
			// copyWith to substitute it.
			for (int i = 0; i < definedParams.size(); i++) {
				UIParamDescriber declareDescriber = definedParams.get(i);
				params.put("[" + declareDescriber.getParamName() + "]",
						declareDescriber.getParamDefValue());
			}
			// 用输入参数的值覆盖对应的默认值。
			int tmpSize = mLstInputParams.size();
			for (int i = 0; i < tmpSize; i++) {
				UIParamDescriber paramDescriber = mLstInputParams.get(i);
				String paramName = paramDescriber.getParamName();
				String paramValue = paramDescriber.getParamValue();
				// 只覆盖已定义的参数。
				if (params.containsKey("[" + paramName + "]")) {
					params.put("[" + paramName + "]", paramValue);
				}
			}

			// 做Replace工作。
			mLstEvents.clear();
			List<UIEventDescriber> events = templateUIScriptDescriber
					.getEvents();
			for (int i = 0; i < events.size(); i++) {
				UIEventDescriber event = events.get(i);
				mLstEvents.add(event.copyWith(params));
			}
		}
	}

	/**
	 * get declared params.
	 * 
	 * @return declared param list.
	 */
	public List<UIParamDescriber> getDeclareParams() {
		return mLstDeclareParams;
	}

	/**
	 * get event list.
	 * 
	 * @return event list.
	 */
	public List<UIEventDescriber> getEvents() {
		return mLstEvents;
	}

	/**
	 * return input params.
	 * 
	 * @return the describer list of input param.
	 */
	public List<UIParamDescriber> getInputParams() {
		return mLstInputParams;
	}

}
