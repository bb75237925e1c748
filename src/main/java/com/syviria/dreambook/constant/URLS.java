/*
 * Holds the app's server addresses as string constants, each built when the class loads by joining
 * one base, read from a system property, with a fixed path. Callers finish an address in one of
 * three ways: they append a segment to a constant ending in "/", append a value to one ending in
 * "=" or "?", or pass one holding %s through String.format. The base comes from a method call, so
 * none of these fields is a compile-time constant. Callers therefore read them at run time, and
 * the property must be set before this class is first touched.
 */
package com.syviria.dreambook.constant;

/**
 * Every server address of the app. All of them are built from one setting, the system property
 * "dreambook.server" (default http://127.0.0.1:8080), read once into SERVER. A constant that ends in
 * "/", "?" or "=" takes the id or query text its callers append; one with %s is a String.format
 * pattern. The "/asmx/..." addresses are the bases of the SOAP-style calls (ARUtil.connServer*),
 * the "/h5/..." ones are web pages, the rest are JSON APIs answered as {"Header":{...},"Body":...}.
 */
public class URLS {

	/**
	 * System.getProperty runs once, during class initialization, so setting the property later
	 * leaves this field and every field built from it unchanged. Every path below starts with "/",
	 * so a configured base that ends in "/" gives a doubled slash.
	 */
	public static final String SERVER = System.getProperty("dreambook.server", "http://127.0.0.1:8080");

	/**
	 * Holds exactly the same string as SERVER, so code using either name reaches the same host.
	 */
	public static final String BASIC_URL = SERVER;

	/* SOAP-style service bases */
	public static final String OLD_URL = SERVER + "/asmx/book";
	public static final String MY_URL = SERVER + "/asmx/my";
	public static final String ACTIVATE = SERVER + "/asmx/activate";
	public static final String AVATAR_URL = SERVER + "/asmx/file";
	public static final String MESSAGE_URL = SERVER + "/asmx/message";
	public static final String SEARCH_URL = SERVER + "/asmx/search";
	public static final String GET_CATEGORIES_BY_TAG = SERVER + "/asmx/bookstore";

	/* user and device */
	public static final String USER_URL = SERVER + "/core/user";
	public static final String BIND_LOGIN = SERVER + "/core/user/bind/login";
	public static final String QUICK_LOGIN_URL = SERVER + "/core/user/login/quick";
	public static final String FIRST_LOGIN = SERVER + "/core/user/first/login";
	public static final String EMAIL_GET_CODE = SERVER + "/core/user/email/code";
	public static final String EMAIL_CHECK_CODE = SERVER + "/core/user/email/code/check";
	public static final String UNBIND = SERVER + "/core/user/unbind/mobile";
	/**
	 * Ends in "/" and takes one segment appended by the caller, while GET_USER_INFO_NEW on the
	 * next line has no slash. The two differ only by that character, so using the wrong one
	 * changes the path the server receives.
	 */
	public static final String GET_USER_INFO = SERVER + "/core/user/info/";
	public static final String GET_USER_INFO_NEW = SERVER + "/core/user/info";
	public static final String GET_USERID = SERVER + "/core/user/temporary/id";
	public static final String CHANGE_AVATAR_ICON = SERVER + "/core/user/update/icon";
	public static final String CHANGE_GRADE = SERVER + "/core/user/update/grade";
	public static final String SAVE_AGE = SERVER + "/core/user/age";
	/**
	 * The query key is already in place, so the caller appends only the value. Appending 42 gives
	 * SERVER + "/core/user/grade?uid=42", and any further parameter must then begin with "&", not
	 * "?".
	 */
	public static final String GET_MY_GRADE = SERVER + "/core/user/grade?uid=";
	public static final String GET_MY_LABEL = SERVER + "/core/user/labels";
	public static final String HANDLE_LABELS = SERVER + "/core/user/labels/handle";
	public static final String GET_GRADE = SERVER + "/core/grade/list";
	public static final String BIND_DEVICE = SERVER + "/core/device/bind";
	public static final String FIRST_INSTALL = SERVER + "/core/device/first/install";
	public static final String IP_AND_POSITION = SERVER + "/core/ip/position";
	public static final String LOGIN_LOG = SERVER + "/core/log/login";
	public static final String DOWNLOADED_LOG = SERVER + "/core/log/downloaded";
	public static final String FEEDBACK = SERVER + "/core/feedback";

