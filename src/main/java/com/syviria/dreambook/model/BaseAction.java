/*
 * Holds the data of one action: its ID, an MXRConstant.ACTION_TYPE, display and menu fields,
 * store-resource fields and a Context, mostly as plain getter and setter pairs. The action type
 * can be set from a type name string or from an integer code, and only the integer form also
 * records the raw code in mType. responseEvent, noResponseEvent and print only write verbose log
 * lines here. BaseButton, BaseImage, BaseModel and BaseVideo extend print with their own fields.
 */
package com.syviria.dreambook.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.constant.MXRConstant;

/**
 * 
 * 此类用于定义动作的基类
 * 
 */
public class BaseAction
{
	// 动作ID
	protected String mID = null;

	// 动作类型
	protected MXRConstant.ACTION_TYPE mActionType = MXRConstant.ACTION_TYPE.DE_ACTION_3D_BUTTON;

	// 执行的Context
	protected Context mContext = null;

	// 动作是否是个性化布置
	protected boolean mIsCustom = false;

	/**
	 * False until setIsDiyDefault is called, and exposed through isDiyDefault.
	 */
	protected boolean mIsDiyDefault = false;

	// for storing store resource
	protected String mResStoreResNameUrl = "";

	/**
	 * Starts at 1 rather than 0, so an action whose store source is never set reports 1 from
	 * getResStoreSource.
	 */
	protected int mResStoreSource = 1;

	private String mResStoreID = null;
	/**
	 * Like mResStoreSource, this starts at 1 until setResStoreType is called.
	 */
	private int mResStoreType = 1;
	private String mResStorePath = "";
	private String codeISLI = "";
	private int operatingMode;
	private String customResourcePath = null;
	private String associButtonType = null;
	private String associButtonName = null;
	private String mShowType = "";
	/**
	 * Holds the raw integer code last passed to setActionType(int) or setmType. It is 0 until one
	 * of them runs, and it is what both getType and getmType return.
	 */
	private int mType;
	//一维码识别后，marker
	protected String markerId = null;

	// 动作名称
	protected String mName = null;
	// 按钮类型
	protected int mBType = 0;
	// 菜单名称
	protected String mMenuName = null;
	// 图片ID
	protected Object mImageID = 0;
	// 是否显示菜单
	protected boolean mMenuFlag = false;
	// 对应的AID
	protected String mAID = null;
	// 翻页索引
	private int mPageIndex = 0;

	public String getShowType() {
		return mShowType;
	}

	public void setShowType(String showType) {
		this.mShowType = showType;
	}

	public String getMarkerId() {
		return markerId;
	}

	public void setMarkerId(String markerId) {
		this.markerId = markerId;
	}

	public String getmMenuName() {
		return mMenuName;
	}

	public void setmMenuName(String mMenuName) {
		this.mMenuName = mMenuName;
	}

	public boolean ismMenuFlag() {
		return mMenuFlag;
	}

	public void setmMenuFlag(boolean mMenuFlag) {
		this.mMenuFlag = mMenuFlag;
	}

	/**
	 * getPageIndex/setPageIndex and getmPageIndex/setmPageIndex read and write the same mPageIndex
	 * field, so either pair gives the same result.
	 */
	public int getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	/**
	 * This pair and getID/setID below both read and write mID.
	 */
	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public int getmType() {
		return mType;
	}

	/**
	 * Changes only the raw code and leaves mActionType as it was, unlike setActionType(int), so
	 * the code and the mapped type can disagree afterwards.
	 */
	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public int getmBType() {
		return mBType;
	}

	public void setmBType(int mBType) {
		this.mBType = mBType;
	}

	/**
	 * Returns an Object that starts as a boxed Integer 0. BaseButton and BaseImage declare their
	 * own String mImageID, which hides this field, so this getter never sees their value.
	 */
	public Object getmImageID() {
		return mImageID;
	}

	public void setmImageID(Object mImageID) {
		this.mImageID = mImageID;
	}

	public String getmAID() {
		return mAID;
	}

	public void setmAID(String mAID) {
		this.mAID = mAID;
	}

	public int getmPageIndex() {
		return mPageIndex;
	}

	public void setmPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	/**
	 * 获取动作ID
	 * 
	 * @return mID
	 */
	public String getID()
	{
		return mID;
	}

	/**
	 * 设置动作ID
	 * 
	 * @param mID
	 */
	public void setID(String mID)
	{
		this.mID = mID;
	}

	/**
	 * Stays DE_ACTION_3D_BUTTON until one of the setActionType overloads matches a recognised
	 * value.
	 */
	public MXRConstant.ACTION_TYPE getActionType()
	{
		return mActionType;
	}

	// used to save resource info which from store
	public String getResStoreResNameUrl()
	{
		return mResStoreResNameUrl;
	}

	public void setResStoreResNameUrl(String strNameUrl)
	{
		mResStoreResNameUrl = strNameUrl;
	}

	public int getResStoreSource()
	{
		return mResStoreSource;
	}

	public void setResStoreSource(int nSource)
	{
		mResStoreSource = nSource;
	}

	public String getResStoreID()
	{
		return mResStoreID;
	}

	public void setResStoreID(String strID)
	{
		mResStoreID = strID;
	}

	public int getResStoreType()
	{
		return mResStoreType;
	}

