/*
 * Applies one named rule from a filter config resource to views. Builder collects the context, the
 * config resource id, an optional target tag and the target views, and create builds the Filter,
 * which resolves its RuleDescriber once from the shared FilterConfigParser. Each doFilter overload
 * ends in the describer's applyRules with the context, the target tag, the data map and an array
 * of views. The Page and View overloads first build that array from the rule's applyToTags.
 */
package com.gallenia.libs.tangram.filter;

import android.content.Context;
import android.view.View;

import com.gallenia.libs.page.Page;
import com.gallenia.libs.tangram.exception.NoConfigValueFoundException;
import com.gallenia.libs.tangram.filter.rule.RuleDescriber;

import java.util.Map;

/**
 * 筛选器，用于进行数据显示前处理
 * <p>
 * <b>注意:</b>此类在读取规则时不做任何的校验检查<br>
 * 这个类是用来定义数据过滤器的。用户通过此类来进行数据的处理规则。
 * 在处理过程中，通过命名的规则对数据进行处理。 
 * 同时在处理之后可以指定view对象，将其值赋给指定的对象，也可以在创建筛选器时直接向里面传递View对象，这样在调函数进行筛选过程中 ，会直接为指定对象进行赋值。
 * 另外，在创建筛选器之后可以通过{@link #doFilter(Map)}方法进行筛选，筛选过程中，将根据指定的规则名称
 * 获取描述器，并根据当前所有的View对象进行赋值，其中该View通常是通过TAG名获取。
 * </p>
 */
public class Filter {
	private Context mContext = null;
	/** 规则描述器 **/
	private RuleDescriber mRuleDescriber = null;
	/** 操作View的TAG名称 **/
	private String mTargetTagName = null;
	/** 当前View中的所有对象 */
	private View mTargetViews[] = null;

	/**
	 * Parses the config through the shared parser, then looks up the rule under the resource id as
	 * a decimal string (id 7 gives key "7"); an unknown or null rule name throws
	 * NoConfigValueFoundException here, at creation, not later during filtering.
	 */
	protected Filter(Context context, int filterConfig, String rule,
			String targetTag, View... views) {
		mTargetTagName = targetTag;
		mTargetViews = views;
		mContext = context;
		FilterConfigParser parser = FilterConfigParser.getInstance();
		parser.parseFromXml(mContext, filterConfig);
		mRuleDescriber = parser.getRuleDescriber(String.valueOf(filterConfig),
				rule);
		if (mRuleDescriber == null) {
			throw new NoConfigValueFoundException(
					"no value named " + rule
							+ " found in this config resource with attribute named filterRules!");
		}
	}

	/**
	 * 执行筛选
	 * <p>
	 * <b>注意:</b>在该方法中，会读取targetTag指定的View的Data属性
	 */
	public void doFilter(Map<String, Object> map) {
		// Uses the views and tag given at construction; the tag is not filled from the rule here,
		// so it stays null unless the Builder set it or an earlier varargs call filled it.
		mRuleDescriber.applyRules(mContext, mTargetTagName, map, mTargetViews);
	}

	/**
	 * 对规则中applyToTags指定的Page中的控件执行筛选
	 */
	public void doFilter(Map<String, Object> map, Page page) {
		String[] applyToTags = mRuleDescriber.getApplyToTags();
		int length = applyToTags.length;
		View[] views = new View[length];
		for (int i = 0; i < length; i++) {
			// Slots follow the order of the rule's applyToTags, one view per tag.
			views[i] = page.findViewByTag(applyToTags[i]);
		}
		doFilter(map, views);
	}

	/**
	 * 对规则中applyToTags指定的View中的子控件执行筛选
	 */
	public void doFilter(Map<String, Object> map, View view) {
		// Java prefers fixed-arity overloads, so doFilter(map, oneView) lands here and searches
		// that view's subtree by tag; findViewWithTag yields null for a tag it cannot find.
		String[] applyToTags = mRuleDescriber.getApplyToTags();
		int length = applyToTags.length;
		View[] views = new View[length];
		for (int i = 0; i < length; i++) {
			views[i] = view.findViewWithTag(applyToTags[i]);
		}
		doFilter(map, views);
	}

	/**
	 * 对指定的控件执行筛选，未设置目标TAG名时从规则中获取
	 */
	public void doFilter(Map<String, Object> map, View... views) {
		// The tag taken from the rule is kept in the field, so later calls to doFilter(map) also
		// use the rule's targetTag.
		if (mTargetTagName == null) {
			mTargetTagName = mRuleDescriber.getTargetTag();
		}
		mRuleDescriber.applyRules(mContext, mTargetTagName, map, views);
	}

	/**
	 * 使用构建器创建Filter对象
	 * <p>
	 * 构建器中提供了一些通用的接口，其中这些接口是筛选器的操作对象赋值。<br>
	 * <b>注意:</b>该Builder当所有方法都可以使用链式方法进行调用。
	 * </p>
	 * <p>
	 * 在使用时步骤如下：<br>
	 * 1)创建Builder对象<br>
	 * 2)通过{@link #loadFilter(int)}方法指定过滤规则配置文件<br>
	 * 3)通过{@link #applyTo(View...)}方法指定要操作的对象
	 * </p>
	 * 
	 */
	public static class Builder {
		private View[] mTargetViews = null;
		/**
		 * Stays -1 when loadFilter is never called, and that value is then passed to the parser as
		 * the resource id.
		 */
		private int mFilterResId = -1;
		private String mRuleName = null;
		private String mTargetTag = null;

		private Context mContext = null;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * 读取配置文件
		 * 
		 * @param resId
		 *            指定的id
		 * @return
		 */
		public Builder loadFilter(int resId) {
			mFilterResId = resId;
			return this;
		}

		/**
		 * 设置目标TAG名
		 * <p>
		 * 该方法在未设置时，会从规则的描述文件中获取
		 * </p>
		 * 
		 * @param tag
		 * @return
		 */
		public Builder setTargetTag(String tag) {
			mTargetTag = tag;
			return this;
		}

		public Builder applyTo(View... views) {
			mTargetViews = views;
			return this;
		}

		/**
		 * 指定目标Page控件
		 * <p>
		 * 这个均使用TAG取值
		 * </p>
		 * 
		 * @param page
		 * @param tagNames
		 * @return
		 */
		public Builder applyTo(Page page, String... tagNames) {
			// Each applyTo call replaces the targets from any earlier one, so the last call wins.
			mTargetViews = new View[tagNames.length];
			for (int i = 0; i < mTargetViews.length; i++) {
				mTargetViews[i] = page.findViewByTag(tagNames[i]);
			}
			return this;
		}

		/**
		 * 指定目标ViewGroup控件
		 * <p>
		 * 这个均使用TAG取值
		 * </p>
		 * 
		 * @param view
		 * @param tagNames
		 * @return
		 */
		public Builder applyTo(View view, String... tagNames) {
			mTargetViews = new View[tagNames.length];
			for (int i = 0; i < mTargetViews.length; i++) {
				mTargetViews[i] = view.findViewWithTag(tagNames[i]);
			}
			return this;
		}

		public Filter create(String ruleName) {
			// The rule name is only checked when the Filter constructor runs, so an unknown name
			// surfaces as an exception from create.
			mRuleName = ruleName;
			return new Filter(mContext, mFilterResId, mRuleName, mTargetTag,
					mTargetViews);
		}
	}
}
