/*
 * Gives the app one shared entry point to its server endpoints: it holds one instance each of
 * eight server classes and passes most calls on to one of them. Callers get the object from
 * getInstance and then call a request method. Each forwarding method first makes sure its target
 * server object exists, creating it if the field is null, and then returns whatever that server
 * returns. All servers are built together in the private constructor and live as long as the
 * singleton. Outside forwarding, it checks for a connected network itself and builds encrypted,
 * hyphen-joined URLs.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.model.Advertising;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.HttpCallbackInterface;
import com.syviria.dreambook.model.Message;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.PromptBox;
import com.syviria.dreambook.model.PurchaseHistory;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.Subject;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * @ClassName: ConnectServerFacade
 * @Description: 连接服务器的外观类
 */
public class ConnectServerFacade {

	/**
	 * Volatile so that a thread reading this outside the lock in getInstance sees a fully
	 * constructed object; the double-checked locking there depends on it.
	 */
	private static volatile ConnectServerFacade mConnectServerFacade = null;
	/**
	 * The delegate servers are filled by the constructor, and each forwarding method recreates its
	 * own one if it finds the field null, so no forwarding call dereferences a null server.
	 */
	private OldBookServer mOldBookServer = null;
	private MessageServer mMessageServer = null;
	private NewBookServer mNewBookServer = null;
	private FileServer mFileServer = null;
	private CoinServer mCoinServer = null;
	private BaseServer mBaseServer = null;
	private BookStoreServer mBookStoreServer = null;
	private DataCollectionServer mDataCollectionServer = null;

	public static final String ANDROID = "android";

	/**
	 * Private, so getInstance is the only way to get an object; building all eight servers here
	 * means the first request has nothing left to create.
	 */
	private ConnectServerFacade() {
		mMessageServer = new MessageServer();
		mNewBookServer = new NewBookServer();
		mFileServer = new FileServer();
		mCoinServer = new CoinServer();
        mOldBookServer = new OldBookServer();
		mBaseServer = new BaseServer();
		mBookStoreServer = new BookStoreServer();
		mDataCollectionServer = new DataCollectionServer();
	}

	/**
	 * 获取 ConnectServerFacade的唯一实例
	 * 
	 * @return ConnectServerFacade的唯一实例
	 */
	public static ConnectServerFacade getInstance() {
		// The first check runs without locking, which keeps the common path cheap once the
		// instance exists. The second check, inside the lock, stops two threads that both saw null
		// from each creating an instance.
		if (mConnectServerFacade == null) {
			synchronized (ConnectServerFacade.class) {
				if (mConnectServerFacade == null) {
					mConnectServerFacade = new ConnectServerFacade();
				}
			}
		}
		// Every caller after the first creation gets this same object and therefore shares the
		// same server delegates.
		return mConnectServerFacade;
	}

