/*
 * Turns page configuration into a TangramPage. Each public method has the shared PageConfigParser
 * parse one source, then fetches the page, script and dialog describers stored under that source's
 * key. It hands them to createTangramPage, which instantiates the page class named by the page
 * describer. The parse call must come first, because the lookups read what it stored.
 */
package com.gallenia.libs.page;

import android.content.Context;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.TangramPage;
import com.gallenia.libs.tangram.ViewDescriber;
import com.gallenia.libs.tangram.dialog.DialogDescriber;
import com.gallenia.libs.tangram.exception.NoConfigResourceFoundException;
import com.gallenia.libs.tangram.parser.PageConfigParser;
import com.gallenia.libs.tangram.v3.uiscript.UIScriptDescriber;
import com.gallenia.libs.template.Template;

public class PageUri {

	/**
	 * Returns null when there is no page describer and throws when it names no class. It returns
	 * null after logging when the class cannot be found, instantiated or accessed.
	 */
	private static TangramPage createTangramPage(ViewDescriber pageDescriber, UIScriptDescriber scriptDescriber, DialogDescriber dialogDescriber) {
		TangramPage tangramPage = null;

		if(pageDescriber == null) {
			return null;
		}
		pageDescriber.getVersion();
		String className = pageDescriber.getClassName();
		if(className == null) {
			throw new NoConfigResourceFoundException("no attribute named class found in this config resource!");
		}

		try {
			/* 利用反射创建一个对象 */
			tangramPage = (TangramPage)Class.forName(className).newInstance();
			tangramPage.setPageDescriber(pageDescriber);
			tangramPage.setScriptDescriber(scriptDescriber);
			tangramPage.setDialogDescriber(dialogDescriber);
		} catch (ClassNotFoundException e) {
			Tracer.printStackTrace(e);
		} catch (InstantiationException e) {
			Tracer.printStackTrace(e);
		} catch (IllegalAccessException e) {
			Tracer.printStackTrace(e);
		}

		return tangramPage;
	}

	public static TangramPage parse(String pageUri, String data) {
		PageConfigParser pageConfigParser = PageConfigParser.getInstance();
		pageConfigParser.parse(pageUri, data);
		return createTangramPage(pageConfigParser.getPageDescriber(pageUri), pageConfigParser.getScriptDescriber(pageUri), pageConfigParser.getDialogDescriber(pageUri));
	}

	public static TangramPage parseFromRaw(Context context, int resId) {
		PageConfigParser pageConfigParser = PageConfigParser.getInstance();
		pageConfigParser.parseFromRaw(context, resId);
		// Resource ids are keyed by their decimal string, so id 42 is looked up as "42".
		return createTangramPage(pageConfigParser.getPageDescriber(String.valueOf(resId)), pageConfigParser.getScriptDescriber(String.valueOf(resId)), pageConfigParser.getDialogDescriber(String.valueOf(resId)));
	}

	public static TangramPage parseFromTemplate(Context context, Template template, int resId) {
		String data = template.getTargetString(context, resId);
		// Uses the same decimal-id key as parseFromRaw and parseFromXml.
		return parse(String.valueOf(resId), data);
	}

	public static TangramPage parseFromXml(Context context, int resId) {
		PageConfigParser pageConfigParser = PageConfigParser.getInstance();
		pageConfigParser.parseFromXml(context, resId);
		return createTangramPage(pageConfigParser.getPageDescriber(String.valueOf(resId)), pageConfigParser.getScriptDescriber(String.valueOf(resId)), pageConfigParser.getDialogDescriber(String.valueOf(resId)));
	}
}