	public void setResStoreType(int nType)
	{
		mResStoreType = nType;
	}
	
	public String getResStorePath()
	{
		return mResStorePath;
	}

	public void setResStorePath(String strPath)
	{
		mResStorePath = strPath;
	}
	
	public String getCodeISLI(){
		return codeISLI;
	}
	public void setCodeISLI(String codeISLI){
		this.codeISLI = codeISLI;
	}
	public int getOperatingMode() {
		return operatingMode;
	}

	public void setOperatingMode(int operatingMode) {
		this.operatingMode = operatingMode;
	}
	
	public String getCustomResourcePath(){
		return customResourcePath;
	}
	public void setCustomResourcePath(String customResourcePath){
		this.customResourcePath = customResourcePath;
	}
	
	public String getAssociButtonType() {
		return associButtonType;
	}

	public void setAssociButtonType(String associButtonType) {
		this.associButtonType = associButtonType;
	}

	public String getAssociButtonName() {
		return associButtonName;
	}

	public void setAssociButtonName(String associButtonName) {
		this.associButtonName = associButtonName;
	}
	
		/**
		 * Maps a type name onto MXRConstant.ACTION_TYPE by exact, case-sensitive match. The name
		 * DE_ACTION_OFFICE maps to the constant DE_ACTION_OFFIC, and every other name maps to the
		 * constant of the same spelling. Unlike the int overload, this one never touches mType.
		 */
		public void setActionType(String type){
			
			// Null or empty input returns before any comparison, so the current type is kept.
			if(TextUtils.isEmpty(type))
				return;
			// A name that matches no branch leaves mActionType unchanged. For example,
			// "de_action_audio" keeps the default DE_ACTION_3D_BUTTON because the match is
			// case-sensitive.
			if("DE_ACTION_AUDIO".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO;
			else if("DE_ACTION_2D_IMAGE".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_2D_IMAGE;
			else if("DE_ACTION_2D_VIDEO".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_2D_VIDEO;
			else if("DE_ACTION_3D_BUTTON".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_3D_BUTTON;
			else if("DE_ACTION_3D_MODEL".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_3D_MODEL;
			else if("DE_ACTION_3D_COMMON_MODEL".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_3D_COMMON_MODEL;
			else if("DE_ACTION_WEBSITE".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE;
			else if("DE_ACTION_360_SCENE_IMAGE".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_360_SCENE_IMAGE;
			else if("DE_ACTION_GAME".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_GAME;
			else if("DE_ACTION_CUSTOMMODEL".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_CUSTOMMODEL;
			else if("DE_ACTION_OFFICE".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_OFFIC;
			else if("DE_ACTION_2D_ANIMATION".equals(type))
				mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION;
		}

	/**
	 * Maps an integer code onto MXRConstant.ACTION_TYPE: 1 video, 2 audio, 3 3D model, 4 website,
	 * 5 2D image, 6 and 8 face record, and 11 comment.
	 */
	public void setActionType(int type){
		// mType is stored before the mapping, so an unmapped code is still kept. For example,
		// setActionType(7) makes getType return 7 while mActionType keeps its previous value.
		mType=type;
		if(1==type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_2D_VIDEO;
		else if(2 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_AUDIO;
		else if(3 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_3D_MODEL;
		else if(4 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_WEBSITE;
		else if(5 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_2D_IMAGE;
		else if(6 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_FACE_RECORD;
		else if(8 == type)
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_FACE_RECORD;
		else if(11==type){
			//评论点击事件
			mActionType=MXRConstant.ACTION_TYPE.DE_ACTION_COMMENT;
		}
	}

	/**
	 * Returns the same mType that getmType returns.
	 */
	public int getType() {
		return mType;
	}

	/**
	 * 获取Context
	 * 
	 * @return mContext
	 */
	public Context getContext()
	{
		return mContext;
	}

	/**
	 * 设置Context
	 * 
	 * @param context
	 */
	public void setContext(Context context)
	{
		mContext = context;
	}

	/**
	 * 是否个性化布置
	 * 
	 * @return mIsCustom
	 */
	public boolean isCustom()
	{
		return mIsCustom;
	}

	/**
	 * 设置是否个性化布置标记
	 * 
	 * @param isCustom
	 */
	public void setIsCustom(boolean isCustom)
	{
		mIsCustom = isCustom;
	}

	/**
	 * 是否使用默认的个性化布置
	 * 
	 * @return mIsDiyDefault
	 */
	public boolean isDiyDefault()
	{
		return mIsDiyDefault;
	}

	/**
	 * 设置个性化布置的是否采用默认的模板
	 * 
	 * @param isDefault
	 */
	public void setIsDiyDefault(boolean isDefault)
	{
		mIsDiyDefault = isDefault;
	}

	/**
	 * 响应事件
	 */
	public void responseEvent()
	{
		// The base implementation only writes a verbose log line under the DreamBook tag, and none
		// of the subclasses here override it.
		Log.v("DreamBook", "BaseAction responseEvent");
	}

	public void noResponseEvent()
	{
		Log.v("DreamBook", "BaseAction noResponseEvent");
	}

	public void print()
	{
		// Logs mID and mActionType. Subclasses call this first through super.print and then log
		// their own fields on a following line.
		Log.v("DreamBook", "mID:" + mID + "|mActionType:" + mActionType);
	}
}
