package com.syviria.dreambook.model;

import java.io.Serializable;

/**
 * 用户. 由登录/注册接口和本地数据库(user 表)填充.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private int userID;
	/** 昵称 */
	private String name;
	/** 真实姓名 */
	private String fullName;
	/** 账号(手机号/邮箱) */
	private String account;
	/** 密码 */
	private String psw;
	private String email;
	/** 账号类型(服务端 userType), 1 为华东师大(ECNU)账号 */
	private int accountType;
	/** 账号来源(登录方式) */
	private int accountSource;
	private int gender;
	/** 年龄段 */
	private String age;
	/** 年级 */
	private String grade;
	/** 头像地址 */
	private String imagePath;
	/** 绑定的手机号 */
	private String bindPhone;
	/** 1 已绑定手机 */
	private int isBindPhone;
	/** 服务端 isExists */
	private int isperExists;
	/** 梦想币数 */
	private int hotPointCount;
	/** 尚未同步到服务端的梦想币增量 */
	private int deltaHotPointCount;
	private String mxrCoin;
	/** 在线阅读次数 */
	private int onLineCount;
	/** 离线阅读次数 */
	private int offLineCount;
	/** 分享次数 */
	private int sharedCount;
	private int passKid;
	/** 1 为真实登录, 0 为游客 */
	private int isRealLogin;
	private String serverUrl;
	private String schoolID;
	private String classID;
	private String provinceID;
	private String cityID;
	private String areaID;
	/** 用户权限 */
	private int userAuthority;
	/** 有权限的出版社ID列表 */
	private String userPressIds;
	private String deviceId;
	/** 1 为会员 */
	private int vipFlag;
	private String vipStartDate;
	private String vipEndDate;
	/** 会员剩余天数 */
	private int vipOverDays;
	/** 服务端返回码 HResult, 0 为成功 */
	private int userBackCode;
	/** 服务端返回的错误信息 */
	private String errorMsg;
	/** 账号是否存在 */
	private boolean exists;
	/** 是否已登录 */
	private boolean login;
	/** 是否需要上传到服务端 */
	private boolean needUpload;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getAccountSource() {
		return accountSource;
	}

	public void setAccountSource(int accountSource) {
		this.accountSource = accountSource;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public int getIsBindPhone() {
		return isBindPhone;
	}

	public void setIsBindPhone(int isBindPhone) {
		this.isBindPhone = isBindPhone;
	}

	public int getIsperExists() {
		return isperExists;
	}

	public void setIsperExists(int isperExists) {
		this.isperExists = isperExists;
	}

	public int getHotPointCount() {
		return hotPointCount;
	}

	public void setHotPointCount(int hotPointCount) {
		this.hotPointCount = hotPointCount;
	}

	public int getDeltaHotPointCount() {
		return deltaHotPointCount;
	}

	public void setDeltaHotPointCount(int deltaHotPointCount) {
		this.deltaHotPointCount = deltaHotPointCount;
	}

	public String getMxrCoin() {
		return mxrCoin;
	}

	public void setMxrCoin(String mxrCoin) {
		this.mxrCoin = mxrCoin;
	}

	public int getOnLineCount() {
		return onLineCount;
	}

	public void setOnLineCount(int onLineCount) {
		this.onLineCount = onLineCount;
	}

	public int getOffLineCount() {
		return offLineCount;
	}

	public void setOffLineCount(int offLineCount) {
		this.offLineCount = offLineCount;
	}

	public int getSharedCount() {
		return sharedCount;
	}

	public void setSharedCount(int sharedCount) {
		this.sharedCount = sharedCount;
	}

	public int getPassKid() {
		return passKid;
	}

	public void setPassKid(int passKid) {
		this.passKid = passKid;
	}

	public int getIsRealLogin() {
		return isRealLogin;
	}

	public void setIsRealLogin(int isRealLogin) {
		this.isRealLogin = isRealLogin;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public int getUserAuthority() {
		return userAuthority;
	}

	public void setUserAuthority(int userAuthority) {
		this.userAuthority = userAuthority;
	}

	public String getUserPressIds() {
		return userPressIds;
	}

	public void setUserPressIds(String userPressIds) {
		this.userPressIds = userPressIds;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}

	public String getVipStartDate() {
		return vipStartDate;
	}

	public void setVipStartDate(String vipStartDate) {
		this.vipStartDate = vipStartDate;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}

	public int getVipOverDays() {
		return vipOverDays;
	}

	public void setVipOverDays(int vipOverDays) {
		this.vipOverDays = vipOverDays;
	}

	public int getUserBackCode() {
		return userBackCode;
	}

	public void setUserBackCode(int userBackCode) {
		this.userBackCode = userBackCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public boolean isExists() {
		return exists;
	}

	public void setExists(boolean exists) {
		this.exists = exists;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}

	/**
	 * 账号类型, 与 MXRConstant.ACCOUNT_TYPE 比较
	 */
	public int getType() {
		return accountType;
	}
}