	/* configuration, adverts, banners */
	public static final String CONFIG_SERVER = SERVER + "/core/config/server";
	public static final String GET_ALL_CONFIG = SERVER + "/core/config/all";
	public static final String ADVERT_URL = SERVER + "/core/advert/list";
	public static final String GET_AD_IMAGE = SERVER + "/core/advert/launch";
	/**
	 * Like the other constants ending in "/", this expects one segment appended directly, with no
	 * leading slash. Appending "5" yields "/core/banner/list/5" after the base.
	 */
	public static final String GET_BANNER_LIST = SERVER + "/core/banner/list/";
	public static final String GET_WORD_LINK_LIST = SERVER + "/core/wordlink/list";
	/**
	 * A String.format pattern with one %s in the path, so String.format(GET_CATEGORY_DATA, 3)
	 * gives SERVER + "/core/template/3/modules". The base is part of the pattern, so a "%" inside
	 * the configured server property would also be read as a format specifier.
	 */
	public static final String GET_CATEGORY_DATA = SERVER + "/core/template/%s/modules";
	public static final String CUSTOMIZATION = SERVER + "/core/customization";
	public static final String TAG_LIST = SERVER + "/core/tag/list";
	public static final String GET_ALL_TAG = SERVER + "/core/tag/";
	public static final String GET_BOOKS_BY_TAGID = SERVER + "/core/tag/books";
	public static final String GET_BOOK_CATEGORY = SERVER + "/core/category";
	public static final String GET_FLOOR_BOOKS = SERVER + "/core/floor/books/";
	public static final String SPECIAL_TOPIC_BOOK_URL = SERVER + "/core/special";
	public static final String RECOMMEND_URL = SERVER + "/core/recommend/region/";
	public static final String GIVE_BOOKS_URL = SERVER + "/core/give/books";
	public static final String RECORD_GIVE_BOOKS_URL = SERVER + "/core/give/books/record";

	/* books */
	public static final String GET_ALL_BOOK = SERVER + "/core/book/all/tags";
	/**
	 * Takes a trailing segment appended to it. GET_BOOK_EXTENSION_INFO and GET_BOOK_INFOS below
	 * end without a slash and take none.
	 */
	public static final String GET_BOOK_DETAIL = SERVER + "/core/book/detail/";
	public static final String GET_BOOK_EXTENSION_INFO = SERVER + "/core/book/extension";
	public static final String GET_BOOK_INFOS = SERVER + "/core/book/infos";
	public static final String GET_BOOK_PURCHASE_MODE = SERVER + "/core/book/purchase/mode/";
	public static final String PURCHASE_BOOK = SERVER + "/core/book/purchase";
	public static final String GET_BOOK_FROM_BARCODE = SERVER + "/core/book/barcode";
	public static final String GET_BOOK_PREVIEW_INFO = SERVER + "/core/book/preview/";
	public static final String GET_PREVIEW_BOOK_FROM_PLANAR_BARCODE = SERVER + "/core/book/preview/qr/";
	public static final String GET_BOOK_DOWNLOAD_BEFORE = SERVER + "/core/book/download/before/";
	public static final String GET_NEW_DOWNLOAD_LIST = SERVER + "/core/book/download/list/";
	public static final String ADD_DOWNLOAD_RECORD = SERVER + "/core/book/download/record/add";
	public static final String DOWNLOAD_LOGS = SERVER + "/core/book/download/logs";
	public static final String CHECK_BOOK_STATUS = SERVER + "/core/book/status/check";
	public static final String PUBLISHER_INFO_URL = SERVER + "/core/book/publisher";
	public static final String GET_STAR_URL = SERVER + "/core/book/star";
	public static final String RECOMMEND_BOOK_LIST = SERVER + "/core/book/recommend/";
	public static final String GET_RECOMMEND_BOOK_LIST = SERVER + "/core/book/recommend/list";
	public static final String GET_SPECIAL_ZONE_PURCHASE_RECORD = SERVER + "/core/zone/purchase/record";
	public static final String COLLECT_ADD = SERVER + "/core/collect/add";
	public static final String COLLECT_CANCEL = SERVER + "/core/collect/cancel";
	/**
	 * Two %s in order, uid first and then deviceId, so String.format(COLLECT_LIST, 7, "d1") gives
	 * "/core/collect/list?uid=7&deviceId=d1" after the base. Swapping the arguments swaps the
	 * parameter values.
	 */
	public static final String COLLECT_LIST = SERVER + "/core/collect/list?uid=%s&deviceId=%s";

