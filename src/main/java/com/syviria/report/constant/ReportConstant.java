/*
 * Defines the integer codes for the four places a report can come from, and the cache files that
 * hold reports not yet uploaded. All three file paths sit under one Report directory below the app
 * root path.
 */
package com.syviria.report.constant;

import com.syviria.dreambook.constant.MXRConstant;

import java.io.File;

public class ReportConstant {
	/**  饭聊页面的四种举报，其中：1表示饭聊页面的动态举报;2.表示话题页面的举报；3.表示动态详情页面的评论举报;4.表示消息中心中回复中的举报记录*/
	public final static int UPLOAD_DREAMGROUP_HOMEPAGE_DYNAMIC_REPORT = 1;
	public final static int UPLOAD_TOPICPAGE_DYNAMIC_REPORT = 2;
	public final static int UPLOAD_DYNAMICDETAIL_COMMENT_REPORT = 3;
	public final static int UPLOAD_MESSAGECENTER_COMMENT_REPLY_REPORT = 4;
	
	 /**存放举报信息的文件的目录*/
	public static final String DREAMBOOK_REPORT_ROOT_PATH = MXRConstant.APP_ROOT_PATH + "Report"  + File.separator;
	
	/**
	 * Each file holds one JSON object whose list array ReportDataUpload reads, extends and
	 * rewrites in full on every new report.
	 */
	public final static String UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE  = DREAMBOOK_REPORT_ROOT_PATH + "UnUploadDreamGroupDynamicReportData";
	public final static String UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE  = DREAMBOOK_REPORT_ROOT_PATH + "UnUploadDynamicDetailCommentReportData";
	public final static String UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE  = DREAMBOOK_REPORT_ROOT_PATH + "UnUploadCommentReplyReportData";
}
