/*
 * Turns an XML request configuration into lists of RequestItem objects, keyed by the ext string,
 * and keeps them in one lazily created shared instance. excuteParse walks the pull-parser events.
 * A "requests" start tag opens a new list and records its attributes as placeholder values. Each
 * "request" tag creates an item from its id. A recognised child tag remembers its name, so the
 * text that follows, once "{name}" placeholders are replaced, is stored in the matching field. An
 * ext that is already present is skipped, and a parse or IO failure removes its entry. getDataList
 * and getDataItem then look up the results by ext and id.
 */
package com.gallenia.libs.tangram.v3.parser;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.TagInterface;
import com.gallenia.libs.tangram.parser.IConfigParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RequestConfigParser extends IConfigParser implements TagInterface, AttrInterface
{
	/**
	 * Holds the raw config strings for one request. Numeric values such as page size and first
	 * page number are kept as text and parsed only when read.
	 */
	public static class RequestItem
	{
		/**
		 * 加载模式: 分页模式
		 */
		public static final String LOADMODE_PAGE = "page";
		/**
		 * 加载模式: 链表模式
		 */
		public static final String LOADMODE_LINK = "link";
		/**
		 * 加载类型: 二进制
		 */
		public static final String TYPE_BINARY = "binary";
		/**
		 * 加载类型: 图片
		 */
		public static final String TYPE_IMAGE = "image";
		/**
		 * 加载类型: 文本
		 */
		public static final String TYPE_TEXT = "text";
		/**
		 * GET请求
		 */
		private final String METHOD_GET = "get";
		/**
		 * POST请求
		 */
		private final String METHOD_POST = "post";

		/**
		 * 存储请求数据 : HTTP缓存
		 */
		private final String CACHE_HTTP = "http";
		/**
		 * 存储请求数据 : 数据库缓存
		 */
		private final String CACHE_DB = "db";
		/**
		 * 存储请求数据 : 文件缓存
		 */
		private final String CACHE_FILE = "file";
		/**
		 * 存储请求数据 : 内存缓存
		 */
		private final String CACHE_MEMORY = "memory";
		/**
		 * 存储请求数据 : 自定义的存储
		 */
		private final String CACHE_DIY = "diy";
		/**
		 * 存储请求数据 : 不需要存储
		 */
		private final String CACHE_NONE = "none";

		/**
		 * 请求数据类型(如图片/文本)
		 */
		private String mType = null;
		/**
		 * 本次请求的一个标识
		 */
		private String mId = null;
		/**
		 * 请求url
		 */
		private String mUrl = null;
		/**
		 * 请求参数
		 */
		private String mInput = null;
		/**
		 * 请求参数映射
		 */
		private String mOutput = null;
		/**
		 * 缓存方式
		 */
		private String mCache = CACHE_NONE;
		/**
		 * 请求方式(get/post)
		 */
		private String mMethod = METHOD_GET;
		/**
		 * 每次请求页面数据的记录条数
		 */
		private String mPageSize = null;
		/**
		 * 起始请求页面在服务器的页号(默认为从0开始)
		 */
		private String mFirstPageNo = null;
		/**
		 * 服务器数据的别名
		 */
		private String mAlias = null;
		/**
		 * 服务器翻页模式下一次请求最大条数(相当于分页中的每页显示数量)的键值
		 */
		private String mPageSizeKey = null;
		/**
		 * 服务器翻页模式下当前请求页(和请求最大条数结合使用, 相当于分页中的页码)的键值
		 */
		private String mPageNoKey = null;
		/**
		 * 是否使用假数据
		 */
		private boolean mIsDebug = false;
		/**
		 * 假数据位置
		 */
		private String mFakeDataSource = null;
		/**
		 * 服务器返回的下一页的链表地址
		 */
		private String mNextUrl = null;
		/**
		 * 服务器返回的上一页的链表地址
		 */
		private String mPrevUrl = null;
		/**
		 * 加载类型(是链表模式或分页模式)
		 * LOADMODE_PAGE : 分页加载
		 * LOADMODE_LINK : 链表加载
		 */
		private String mLoadMode = LOADMODE_PAGE;
		/**
		 * 加载间隔
		 */
		private long mLoadInterval = 0L;

		/**
		 * Only the id is set here; the rest keep their defaults: cache "none" (type 0), method
		 * "get", load mode "page", and interval 0.
		 */
		public RequestItem(String id)
		{
			setId(id);
		}

		/**
		 * 获取缓存类型
		 *
		 * @param cache
		 * @return
		 */
		private int getCacheType(String cache)
		{
			// Maps one cache name to a bit flag (file 1, memory 2, http 4, db 8, diy 16) so
			// several names can be OR-combined. Unknown names, "none" and null all give 0.
			if (CACHE_HTTP.equals(cache))
			{
				return 4;
			}
			else if (CACHE_DB.equals(cache))
			{
				return 8;
			}
			else if (CACHE_FILE.equals(cache))
			{
				return 1;
			}
			else if (CACHE_MEMORY.equals(cache))
			{
				return 2;
			}
			else if (CACHE_DIY.equals(cache))
			{
				return 16;
			}
			else
			{
				return 0;
			}
		}

		/**
		 * 是否为调试模式, 以假数据的方式呈现数据
		 *
		 * @param debug
		 */
		private void setDebug(String debug)
		{
			// Only the exact lowercase text "true" enables debug; "TRUE" or "yes" leave it false.
			mIsDebug = "true".equals(debug) ? true : false;
		}

		/**
		 * 设置假数据源位置
		 *
		 * @param path
		 */
		private void setFakeDataSource(String path)
		{
			mFakeDataSource = path;
		}

		/**
		 * 设置文档的下一页链表
		 *
		 * @param nextPageUrl
		 */
		private void setNextUrl(String nextPageUrl)
		{
			this.mNextUrl = nextPageUrl;
		}

		/**
		 * 设置文档的上一页链表
		 *
		 * @param nextPageUrl
		 */
		private void setPrevUrl(String nextPageUrl)
		{
			this.mPrevUrl = nextPageUrl;
		}

		/**
		 * 获取别名
		 *
		 * @return
		 */
		public String getAlias()
		{
			return mAlias;
		}

		/**
		 * 获取假数据
		 *
		 * @return
		 */
		public String getFakeData()
		{
			StringBuffer stringBuffer = new StringBuffer();
			BufferedReader bufferedReader = null;
			// Class.getResourceAsStream resolves the path against this class's package unless it
			// starts with "/". A null source or a missing resource returns an empty string.
			InputStream isr = mFakeDataSource == null ? null
					: this.getClass().getResourceAsStream(mFakeDataSource);
			if (isr == null)
			{
				return stringBuffer.toString();
			}
			try
			{
				bufferedReader = new BufferedReader(new InputStreamReader(isr));
				String line = null;
				// readLine drops line terminators and nothing is appended between lines, so a
				// multi-line file comes back as one joined line. Decoding uses the platform
				// default charset.
				while ((line = bufferedReader.readLine()) != null)
				{
					stringBuffer.append(line);
				}
			}
			catch (IOException e)
			{
				Tracer.printStackTrace(e);
			}
			finally
			{
				try
				{
					// Runs after both success and IOException, releasing the resource stream that
					// the reader wraps.
					isr.close();
				}
				catch (IOException e)
				{
					Tracer.printStackTrace(e);
				}
			}

			return stringBuffer.toString();
		}

		/**
		 * 获取翻页模式起始页号
		 *
		 * @return
		 */
		public int getFistPageNo()
		{
			int ret = 0;
			try
			{
				// Integer.parseInt throws for null or non-numeric text, and the catch turns that
				// into 0: "1" gives 1, while unset or "abc" gives 0.
				ret = Integer.parseInt(mFirstPageNo);
			}
			catch (Exception e)
			{
			}

			return ret;
		}

		/**
		 * 获取本次请求数据的标识
		 *
		 * @return
		 */
		public String getId()
		{
			return mId;
		}

		/**
		 * 获取请求url的输入参数
		 *
		 * @return
		 */
		public String getInput()
		{
			return mInput;
		}

		/**
		 * 获取请求页面的时间间隔
		 *
		 * @return
		 */
		public long getLoadInterval()
		{
			return mLoadInterval;
		}

		/**
		 * 获取请求模式
		 *
		 * @return
		 */
		public int getMethod()
		{
			// The comparison ignores case, so "POST" or "Post" give 1. Anything else, including
			// null, gives 0 (GET).
			if (METHOD_POST.equalsIgnoreCase(mMethod))
			{
				return 1;
			}

			return 0;
		}

		/**
		 * 获取下一页链表数据
		 *
		 * @return
		 */
		public String getNextUrl()
		{
			return mNextUrl;
		}

		/**
		 * 获取输出参数的映射
		 *
		 * @return
		 */
		public String getOutput()
		{
			return mOutput;
		}

		/**
		 * 返回翻页模式下当前页号的键值
		 *
		 * @return
		 */
		public String getPageNoKey()
		{
			return mPageNoKey;
		}

		/**
		 * 获取翻页请求时的数据记录条数
		 *
		 * @return
		 */
		public int getPageSize()
		{
			int ret = 0;
			try
			{
				// As with the first page number, an unset or non-numeric size comes back as 0. Use
				// hasPageSize to tell "unset" from "0".
				ret = Integer.parseInt(mPageSize);
			}
			catch (Exception e)
			{
			}
			return ret;
		}

		/**
		 * 返回翻页模式下单页请求最大记录数的键值
		 *
		 * @return
		 */
		public String getPageSizeKey()
		{
			return mPageSizeKey;
		}

		/**
		 * 获取上一页链表数据
		 *
		 * @return
		 */
		public String getPrevUrl()
		{
			return mPrevUrl;
		}

		/**
		 * 返回mime类型
		 *
		 * @return
		 */
		public String getType()
		{
			return mType;
		}

		/**
		 * 获取请求url
		 *
		 * @return
		 */
		public String getUrl()
		{
			return mUrl;
		}

		/**
		 * 是否存在起始页号
		 *
		 * @return
		 */
		public boolean hasFirstPageNo()
		{
			// Needed because getFistPageNo returns 0 both for "0" and for an unset value.
			return mFirstPageNo != null && mFirstPageNo.length() > 0;
		}

		/**
		 * 是否定义了单页数据大小
		 *
		 * @return
		 */
		public boolean hasPageSize()
		{
			return mPageSize != null && mPageSize.length() > 0;
		}

		/**
		 * 是否为调试模式, 以假数据的方式呈现数据
		 *
		 * @return
		 */
		public boolean isDebug()
		{
			return mIsDebug;
		}

		/**
		 * 是否为链表加载
		 *
		 * @return
		 */
		public boolean isLinkMode()
		{
			// The comparison is case-sensitive, so a load mode like "Link" makes both isLinkMode
			// and isPageMode false.
			return LOADMODE_LINK.equals(mLoadMode);
		}

		/**
		 * 是否为分页加载
		 *
		 * @return
		 */
		public boolean isPageMode()
		{
			return LOADMODE_PAGE.equals(mLoadMode);
		}

		/**
		 * 设置服务器数据的别名
		 *
		 * @param alias
		 */
		public void setAlias(String alias)
		{
			mAlias = alias;
		}

		/**
		 * 设置缓存方式
		 *
		 * @param needCache
		 */
		public void setCache(String needCache)
		{
			this.mCache = needCache;
		}

		/**
		 * 设置翻页模式下起始页号
		 *
		 * @param firstPageNo
		 */
		public void setFirstPageNo(String firstPageNo)
		{
			this.mFirstPageNo = firstPageNo;
		}

		/**
		 * 设置本次请求数据的标识
		 *
		 * @param id
		 */
		public void setId(String id)
		{
			this.mId = id;
		}

		/**
		 * 设置请求url的输入参数
		 *
		 * @param input
		 */
		public void setInput(String input)
		{
			this.mInput = input;
		}

		/**
		 * 设置请求页面的时间间隔
		 *
		 * @param millis
		 */
		public void setLoadInterval(long millis)
		{
			this.mLoadInterval = millis;
		}

		/**
		 * 设置加载类型(是链表模式或分页模式)
		 * LOADMODE_PAGE : 分页加载
		 * LOADMODE_LINK : 链表加载
		 *
		 * @param loadMode
		 */
		public void setLoadMode(String loadMode)
		{
			this.mLoadMode = loadMode;
		}

		/**
		 * 设置请求方式(GET/POST)
		 *
		 * @param method
		 */
		public void setMethod(String method)
		{
			this.mMethod = method;
		}

		/**
		 * 设置输出请求参数
		 *
		 * @param output
		 */
		public void setOutput(String output)
		{
			this.mOutput = output;
		}

		/**
		 * 设置翻页模式下当前页号的键值
		 *
		 * @param pageNoKey
		 */
		public void setPageNoKey(String pageNoKey)
		{
			this.mPageNoKey = pageNoKey;
		}

		/**
		 * 设置翻页请求时的数据记录条数
		 *
		 * @param pageSize
		 */
		public void setPageSize(String pageSize)
		{
			this.mPageSize = pageSize;
		}

		/**
		 * 设置翻页模式下单页请求最大记录数的键值
		 *
		 * @param pageSizeKey
		 */
		public void setPageSizeKey(String pageSizeKey)
		{
			this.mPageSizeKey = pageSizeKey;
		}

		/**
		 * 设置mime类型
		 *
		 * @param type
		 */
		public void setType(String type)
		{
			mType = type;
		}

		/**
		 * 设置请求url
		 *
		 * @param url
		 */
		public void setUrl(String url)
		{
			this.mUrl = url;
		}

		/**
		 * 返回缓存类型
		 *
		 * @return
		 */
		public int getCacheType()
		{
			// Splits on a literal "|" and ORs the flags together. For example, "memory|file" gives
			// 2 | 1 = 3, and "none" gives 0. mCache must be non-null here; the parser only ever
			// sets it from non-null text.
			String[] cacheTypeArr = mCache.split("\\|");
			int cacheType = 0;
			for (int i = 0; i < cacheTypeArr.length; i++)
			{
				// The first-element branch gives the same result as OR-ing into the starting 0.
				if (i == 0)
				{
					cacheType = getCacheType(cacheTypeArr[i]);
				}
				else
				{
					cacheType = cacheType | getCacheType(cacheTypeArr[i]);
				}
			}

			return cacheType;
		}
	}

	/**
	 * Created on the first getInstance call and shared by every caller, so parsed lists persist
	 * across all later parses and lookups.
	 */
	private static RequestConfigParser mDataConfigParser = null;

	public static RequestConfigParser getInstance()
	{
		if (mDataConfigParser == null)
		{
			mDataConfigParser = new RequestConfigParser();
		}
		return mDataConfigParser;
	}

	/**
	 * 用于保存所有数据
	 */
	private Map<String, List<RequestItem>> mMapDatas = new HashMap<String, List<RequestItem>>();
	/**
	 * 保存某一个requests下所有的属性和值
	 */
	private Map<String, String> mMatchMap = new HashMap<String, String>();

	private RequestConfigParser()
	{
		super();
	}

	/**
	 * 每一个页面的请求只解析一次
	 *
	 * @param ext
	 * @param parser
	 */
	@Override
	protected void excuteParse(String ext, XmlPullParser parser)
	{
		// Makes parsing idempotent per ext. To parse an ext again, its entry must be absent, which
		// happens only after a failure removed it.
		if (mMapDatas.containsKey(ext))
		{
			return;// 如果当前文档类型已经解析过，直接跳过
		}

		try
		{
			int eventType = parser.getEventType();// 获得事件类型
			String currentTagName = null;
			List<RequestItem> dataItemList = null;// 本次请求的数据列表
			RequestItem dataItem = null;// 本次请求的数据

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("requests".equals(parser.getName()))
						{
							parser.getName();
							// The list is put into the map before its children are read, so a
							// half-filled list is visible until an exception removes it. A second
							// "requests" tag in one document replaces the list and clears the
							// placeholder values.
							dataItemList = new ArrayList<RequestItem>();
							mMapDatas.put(ext, dataItemList);
							mMatchMap.clear();

							int cnt = parser.getAttributeCount();
							for (int i = 0; i < cnt; i++)
							{
								String name = parser.getAttributeName(i);
								String val = parser.getAttributeValue(i);
								mMatchMap.put(name, val);
							}
						}
						else if ("request".equals(parser.getName()))
						{
							currentTagName = parser.getName();
							// A request tag must follow a "requests" start tag, since dataItemList
							// is created there. A missing id attribute gives a null id, which
							// getDataItem can never match.
							String id = parser.getAttributeValue(null, "id");
							dataItem = new RequestItem(id);
							dataItemList.add(dataItem);
						}
						else if ("type".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("url".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("input".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("output".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("cache".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("method".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("pageSize".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("firstPageNo".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("pageNoKey".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("pageSizeKey".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("alias".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("debug".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("fakeDataSource".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("nextUrl".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("prevUrl".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("loadMode".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else if ("loadInterval".equals(parser.getName()))
						{
							currentTagName = parser.getName();
						}
						else
						{
							// Unrecognised tags clear the current name so their text is ignored.
							// "request" itself sets the name to "request", which no branch below
							// handles, so text directly inside it is also dropped.
							currentTagName = null;
						}
						break;
					case XmlPullParser.END_TAG:
						// End tags do not reset currentTagName. This relies on text outside leaf
						// tags being whitespace or containing a newline, which is skipped below.
						if ("data".equals(parser.getName()))
						{
						}

						break;
					case XmlPullParser.TEXT:
						// 获取到文本内容
						String content = parser.getText();

						// Whitespace-only text, and any text that contains a newline, is ignored.
						// So a value written across lines, such as "<url>\n a/b\n</url>", is
						// dropped entirely.
						if (parser.isWhitespace() || content.contains("\n"))
						{
						}
						else
						{
							if (currentTagName != null)
							{
								// 已经定义requests下的全局变量，则进行字符串的替换
								Iterator<Map.Entry<String, String>> iterator = mMatchMap.entrySet().iterator();
								while (iterator.hasNext())
								{
									Map.Entry<String, String> entry = iterator.next();
									String key = entry.getKey();
									String value = entry.getValue();
									// Placeholder substitution: a requests attribute host="a.com"
									// turns "{host}/list" into "a.com/list". quoteReplacement
									// makes "$" or "\" in the value copy literally instead of
									// acting as group references.
									content = content.replaceAll("\\{" + key + "\\}", Matcher.quoteReplacement(value));
								}

								// Assumes a request tag has already created dataItem. Each text
								// event overwrites the field, so a repeated child tag keeps its
								// last value.
								if (currentTagName.equals("type"))
								{
									dataItem.setType(content);
								}
								else if (currentTagName.equals("url"))
								{
									dataItem.setUrl(content);
								}
								else if (currentTagName.equals("input"))
								{
									dataItem.setInput(content);
								}
								else if (currentTagName.equals("output"))
								{
									dataItem.setOutput(content);
								}
								else if (currentTagName.equals("cache"))
								{
									dataItem.setCache(content);
								}
								else if (currentTagName.equals("method"))
								{
									dataItem.setMethod(content);
								}
								else if (currentTagName.equals("pageSize"))
								{
									dataItem.setPageSize(content);
								}
								else if (currentTagName.equals("firstPageNo"))
								{
									dataItem.setFirstPageNo(content);
								}
								else if (currentTagName.equals("pageSizeKey"))
								{
									dataItem.setPageSizeKey(content);
								}
								else if (currentTagName.equals("pageNoKey"))
								{
									dataItem.setPageNoKey(content);
								}
								else if (currentTagName.equals("alias"))
								{
									dataItem.setAlias(content);
								}
								else if (currentTagName.equals("debug"))
								{
									dataItem.setDebug(content);
								}
								else if (currentTagName.equals("fakeDataSource"))
								{
									dataItem.setFakeDataSource(content);
								}
								else if (currentTagName.equals("nextUrl"))
								{
									dataItem.setNextUrl(content);
								}
								else if (currentTagName.equals("prevUrl"))
								{
									dataItem.setPrevUrl(content);
								}
								else if (currentTagName.equals("loadMode"))
								{
									dataItem.setLoadMode(content);
								}
								else if (currentTagName.equals("loadInterval"))
								{
									long interval = 0;
									try
									{
										// A non-numeric interval becomes 0 instead of failing the
										// parse.
										interval = Long.parseLong(content);
									}
									catch (Exception e)
									{
									}

									dataItem.setLoadInterval(interval);
								}
							}
						}

						break;
				}

				// Advances to the next event. The loop ends at END_DOCUMENT or when next() throws.
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Drops the whole list for this ext on failure, so lookups return null and a later
			// call will parse it again.
			mMapDatas.remove(ext);
			Tracer.printStackTrace(e);
		}
		catch (IOException e)
		{
			mMapDatas.remove(ext);
			Tracer.printStackTrace(e);
		}
	}

	/**
	 * 根据分类和数据id查找请求对象
	 *
	 * @param ext
	 * @param dataId
	 * @return
	 */
	public RequestItem getDataItem(String ext, String dataId)
	{
		List<RequestItem> list = getDataList(ext);
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				RequestItem dataItem = list.get(i);
				// Returns the first item with a matching id, or null if ext was never parsed or
				// nothing matches. dataId must be non-null.
				if (dataId.equals(dataItem.getId()))
				{
					return dataItem;
				}
			}
		}

		return null;
	}

	/**
	 * 根据分类查找请求对象
	 *
	 * @param ext
	 * @return
	 */
	public List<RequestItem> getDataList(String ext)
	{
		// Returns the stored list itself, so changes a caller makes are seen by every later
		// lookup. An unparsed ext gives null.
		List<RequestItem> list = mMapDatas.get(ext);
		return list;
	}
}