	/**
	 * 检测可用网络
	 * 
	 * @return 第一个已连接的网络，没有则返回null
	 */
	public NetworkInfo checkNetwork(Context pContext) {
		// A null context gives null, the same answer as having no connected network, so callers
		// cannot tell the two cases apart.
		if (pContext == null) {
			return null;
		}
		ConnectivityManager connectivity = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Walks every network the system reports and returns the first one in CONNECTED state.
			// For example, with Wi-Fi disconnected and mobile data connected, the mobile entry is
			// returned.
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (int j = 0; j < infos.length; j++) {
					if (infos[j].getState() == NetworkInfo.State.CONNECTED) {
						return infos[j];
					}
				}
			}
		}
		// Reached when there is no ConnectivityManager, no network array, or no connected entry.
		return null;
	}

	/**
	 * 客户反馈意见
	 * 
	 * @param pContent
	 *            内容
	 * @param pContact
	 *            联系方式
	 * @param pUserID
	 *            用户ID
	 * @param pExt
	 *            扩展字段
	 * @return
	 */
    @Deprecated
	public boolean feedBack(final String pContent, final String pContact, final String pUserID, final String pExt) {
		// Same pattern in every forwarding method below: recreate the delegate only if the field
		// is null, then return its result as is, so a null or false from a failed request reaches
		// the caller directly.
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.feedBack(pContent, pContact, pUserID, pExt);
	}

    @Deprecated
	public double ranking(final String pBookGUID, final String pUserID, int pReadTime) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.ranking(pBookGUID, pUserID, pReadTime);
	}

	/**
	 * 从服务器端获取Publication.zip包的下载路径
	 * 
	 * @param planarBarcode
	 * @return
	 */
	public ResBookInfo getPreviewBookFromPlanarBarcode(String planarBarcode) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// Returns the ResBookInfo built by NewBookServer from the planar barcode;
		// getBookDownloadBefore below goes to the same server but also sends the user ID.
		return mNewBookServer.getPreviewBookFromPlanarBarcode(planarBarcode);
	}

	public ResBookInfo getBookDownloadBefore(String pUserId, String pBarCode) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.getBookDownloadBefore(pUserId, pBarCode);
	}

	/**
	 * 从服务器上根据条码获取书的信息
	 * 
	 * @param planarBarcode
	 *            书屏点码
	 * @return Publication的GUID,PublicationTitle, DownloadPath
	 */
	public List<Book> getBookFromPlanarBarcode(String planarBarcode) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.getBookFromPlanarBarcode(planarBarcode);
	}

	/**
	 * 从服务器上根据条码获取书的信息
	 * 
	 * @param pBarCode
	 *            条码
	 * @return Publication的GUID, PublicationTitle,PublicationID
	 */
	public List<Book> getBookFromBarcode(final String pBarCode) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.getBookFromBarcode(pBarCode);
	}

	/**
	 * 上传终端化数据采集日志
	 * 
	 * @param pDownloadData
	 *            下载记录
	 * @param pUploadData
	 *            UGC记录
	 * @param pClickData
	 *            点击记录
	 * @param pOpenData
	 *            阅读记录
	 * @return true 上传成功 false 上传失败
	 */
	public boolean sendDataCollection(String pDownloadData, String pUploadData, String pClickData, String pOpenData) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// The four strings are passed on in the same order, so callers must keep download, UGC,
		// click and open data in those positions.
		return mNewBookServer.sendDataCollection(pDownloadData, pUploadData, pClickData, pOpenData);
	}

	/**
	 * 根据传过来的关键字，获取Store中的Book列表
	 * 
	 * @param currentPage
	 *            当前的页数
	 */
    @Deprecated
	public List<StoreBook> searchBooks(Context context, String pKeyString, String pKeywordID, String pFlag, int currentPage) throws JSONException, MXRException {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// The context is passed through unchanged along with the keyword, keyword ID, flag and
		// page number.
		return mBookStoreServer.searchBooks(context, pKeyString, pKeywordID, pFlag, currentPage);
	}

	/**
	 * 根据传过来的bookId，获取Store中的Book的详细参数
	 * 
	 * @param pPublicationID
	 *            图书ID
	 */
	public Book getBookData(String pPublicationID) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}

		return mBookStoreServer.getBookData(pPublicationID);
	}

	/**
	 * 搜索热门关键字，返回的内容有关建字名称( keyWord)，关键字ID(keyword_id)
	 * 
	 * @return
	 */
	public List<Subject> getFoundData() {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		return mBookStoreServer.getSearchData();
	}

	/**
	 * 获得新书榜
	 * 
	 * @param pHttpCallbackInterface
	 *            回调，同时作为Context使用
	 * @param pNumber
	 */
	public List<StoreBook> getNewBooks(HttpCallbackInterface pHttpCallbackInterface, int pNumber) throws JSONException, MXRException {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// The callback is cast to Context and passed twice, once as context and once as callback,
		// so the object given must implement both. Otherwise the cast throws ClassCastException
		// before any request is made.
		return mBookStoreServer.getNewBooks((Context) pHttpCallbackInterface, pHttpCallbackInterface, pNumber);
	}

	/**
	 * 获得畅销榜的数据
	 * 
	 * @param pHttpCallbackInterface
	 *            回调，同时作为Context使用
	 * @param pNumber
	 */
	public List<StoreBook> getPopularBooks(HttpCallbackInterface pHttpCallbackInterface, int pNumber) throws JSONException, MXRException {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// Same dual-role cast as getNewBooks; the callback must also be a Context.
		return mBookStoreServer.getPopularBooks((Context) pHttpCallbackInterface, pHttpCallbackInterface, pNumber);
	}

	/**
	 * 获得某个主题的图书
	 * 
	 * @param pHttpCallbackInterface
	 *            回调，同时作为Context使用
	 * @param pSubjectId
	 * @param pNumber
	 */
	public List<StoreBook> getSubjectBooks(HttpCallbackInterface pHttpCallbackInterface, String pSubjectId, int pNumber) throws JSONException, MXRException {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// Same dual-role cast as getNewBooks, with the subject ID added before the count.
		return mBookStoreServer.getSubjectBooks((Context) pHttpCallbackInterface, pHttpCallbackInterface, pSubjectId, pNumber);

	}

	/**
	 * 发送邮件
	 * 
	 * @param pEmail
	 *            邮箱地址
	 * @param pThemeId
	 *            主题ID
	 * @return
	 */
	public boolean sendMail(String pEmail, String pThemeId) {
		if (mOldBookServer == null) {
			mOldBookServer = new OldBookServer();
		}
		return mOldBookServer.sendMail(pEmail, pThemeId);
	}

	/**
	 * 获取Advertising对象数据
	 * 
	 * @return advertisings
	 */
	public List<Advertising> getAdvertistingData() {
		if (mOldBookServer == null) {
			mOldBookServer = new OldBookServer();
		}
		return mOldBookServer.getAdvertistingData();
	}

	/**
	 * 获取出版社信息
	 * 
	 * @param tagId
	 * @param pageNum
	 * 
	 */
	public String getPressBanner(String tagId, String pageNum) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// Returns the raw server string; parsePressBanner below turns that string into PressBanner
		// objects, so callers fetch here and then parse.
		return mBookStoreServer.getPressBanner(tagId, pageNum);
	}

	/**
	 * 解析出版社Banner
	 */
	public List<PressBanner> parsePressBanner(String result) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// Delegates to BookStoreServer.parseNewBanner, which does the actual parsing of the string
		// from getPressBanner.
		return mBookStoreServer.parseNewBanner(result);
	}

	/**
	 * 发送请某个出版社所有书籍的所有分类
	 * 
	 */
	public String getCategoriesByTag(Context context, String tagId) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		return mBookStoreServer.getCategoriesByTag(context, tagId);
	}

	/**
	 * 请求某个出版社某个分类的所有书籍
	 * 
	 */
	public String getBookDataByCategories(String categories, String pageType, String currentPage) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		// Paged by the caller-supplied page type and current page; the all-categories variant
		// below drops the page type.
		return mBookStoreServer.getBookDataByCategories(categories, pageType, currentPage);
	}

	/**
	 * 请求某个出版社的所有书籍
	 * 
	 */
	public String getBookDataByAllCategories(String categories, String currentPage) {
		if (mBookStoreServer == null) {
			mBookStoreServer = new BookStoreServer();
		}
		return mBookStoreServer.getBookDataByAllCategories(categories, currentPage);
	}

	/**
	 * 获取消息
	 * 
	 * @param type
	 *            消息类型
	 * @param deviceId
	 *            设备ID
	 * @param sign
	 *            签名
	 * @param count
	 *            消息数目
	 * @return 消息类
	 */
	public List<Message> getMessages(int type, String deviceId, String sign, int count) {
		if (mMessageServer == null) {
			mMessageServer = new MessageServer();
		}
		return mMessageServer.getMessages(type, deviceId, sign, count);
	}

	/**
	 * 获取某个产品最新版本的相关信息
	 * 
	 * @return 版本信息类
	 */
	public NewVersionInfo getNewVersion() {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.getNewVersion();
	}

	/**
	 * 拼接字符串
	 * 
	 * @return 最终的URL（字符串）
	 */
	public String getFinalUrl(String baseUrl, int version, String activity, int platform, String guid) {

		// Joins five parts with hyphens: the base URL, then version, activity, platform and GUID,
		// each encrypted and then Base64-encoded. For example, base "B", version 3, activity "A",
		// platform 1 and GUID "G" give B-enc(3)-enc(A)-enc(1)-enc(G), where enc is Base64 over
		// Cryption.encryption. The numbers are turned into strings before encryption.
		return baseUrl + "-" + Base64.encode(Cryption.encryption(String.valueOf(version), true)) + "-" + Base64.encode(Cryption.encryption(activity, true)) + "-"
				+ Base64.encode(Cryption.encryption(String.valueOf(platform), true)) + "-" + Base64.encode(Cryption.encryption(guid, true));
	}

	/**
	 * 停止请求！
	 */
	public void stopHttpPost() {
		// Only the book store server is told to stop, so requests running on the other servers
		// carry on. When the field is null nothing is created, since there would be nothing to
		// stop.
		if (mBookStoreServer != null) {
			mBookStoreServer.stopHttpPost();
		}
	}

	/*
	 * ***********************************传递新的参数接口*****************************************************
	 */
	/**
	 * 上传UserLogin信息
	 * 
	 * @param args
	 *            {UserGoogleID,sign, UserCountary, UserName, UserEmail,
	 *            UserMobile,UserPhoto,Ts, appID, Sign}
	 * @return
	 */
	public User uploadUserLoginInfo(String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// The args array is passed through as is, so its order must match the field list in the
		// Javadoc above.
		return mNewBookServer.uploadUserLoginInfo(args);
	}

	/**
	 * 上传用户头像
	 * 
	 * @param args
	 *            {getFileByteStr, sign, mail, contentType, md5}
	 * @return
	 */
	public String uploadUserIcon(String[] args) {
		if (mFileServer == null) {
			mFileServer = new FileServer();
		}
		// Goes to FileServer rather than NewBookServer; the returned string is the server's
		// decrypted reply.
		return mFileServer.uploadUserIcon(args);
	}

	/**
	 * 上传AppScreenShot
	 * 
	 * @param imageBase64Str
	 * @return
	 */
	public String uploadAppScreenShots(String imageBase64Str) {
		if (mFileServer == null) {
			mFileServer = new FileServer();
		}
		return mFileServer.uploadAppScreenShots(imageBase64Str);
	}

	/**
	 * 获取第三方的ImgPath
	 * 
	 * @param args
	 *            {userGoogleID,sign, provide, imgType, height}
	 * @return
	 */
	public String getThirdImgPath(String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.getThirdImgPath(args);
	}

	/**
	 * 找回密码用户输入用户名，将给用户邮件邮件
	 * 
	 * @param args
	 *            {UserEmail}
	 * @return
	 */
	public User findPassword(String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.findPassword(args);
	}

	/**
	 * 获取书城
	 * 
	 * @param args
	 *            {sign,timeStamp}
	 * @return
	 */
	public String requestServer(String url, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// The caller supplies the full URL; only the args array is added here.
		return mNewBookServer.requestServer(url, args);
	}

	/**
	 * 首次启动时获取新版的信息
	 * 
	 * @param url
	 * @param args
	 * @return
	 */
	public String requestServerForActivation(String url, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.requestServerForActivation(url, args);
	}

	/**
	 * RequestServerForInformationByPageUrl
	 * 
	 * @param url
	 * @param args
	 * @return
	 */
	public String requestServerForInformationByPageUrl(String url, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.requestServerForInformationByPageUrl(url, args);
	}

	public String requestServerForHotSearchWords(String url, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.requestServerForHotSearchWords(url, args);
	}

	public String requestServerForColorEgg(String url, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		return mNewBookServer.requestServerForColorEgg(url, args);
	}

	public PromptBox getPromptBox(Context context, String[] args) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// Unlike the other requestServer variants, this one also needs a context and returns a
		// parsed PromptBox instead of a raw string.
		return mNewBookServer.getPromptBox(context, args);
	}

	public String uploadMyPreference(String[] args, JSONObject myPreferenceJsonObj) {
		if (mNewBookServer == null) {
			mNewBookServer = new NewBookServer();
		}
		// The preference JSON object is sent alongside the args array instead of being folded into
		// it.
		return mNewBookServer.uploadMyPreference(args, myPreferenceJsonObj);
	}

	public void getDeviceID(BaseServer.IServerGetDeviceListener pIServerGetDeviceListener, String pIMEI, String pTAG) {
		if (mBaseServer == null) {
			mBaseServer = new BaseServer();
		}

		// The install UUID comes from the application object, which must be a MainApplication or
		// this cast fails. It is passed with the caller's IMEI and tag, and BaseServer reports the
		// outcome through the listener rather than a return value.
		String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();

		mBaseServer.getDeviceID(pIServerGetDeviceListener, pIMEI, pTAG, uuid);
	}

	/*
	 * ***********************************方法结束线***************************************
	 * ********************
	 */

	/**** 金币 ****/
	public int getMyCoin(String[] args) {
		// This getMyCoin overload returns the count straight from an args array; the overload
		// below reports it through a listener instead.
		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}

		return mCoinServer.getMyCoin(args);
	}

	/**
	 * 获得当前用户的金币数
	 * 
	 * @param pIServerGetTotalCoinListener
	 * @param pUserId
	 * @param pDeviceId
	 */
	public void getMyCoin(CoinServer.IServerGetTotalCoinListener pIServerGetTotalCoinListener, String pUserId, String pDeviceId) {
		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}
		// Nothing is returned; the coin total arrives through the listener.
		mCoinServer.getMyCoin(pIServerGetTotalCoinListener, pUserId, pDeviceId);
	}

	/**
	 * 获取用户的等级
	 * 
	 * @param args
	 */
	public JSONObject getMyLevel(String[] args) {

		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}
		// Returns the level as a raw JSONObject, leaving its fields for the caller to read.
		return mCoinServer.getMyLevel(args);

	}

	/**
	 * 分享获取金币接口
	 * 
	 * @param args
	 * @return
	 */
	public int getCoinByShare(String[] args) {
		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}
		return mCoinServer.getCoinByShare(args);
	}

	/**
	 * 阅读获取金币接口
	 * 
	 * @param args
	 * @param pIHttpCallbackInterface
	 * @return
	 */
	public int getCoinByRead(String[] args, final HttpCallbackInterface pIHttpCallbackInterface) {
		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}
		// The callback goes to CoinServer together with the args, and the coin count from that
		// call is returned.
		return mCoinServer.getCoinByRead(args, pIHttpCallbackInterface);
	}

	public void addPurchaseHistory(CoinServer.IServerAddPurchaseHistoryListener pIServerAddPurchaseHistoryListener, PurchaseHistory pPurchaseHistory) {
		if (mCoinServer == null) {
			mCoinServer = new CoinServer();
		}
		// The outcome of recording the purchase arrives through the listener; this method returns
		// nothing.
		mCoinServer.addPurchaseHistory(pIServerAddPurchaseHistoryListener, pPurchaseHistory);
	}

	/**** 数据收集 ****/
	/**
	 * 数据收集：Banner点击
	 * 
	 * @param pArgs
	 */
	public void collectBannerClickData(final String[] pArgs) {
		if (mDataCollectionServer == null) {
			mDataCollectionServer = new DataCollectionServer();
		}
		// DataCollectionServer sends this on its own thread, so the call returns before the
		// request finishes.
		mDataCollectionServer.collectBannerClickData(pArgs);
	}

	public void collectBookSharedTimesData(Context pContext, String pBookGuid) {
		if (mDataCollectionServer == null) {
			mDataCollectionServer = new DataCollectionServer();
		}
		mDataCollectionServer.collectBookSharedTimesData(pContext, pBookGuid);
	}

	public void collectBookDurationData(Context pContext) {
		if (mDataCollectionServer == null) {
			mDataCollectionServer = new DataCollectionServer();
		}
		// Sends the totals built up by addBookDurationData and then empties them, so durations
		// must be added before this call for anything to be sent.
		mDataCollectionServer.collectBookDurationData(pContext);
	}

	public void addBookDurationData(Context pContext, String pBookGuid, int pDuration) {
		if (mDataCollectionServer == null) {
			mDataCollectionServer = new DataCollectionServer();
		}
		// Only adds to a stored total; nothing goes over the network until collectBookDurationData
		// runs.
		mDataCollectionServer.addBookDurationData(pContext, pBookGuid, pDuration);
	}
}