	/* search */
	public static final String NEW_SEARCH_HOME = SERVER + "/core/search/books";
	public static final String SEARCH_HOME = SERVER + "/core/search/home";
	public static final String GET_SEARCH_LEAD = SERVER + "/core/search/lead";

	/* DIY books and uploads */
	public static final String GET_DIYBOOK_LIST = SERVER + "/core/diy/list/";
	public static final String GET_DIYBOOK_BY_QR = SERVER + "/core/diy/qr/";
	public static final String GET_BOOK_DIY_VERIFY = SERVER + "/core/diy/verify/";
	public static final String BOOK_DELETE_PAGE_URL = SERVER + "/core/diy/page/delete/";
	public static final String DIY_UPLOAD_CANCEL_COIN = SERVER + "/core/diy/upload/cancel";
	public static final String UPLOAD_FILE = SERVER + "/core/upload/file";
	public static final String CHECK_UPLOAD_FILE = SERVER + "/core/upload/check/";
	/**
	 * Uses the same two-argument format as COLLECT_LIST, here with uid and then type, both filled
	 * into the query string.
	 */
	public static final String QINIU_UPLOADTOKEN = SERVER + "/core/qiniu/token?uid=%s&type=%s";
	public static final String QINIU_UPLOAD_FINISH = SERVER + "/core/qiniu/finish";
	/** Keys the uploader signs its Qiniu tokens with; the backend stand-in accepts these. */
	public static final String QNUPLOAD_ACCESSKEY = "dreambook-local-access-key";
	public static final String QNUPLOAD_SECRETKEY = "dreambook-local-secret-key";
	public static final String GET_ALI_OSS_TOKEN = SERVER + "/core/oss/token";
	public static final String GET_ALI_OSS_BUCKET_LIST = SERVER + "/core/oss/buckets";

	/* activation, channels, coupons */
	public static final String ACTIVATE_BOOK = SERVER + "/core/activate/book";
	public static final String ACTIVATE_VIP = SERVER + "/core/activate/vip";
	public static final String ACTIVATE_STATUS_CHECK = SERVER + "/core/activate/code";
	public static final String GET_EXTERNAL_ACTIVATE_BOOK = SERVER + "/core/activate/external";
	public static final String CHANNEL_BINDING = SERVER + "/core/channel/bind";

	/* coins, sign-in, invitations */
	public static final String MYCOIN_READ = SERVER + "/core/my/coin/read";
	/**
	 * Sits under "/coin" rather than "/core", as do the next five constants, and the caller
	 * appends the value for "userId=".
	 */
	public static final String GET_COIN_WAY = SERVER + "/coin/way?userId=";
	public static final String GET_GIFT_COIN_NUM = SERVER + "/coin/gift/num";
	public static final String GET_REST_MXB = SERVER + "/coin/mxb/rest";
	public static final String GIVE_MXB = SERVER + "/coin/give/mxb";
	public static final String COIN_MXZ_LIST = SERVER + "/coin/mxz/list";
	public static final String COIN_CHANGE_MXZ_LIST = SERVER + "/coin/mxz/exchange";
	public static final String SIGN = SERVER + "/core/sign";
	public static final String GET_SING_DAYS = SERVER + "/core/sign/days";
	public static final String GET_INVITE = SERVER + "/core/invite/info";
	public static final String INVITE_CHECK_MONEY = SERVER + "/core/invite/check";

