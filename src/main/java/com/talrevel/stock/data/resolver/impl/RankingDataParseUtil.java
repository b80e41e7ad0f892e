/*
 * Turns JSON responses from quote and ranking services into lists and maps of StockDataContext,
 * WarrantsBrief and fund entity objects. Most public methods return null for input that
 * CommonUtils.isNull rejects. They build new entity objects field by field and catch JSON
 * failures, so callers get null, an empty collection or a partly filled one. Grouped responses are
 * flattened into one list, where the first entry of each group carries the group's title or header
 * fields. Several public static fields receive response-level values as a side effect of parsing,
 * so callers must read them after the matching parse call; they keep old values when a later
 * response omits the key.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.entity.FundTypeData;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. The public static fields below are shared by every caller and thread,
 * and each parse that sees the matching key overwrites them.
 */
public class RankingDataParseUtil {

	/**
	 * Starts at 1 and is replaced only by parseFundRanking, when the response carries a sorttype
	 * that passes CommonUtils.isNull; it keeps the last parsed value across calls.
	 */
	public static int sorttype = 1;
	
	/**
	 * Filled only by parseStockRanking for its stock-list request IDs, each only when the response
	 * has the same-named key; midcount, downcount and picurl work the same way, and otherwise the
	 * value from an earlier response stays.
	 */
	public static String upcount;
	public static String downcount;
	public static String midcount;
	public static String picurl;
	
	/**
	 * Set from sharetitle, sharecontent and shareurl in that same stock-list branch, each
	 * independently, so one response may update one of them and leave the others from an earlier
	 * call.
	 */
	public static String shareTitle;
	public static String shareContent;
	public static String shareUrl;
	
	/**
	 * Also written only in the stock-list branch of parseStockRanking; updownrate here is the
	 * response's top-level key, not the per-stock rate stored on each StockDataContext.
	 */
	public static String description;
	public static String updownrate;
	//数据 更新时间
	public static String quoteUpdate;
	
	//是否具有购买资格
	public static String purchasetip;
	/**
	 * Written, together with purchasetip, only by parseMainQuote and only when each key is present
	 * and not JSON null.
	 */
	public static String purchasesign;
	//沪股通余额
	public static String hgtbalance;
	//港股通余额
	public static String ggtbalance;
	
