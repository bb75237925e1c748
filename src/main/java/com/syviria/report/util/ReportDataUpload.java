/*
 * Queues user reports in local cache files until they are uploaded. Each public method builds a
 * report model for the current user and passes it to a private reader. The reader loads the
 * matching cache file, turns its list array back into models and appends the new one. It then
 * hands the whole list to a writer, which serializes it and overwrites the file. The three report
 * kinds follow the same read-append-rewrite cycle, each on its own file from ReportConstant, and
 * nothing in this class removes entries.
 */
package com.syviria.report.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.report.constant.ReportConstant;
import com.syviria.report.model.DynamicCommentReport;
import com.syviria.report.model.DynamicReport;
import com.syviria.report.model.ReplyReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataUpload {
	/**
	 * Used only to reach MXRDBManager for the signed-in user.
	 */
	private Context mContext;

	public ReportDataUpload(Context context) {
		this.mContext = context;
	}
	
	/*------------------------------------------------饭聊举报，饭聊主页动态举报操作-------------------------------------------------------*/
	public void uploadDreamGroupDynamicReportToCache(int operateType, long reportId, String reportReason){
		// A signed-in user is a precondition, since its id is read from the result below.
		User user = MXRDBManager.getInstance(mContext).getUserIfExist();
		
		DynamicReport reportData = new DynamicReport();
		reportData.setOperateType(operateType);
		reportData.setReportId(reportId);
		reportData.setReportReason(reportReason);
		reportData.setUserId(user.getUserID());
		
		// This call persists the report: it reads the file, appends the report and rewrites the
		// file.
		findDreamGroupDynamicReportFromFile(reportData);
	}
	
	/**从缓存中读取出数据，然后插入该item，然后在写入*/
	private void findDreamGroupDynamicReportFromFile(DynamicReport reportData){
		List<DynamicReport> reportList = new ArrayList<DynamicReport>();
		// If the content cannot be parsed, the JSONException is caught and the list starts empty,
		// so the new report becomes the only entry and replaces what was there.
		String result = DreamGroupCacheDataUtilOperate.getDataFromCache(ReportConstant.UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE);
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jArray = json.optJSONArray("list");
			// A missing or empty list array leaves the list empty, so the first report starts a
			// fresh array.
			if(jArray != null && jArray.length() > 0){
				for(int i = 0; i < jArray.length(); i++){
					JSONObject jb = jArray.optJSONObject(i);
					DynamicReport reportObj = JSON.parseObject(jb.toString(), DynamicReport.class);
					reportList.add(reportObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Appended last, so the file keeps reports in the order they were made; there is no
		// duplicate check, so reporting the same item twice stores it twice.
		reportList.add(reportData);
		
		//重新一次性写入
		writeDreamGroupDynamicReportDataToFile(reportList);
	}
	
	/**将该数据写入到缓存中*/
	private void writeDreamGroupDynamicReportDataToFile(List<DynamicReport> reportList){
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONArray jArray = new JSONArray();
			for(int i = 0 ; i < reportList.size(); i++){
				// Depends on each model's toString() yielding JSON object text; if any entry fails
				// to parse, the catch leaves json as an empty object, because put("list") never
				// runs, and that empty object is what gets written.
				JSONObject jb = new JSONObject(reportList.get(i).toString());
				jArray.put(jb);
			}
			json.put("list", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Overwrites the whole file, e.g. two stored reports plus the new one are written as a
		// list of three.
		DreamGroupCacheDataUtilOperate.writerDataToCache(ReportConstant.UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE, json.toString());
	}
	
	/*------------------------------------------------饭聊举报，动态详情页评论举操作-------------------------------------------------------*/
	public void uploadDynamicDetailCommentReportToCache(int operateType, int id,String reason){
		// Same flow as the dynamic report path, with an int id and its own file, so comment
		// reports never mix with dynamic reports.
		User user = MXRDBManager.getInstance(mContext).getUserIfExist();
		
		DynamicCommentReport report = new DynamicCommentReport();
		report.setOperateType(operateType);
		report.setReportId(id);
		report.setReportReason(reason);
		report.setUserId(user.getUserID());
		
		findDynamicDetailCommentReportFromFile(report);
	}
	
	/**从缓存中读取出数据，然后插入该item，然后在写入*/
	private void findDynamicDetailCommentReportFromFile(DynamicCommentReport reportData){
		List<DynamicCommentReport> reportList = new ArrayList<DynamicCommentReport>();
		// Same tolerance as the dynamic file: unparsable content yields an empty list before the
		// append.
		String result = DreamGroupCacheDataUtilOperate.getDataFromCache(ReportConstant.UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE);
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jArray = json.optJSONArray("list");
			if(jArray != null && jArray.length() > 0){
				for(int i = 0; i < jArray.length(); i++){
					JSONObject jb = jArray.optJSONObject(i);
					DynamicCommentReport reportObj = JSON.parseObject(jb.toString(), DynamicCommentReport.class);
					reportList.add(reportObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reportList.add(reportData);
		
		//重新一次性写入
		writeDynamicDetailCommentReportDataToFile(reportList);
	}
	
	/**将该数据写入到缓存中*/
	private void writeDynamicDetailCommentReportDataToFile(List<DynamicCommentReport> reportList){
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONArray jArray = new JSONArray();
			for(int i = 0 ; i < reportList.size(); i++){
				JSONObject jb = new JSONObject(reportList.get(i).toString());
				jArray.put(jb);
			}
			json.put("list", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DreamGroupCacheDataUtilOperate.writerDataToCache(ReportConstant.UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE, json.toString());
	}
	
	/*------------------------------------------------饭聊举报，消息中心回复举报操作-------------------------------------------------------*/
	public void uploadCommentReplyReportToCache(int operateType, int msgId, int repType, String repReason){
		// Unlike the other two kinds, a reply report also carries repType, which is stored as
		// given.
		User user = MXRDBManager.getInstance(mContext).getUserIfExist();
		ReplyReport report = new ReplyReport();
		report.setMsgId(msgId);
		report.setUserId(user.getUserID());
		report.setRepType(repType);
		report.setRepReason(repReason);
		report.setOperateType(operateType);
		
		findCommentReplyReportFromFile(report);
	}
	
	/**从缓存中读取出数据，然后插入该item，然后在写入*/
	private void findCommentReplyReportFromFile(ReplyReport reportData){
		List<ReplyReport> reportList = new ArrayList<ReplyReport>();
		// Reply reports use their own file, read and rebuilt the same way.
		String result = DreamGroupCacheDataUtilOperate.getDataFromCache(ReportConstant.UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE);
		try {
			JSONObject json = new JSONObject(result);
			JSONArray jArray = json.optJSONArray("list");
			if(jArray != null && jArray.length() > 0){
				for(int i = 0; i < jArray.length(); i++){
					JSONObject jb = jArray.optJSONObject(i);
					ReplyReport reportObj = JSON.parseObject(jb.toString(), ReplyReport.class);
					reportList.add(reportObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reportList.add(reportData);
		
		//重新一次性写入
		writeCommentReplyReportDataToFile(reportList);
	}
	
	/**将该数据写入到缓存中*/
	private void writeCommentReplyReportDataToFile(List<ReplyReport> reportList){
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONArray jArray = new JSONArray();
			for(int i = 0 ; i < reportList.size(); i++){
				JSONObject jb = new JSONObject(reportList.get(i).toString());
				jArray.put(jb);
			}
			json.put("list", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The file again receives the full rebuilt list, not only the new report.
		DreamGroupCacheDataUtilOperate.writerDataToCache(ReportConstant.UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE, json.toString());
	}

}
