/*
 * Converts server JSON into the app's model objects, and writes model lists back to cache as JSON.
 * Dynamics carry their embedded comments. Topics carry an optional bound book or zone, chosen by a
 * type code. Book store categories carry a list of module items built by the private item parser.
 * Missing keys fall back to the optInt, optLong and optBoolean defaults of 0 and false, except in
 * the category parser, which sets a field only when its key is present. The cache writer works the
 * other way: it parses each bean's toString() as a JSON object and hands the wrapped array to the
 * cache layer.
 */
package com.syviria.dreammoments.util;

import com.syviria.dreambook.model.BookStoreCategory;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.model.ItemPaymentMode;
import com.syviria.dreammoments.model.BindTopicContent;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.DynamicComment;
import com.syviria.dreammoments.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperateJsonObject {
	
	/**
	 * Builds a Dynamic from one feed entry. Numeric and boolean fields are read through the
	 * org.json opt methods, so an absent or unparsable key gives 0 or false rather than an error.
	 */
	public static Dynamic getDynamicFromJsonObject(JSONObject jsonObject){
		Dynamic dynamic = new Dynamic();
		dynamic.setDynamicId(jsonObject.optLong("id"));
		dynamic.setContentWord(JSONObjectHelper.optString(jsonObject,"contentWord"));
		dynamic.setContentBookId(JSONObjectHelper.optString(jsonObject,"contentBookId"));
		dynamic.setContentBookLogo(JSONObjectHelper.optString(jsonObject,"contentBookLogo"));
		dynamic.setContentBookName(JSONObjectHelper.optString(jsonObject,"contentBookName"));
		dynamic.setContentBookStarlevel(jsonObject.optInt("contentBookStarlevel"));
		dynamic.setContentPic(JSONObjectHelper.optString(jsonObject,"contentPic"));
		dynamic.setTopicNames(JSONObjectHelper.optString(jsonObject,"topicNames"));
		dynamic.setCreateTime(jsonObject.optLong("createTime"));
		dynamic.setUserId(jsonObject.optInt("userId"));
		dynamic.setUserName(JSONObjectHelper.optString(jsonObject,"userName"));
		dynamic.setUserLogo(JSONObjectHelper.optString(jsonObject,"userLogo"));
		dynamic.setPraiseNum(jsonObject.optInt("praiseNum"));
		dynamic.setAction(jsonObject.optInt("action"));
		dynamic.setSrcId(jsonObject.optInt("srcId"));
		dynamic.setSrcUserId(jsonObject.optInt("srcUserId"));
		dynamic.setSrcUserName(JSONObjectHelper.optString(jsonObject,"srcUserName"));
		dynamic.setRetransmissionWord(JSONObjectHelper.optString(jsonObject,"retransmissionWord"));
		dynamic.setCommentNum(jsonObject.optInt("commentNum"));
		dynamic.setRetransmissionNum(jsonObject.optInt("retransmissionNum"));
		dynamic.setTopicIds(JSONObjectHelper.optString(jsonObject,"topicIds"));
		dynamic.setPublisher(jsonObject.optInt("publisher"));
		dynamic.setHasPraised(jsonObject.optBoolean("hasPraised"));
		dynamic.setOperateType(jsonObject.optInt("operateType"));
		dynamic.setClientUuid(JSONObjectHelper.optString(jsonObject,"clientUuid"));
		dynamic.setOrderNum(jsonObject.optInt("orderNum"));
		dynamic.setSrcStatus(jsonObject.optInt("srcStatus"));
		
		dynamic.setContentPicType(JSONObjectHelper.optString(jsonObject, "contentPicType"));
		dynamic.setNotUpLoad(jsonObject.optBoolean("notUpLoad"));
		dynamic.setLoginUserId(jsonObject.optInt("loginUserId"));
		dynamic.setLoginUserLogo(JSONObjectHelper.optString(jsonObject, "loginUserLogo"));
		dynamic.setLoginUserName(JSONObjectHelper.optString(jsonObject, "loginUserName"));
		dynamic.setRecommend(jsonObject.optBoolean("recommend"));
		dynamic.setBookContentType(jsonObject.optInt("bookContentType"));
		dynamic.setContentZoneId(jsonObject.optInt("contentZoneId"));
		dynamic.setContentZoneName(JSONObjectHelper.optString(jsonObject, "contentZoneName"));
		dynamic.setContentZoneCover(JSONObjectHelper.optString(jsonObject, "contentZoneCover"));
		dynamic.setSort(jsonObject.optInt("sort"));
		dynamic.setIsSort(jsonObject.optInt("isSort"));
		dynamic.setQaId(jsonObject.optInt("qaId"));
		
		// The comment list is always set. It is empty when commentList is missing, is not an array
		// or has no elements, so callers get a list rather than null.
		JSONArray commentJsonArray = jsonObject.optJSONArray("commentList");
		ArrayList<DynamicComment> commentList = new ArrayList<DynamicComment>();
		if (commentJsonArray != null && commentJsonArray.length() > 0) {
			for (int i = 0; i < commentJsonArray.length(); i++) {
				// Reuses the parameter variable for each comment. All of the dynamic's own fields
				// were read above, so nothing after the loop reads the outer object.
				jsonObject = commentJsonArray.optJSONObject(i);
				DynamicComment dynamicComment = new DynamicComment();
				dynamicComment.setCommentID(jsonObject.optInt("id"));
				dynamicComment.setDynamicID(jsonObject.optInt("dynamicId"));
				dynamicComment.setUserID(jsonObject.optInt("userId"));
				// Comment keys map onto setters with different names: userLogo becomes the avatar,
				// srcId the replied-to comment id and hasPraised the praise flag.
				dynamicComment.setUsername(JSONObjectHelper.optString(jsonObject,"userName"));
				dynamicComment.setUserAvatar(JSONObjectHelper.optString(jsonObject,"userLogo"));
				dynamicComment.setCreateTime(jsonObject.optLong("createTime"));
				dynamicComment.setContent(JSONObjectHelper.optString(jsonObject,"content"));
				dynamicComment.setPraiseNum(jsonObject.optInt("praiseNum"));
				dynamicComment.setSrcUserID(jsonObject.optInt("srcUserId"));
				dynamicComment.setSrcUsername(JSONObjectHelper.optString(jsonObject,"srcUserName"));
				dynamicComment.setSrcCommentID(jsonObject.optInt("srcId"));
				dynamicComment.setSrcContent(JSONObjectHelper.optString(jsonObject,"srcContent"));
				dynamicComment.setIsPraise(jsonObject.optBoolean("hasPraised"));
				dynamicComment.setTopSort(jsonObject.optInt("topSort"));
				
				commentList.add(dynamicComment);
			}
		}
		dynamic.setDynamicCommentList(commentList);
		return dynamic;
	}

	
	/**
	 * Builds a Topic and, depending on the numeric type key, attaches a BindTopicContent that
	 * describes a bound book or zone.
	 */
	public static Topic getTopicFromJsonObject(JSONObject jsonObject){
		Topic topic = new Topic();
		topic.setId(jsonObject.optInt("id"));
		topic.setPic(JSONObjectHelper.optString(jsonObject, "pic"));
		topic.setName(JSONObjectHelper.optString(jsonObject, "name"));
		topic.setCreateTime(jsonObject.optLong("createTime"));
		topic.setParticipateUserNum(jsonObject.optInt("participateUserNum"));
		topic.setPublishDynamicNum(jsonObject.optInt("publishDynamicNum"));
		topic.setStr(JSONObjectHelper.optString(jsonObject, "str"));
		topic.setDescription(JSONObjectHelper.optString(jsonObject, "description"));
		topic.setCreatorId(jsonObject.optInt("creatorId"));
		topic.setIsRecommend(jsonObject.optInt("isRecommend"));
		
		// The content object is created up front but is attached only when the type matches and
		// its nested object is present; otherwise the topic keeps its own default for this field.
		BindTopicContent bindTopicContent = new BindTopicContent();
		// A missing type reads as 0, which matches neither branch.
		int type= jsonObject.optInt("type");
		bindTopicContent.setBookContentType(type);
		// For type 1, the book fields come from bookSmall, and its GUID, cover URL, name and star
		// rating are copied into the content setters.
		if (type == 1){
			JSONObject bookJson = jsonObject.optJSONObject("bookSmall");
			if (bookJson != null){
				bindTopicContent.setContentBookId(JSONObjectHelper.optString(bookJson,"bookGUID"));
				bindTopicContent.setContentBookLogo(JSONObjectHelper.optString(bookJson,"bookCoverURL"));
				bindTopicContent.setContentBookName(JSONObjectHelper.optString(bookJson,"bookName"));
				bindTopicContent.setContentBookStarlevel(bookJson.optInt("bookStar"));
				topic.setBindTopicContent(bindTopicContent);
			}
		}else if (type == 2){
			JSONObject zoneJson = jsonObject.optJSONObject("recommendZoneSmall");
			if (zoneJson != null){
				bindTopicContent.setContentZoneId(zoneJson.optInt("id"));
				bindTopicContent.setContentZoneName(JSONObjectHelper.optString(zoneJson,"name"));
				bindTopicContent.setContentZoneCover(JSONObjectHelper.optString(zoneJson,"cover"));
				topic.setBindTopicContent(bindTopicContent);
			}
		}
		
		return topic;
	}
	
	
	/**
	 * 列表数据转成JSON后写入缓存
	 * 
	 */
	public static void writerDataToCache(List beans, String filename, String jsonName){
		// Each bean's toString() must return JSON object text. An element that doesn't parse
		// throws JSONException, which is printed and swallowed.
		JSONObject categorysObj = new JSONObject();
		JSONArray categorys = new JSONArray();
		try {
			for (int i = 0; i < beans.size(); i++) {
				JSONObject categoryobj = new JSONObject(beans.get(i).toString());
				categorys.put(categoryobj);
			}
			// The array is attached only after every element has parsed. If any element failed,
			// the object written below is {} without the jsonName key, because the write still
			// runs.
			categorysObj.put(jsonName, categorys);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Writes the serialized object under filename whether or not the parsing above succeeded.
		DreamGroupCacheDataUtilOperate.writerDataToCache(filename, categorysObj.toString());
	}
	
	
	
	/**
	 * 书城栏目JSONObject 转 对象
	 * 
	 */
	public static BookStoreCategory getBookStoreCategoryFromJsonObject(JSONObject jsonObject){
		// Each scalar is copied only when its key exists. Absent keys therefore keep
		// BookStoreCategory's own defaults instead of being overwritten with opt fallbacks.
		BookStoreCategory bookStoreCategory = new BookStoreCategory();
		if(jsonObject.has("moduleId"))bookStoreCategory.setModuleId(jsonObject.optInt("moduleId"));
		if(jsonObject.has("moduleName"))bookStoreCategory.setModuleName(JSONObjectHelper.optString(jsonObject, "moduleName"));
		if(jsonObject.has("type"))bookStoreCategory.setType(jsonObject.optInt("type"));
		if(jsonObject.has("itemsNums"))bookStoreCategory.setItemsNums(jsonObject.optInt("itemsNums"));
		if(jsonObject.has("hasMore"))bookStoreCategory.setHasMore(jsonObject.optBoolean("hasMore"));
		if(jsonObject.has("search"))bookStoreCategory.setSearch(JSONObjectHelper.optString(jsonObject, "search"));
		if(jsonObject.has("param"))bookStoreCategory.setParam(jsonObject.optInt("param"));
		if(jsonObject.has("tempId"))bookStoreCategory.setTempId(jsonObject.optInt("tempId"));
		if(jsonObject.has("userId"))bookStoreCategory.setUserId(jsonObject.optInt("userId"));
		if(jsonObject.has("recommendName"))bookStoreCategory.setRecommendName(JSONObjectHelper.optString(jsonObject, "recommendName"));
		JSONArray jsonArray = jsonObject.optJSONArray("items");
		// Items are set only for a non-empty array; when the items key is missing or empty,
		// setItems is never called.
		if(jsonArray!=null && jsonArray.length()>0){
			try {
				List<BookStoreModuleInfo> list = new ArrayList<BookStoreModuleInfo>();
				for(int i=0;i<jsonArray.length();i++){
					// getJSONObject throws when an element isn't an object. The catch then drops
					// the partly built list, so items stay unset for the whole category.
					JSONObject jobj = jsonArray.getJSONObject(i);
					list.add(getBookStoreModuleInfo(jobj));
				}
				bookStoreCategory.setItems(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bookStoreCategory;
	}
	
	/**
	 * 书城栏目下的小模块JSONObject 转 对象
	 * @param jsonObject
	 * @return
	 */
	private static BookStoreModuleInfo getBookStoreModuleInfo(JSONObject jsonObject){
		// Unlike the category parser, this copies item fields unconditionally, so absent numeric
		// keys become 0.
		BookStoreModuleInfo bookStoreModuleInfo = new BookStoreModuleInfo();
		bookStoreModuleInfo.setItemKey(JSONObjectHelper.optString(jsonObject, "itemKey"));
		bookStoreModuleInfo.setItemName(JSONObjectHelper.optString(jsonObject, "itemName"));
		bookStoreModuleInfo.setItemId(JSONObjectHelper.optString(jsonObject, "itemId"));
		bookStoreModuleInfo.setItemIcon(JSONObjectHelper.optString(jsonObject, "itemIcon"));
		bookStoreModuleInfo.setItemDesc(JSONObjectHelper.optString(jsonObject, "itemDesc"));
		bookStoreModuleInfo.setItemType(jsonObject.optInt("itemType"));
		bookStoreModuleInfo.setItemReadTimes(jsonObject.optInt("itemReadTimes"));
		bookStoreModuleInfo.setItemStar(jsonObject.optInt("itemStar"));
		bookStoreModuleInfo.setItemUnlockType(JSONObjectHelper.optString(jsonObject, "itemUnlockType"));
		bookStoreModuleInfo.setItemLockedPage(JSONObjectHelper.optString(jsonObject, "itemLockedPage"));
		bookStoreModuleInfo.setVipFlag(jsonObject.optInt("vipFlag"));
		// Payment mode is parsed by ItemPaymentMode.parseItem only when the key exists; otherwise
		// the field keeps its default.
		if(jsonObject.has("itemPaymentMode"))bookStoreModuleInfo.setItemPaymentMode(ItemPaymentMode.parseItem(jsonObject.optJSONObject("itemPaymentMode")));
		return bookStoreModuleInfo;
	}
	
	
	
}
