/*
 * Records user-interface events for statistics through a singleton that keeps the last Context it
 * was given. getInstance first makes sure a "dataCollection.json" file exists under the app root
 * path, then returns the shared instance. The hot-point, download and UGC click methods read the
 * app's UUID from MainApplication and pass it, with their arguments, to JSONBuild;
 * statisticsOpenBook forwards only the book name. Those UUID-reading methods need a non-null
 * Context to have been passed to getInstance. Most of the remaining methods have empty bodies and
 * return without recording anything.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;

import java.io.IOException;
import java.util.HashMap;

public class DataStatistics {
	/**
	 * Created once by getInstance; the private constructor makes that the only way to get an
	 * instance.
	 */
	private static DataStatistics mDataStatistics;
	/**
	 * Static and overwritten on every getInstance call, so every method uses the Context from the
	 * most recent call, whichever caller made it.
	 */
	private static Context mContext;

	private DataStatistics() {

	}

	/**
	 * FileOperator.newFile runs on every call, before the singleton check, with the file path and
	 * the text "{}". An IOException is printed and the instance is still returned.
	 */
	public static DataStatistics getInstance(Context context) {
		try {
			FileOperator.newFile(MXRConstant.APP_ROOT_PATH
					+ "dataCollection.json", "{}");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Assigned before the null check, so a later call replaces the Context even when the
		// instance already exists.
		mContext = context;
		if (mDataStatistics == null) {
			mDataStatistics = new DataStatistics();
		}
		return mDataStatistics;
	}

	public void statisticsHotPointClick(String hotPointLocation, String where,
			String hotPointType, boolean show, String targetID) {
		// The application context must be a MainApplication, or the cast throws
		// ClassCastException. The UUID is fetched on each call rather than kept.
		String sUUID = ((MainApplication) mContext.getApplicationContext())
				.getUUID();
		JSONBuild.getInstance().addHotPointClick(hotPointLocation, where,
				hotPointType, show, targetID, sUUID);
	}

	public void statisticsDownloadClick(String bookName, String where) {
		String sUUID = ((MainApplication) mContext.getApplicationContext())
				.getUUID();
		// Uses the same UUID lookup as the hot-point method; bookName and where are passed through
		// unchanged.
		JSONBuild.getInstance().addDownloadClick(bookName, where, sUUID);
	}

	public void statisticsUGCClick(String bookName, String type, String way,
			String age) {
		String sUUID = ((MainApplication) mContext.getApplicationContext())
				.getUUID();
		// Uses the same UUID lookup; the four arguments go to JSONBuild in the order they arrive.
		JSONBuild.getInstance().addUGCClick(bookName, type, way, age, sUUID);
	}

	public void statisticsOpenBook(String bookName) {
		// Needs no UUID, so it never touches mContext and works even if that Context is null.
		JSONBuild.getInstance().addOpenBook(bookName);
	}

	public void calculateDreamGroupDuration(long startTime, long endTime) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("MengXiangQuanPage", "MengXiangQuanPage");
	}

	public void Bookshelf_Click() {
	}

	public void goToBookStore() {
	}

	public void goToBookMy() {
	}

	public void myMeunGuideBtn() {
	}

	public void testIndexBtn() {
	}

	public void testPkBtn() {
	}

	public void showPublisherDetailInfo() {
	}

	public void goToScan() {
	}

	public void goToFound() {
	}

	public void noviceBookCloseBtn() {
	}

	public void noviceBookBtn() {
	}

	public void clickShelfDiyBook() {
	}

	public void clickShelfAutoClassify() {
	}

	public void clickShelfEdit() {
	}

	public void clickShelfPlus() {
	}

	public void detailLabelBtn() {
	}

	public void detailReplyBtn() {
	}

	public void detailQuestionBtn() {
	}

	public void detailGuideBtn() {
	}

	public void detailDetailsBtn() {
	}

	public void detailCommentBtn() {
	}

	public void detailCommentsBtn() {
	}

	public void detailRBookChangeBtn() {
	}

	public void detailRBookDownBtn() {
	}

	public void detailReBookCoverClick() {
	}

	public void clickMyCheckIn() {
	}

	public void clickCircularButtonDownload() {
	}

	public void loginRegisterDeclare() {
	}

	public void mengXiangQuanClick() {
	}

	public void bindPhone() {
	}

	public void MyMeun_EditMyInfo_Click() {
	}

	public void changeUserHeadImage() {
	}

	public void changeUserNickName() {
	}

	public void changeUserGender() {
	}

	public void changeUserAge() {
	}

	public void changeUserGrade() {
	}

	public void changeUserAttention() {
	}

	public void mySetting() {
	}

	public void bookMyQrcodeClick() {
	}

	public void mySettingPhoneNoRelation() {
	}

	public void mySettingPhoneNoCancel() {
	}

	public void mySettingUnity() {
	}

	public void mySetting4G() {
	}

	public void mySettingCamera() {
	}

	public void myDiyBook() {
	}

	public void myTask() {
	}

	public void myMessage() {
	}

	public void myComment() {
	}

	public void myYouHuiJuan() {
	}

	public void myBuyHistroy() {
	}

	public void myMessage_guide() {
	}

	public void myLevel() {
	}

	public void rankClick() {
	}

	public void BookStore_Recommend_Click() {
	}

	public void BookStore_SpecialItemBookCover_Click() {
	}

	public void BookStore_ReadScan_Click() {
	}

	public void BookStore_returnScan_shake() {
	}

	public void goBuyEntityBook() {
	}

	public void diyStandardsBtn() {
	}

	public void remind_time(String s) {
	}

	public void time_setting() {
	}

	public void forgetPassword() {
	}

	public void end() {
	}

	public void probationClick() {
	}

	public void receive() {
	}

	public void redPacketBtn() {
	}

	public void bookStoreClassifyBtn() {
	}

	public void bookStoreCategoryBtn() {
	}

	public void bookStoreInterestBtn() {
	}

	public void bookStorePublishBtn() {
	}

	public void bookStoreClassifyNameBtn() {
	}

	public void bookStoreInterestNameBtn() {
	}

	public void bookStorePublishNameBtn() {
	}

	public void bookStoreTextAdClick() {
	}

	public void DreamCircle_Book_click() {

	}

	public void DreamCircle_Publish_Click() {

	}

	public void DreamCircle_Toptopic_Click() {

	}

	public void DreamCircle_TopicShare_Click() {

	}

	public void DreamCircle_Detail_Click() {

	}

	public void DreamCircle_Comment_Click() {

	}

	public void DreamCircle_Add_Click() {

	}

	public void DreamCircle_Like_Click() {

	}

	public void DreamCircle_Forwarding_Click() {

	}

	public void pressContinueTakePhoto() {

	}

	public void pressChangeMarker() {

	}

	public void pressRenewbooks() {

	}

	public void pressScanActivateButton() {

	}

	public void pressTakePart() {

	}

	public void pressScanGallery() {

	}

	public void pressTakePhotoShare() {

	}

	public void pressReadThrough() {

	}

	public void pressQRcodeScanButton() {

	}

	public void pressScanChannelButton() {

	}

	public void pressScanDownloadButton() {

	}

	/**
	 * pressHomeButton 听FM-首页 按钮
	 */
	public void pressHomeButton() {
	}

	/**
	 * pressFullScreen 听FM-点开一本书页面/全屏 按钮
	 */
	public void pressFullScreen() {
	}

	/**
	 * pressContinueRead 听FM-点开一本书页面/续读 按钮
	 */
	public void pressContinueRead() {
	}

	/**
	 * pressEditButton 听FM-点开一本书页面/编辑 按钮
	 */
	public void pressEditButton() {
	}

	/**
	 * pressItemButton 听FM-点开一本书页面/专题 按钮
	 *
	 * @param presseName 专题名称
	 */
	public void pressItemButton(String presseName) {
	}

	/**
	 * pressUGC 听FM-点开一本书页面/ugc 按钮
	 */
	public void pressUGC() {
	}

	/**
	 * pressUploadDIY 听FM-点开一本书页面/上传DIY 按钮
	 */
	public void pressUploadDIY() {
	}

	/**
	 * pressSearch 听FM-点开一本书页面/搜索框
	 */
	public void pressSearch() {
	}

	/**
	 * 听FM-点开一本书页面/首页banner
	 *
	 * @param pressName banner名称（策略运营）
	 */
	public void pressBannerButton(String pressName) {
	}

	/**
	 * 听FM-点开一本书页面/排行榜 按钮
	 *
	 * @param pressName 排行榜榜单名称
	 */
	public void pressPressButton(String pressName) {
	}

	/**
	 * 听FM-点开一本书页面/口味 按钮
	 */
	public void pressTasteButton(String bookGuid) {
	}

	/**
	 * 听FM-书籍列表页面/搜索按钮，传入搜索关键词
	 */
	public void pressItemListSearchButton(String keyword) {
	}

	/**
	 * 听FM-点开一本书页面/全部 按钮
	 *
	 * @param pressName 楼层名称（策略运营）
	 */
	public void pressFloorSeeMoreButton(String pressName) {
	}

	/**
	 * 听FM-点开一本书页面/项目 按钮
	 */
	public void pressItemBookCoverButton() {
	}

	/**
	 * 听FM-书籍列表页面/分类 按钮
	 *
	 * @param pressName 分类名称（策略运营）
	 */
	public void pressTypeButton(String pressName) {
	}

	public void pressShareFromMy() {
	}

	public void pressShareFromAbout() {
	}

	public void pressShareFromMoney() {
	}

	public void pressShareFromBookDetail() {
	}

	public void pressShareFromBookStore() {
	}

	public void pressShareFromOnline() {
	}

	public void pressShareFromOffline() {
	}

	public void collectBook() {
	}

	public void gradeBook() {
	}

	public void wxShare() {
	}

	public void guide_to_topic() {
	}

	public void pressFilterButton() {
	}

	public void showHandrawOrPuzzleHelp() {
	}

	public void pressDownload() {
	}

	public void pressCheckIn() {
	}

	public void pressRecordVideo() {
	}

	public void creatNewBook() {
	}

	public void pressHomeSearch() {
	}

	public void Reading_page_pressDownload() {
	}

	public void Reading_page_pressChange() {
	}

	public void book_page_pressDownload() {
	}

	public void book_page_pressChange() {
	}

	public void foundBannerPress() {
	}

	public void Bookshelf_TopRightMenu_Click() {

	}

	public void longPressBookEditor() {
	}

	public void longPressReadHistoryBookEditor() {
	}

	public void changeBookShelfCategory() {

	}

	public void pressDeleteOKButtonInBookshelfDownloaded() {
	}

	public void pressDeleteButtonnInBookshelfDownloaded() {
	}

	public void pressBookshelfDownloadedButton() {
	}

	public void pressDeleteOKButtonInBookshelfLastestReading() {
	}

	public void pressDeleteButtonnInBookshelfLastestReading() {
	}

	public void pressBookshelfLastestReadingButton() {
	}

	public void pressNoLike_DeleteButtonnInBookshelfLike() {
	}

	public void pressNoLikeOnlyButtonnInBookshelfLike() {
	}

	public void pressDeleteButtonnInBookshelfLike() {
	}

	public void pressBookshelfLikeButton() {
	}

	public void clickBookDetailDownload() {
	}

	public void cancelChildInfoEdit() {
	}

	public void finishChildInfoEdit() {
	}

	public void pressARScanViewDetailButton() {
	}

	public void pressARScanPutButton() {
	}

	public void pressARScanButton() {
	}

	public void pressBookStoreItem(String itemName) {
	}

	public void PressClassificationButton() {
	}

	public void clickMyGrade() {
	}

	public void book_tag() {
	}

	public void book_detail() {
	}

	public void book_comment() {
	}

	public void book_AllComments() {
	}

	public void bookReadGuidevideoClose() {
	}

	public void restMxb() {
	}

	public void buyMXB() {
	}

	public void buyMXZ() {
	}

	public void ugcVideo() {
	}

	public void ugcImage() {
	}

	public void ugcWeb() {
	}

	public void ugcRecording() {
	}

	public void pressOnlineWebsite() {
	}

	public void pressOfflineWebsite() {
	}

	public void pressOnlineImage() {
	}

	public void pressOfflineImage() {
	}

	public void pressOfflineFaceRecord() {
	}

	public void pressOnlineAudio() {
	}

	public void pressOfflineAudio() {
	}

	public void pressOnlineUGCWebsite() {
	}

	public void pressOfflineUGCWebsite() {
	}

	public void pressOnlineUGCVideo() {
	}

	public void pressUGCFaceRecrod() {
	}

	public void pressOfflineUGCVideo() {
	}

	public void pressOnlineUGCImage() {
	}

	public void pressOfflineUGCImage() {
	}

	public void pressOnlineUGCAudio() {
	}

	public void pressUGCAddPage() {
	}

	public void pressOfflineUGCAudio() {
	}

	public void pressUGCAddComment() {
	}

	public void pressDIYUnderGraph() {
	}

	public void pressDIYbookButton() {
	}

	public void pressOnlineVideo() {
	}

	public void pressOfflineVideo() {
	}

	public void pressOfflineModel() {
	}

	public void pressUGCFaq() {
	}

	public void pressOnlineModel() {
	}
}