	/* color eggs */
	public static final String GET_EGG_CHECK = SERVER + "/core/egg/check";
	public static final String CHECK_STATUE = SERVER + "/core/egg/button/status";

	/* book comments */
	public static final String BOOK_COMMENT_LIST = SERVER + "/core/comment/book";
	public static final String COMMENT_BOOK = SERVER + "/core/comment/book/add";
	public static final String COMMENT_BOOK_MOBILE = SERVER + "/core/comment/book/add/mobile";
	public static final String PRAISE_BOOK_COMMENT = SERVER + "/core/comment/praise";
	public static final String CANCEL_PRAISE_BOOK_COMMENT = SERVER + "/core/comment/praise/cancel";
	public static final String COMMENT_COMMENT_DELETE = SERVER + "/core/comment/delete";
	public static final String COMMENT_MY_COMMENT = SERVER + "/core/comment/my";
	public static final String COMMENT_REPLY = SERVER + "/core/comment/reply";
	public static final String COMMENT_REPLY_MOBILE = SERVER + "/core/comment/reply/mobile";
	public static final String COMMENT_REPLY_DELETE = SERVER + "/core/comment/reply/delete";
	public static final String COMMENT_REPLY_INFO = SERVER + "/core/comment/reply/info";
	public static final String COMMENT_REPLY_LIST = SERVER + "/core/comment/reply/list";
	public static final String COMMENT_REPLY_REPORT = SERVER + "/core/comment/reply/report";
	public static final String PRESS_PRAISE = SERVER + "/core/press/praise";

	/* messages, notices, letters */
	public static final String HANDLE_MESSAGE = SERVER + "/core/message/handle";
	public static final String REPLY_MESSAGE = SERVER + "/core/message/reply";
	public static final String COMMENT_REPLY_MESSAGE = SERVER + "/core/message/reply/list";
	public static final String MESSAGE_NOTICE_LIST = SERVER + "/core/message/notice/list";
	public static final String MESSAGE_NOTICE_REPLY = SERVER + "/core/message/notice/reply";
	public static final String MESSAGE_NOTICE_REPLY_DELETE = SERVER + "/core/message/notice/reply/delete";
	public static final String MESSAGE_NOTICE_COMMENT_DELETE = SERVER + "/core/message/notice/comment/delete";
	public static final String MESSAGE_NOTICE_PRAISE = SERVER + "/core/message/notice/praise";
	public static final String MESSAGE_NOTICE_PRAISE_CANCEL = SERVER + "/core/message/notice/praise/cancel";
	public static final String MESSAGE_NOTICE_PRAISE_CHECK = SERVER + "/core/message/notice/praise/check";
	public static final String NOTICE_UNREAD_COUNT = SERVER + "/core/message/notice/unread";
	public static final String SYS_NOTICE_LIST = SERVER + "/core/message/notice/system";
	public static final String COMMENT_NOTICE_LIST = SERVER + "/core/message/notice/comments";
	public static final String PRAISE_NOTICE_LIST = SERVER + "/core/message/notice/praises";
	public static final String FRIEND_LIST = SERVER + "/core/letter/friends";
	public static final String PRIVATE_LETTER_LIST = SERVER + "/core/letter/list";
	public static final String PRIVATE_LETTER_CONTENT_LIST = SERVER + "/core/letter/content/list";
	public static final String PRIVATE_LETTER_REPLY = SERVER + "/core/letter/reply";
	public static final String PRIVATE_LETTER_DELETE = SERVER + "/core/letter/delete";
	public static final String PRIVATE_LETTER_CONTENT_DELETE = SERVER + "/core/letter/content/delete";
	public static final String SHARE_IMAGE_TO_LETTER = SERVER + "/core/letter/share/image";
	/**
	 * Served from "/cdn/" instead of "/core/", and the trailing slash takes a name appended to
	 * form the full address.
	 */
	public static final String LETTER_IMAGE_URL = SERVER + "/cdn/letter/";