	/**
	 * 大盘行业单独解析
	 * 
	 * @param resultStr
	 * @return
	 */
	public static Map<String,List<StockDataContext>> parseMainQuote(String resultStr){
		
		// Null input returns null, and any failure also returns null through the catch below, so a
		// null result can mean either no data or an unreadable response.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<StockDataContext> zxList = null;	
		List<StockDataContext> blockList = null;
		//概念
		List<StockDataContext> blockConceptsList = null;
		
		Map<String,List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		
		try {
			JSONObject jsonObject = new JSONObject(resultStr);	
			
			// These five top-level strings are required: getString throws JSONException when a key
			// is missing, and the catch then returns null. industryindex/industryname are copied
			// onto every industry row, and conceptindex/conceptname onto every concept row.
			String openState = jsonObject.getString("openstatus");
			String industryindex = jsonObject.getString("industryindex");
			String industryname = jsonObject.getString("industryname");
			String conceptindex = jsonObject.getString("conceptindex");
			String conceptname = jsonObject.getString("conceptname");
			
			// The optional top-level values go into the static fields before the arrays are
			// parsed, so they stay updated even if a later step fails and the method returns null.
			if (!jsonObject.isNull("purchasesign")){
				purchasesign=jsonObject.getString("purchasesign");
			}
			if (!jsonObject.isNull("purchasetip")){
				purchasetip=jsonObject.getString("purchasetip");
			}
			if (!jsonObject.isNull("update")) {
				quoteUpdate = jsonObject.getString("update");
			}
			
			// Index rows all share the response-level openstatus. Every field read per row is
			// required, so one incomplete row fails the whole parse.
			JSONArray zsJson = jsonObject.getJSONArray("indexinfo");
			zxList = new ArrayList<StockDataContext>();
			for (int index = 0; index < zsJson.length(); index++) {
				JSONObject tempJson = zsJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				sdc.setOpenStatus(openState);
				sdc.setInnerCode(tempJson.getString("innercode"));
				sdc.setStockName(tempJson.getString("indexname"));
				sdc.setStockCode(tempJson.getString("stockcode"));
				sdc.setStockMarket(tempJson.getString("market"));
				sdc.setNewPrice(tempJson.getString("nowv"));
				sdc.setRiseFall(tempJson.getString("updown"));
				sdc.setChangeRate(tempJson.getString("updownrate"));
				
				zxList.add(sdc);
			}
			
			// Industry rows reuse StockDataContext: the industry name goes into stockName, and the
			// leading stock's name, price and rate go into the IndustrySub fields.
			JSONArray blockJson = jsonObject.getJSONArray("hotindustries");
			blockList = new ArrayList<StockDataContext>();
			for (int index = 0; index < blockJson.length(); index++) {
				JSONObject tempJson = blockJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				sdc.setIndustryId(tempJson.getString("industryid"));
				sdc.setStockName(tempJson.getString("industryname"));
				sdc.setChangeRate(tempJson.getString("updownrate"));
				sdc.setIndustrySubstockName(tempJson.getString("topstock"));
				sdc.setIndustrySubNewPrice(tempJson.getString("stocknowpx"));
				sdc.setIndustrySubriseFallRate(tempJson.getString("stockupdownrate"));
				
				sdc.setIndustryIndex(industryindex);
				sdc.setIndustryName(industryname);
				
				blockList.add(sdc);
			}
			
			// Concept rows fill the same fields as industry rows, with conceptid in the industryId
			// slot, so the two kinds are told apart only by their map key.
			JSONArray blockConceptsJson = jsonObject.getJSONArray("hotconcepts");
			blockConceptsList = new ArrayList<StockDataContext>();
			for (int index = 0; index < blockConceptsJson.length(); index++) {
				JSONObject tempJson = blockConceptsJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				sdc.setIndustryId(tempJson.getString("conceptid"));
				sdc.setStockName(tempJson.getString("conceptname"));
				sdc.setChangeRate(tempJson.getString("updownrate"));
				sdc.setIndustrySubstockName(tempJson.getString("topstock"));
				sdc.setIndustrySubNewPrice(tempJson.getString("stocknowpx"));
				sdc.setIndustrySubriseFallRate(tempJson.getString("stockupdownrate"));
				
				sdc.setConceptIndex(conceptindex);
				sdc.setConceptName(conceptname);
				
				blockConceptsList.add(sdc);
			}
			
			// The eleven ranking groups are appended in this fixed order into one flat list, and
			// each group's first entry carries its listname as conceptName to mark where the group
			// starts. parseRanking returns an empty list for an absent group and swallows its own
			// failures, so a bad group shortens this list instead of nulling the map.
			List<StockDataContext> rankingList = new ArrayList<StockDataContext>();
			
			List<StockDataContext> sdclist = null;
			sdclist = parseRanking(jsonObject,"uplist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"downlist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"ratiolist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"amplitudelist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"fiveraiseratelist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"fivedownratelist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"nowpxlist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"nowpxdownlist");
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"fundlist");//基金
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"ggtlist");//港股通
			rankingList.addAll(sdclist);
			
			sdclist = parseRanking(jsonObject,"ahlist");//AH股
			rankingList.addAll(sdclist);
			
			// On success all four keys zsData, blockData, blockConceptsData and rankingData are
			// present, though any of their lists may be empty.
			jsonMap.put("zsData", zxList);
			jsonMap.put("blockData", blockList);
			jsonMap.put("blockConceptsData", blockConceptsList);
			
			jsonMap.put("rankingData", rankingList);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			jsonMap = null;
		}
		return jsonMap;
	}
	
	/**
	 * Parses one named group object with listname, listsort, listdir and a list array. A null
	 * parent or a missing or JSON-null group gives an empty list, and any exception stops the loop
	 * and returns the entries already added.
	 */
	private static List<StockDataContext> parseRanking(JSONObject jsonObjectc,String jsonName){
		List<StockDataContext> sdclist = new ArrayList<StockDataContext>();
		if(jsonObjectc ==null)
			return sdclist;
		
		if(jsonObjectc.isNull(jsonName))
			return sdclist;
		try{
			JSONObject jsonObject = jsonObjectc.getJSONObject(jsonName);

			String listName = "";
			if(!jsonObject.isNull("listname")){
				listName = jsonObject.getString("listname");
			}

			String listSort = "";
			if(!jsonObject.isNull("listsort")){
				listSort = jsonObject.getString("listsort");
			}

			String listType = "";
			if(!jsonObject.isNull("listdir")){
				listType = jsonObject.getString("listdir");
			}
			// A present group must contain a list array; without it getJSONArray throws and the
			// group comes back empty.
			JSONArray listJson = jsonObject.getJSONArray("list");
			for (int index = 0; index < listJson.length(); index++) {
				JSONObject tempJson = listJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				// Only the first entry gets the group name, so a consumer can start a new section
				// at each entry that carries a conceptName.
				if(index == 0){
					sdc.setConceptName(listName);
				}
				// hsListType tags the three special groups: 1 for fundlist, 2 for ggtlist and 3
				// for ahlist. Entries of other groups keep the entity's default.
				if(jsonName.equals("fundlist")){
					sdc.setHsListType(1);
				}else if(jsonName.equals("ggtlist")){
					sdc.setHsListType(2);
				}else if(jsonName.equals("ahlist")){
					sdc.setHsListType(3);
				}
				// listsort and listdir must be numeric strings when the group has entries.
				// Otherwise Integer.valueOf throws NumberFormatException at the first entry, the
				// catch ends the loop, and the group comes back empty. For example, listsort "2"
				// and listdir "1" give stocktype 2 and sorttype 1 on every entry.
				sdc.setStocktype(Integer.valueOf(listSort));
				sdc.setSorttype(Integer.valueOf(listType));

				// Each per-stock field is optional; an absent or JSON-null key leaves that entity
				// field untouched.
				if(!tempJson.isNull("openstatus")){
					sdc.setOpenStatus(tempJson.getString("openstatus"));
				}
				if(!tempJson.isNull("innercode")){
					sdc.setInnerCode(tempJson.getString("innercode"));
				}
				if(!tempJson.isNull("stockcode")){
					sdc.setStockCode(tempJson.getString("stockcode"));
				}
				if(!tempJson.isNull("market")){
					sdc.setStockMarket(tempJson.getString("market"));
				}
				if(!tempJson.isNull("stockname")){
					sdc.setStockName(tempJson.getString("stockname"));
				}
				if(!tempJson.isNull("nowv")){
					sdc.setNewPrice(tempJson.getString("nowv"));
				}
				if(!tempJson.isNull("updown")){
					sdc.setRiseFall(tempJson.getString("updown"));
				}
				if(!tempJson.isNull("updownrate")){
					sdc.setChangeRate(tempJson.getString("updownrate"));
				} 
				if(!tempJson.isNull("turnoverrate")){
					sdc.setTurnoverRate(tempJson.getString("turnoverrate"));
				}
				if(!tempJson.isNull("litotalvolumetrade")){
					sdc.setLiTotalVolumeTrade(tempJson.getString("litotalvolumetrade"));
				}
				if(!tempJson.isNull("litotalvaluetrade")){
					sdc.setLiTotalValueTrade(tempJson.getString("litotalvaluetrade"));
				}
				if(!tempJson.isNull("qratio")){
					sdc.setqRatio(tempJson.getString("qratio"));
				}
				if(!tempJson.isNull("raiserate")){
					sdc.setRaiseRate(tempJson.getString("raiserate"));
				}
				if(!tempJson.isNull("fiveraiserate")){
					sdc.setFiveraiserate(tempJson.getString("fiveraiserate"));
				}
				if(!tempJson.isNull("amplitude")){
					sdc.setAmplitude(tempJson.getString("amplitude"));
				}
				if(!tempJson.isNull("preclose")){
					sdc.setPreClose(tempJson.getString("preclose"));
				}
				
				
				// The A-H pair fields are read after the plain ones. For rows that carry them,
				// anowv replaces a nowv-derived newPrice and aupdownrate replaces updownrate as
				// changeRate, while the H-share side goes into the separate hnowv and hupdownrate
				// fields.
				if(!tempJson.isNull("anowv")){
					sdc.setNewPrice(tempJson.getString("anowv"));
				}
				if(!tempJson.isNull("hnowv")){
					sdc.setHnowv(tempJson.getString("hnowv"));
				}
				if(!tempJson.isNull("aupdownrate")){
					sdc.setChangeRate(tempJson.getString("aupdownrate"));
				} 
				if(!tempJson.isNull("hupdownrate")){
					sdc.setHupdownrate(tempJson.getString("hupdownrate"));
				}
				if(!tempJson.isNull("premiumpx")){
					sdc.setPremiumpx(tempJson.getString("premiumpx"));
				}
				
				
				sdclist.add(sdc);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sdclist;
	}
	
	
	public static Map<String,List<StockDataContext>> parseStockRankingMainHK(int requestID,String resultStr){		
	
		// Reads index rows from indexinfo and ranking groups from toplists, and returns them under
		// zsData and listData. Null input returns null. A JSONException returns the map as filled
		// so far, which is empty because both puts come last.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		Map<String, List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		try {	
			JSONObject jsonObject = new JSONObject(resultStr);	
			
			// openstatus, indexinfo and toplists are required and are read before anything is
			// stored, so a missing one leaves an empty map.
			String openState = jsonObject.getString("openstatus");		
			
			JSONArray zsJson = jsonObject.getJSONArray("indexinfo");
			JSONArray stockJson = jsonObject.getJSONArray("toplists");
			
			List<StockDataContext> zxList = new ArrayList<StockDataContext>();
			List<StockDataContext> stockList = new ArrayList<StockDataContext>();
			
			for (int index = 0; index < zsJson.length(); index++) {
				JSONObject tempJson = zsJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				sdc.setOpenStatus(openState);
				sdc.setInnerCode(tempJson.getString("innercode"));
				sdc.setStockName(tempJson.getString("indexname"));
				sdc.setStockCode(tempJson.getString("stockcode"));
				sdc.setStockMarket(tempJson.getString("market"));			
				sdc.setNewPrice(tempJson.getString("nowv"));	
				sdc.setRiseFall(tempJson.getString("updown"));
				sdc.setChangeRate(tempJson.getString("updownrate"));				
				zxList.add(sdc);
			}
			
			for(int i = 0; i < stockJson.length(); i++){
				JSONObject json = stockJson.getJSONObject(i);
				
				// Groups without a toplist array are skipped, and each group's entries are
				// appended to the single flat listData list.
				if(!json.isNull("toplist")){
					JSONArray oneArray = json.getJSONArray("toplist");
					List<StockDataContext> oneList = new ArrayList<StockDataContext>();
					for(int j = 0; j < oneArray.length(); j++){
						StockDataContext stock = new StockDataContext();
						JSONObject oneJson = oneArray.getJSONObject(j);
						// Only the group's first entry carries listname as itemTitle, along with
						// the group-level market. The per-stock market read below overwrites that
						// market when present, because it is set later.
						if(j == 0){
							stock.setItemTitle(json.getString("listname"));	
							if(!json.isNull("market")){
								stock.setStockMarket(json.getString("market"));
							}
						}
						// The group flags sorttype, isggt, iszb and type are copied to every entry
						// of the group. The numeric ones go through Integer.parseInt, whose
						// NumberFormatException is not a JSONException, so a non-numeric value
						// passes this method's catch and reaches the caller.
						if(!json.isNull("sorttype")){
							stock.setSorttype(Integer.parseInt(json.getString("sorttype")));
						}
						if(!json.isNull("isggt")){
							stock.setIsggt(Integer.parseInt(json.getString("isggt")));
						}
						if(!json.isNull("iszb")){
							stock.setIszb(Integer.parseInt(json.getString("iszb")));
						}
						if(!json.isNull("type")){
							stock.setType(json.getString("type"));
						}						
						if(!oneJson.isNull("openstatus")){
							stock.setOpenStatus(oneJson.getString("openstatus"));
						}
						if(!oneJson.isNull("innercode")){
							stock.setInnerCode(oneJson.getString("innercode"));
						}
						if(!oneJson.isNull("stockcode")){
							stock.setStockCode(oneJson.getString("stockcode"));
						}
						if(!oneJson.isNull("market")){
							stock.setStockMarket(oneJson.getString("market"));
						}
						if(!oneJson.isNull("stockname")){
							stock.setStockName(oneJson.getString("stockname"));
						}
						if(!oneJson.isNull("nowv")){
							stock.setNewPrice(oneJson.getString("nowv"));
						}
						if(!oneJson.isNull("updown")){
							stock.setRiseFall(oneJson.getString("updown"));
						}
						if(!oneJson.isNull("updownrate")){
							stock.setChangeRate(oneJson.getString("updownrate"));
						} 						
						if(!oneJson.isNull("turnoverrate")){
							stock.setTurnoverRate(oneJson.getString("turnoverrate"));
						}
						if(!oneJson.isNull("litotalvolumetrade")){
							stock.setLiTotalVolumeTrade(oneJson.getString("litotalvolumetrade"));
						}
						if(!oneJson.isNull("litotalvaluetrade")){
							stock.setLiTotalValueTrade(oneJson.getString("litotalvaluetrade"));
						}
						if(!oneJson.isNull("qratio")){
							stock.setqRatio(oneJson.getString("qratio"));
						}
						if(!oneJson.isNull("raiserate")){
							stock.setRaiseRate(oneJson.getString("raiserate"));
						}
						if(!oneJson.isNull("amplitude")){
							stock.setAmplitude(oneJson.getString("amplitude"));
						}
						if(!oneJson.isNull("preclose")){
							stock.setPreClose(oneJson.getString("preclose"));
						}
						// As in parseRanking, anowv and aupdownrate are read after nowv and
						// updownrate, so they win when a row has both.
						if(!oneJson.isNull("anowv")){
							stock.setNewPrice(oneJson.getString("anowv"));
						}
						if(!oneJson.isNull("hnowv")){
							stock.setHnowv(oneJson.getString("hnowv"));
						}
						if(!oneJson.isNull("aupdownrate")){
							stock.setChangeRate(oneJson.getString("aupdownrate"));
						} 
						if(!oneJson.isNull("hupdownrate")){
							stock.setHupdownrate(oneJson.getString("hupdownrate"));
						}
						if(!oneJson.isNull("premiumpx")){
							stock.setPremiumpx(oneJson.getString("premiumpx"));
						}
						oneList.add(stock);
					}
					stockList.addAll(oneList);
				}
				
			}
			
			jsonMap.put("zsData", zxList);	
			jsonMap.put("listData", stockList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonMap;
	}
	
	public static List<StockDataContext> parseStockGloblaMain(int requestID,String resultStr){		
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<StockDataContext> globlaList = null;
		
		try {	
			JSONObject jsonObject = new JSONObject(resultStr);	
			// Returns null for a missing huanqiulist as well as for null input. If parsing fails
			// after the list is created, the catch returns the entries collected so far; if it
			// fails before that, it returns null.
			if(jsonObject.isNull("huanqiulist"))
				return null;
			JSONArray globlaArray = jsonObject.getJSONArray("huanqiulist");
			globlaList = new ArrayList<StockDataContext>();
			
			
			for(int i = 0; i < globlaArray.length(); i++){
				JSONObject itemJson = globlaArray.getJSONObject(i);
				
				// A group without a list is skipped entirely, and its header fields are dropped
				// with it.
				if(itemJson.isNull("list"))
					continue;
				
				JSONArray stockArray = itemJson.getJSONArray("list");				
					
				for(int j = 0; j < stockArray.length(); j++){
					JSONObject stockJson = stockArray.getJSONObject(j);
					StockDataContext stock = new StockDataContext();
					// The group headers (type as itemTitle, title1 and title2) go only on the
					// group's first entry, which marks each section start in the flat list.
					if(j == 0){
						if(!itemJson.isNull("type")){
							stock.setItemTitle(itemJson.getString("type"));
						}
						if(!itemJson.isNull("title1")){
							stock.setItemTitle1(itemJson.getString("title1"));	
						}	
						if(!itemJson.isNull("title2")){
							stock.setItemTitle2(itemJson.getString("title2"));	
						}	
					}
					if(!stockJson.isNull("stockname")){
						stock.setStockName(stockJson.getString("stockname"));
					}	
					if(!stockJson.isNull("value")){
						stock.setNewPrice(stockJson.getString("value"));
					}	
					// updown is stored as changeRateShow, not in changeRate, which the other
					// parsers in this class fill from updownrate.
					if(!stockJson.isNull("updown")){						
						stock.setChangeRateShow(stockJson.getString("updown"));
					} 
					if(!stockJson.isNull("url")){
						stock.setUrl(stockJson.getString("url"));
					} 

					globlaList.add(stock);
				}					
				
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return globlaList;
	}
	
	
	public static Map<String,List<StockDataContext>> parseStockRankingMainHGT(int requestID,String resultStr){		
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		// The three lists are created up front, so after a successful parse the map holds hgtList,
		// ggtList and ahList, each empty when its key is absent. A JSONException before the puts
		// leaves the whole map empty instead.
		List<StockDataContext> hgtList = new ArrayList<StockDataContext>();
		List<StockDataContext> ggtList = new ArrayList<StockDataContext>();	
		List<StockDataContext> ahList = new ArrayList<StockDataContext>();	
		
		Map<String, List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		
		try {	
			JSONObject json = new JSONObject(resultStr);				
			// The balances go into the shared static fields only when present, so a response
			// without them keeps the previous values.
			if(!json.isNull("hgtbalance")){
				hgtbalance = json.getString("hgtbalance");
			}
			if(!json.isNull("ggtbalance")){
				ggtbalance = json.getString("ggtbalance");
			}
			
			if(!json.isNull("hgtlist")){
				JSONArray hgtArray = json.getJSONArray("hgtlist");
				for(int i = 0; i < hgtArray.length(); i++){
					JSONObject hgtJson = hgtArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!hgtJson.isNull("innercode")){
						stock.setInnerCode(hgtJson.getString("innercode"));
					}
					if(!hgtJson.isNull("stockcode")){
						stock.setStockCode(hgtJson.getString("stockcode"));
					}
					if(!hgtJson.isNull("stockname")){
						stock.setStockName(hgtJson.getString("stockname"));
					}
					if(!hgtJson.isNull("market")){
						stock.setStockMarket(hgtJson.getString("market"));
					}
					if(!hgtJson.isNull("nowv")){
						stock.setNewPrice(hgtJson.getString("nowv"));
					}
					if(!hgtJson.isNull("updownrate")){
						stock.setChangeRate(hgtJson.getString("updownrate"));
					} 					
					hgtList.add(stock);
				}			
			}
			
			if(!json.isNull("ggtlist")){
				JSONArray ggtArray = json.getJSONArray("ggtlist");
				for(int i = 0; i < ggtArray.length(); i++){
					JSONObject ggtJson = ggtArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!ggtJson.isNull("innercode")){
						stock.setInnerCode(ggtJson.getString("innercode"));
					}
					if(!ggtJson.isNull("stockcode")){
						stock.setStockCode(ggtJson.getString("stockcode"));
					}
					if(!ggtJson.isNull("stockname")){
						stock.setStockName(ggtJson.getString("stockname"));
					}
					if(!ggtJson.isNull("market")){
						stock.setStockMarket(ggtJson.getString("market"));
					}
					if(!ggtJson.isNull("nowv")){
						stock.setNewPrice(ggtJson.getString("nowv"));
					}
					if(!ggtJson.isNull("updownrate")){
						stock.setChangeRate(ggtJson.getString("updownrate"));
					} 					
					ggtList.add(stock);
				}			
			}
			
			// A-H rows here read no stockcode. Price and rate come from the A-share side (anowv,
			// aupdownrate), and the H-share values go into hnowv and hupdownrate.
			if(!json.isNull("ahlist")){
				JSONArray ahArray = json.getJSONArray("ahlist");
				for(int i = 0; i < ahArray.length(); i++){
					JSONObject ahJson = ahArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!ahJson.isNull("innercode")){
						stock.setInnerCode(ahJson.getString("innercode"));
					}
					if(!ahJson.isNull("stockname")){
						stock.setStockName(ahJson.getString("stockname"));
					}
					if(!ahJson.isNull("market")){
						stock.setStockMarket(ahJson.getString("market"));
					}
					if(!ahJson.isNull("anowv")){
						stock.setNewPrice(ahJson.getString("anowv"));
					}
					if(!ahJson.isNull("hnowv")){
						stock.setHnowv(ahJson.getString("hnowv"));
					}
					
					if(!ahJson.isNull("aupdownrate")){
						stock.setChangeRate(ahJson.getString("aupdownrate"));
					} 
					if(!ahJson.isNull("hupdownrate")){
						stock.setHupdownrate(ahJson.getString("hupdownrate"));
					}
					if(!ahJson.isNull("premiumpx")){
						stock.setPremiumpx(ahJson.getString("premiumpx"));
					}				
					ahList.add(stock);
				}			
			}
			 
			jsonMap.put("hgtList", hgtList);	
			jsonMap.put("ggtList", ggtList);	
			jsonMap.put("ahList", ahList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonMap;
	}
	
	
	public static Map<String,List<StockDataContext>> parseStockRankingMainXSB(int requestID,String resultStr){		
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		Map<String,List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		try {	
			JSONObject stockJson = new JSONObject(resultStr);		
			List<StockDataContext> zxList = new ArrayList<StockDataContext>();
			List<StockDataContext> stockList = new ArrayList<StockDataContext>();
			// indexinfo is optional. When present, its rows take the name from stockname rather
			// than indexname, and every field read per row is required.
			if(!stockJson.isNull("indexinfo")){
				JSONArray zsJson = stockJson.getJSONArray("indexinfo");
				for (int index = 0; index < zsJson.length(); index++) {
					JSONObject tempJson = zsJson.getJSONObject(index);
					StockDataContext sdc = new StockDataContext();
					// The top-level openstatus is re-read for every index row; if it is absent,
					// rows keep the entity's default open status.
					if(!stockJson.isNull("openstatus")){
						String openState = stockJson.getString("openstatus");
						sdc.setOpenStatus(openState);	
					}
					 		
					sdc.setInnerCode(tempJson.getString("innercode"));
					sdc.setStockName(tempJson.getString("stockname"));
					sdc.setStockCode(tempJson.getString("stockcode"));
					sdc.setStockMarket(tempJson.getString("market"));
					sdc.setNewPrice(tempJson.getString("nowv"));
					sdc.setRiseFall(tempJson.getString("updown"));
					sdc.setChangeRate(tempJson.getString("updownrate"));
					
					zxList.add(sdc);
				}			
			}
			
			
			// Each data group must carry a list array, because getJSONArray throws without it and
			// the catch then returns the map empty.
			if(!stockJson.isNull("data")){
				JSONArray typeArray = stockJson.getJSONArray("data");
				for(int i = 0; i < typeArray.length(); i++){
					JSONObject typeObj = typeArray.getJSONObject(i);
					JSONArray itemArray = typeObj.getJSONArray("list");
					List<StockDataContext> stocItemkList = new ArrayList<StockDataContext>();
					for(int j = 0; j < itemArray.length(); j++){
						JSONObject listObj = itemArray.getJSONObject(j);
						StockDataContext stock = new StockDataContext();
						// Only the first entry of a group gets the group's stockname as itemTitle
						// and its dir; stocktype, sorttype and showname are repeated on every
						// entry.
						if(j == 0){
							if(!typeObj.isNull("stockname")){
								stock.setItemTitle(typeObj.getString("stockname"));	
							}
							
							if(!typeObj.isNull("dir")){
								stock.setDir(Integer.parseInt(typeObj.getString("dir")));
							}							
							
						}
						if(!typeObj.isNull("stocktype")){
							stock.setStocktype(Integer.parseInt(typeObj.getString("stocktype")));
						}
						if(!typeObj.isNull("sorttype")){
							stock.setSorttype(Integer.parseInt(typeObj.getString("sorttype")));
						}
						if(!typeObj.isNull("showname")){
							stock.setShowName(typeObj.getString("showname"));
						}
						
						// All fifteen per-stock fields below are required here, so one missing key
						// ends the whole parse through the catch and leaves the map empty.
						stock.setOpenStatus(listObj.getString("openstatus"));
						stock.setInnerCode(listObj.getString("innercode"));
						stock.setStockCode(listObj.getString("stockcode"));
						stock.setStockMarket(listObj.getString("market"));
						stock.setStockName(listObj.getString("stockname"));
						stock.setNewPrice(listObj.getString("nowv"));
						stock.setRiseFall(listObj.getString("updown"));
						stock.setChangeRate(listObj.getString("updownrate"));
						stock.setTurnoverRate(listObj.getString("turnoverrate"));
						stock.setLiTotalVolumeTrade(listObj.getString("litotalvolumetrade"));
						stock.setLiTotalValueTrade(listObj.getString("litotalvaluetrade"));
						stock.setqRatio(listObj.getString("qratio"));
						stock.setRaiseRate(listObj.getString("raiserate"));
						stock.setAmplitude(listObj.getString("amplitude"));
						stock.setPreClose(listObj.getString("preclose"));
						
						// showname names another key of the same stock row, and that key's value
						// is copied into showData. With showname "turnoverrate", for example,
						// showData receives the row's turnoverrate string. The copy happens only
						// when the named key is present and not JSON null.
						if(!listObj.isNull(stock.getShowName())){
							stock.setShowData(listObj.getString(stock.getShowName()));
						}
						
						stocItemkList.add(stock);						
					}
					
					stockList.addAll(stocItemkList);
				}
			}
			
			jsonMap.put("zsData", zxList);	
			jsonMap.put("listData", stockList);	
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return jsonMap;
	}
	
	public static List<StockDataContext> parseStockRankingXSB(int requestID,String resultStr){		
		
		// Parses one page of stock rows from list. Every field except stockcode is required; on a
		// JSONException, the rows parsed before the failing one are returned.
		List<StockDataContext> stocItemkList = new ArrayList<StockDataContext>();
		
		try {	
			JSONObject stockJson = new JSONObject(resultStr);
			JSONArray itemArray = stockJson.getJSONArray("list");			
					
			for(int j = 0; j < itemArray.length(); j++){
				JSONObject listObj = itemArray.getJSONObject(j);
				StockDataContext stock = new StockDataContext();
				
				stock.setOpenStatus(listObj.getString("openstatus"));
				stock.setInnerCode(listObj.getString("innercode"));
				if(!listObj.isNull("stockcode")){
					stock.setStockCode(listObj.getString("stockcode"));
				}
				
				stock.setStockMarket(listObj.getString("market"));
				stock.setStockName(listObj.getString("stockname"));
				stock.setNewPrice(listObj.getString("nowv"));
				stock.setRiseFall(listObj.getString("updown"));
				stock.setChangeRate(listObj.getString("updownrate"));
				stock.setTurnoverRate(listObj.getString("turnoverrate"));
				stock.setLiTotalVolumeTrade(listObj.getString("litotalvolumetrade"));
				stock.setLiTotalValueTrade(listObj.getString("litotalvaluetrade"));
				stock.setqRatio(listObj.getString("qratio"));
				stock.setRaiseRate(listObj.getString("raiserate"));
				stock.setAmplitude(listObj.getString("amplitude"));
				stock.setPreClose(listObj.getString("preclose"));				
				
				stocItemkList.add(stock);						
			}
					
		}catch(JSONException e) {
			e.printStackTrace();
		}
		
		return stocItemkList;
	}
	
	
	public static List<StockDataContext> parseStockRankingHGT(int requestID,String resultStr){		
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<StockDataContext> stockList = new ArrayList<StockDataContext>();
		
		try {	
			JSONObject json = new JSONObject(resultStr);				
			
			// hgtlist, ggtlist and ahlist are checked in that order, and each present one clears
			// stockList before filling it. The result therefore holds only the last present list:
			// a response with both hgtlist and ahlist returns just the A-H rows.
			if(!json.isNull("hgtlist")){
				JSONArray hgtArray = json.getJSONArray("hgtlist");
				stockList.clear();
				for(int i = 0; i < hgtArray.length(); i++){
					JSONObject hgtJson = hgtArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!hgtJson.isNull("innercode")){
						stock.setInnerCode(hgtJson.getString("innercode"));
					}
					if(!hgtJson.isNull("stockcode")){
						stock.setStockCode(hgtJson.getString("stockcode"));
					}
					if(!hgtJson.isNull("stockname")){
						stock.setStockName(hgtJson.getString("stockname"));
					}
					if(!hgtJson.isNull("market")){
						stock.setStockMarket(hgtJson.getString("market"));
					}
					if(!hgtJson.isNull("nowv")){
						stock.setNewPrice(hgtJson.getString("nowv"));
					}
					if(!hgtJson.isNull("updownrate")){
						stock.setChangeRate(hgtJson.getString("updownrate"));
					} 					
					stockList.add(stock);
	
				}			
			}
			if(!json.isNull("ggtlist")){
				JSONArray ggtArray = json.getJSONArray("ggtlist");
				stockList.clear();
				for(int i = 0; i < ggtArray.length(); i++){
					JSONObject hgtJson = ggtArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!hgtJson.isNull("innercode")){
						stock.setInnerCode(hgtJson.getString("innercode"));
					}
					if(!hgtJson.isNull("stockcode")){
						stock.setStockCode(hgtJson.getString("stockcode"));
					}
					if(!hgtJson.isNull("stockname")){
						stock.setStockName(hgtJson.getString("stockname"));
					}
					if(!hgtJson.isNull("market")){
						stock.setStockMarket(hgtJson.getString("market"));
					}
					if(!hgtJson.isNull("nowv")){
						stock.setNewPrice(hgtJson.getString("nowv"));
					}
					if(!hgtJson.isNull("updownrate")){
						stock.setChangeRate(hgtJson.getString("updownrate"));
					} 					
					stockList.add(stock);
	
				}			
			}
			// A-H rows in this method also read stockcode, which parseStockRankingMainHGT does not
			// read for its ahList.
			if(!json.isNull("ahlist")){
				JSONArray ahArray = json.getJSONArray("ahlist");
				stockList.clear();
				for(int i = 0; i < ahArray.length(); i++){
					JSONObject ahJson = ahArray.getJSONObject(i);
					StockDataContext stock = new StockDataContext();
					if(!ahJson.isNull("innercode")){
						stock.setInnerCode(ahJson.getString("innercode"));
					}
					if(!ahJson.isNull("stockname")){
						stock.setStockName(ahJson.getString("stockname"));
					}
					if(!ahJson.isNull("stockcode")){
						stock.setStockCode(ahJson.getString("stockcode"));
					}
					if(!ahJson.isNull("market")){
						stock.setStockMarket(ahJson.getString("market"));
					}
					if(!ahJson.isNull("anowv")){
						stock.setNewPrice(ahJson.getString("anowv"));
					}
					if(!ahJson.isNull("hnowv")){
						stock.setHnowv(ahJson.getString("hnowv"));
					}					
					if(!ahJson.isNull("aupdownrate")){
						stock.setChangeRate(ahJson.getString("aupdownrate"));
					} 
					if(!ahJson.isNull("hupdownrate")){
						stock.setHupdownrate(ahJson.getString("hupdownrate"));
					}
					if(!ahJson.isNull("premiumpx")){
						stock.setPremiumpx(ahJson.getString("premiumpx"));
					}				
					stockList.add(stock);
	
				}			
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockList;
	}
	
	
	/**
	 * 大盘个股排行单独解析方法
	 * 
	 * @param requestID
	 * @param resultStr
	 * @return
	 */
	public static List<StockDataContext> parseStockRanking(int requestID,String resultStr){
		
		// Null input returns null, any exception also returns null through the catch, and a
		// requestID outside the handled ones returns an empty list.
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<StockDataContext> stockList = new ArrayList<StockDataContext>();
		
		try {
			JSONObject stockJson = new JSONObject(resultStr);
			
			// stock list request ids
			if(requestID == 3
					|| requestID == 4
					|| requestID == 135
					|| requestID == 188 ){
				
				// Request IDs 3, 4, 135 and 188 share this stock-row format, in which every field
				// except fiveraiserate is required.
				JSONArray stockListJson = stockJson.getJSONArray("list");
				stockList = new ArrayList<StockDataContext>();

				for (int index = 0; index < stockListJson.length(); index++) {
					JSONObject tempJson = stockListJson.getJSONObject(index);
					StockDataContext sdc = new StockDataContext();
					sdc.setOpenStatus(tempJson.getString("openstatus"));
					sdc.setInnerCode(tempJson.getString("innercode"));
					sdc.setStockCode(tempJson.getString("stockcode"));
					sdc.setStockMarket(tempJson.getString("market"));
					sdc.setStockName(tempJson.getString("stockname"));
					sdc.setNewPrice(tempJson.getString("nowv"));
					sdc.setRiseFall(tempJson.getString("updown"));
					sdc.setChangeRate(tempJson.getString("updownrate"));
					sdc.setTurnoverRate(tempJson.getString("turnoverrate"));
					sdc.setLiTotalVolumeTrade(tempJson.getString("litotalvolumetrade"));
					sdc.setLiTotalValueTrade(tempJson.getString("litotalvaluetrade"));
					sdc.setqRatio(tempJson.getString("qratio"));
					sdc.setRaiseRate(tempJson.getString("raiserate"));
					sdc.setAmplitude(tempJson.getString("amplitude"));
					sdc.setPreClose(tempJson.getString("preclose"));		
					if(!tempJson.isNull("fiveraiserate")){
						sdc.setFiveraiserate(tempJson.getString("fiveraiserate"));
					}
					stockList.add(sdc);
				}
				// The response-level summary values are stored in the static fields only in this
				// branch, and each only when present.
				if(!stockJson.isNull("updownrate")){
					updownrate = stockJson.getString("updownrate");
				}
				if(!stockJson.isNull("description")){
					description = stockJson.getString("description");
				}
				if(!stockJson.isNull("upcount")){
					upcount = stockJson.getString("upcount");
				}
				if(!stockJson.isNull("midcount")){
					midcount = stockJson.getString("midcount");
				}
				if(!stockJson.isNull("downcount")){
					downcount = stockJson.getString("downcount");
				}
				if(!stockJson.isNull("picurl")){
					picurl = stockJson.getString("picurl");
				}

				if(!stockJson.isNull("shareurl")){
					shareUrl = stockJson.getString("shareurl");
				}
				if(!stockJson.isNull("sharetitle")){
					shareTitle = stockJson.getString("sharetitle");
				}
				if(!stockJson.isNull("sharecontent")){
					shareContent = stockJson.getString("sharecontent");
				}
				
			} else {
				// ID 2 yields industry rows and ID 134 yields concept rows, in the same layout as
				// the industry and concept arrays of parseMainQuote but without the leading
				// stock's price and rate.
				if (requestID == 2) {

					JSONArray blockJson = stockJson.getJSONArray("list");
					stockList = new ArrayList<StockDataContext>();
					for (int index = 0; index < blockJson.length(); index++) {
						JSONObject tempJson = blockJson.getJSONObject(index);
						StockDataContext sdc = new StockDataContext();
						sdc.setIndustryId(tempJson.getString("industryid"));
						sdc.setStockName(tempJson.getString("industryname"));
						sdc.setChangeRate(tempJson.getString("updownrate"));
						sdc.setIndustrySubstockName(tempJson.getString("topstock"));
						
						stockList.add(sdc);
					}
				}else if(requestID == 134){
					JSONArray blockJson = stockJson.getJSONArray("list");
					stockList= new ArrayList<StockDataContext>();
					for (int index = 0; index < blockJson.length(); index++) {
						JSONObject tempJson = blockJson.getJSONObject(index);
						StockDataContext sdc = new StockDataContext();
						sdc.setIndustryId(tempJson.getString("conceptid"));
						sdc.setStockName(tempJson.getString("conceptname"));
						sdc.setChangeRate(tempJson.getString("updownrate"));
						sdc.setIndustrySubstockName(tempJson.getString("topstock"));
						stockList.add(sdc);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			stockList = null;
		}
		return stockList;
	}
	
	public static List<WarrantsBrief> parseWarrantsBrief(int requestID,String resultStr) {
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		// The brief and data sections are flattened into one list in that order, and each
		// section's title goes on its first entry as itemName. For example, 2 brief items and 3
		// data items give 5 entries, with itemName set on indexes 0 and 2.
		List<WarrantsBrief> briefList = new ArrayList<WarrantsBrief>();
		
		try {
			JSONObject json = new JSONObject(resultStr);
			// Either section may be absent. A present section needs a list array, a title when the
			// list is non-empty, and a title and value on each item. Otherwise the JSONException
			// ends parsing and the entries collected so far are returned.
			if (!json.isNull("brief")) {
				JSONObject briefJson = json.getJSONObject("brief");
				JSONArray briefArray = briefJson.getJSONArray("list");

				for (int i = 0; i < briefArray.length(); i++) {
					WarrantsBrief brief = new WarrantsBrief();
					if(i == 0){
						brief.setItemName(briefJson.getString("title"));
					}
					
					brief.setName(briefArray.getJSONObject(i).getString("title"));
					brief.setValue(briefArray.getJSONObject(i).getString("value"));
					briefList.add(brief);
				}
			}
			
			if (!json.isNull("data")) {
				JSONObject dataJson = json.getJSONObject("data");
				JSONArray dataArray = dataJson.getJSONArray("list");

				for (int i = 0; i < dataArray.length(); i++) {
					WarrantsBrief brief = new WarrantsBrief();
					
					if(i == 0){
						brief.setItemName(dataJson.getString("title"));
					}					
					brief.setName(dataArray.getJSONObject(i).getString("title"));
					brief.setValue(dataArray.getJSONObject(i).getString("value"));
					briefList.add(brief);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return briefList;
	}

	public static List<StockDataContext> parseWarrantsList(int requestID,String resultStr) {
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
	
		List<StockDataContext> stockList = new ArrayList<StockDataContext>();
		try {
			JSONObject json = new JSONObject(resultStr);
			// An absent or JSON-null list returns null, which differs from the empty list returned
			// for a present but empty array. A JSONException partway through the array returns the
			// rows parsed so far.
			if (!json.isNull("list")) {
				JSONArray warrantsArray = json.getJSONArray("list");
				for (int i = 0; i < warrantsArray.length(); i++) {
					JSONObject warrantsJson = warrantsArray.getJSONObject(i);
					StockDataContext warrants = new StockDataContext();
					
					if(!warrantsJson.isNull("stockcode")){
						warrants.setStockCode(warrantsJson.getString("stockcode"));
					}
					
					if(!warrantsJson.isNull("stockname")){
						warrants.setStockName(warrantsJson.getString("stockname"));
					}
					// The price for this list comes from nowpx, not nowv.
					if(!warrantsJson.isNull("nowpx")){
						warrants.setNewPrice(warrantsJson.getString("nowpx"));
					}
					if(!warrantsJson.isNull("updownrate")){
						warrants.setChangeRate(warrantsJson.getString("updownrate"));
					}
					if(!warrantsJson.isNull("litotalvolumetrade")){
						warrants.setLiTotalVolumeTrade(warrantsJson.getString("litotalvolumetrade"));
					}
					if(!warrantsJson.isNull("litotalvaluetrade")){
						warrants.setLiTotalValueTrade(warrantsJson.getString("litotalvaluetrade"));
					}
					if(!warrantsJson.isNull("date")){
						warrants.setDate(warrantsJson.getString("date"));
					}
					if(!warrantsJson.isNull("market")){
						warrants.setStockMarket(warrantsJson.getString("market"));
					}
					if(!warrantsJson.isNull("innercode")){
						warrants.setInnerCode(warrantsJson.getString("innercode"));
					}
					
					stockList.add(warrants);
				}
			} else {
				stockList = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockList;
	}
	
	
	public static Map<String,List<StockDataContext>> parseMarkCompent( String resultStr, String market) {
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		Map<String,List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		
		try {
			JSONObject jsonObject = new JSONObject(resultStr);		
			// The "6" branch reads uplist, downlist and valuelist, while every other market reads
			// updownraiselist and updowndownlist. A map key is put only when its source array is
			// present, so callers may find upData, downData or ratioData missing.
			if ("6".equals(market)) {//香港又自身的数据结构
				
				if (!jsonObject.isNull("uplist")) {
					List<StockDataContext> upData = parseStockRanking(jsonObject.getJSONArray("uplist"));
					jsonMap.put("upData", upData);
				}
				if (!jsonObject.isNull("downlist")) {
					List<StockDataContext> downData = parseStockRanking(jsonObject.getJSONArray("downlist"));
					jsonMap.put("downData", downData);
				}
				if (!jsonObject.isNull("valuelist")) {
					List<StockDataContext> ratioData = parseStockRanking(jsonObject.getJSONArray("valuelist"));
					jsonMap.put("ratioData", ratioData);
				}
				
				
			}else {
				
				if (!jsonObject.isNull("updownraiselist")) {
					List<StockDataContext> upData = parseStockRanking(jsonObject.getJSONArray("updownraiselist"));
					jsonMap.put("upData", upData);
				}	
				if (!jsonObject.isNull("updowndownlist")) {
					List<StockDataContext> downData = parseStockRanking(jsonObject.getJSONArray("updowndownlist"));
					jsonMap.put("downData", downData);
				}
				// For markets "15" and "8", ratioData comes from tradevaluelist; for the rest it
				// comes from turnoverratelist. market must be non-null to reach this point:
				// "6".equals accepts null but market.equals does not, and the resulting exception
				// makes the catch return null.
				if (market.equals("15")|| market.equals("8")) {
					if (!jsonObject.isNull("tradevaluelist")) {// 成交额排行
						List<StockDataContext> ratioData = parseStockRanking(jsonObject.getJSONArray("tradevaluelist"));
						jsonMap.put("ratioData", ratioData);
					}

				}else {
					if (!jsonObject.isNull("turnoverratelist")) {
						List<StockDataContext> ratioData = parseStockRanking(jsonObject.getJSONArray("turnoverratelist"));
						jsonMap.put("ratioData", ratioData);
					}
				}			
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			jsonMap = null;
		}

		return jsonMap;
	}
	
	
	/**
	 * Parses one array of compact ranking rows, taking the price from nowpx and reading no open
	 * status or volume. A null array gives an empty list, and a failing row stops the loop and
	 * returns the rows before it.
	 */
	private static List<StockDataContext> parseStockRanking(JSONArray jsonArray){
		List<StockDataContext> sdcList = new ArrayList<StockDataContext>();
		if(jsonArray ==null)
			return sdcList;
		try {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject tempJson = jsonArray.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				if(!tempJson.isNull("innercode")){
					sdc.setInnerCode(tempJson.getString("innercode"));
				}
				if(!tempJson.isNull("stockcode")){
					sdc.setStockCode(tempJson.getString("stockcode"));
				}
				if(!tempJson.isNull("market")){
					sdc.setStockMarket(tempJson.getString("market"));
				}
				if(!tempJson.isNull("stockname")){
					sdc.setStockName(tempJson.getString("stockname"));
				}
				if(!tempJson.isNull("nowpx")){
					sdc.setNewPrice(tempJson.getString("nowpx"));
				}
				if(!tempJson.isNull("updownrate")){
					sdc.setChangeRate(tempJson.getString("updownrate"));
				}
				if(!tempJson.isNull("turnoverrate")){
					sdc.setTurnoverRate(tempJson.getString("turnoverrate"));
				}
				if(!tempJson.isNull("litotalvaluetrade")){
					sdc.setLiTotalValueTrade(tempJson.getString("litotalvaluetrade"));
				}
				sdcList.add(sdc);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return sdcList;
	}
	
	public static Map<String, String> parseBannerUrl(int requestID, String resultStr) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		// With these defaults, the map carries burl, isviewfund and accountid whenever the JSON
		// parses: missing keys leave url and accountid empty and isviewfund at "0". If the string
		// is not valid JSON, the catch returns an empty map.
		String url = "";
		String isviewfund = "0";
		String accountid = "";

		Map<String, String> dataMap = new HashMap<String, String>();
		try {
			JSONObject js = new JSONObject(resultStr);
			if (!js.isNull("burl")) {
				url = js.getString("burl");
			}
			if (!js.isNull("isviewfund")) {
				isviewfund = js.getString("isviewfund");
			}
			if (!js.isNull("accountid")) {
				accountid = js.getString("accountid");
			}
			dataMap.put("burl", url);
			dataMap.put("isviewfund", isviewfund);
			dataMap.put("accountid", accountid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return dataMap;
	}

	public static List<FundTypeData> parseFundData(int requestID, String resultStr) {

		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		List<FundTypeData> fundTypeList = new ArrayList<FundTypeData>();

		try {
			JSONObject js = new JSONObject(resultStr);
			// An absent fundtype key gives an empty list, and any exception returns the entries
			// read before it.
			if (!js.isNull("fundtype")) {

				JSONArray array = js.getJSONArray("fundtype");

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FundTypeData fund = new FundTypeData();

					if (!json.isNull("typename")) {
						fund.setTypename(json.getString("typename"));
					}
					if (!json.isNull("type")) {
						fund.setType(json.getString("type"));
					}
					if (!json.isNull("url")) {
						fund.setUrl(json.getString("url"));
					}
					fundTypeList.add(fund);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return fundTypeList;
	}

	public static List<StockDataContext> parseFundMainList(int requestID, String resultStr, String listJsonName) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<StockDataContext> fundList = new ArrayList<StockDataContext>();

		try {
			JSONObject js = new JSONObject(resultStr);
			// listJsonName selects which top-level array to read, so one method serves several
			// fund lists. Fund fields are mapped onto stock fields: fundcode to stockCode,
			// fundname to stockName, rate to raiseRate, value to newPrice and time to date.
			if (!js.isNull(listJsonName)) {

				JSONArray array = js.getJSONArray(listJsonName);

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					StockDataContext fund = new StockDataContext();
					if (!json.isNull("fundcode")) {
						fund.setStockCode(json.getString("fundcode"));
					}
					if (!json.isNull("fundname")) {
						fund.setStockName(json.getString("fundname"));
					}
					if (!json.isNull("innercode")) {
						fund.setInnerCode(json.getString("innercode"));
					}
					if (!json.isNull("market")) {
						fund.setStockMarket(json.getString("market"));
					}
					if (!json.isNull("desc")) {
						fund.setDesc(json.getString("desc"));
					}
					if (!json.isNull("rate")) {
						fund.setRaiseRate(json.getString("rate"));
					}
					if (!json.isNull("reason")) {
						fund.setReason(json.getString("reason"));
					}
					if (!json.isNull("fundtype")) {
						fund.setFundtype(json.getString("fundtype"));
					}
					if (!json.isNull("alertlevel")) {
						fund.setAlertlevel(json.getString("alertlevel"));
					}
					if (!json.isNull("value")) {
						fund.setNewPrice(json.getString("value"));
					}
					if (!json.isNull("time")) {
						fund.setDate(json.getString("time"));
					}
					fundList.add(fund);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return fundList;
	}

	public static List<FundManagerData> parseFundCompanyList(int requestID, String resultStr, String listJsonName) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		
		List<FundManagerData> companyList = new ArrayList<FundManagerData>();

		try {
			JSONObject js = new JSONObject(resultStr);
			// As in parseFundMainList, the array key comes from listJsonName; ctypename is stored
			// as the manager name and code as fundcode.
			if (!js.isNull(listJsonName)) {

				JSONArray array = js.getJSONArray(listJsonName);

				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					FundManagerData company = new FundManagerData();

					if (!json.isNull("ctypename")) {
						company.setManagername(json.getString("ctypename"));
					}
					if (!json.isNull("url")) {
						company.setUrl(json.getString("url"));
					}
					if (!json.isNull("code")) {
						company.setFundcode(json.getString("code"));
					}
					companyList.add(company);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return companyList;
	}

	public static List<FundRankingData> parseFundRanking(int requestID, String resultStr) {

		if (CommonUtils.isNull(resultStr)) {
			return null;
		}

		List<FundRankingData> fundList = new ArrayList<FundRankingData>();

		try {
			JSONObject js = new JSONObject(resultStr);
			
			// sorttype is parsed before timedata. A non-numeric sorttype throws
			// NumberFormatException, the catch returns the empty list, and no fund rows are read.
			// A valid value such as "2" sets the shared static sorttype to 2.
			if (!js.isNull("sorttype")) {
				String sort = js.getString("sorttype");
				if (!CommonUtils.isNull(sort)) {
					sorttype = Integer.parseInt(sort);
				}
			}

			// Each timedata row becomes one FundRankingData, and all of its fields are optional.
			if (!js.isNull("timedata")) {

				JSONArray array = js.getJSONArray("timedata");

				for (int i = 0; i < array.length(); i++) {

					JSONObject json = array.getJSONObject(i);

					FundRankingData fund = new FundRankingData();

					if (!json.isNull("fundcode")) {
						fund.setFundcode(json.getString("fundcode"));
					}
					if (!json.isNull("fundname")) {
						fund.setFundname(json.getString("fundname"));
					}
					if (!json.isNull("value")) {
						fund.setValue(json.getString("value"));
					}
					if (!json.isNull("riserate")) {
						fund.setRiserate(json.getString("riserate"));
					}
					if (!json.isNull("date")) {
						fund.setDate(json.getString("date"));
					}
					if (!json.isNull("innercode")) {
						fund.setInnercode(json.getString("innercode"));
					}
					if (!json.isNull("market")) {
						fund.setMarket(json.getString("market"));
					}
					fundList.add(fund);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return fundList;
	}
	
	public static Map<String,List<StockDataContext>> parseStockRankingMainUS(int requestID,String resultStr){		
		
		if (CommonUtils.isNull(resultStr)) {
			return null;
		}
		Map<String, List<StockDataContext>> jsonMap = new HashMap<String, List<StockDataContext>>();
		try {	
			JSONObject jsonObject = new JSONObject(resultStr);	
			
			// openstatus, indexinfo and lists are required and are read before anything is stored,
			// so a missing one yields an empty map. quoteUpdate is also written by parseMainQuote,
			// so it holds the value from whichever of the two last ran with an update key.
			String openState = jsonObject.getString("openstatus");		
			
			JSONArray zsJson = jsonObject.getJSONArray("indexinfo");
			JSONArray stockJson = jsonObject.getJSONArray("lists");
			
			if (!jsonObject.isNull("update")) {
				quoteUpdate = jsonObject.getString("update");
			}
			
			List<StockDataContext> zxList = new ArrayList<StockDataContext>();
			List<StockDataContext> stockList = new ArrayList<StockDataContext>();
			
			for (int index = 0; index < zsJson.length(); index++) {
				JSONObject tempJson = zsJson.getJSONObject(index);
				StockDataContext sdc = new StockDataContext();
				sdc.setOpenStatus(openState);
				sdc.setInnerCode(tempJson.getString("innercode"));
				sdc.setStockName(tempJson.getString("indexname"));
				sdc.setStockCode(tempJson.getString("stockcode"));
				sdc.setStockMarket(tempJson.getString("market"));			
				sdc.setNewPrice(tempJson.getString("nowv"));	
				sdc.setRiseFall(tempJson.getString("updown"));
				sdc.setChangeRate(tempJson.getString("updownrate"));				
				zxList.add(sdc);
			}
			
			for(int i = 0; i < stockJson.length(); i++){
				JSONObject json = stockJson.getJSONObject(i);
				
				// Each group nests its stocks under a second lists key, and groups without it are
				// skipped.
				if(!json.isNull("lists")){
					JSONArray oneArray = json.getJSONArray("lists");
					List<StockDataContext> oneList = new ArrayList<StockDataContext>();
					for(int j = 0; j < oneArray.length(); j++){
						StockDataContext stock = new StockDataContext();
						JSONObject oneJson = oneArray.getJSONObject(j);
						// Only the first entry per group carries title, type, the group market and
						// dir. dir is stored as sorttype and, unlike sorttype in
						// parseStockRankingMainHK, is not repeated on the group's other entries.
						if(j == 0){
							stock.setItemTitle(json.getString("title"));	
							if(!json.isNull("type")){
								stock.setType(json.getString("type"));
							}		
							if(!json.isNull("market")){
								stock.setStockMarket(json.getString("market"));
							}	
							if(!json.isNull("dir")){
								stock.setSorttype(Integer.parseInt(json.getString("dir")));
							}
						}
						
						if(!oneJson.isNull("openstatus")){
							stock.setOpenStatus(oneJson.getString("openstatus"));
						}
						if(!oneJson.isNull("innercode")){
							stock.setInnerCode(oneJson.getString("innercode"));
						}
						// US rows carry their code under symbol, which is stored as stockCode.
						if(!oneJson.isNull("symbol")){
							stock.setStockCode(oneJson.getString("symbol"));
						}
						if(!oneJson.isNull("market")){
							stock.setStockMarket(oneJson.getString("market"));
						}
						if(!oneJson.isNull("stockname")){
							stock.setStockName(oneJson.getString("stockname"));
						}
						if(!oneJson.isNull("nowv")){
							stock.setNewPrice(oneJson.getString("nowv"));
						}
						if(!oneJson.isNull("updown")){
							stock.setRiseFall(oneJson.getString("updown"));
						}
						if(!oneJson.isNull("updownrate")){
							stock.setChangeRate(oneJson.getString("updownrate"));
						} 						
						if(!oneJson.isNull("turnoverrate")){
							stock.setTurnoverRate(oneJson.getString("turnoverrate"));
						}
						if(!oneJson.isNull("litotalvolumetrade")){
							stock.setLiTotalVolumeTrade(oneJson.getString("litotalvolumetrade"));
						}
						if(!oneJson.isNull("litotalvaluetrade")){
							stock.setLiTotalValueTrade(oneJson.getString("litotalvaluetrade"));
						}
						if(!oneJson.isNull("qratio")){
							stock.setqRatio(oneJson.getString("qratio"));
						}
						if(!oneJson.isNull("raiserate")){
							stock.setRaiseRate(oneJson.getString("raiserate"));
						}
						if(!oneJson.isNull("amplitude")){
							stock.setAmplitude(oneJson.getString("amplitude"));
						}
						if(!oneJson.isNull("preclose")){
							stock.setPreClose(oneJson.getString("preclose"));
						}

						oneList.add(stock);
					}
					stockList.addAll(oneList);
				}
				
			}
			
			jsonMap.put("zsData", zxList);	
			jsonMap.put("listData", stockList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonMap;
	}
}
