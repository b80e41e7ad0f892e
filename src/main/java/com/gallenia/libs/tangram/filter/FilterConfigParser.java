/*
 * Reads filter config XML into rule describers and serves them by key and rule name. excuteParse
 * walks the pull-parser events: a filter element opens a new list under the key, each rule element
 * adds a RuleDescriber with its name, targetTag and applyToTags, and each color, dataFormat,
 * dateFormat or source element adds a rule with its condition attributes to the current describer.
 * Single-line text sets the value of the latest such rule. getRuleDescriber and getRuleList read
 * the results and return null when nothing matches.
 */
package com.gallenia.libs.tangram.filter;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.filter.rule.AbstractRule;
import com.gallenia.libs.tangram.filter.rule.ColorRule;
import com.gallenia.libs.tangram.filter.rule.DataFormatRule;
import com.gallenia.libs.tangram.filter.rule.DateFormatRule;
import com.gallenia.libs.tangram.filter.rule.RuleDescriber;
import com.gallenia.libs.tangram.filter.rule.SourceRule;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.parser.IConfigParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 规则描述配置文件读取器
 * <p>
 * 负责对过滤规则配置文件中的规则配置读取
 * </p>
 * 
 */
public class FilterConfigParser extends IConfigParser implements TagInterface,
		AttrInterface {
	/**
	 * Created on the first getInstance call and then reused, so rules parsed for one Filter are
	 * shared by all Filters.
	 */
	private static FilterConfigParser mInstance = null;
	/**
	 * Maps the key given to excuteParse to the describers of its filter element, in document
	 * order.
	 */
	private Map<String, List<RuleDescriber>> mMapRuleDescribers = new HashMap<String, List<RuleDescriber>>();

	public static FilterConfigParser getInstance() {
		if (mInstance == null) {
			mInstance = new FilterConfigParser();
		}
		return mInstance;
	}

	@Override
	protected void excuteParse(String key, XmlPullParser parser) {
		// 如果已经加载过则直接返回
		if (mMapRuleDescribers.containsKey(key)) {
			return;
		}
		try {
			int eventType = parser.getEventType();
			List<RuleDescriber> ruleList = null;
			String text = null;
			AbstractRule rule = null;
			RuleDescriber rd = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Registering the list before its rules are read is what lets the early return
					// skip later parses; rule elements must come after a filter element because
					// ruleList starts null.
					if ("filter".equals(parser.getName())) {
						// filter 的开始
						ruleList = new ArrayList<RuleDescriber>();
						mMapRuleDescribers.put(key, ruleList);
					} else if ("rule".equals(parser.getName())) {
						String ruleName = parser.getAttributeValue(null, "name");
						String targetTag = parser.getAttributeValue(null,
								"targetTag");
						String applyTo = parser.getAttributeValue(null,
								"applyToTags");

						// Rule的开始
						rd = new RuleDescriber();
						rd.setRuleName(ruleName);
						rd.setTargetTag(targetTag);
						// An attribute "a,b" becomes ["a","b"], with no trimming, so "a, b" yields
						// " b"; an absent or empty attribute leaves the describer's tags unset
						// here.
						if (applyTo != null && applyTo.length() > 0) {
							rd.setApplyToTags(applyTo.split(","));
						}

						rd.setAttr("name", ruleName);
						ruleList.add(rd);
					} else if ("color".equals(parser.getName())) {
						// Condition elements need an enclosing rule element, because rd starts
						// null; attributes that are absent reach addCondition as null, since
						// getAttributeValue returns null for them.
						rule = new ColorRule();
						String lt = parser.getAttributeValue(null, "lt");
						String gt = parser.getAttributeValue(null, "gt");
						String equals = parser.getAttributeValue(null, "equals");
						String attrName = parser.getAttributeValue(null,
								"attr");
						String startsWidth = parser.getAttributeValue(null,
								"startsWidth");
						String endsWidth = parser.getAttributeValue(null,
								"endsWidth");
						String contains = parser.getAttributeValue(null,
								"contains");
						rule.setRuleAttr(attrName);
						rule.addCondition("lt", lt);
						rule.addCondition("gt", gt);
						rule.addCondition("equals", equals);
						rule.addCondition("startsWidth",
								startsWidth);
						rule.addCondition("endsWidth", endsWidth);
						rule.addCondition("contains", contains);

						rd.addRule(rule);
					} else if ("dataFormat".equals(parser.getName())) {
						rule = new DataFormatRule();
						String lt = parser.getAttributeValue(null, "lt");
						String gt = parser.getAttributeValue(null, "gt");
						String equals = parser.getAttributeValue(null, "equals");
						String startsWidth = parser.getAttributeValue(null,
								"startsWidth");
						String endsWidth = parser.getAttributeValue(null,
								"endsWidth");
						String contains = parser.getAttributeValue(null,
								"contains");
						String attrName = parser.getAttributeValue(null,
								"attr");
						rule.addCondition("lt", lt);
						rule.addCondition("gt", gt);
						rule.addCondition("equals", equals);
						rule.addCondition("startsWidth",
								startsWidth);
						rule.addCondition("endsWidth", endsWidth);
						rule.addCondition("contains", contains);
						rule.setRuleAttr(attrName);

						rd.addRule(rule);
					} else if ("dateFormat".equals(parser.getName())) {
						// Kept in a DateFormatRule variable because only that type has
						// setSrcFormat, which takes the srcFormat attribute.
						DateFormatRule dateRule = new DateFormatRule();
						rule = dateRule;
						String lt = parser.getAttributeValue(null, "lt");
						String gt = parser.getAttributeValue(null, "gt");
						String equals = parser.getAttributeValue(null, "equals");
						String startsWidth = parser.getAttributeValue(null,
								"startsWidth");
						String endsWidth = parser.getAttributeValue(null,
								"endsWidth");
						String contains = parser.getAttributeValue(null,
								"contains");
						String srcDataFormat = parser.getAttributeValue(null,
								"srcFormat");

						String attrName = parser.getAttributeValue(null,
								"attr");
						rule.addCondition("lt", lt);
						rule.addCondition("gt", gt);
						rule.addCondition("equals", equals);
						rule.addCondition("startsWidth",
								startsWidth);
						rule.addCondition("endsWidth", endsWidth);
						rule.addCondition("contains", contains);
						dateRule.setSrcFormat(srcDataFormat);

						rule.setRuleAttr(attrName);

						rd.addRule(rule);
					} else if ("source".equals(parser.getName())) {
						rule = new SourceRule();
						String lt = parser.getAttributeValue(null, "lt");
						String gt = parser.getAttributeValue(null, "gt");
						String equals = parser.getAttributeValue(null, "equals");

						String attrName = parser.getAttributeValue(null,
								"attr");
						String startsWidth = parser.getAttributeValue(null,
								"startsWidth");
						String endsWidth = parser.getAttributeValue(null,
								"endsWidth");
						String contains = parser.getAttributeValue(null,
								"contains");

						rule.setRuleAttr(attrName);
						rule.addCondition("lt", lt);
						rule.addCondition("gt", gt);
						rule.addCondition("equals", equals);
						rule.addCondition("startsWidth",
								startsWidth);
						rule.addCondition("endsWidth", endsWidth);
						rule.addCondition("contains", contains);

						rd.addRule(rule);
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					// Any text containing a newline is skipped whole, so a value must sit on one
					// line, as in <color>#FF0000</color>.
					if (parser.isWhitespace() || text.contains("\n")) {
						// 如果解析到\n(回车和换行)和空格的校验直接跳过
						break;
					}
					// rule is never cleared at end tags, so any later qualifying text goes to the
					// most recently opened condition element through setRuleValue.
					if (rule != null) {
						rule.setRuleValue(text);
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Dropping the partly built list keeps the early return from hiding a failed parse, so
			// the next call for this key parses again.
			mMapRuleDescribers.remove(key);
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			mMapRuleDescribers.remove(key);
			Tracer.printStackTrace(e);
		}
	}

	/**
	 * Returns null for a null rule name or a key that was never parsed; when rule names repeat,
	 * the linear search returns the first in document order.
	 */
	public RuleDescriber getRuleDescriber(String key, String rule) {
		if (rule == null) {
			return null;
		}
		List<RuleDescriber> ruleList = getRuleList(key);
		if (ruleList == null) {
			return null;
		}
		Iterator<RuleDescriber> ite = ruleList.iterator();
		RuleDescriber describer = null;
		while (ite.hasNext()) {
			describer = ite.next();
			if (rule.equals(describer.getRuleName())) {
				return describer;
			}
		}
		return null;
	}

	/**
	 * 获取规则描述器列表
	 * <p>
	 * 通过配置资源ID来获取相应的规则描述器列表
	 * </p>
	 * 
	 * @param id
	 *            配置资源ID
	 * @return 规则描述器列表
	 */
	public List<RuleDescriber> getRuleList(String id) {
		if (id == null) {
			return null;
		}
		return mMapRuleDescribers.get(id);
	}

}