	/* dream moments (dynamics and topics) */
	public static final String GET_DYNAMIC_LIST = SERVER + "/core/dynamic/list?uid=";
	public static final String LOAD_MORE_DYNAMIC = SERVER + "/core/dynamic/more?uid=";
	public static final String REFRESH_DYNAMIC_COUNT = SERVER + "/core/dynamic/count?uid=";
	public static final String GET_MT_DYNAMIC_LIST = SERVER + "/core/dynamic/my/list?uid=";
	public static final String LOAD_MORE_MY_DYNAMIC = SERVER + "/core/dynamic/my/more?uid=";
	public static final String MY_REFRESH_DYNAMIC_COUNT = SERVER + "/core/dynamic/my/count?uid=";
	public static final String GET_SORT_DYNAMIC = SERVER + "/core/dynamic/sort";
	public static final String NOT_INTEREST_USER_DYNAMIC = SERVER + "/core/dynamic/uninterested?uid=";
	public static final String DYNAMIC_PRAISE_URL = SERVER + "/core/dynamic/like";
	/**
	 * This and GET_DYNAMIC_PRAISE_LIST on the next line hold the very same string. Each caller
	 * appends the rest of the path itself, so the two differ only in what is appended.
	 */
	public static final String CANCEL_DYNAMIC_PRAISE_URL = SERVER + "/core/dynamic/";
	public static final String GET_DYNAMIC_PRAISE_LIST = SERVER + "/core/dynamic/";
	/**
	 * Format first and append second: String.format(DELETE_DYNAMIC, 9) + uid yields
	 * "/core/dynamic/9?uid=" followed by the uid. Formatting after appending would make any "%" in
	 * the uid part of the pattern.
	 */
	public static final String DELETE_DYNAMIC = SERVER + "/core/dynamic/%s?uid=";
	/**
	 * Two %s: the first fills the path segment before "/comment" and the second fills the id query
	 * value, so (9, 4) gives "/core/dynamic/9/comment?id=4".
	 */
	public static final String DELETE_DYNAMIC_COMMENT = SERVER + "/core/dynamic/%s/comment?id=%s";
	public static final String FORWARD_DYNAMIC_URL = SERVER + "/core/dynamic/forward";
	public static final String PUBLISH_DYNAMIC_COMMENT = SERVER + "/core/dynamic/comment/add";
	public static final String REPLY_DYNAMIC_COMMENT = SERVER + "/core/dynamic/comment/reply";
	public static final String GET_DREAMGROUP_BANNER = SERVER + "/core/dynamic/banner";
	public static final String INFORM_DYNAMIC = SERVER + "/core/report/dynamic";
	public static final String INFORM_DYNAMIC_COMMENT = SERVER + "/core/report/dynamic/comment";
	public static final String GET_RECOMMEND_TOPIC = SERVER + "/core/topic/recommend";
	public static final String GET_HOT_TOPIC_URL = SERVER + "/core/topic/hot";
	/**
	 * The keyword text is appended after "keyword=" as given, because this class does no encoding.
	 */
	public static final String QUERY_TOPIC_URL = SERVER + "/core/topic/query?keyword=";
	public static final String GET_TOPIC_DATA_FROM_NAME_URL = SERVER + "/core/topic/name/dynamics";
	/**
	 * Built like DELETE_DYNAMIC: format the path segment in, then append the uid.
	 * REFRESH_TOPIC_DYNAMIC and LOAD_MORE_TOPIC_DYNAMIC follow the same order.
	 */
	public static final String GET_TOPIC_DATA_FROM_ID_URL = SERVER + "/core/topic/%s/dynamics?uid=";
	public static final String REFRESH_TOPIC_DYNAMIC = SERVER + "/core/topic/%s/dynamics/refresh?uid=";
	public static final String LOAD_MORE_TOPIC_DYNAMIC = SERVER + "/core/topic/%s/dynamics/more?uid=";

	/* quizzes and PK */
	public static final String EXAM = SERVER + "/qa/exam/";
	public static final String COMMITE_ANSWER = SERVER + "/qa/answer/commit";
	public static final String BRAIN_HOME_BANNER = SERVER + "/qa/home/banner";
	public static final String BRAIN_HOME_CAT = SERVER + "/qa/home/category";
	public static final String BRAIN_METAL_LIST = SERVER + "/qa/medal/list";
	public static final String BRAIN_SEARCH_RESULT = SERVER + "/qa/pk/match";
	public static final String PK_INFO = SERVER + "/qa/pk/info";
	public static final String KNOWLEDGE_TEST_RECORD = SERVER + "/core/knowledge/record";
	public static final String KNOWLEDGE_TEST_DELETE_RECORD = SERVER + "/core/knowledge/record/delete";

	/* sharing and statistics */
	public static final String SHARE_TO_FRIENDS = SERVER + "/core/share/friends";
	public static final String SHARE_TO_CIRCLE = SERVER + "/core/share/circle";
	public static final String STATISTIC_INSTALL = SERVER + "/core/statistic/install";
	public static final String STATISTIC_SHARE = SERVER + "/core/statistic/share";
	public static final String TOPIC_SHARE_STATISTICS = SERVER + "/core/statistic/topic/share";
	/** Where com.syviria.collection sends the app's own usage events. */
	public static final String DATA_COLLECT = SERVER + "/datacollection/app/events";

	/* web pages */
	public static final String ACTIVATION_URL = SERVER + "/h5";
	public static final String TOPIC_SHARE_URL = SERVER + "/h5";
	public static final String AGREEMENT_WEBSITE = SERVER + "/h5/agreement.html";
	public static final String DECLARE_WEBSITE = SERVER + "/h5/declare.html";
	/**
	 * Ends in "?", so the caller appends a complete query string such as "a=1&b=2" without its own
	 * "?". ACTIVATE_SATETY_URL works the same way.
	 */
	public static final String ACTIVATE_URL = SERVER + "/h5/activate/index.html?";
	public static final String ACTIVATE_SATETY_URL = SERVER + "/h5/activate/safety.html?";
	/**
	 * This and the next four already carry "from=app", so any added parameter begins with "&".
	 */
	public static final String ACTIVATE_PAGE = SERVER + "/h5/activate/uniform.html?from=app";
	public static final String USER_COUPON_URL = SERVER + "/h5/user/coupon.html?from=app";
	public static final String USER_CHANNEL_URL = SERVER + "/h5/user/channel.html?from=app";
	public static final String PURCHASE_HISTORY = SERVER + "/h5/purchase/history.html?from=app";
	public static final String MY_LEVEL = SERVER + "/h5/level.html?from=app";
	public static final String RANK_URL = SERVER + "/h5/rank.html";
	public static final String SIGN_DIALOG_H5 = SERVER + "/h5/sign.html";
	public static final String URL_INVITE = SERVER + "/h5/invite.html";
	/**
	 * Takes the uid value appended after "uid=".
	 */
	public static final String INVITE_WORDS = SERVER + "/h5/invite/words.html?uid=";
	public static final String SHARE_BOOKSTORE_HTML = SERVER + "/h5/share/bookstore.html?from=app";
	public static final String SHARE_CONTENT_HTML = SERVER + "/h5/share/content.html?from=app";
	/**
	 * The text appended after "content=" goes into the query exactly as given, since this class
	 * does no encoding.
	 */
	public static final String JYS_UPLOAD_SUCCESS = SERVER + "/h5/diy/upload/success.html?content=";
	/** The color egg page; BookSecondFragment replaces it with the address the server gives. */
	public static String EGG_URL = SERVER + "/h5/egg/swing.html";
}
