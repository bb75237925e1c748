package com.syviria.dreambook.constant;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: version and region sent to the server, the folders the app keeps its books,
 * caches and pictures in (all under APP_ROOT_PATH, each ending with a separator unless it names a
 * file), and the state types the screens switch on.
 */
public class MXRConstant {

	/** Sent as Soft-Version and appVersion in every request header. */
	public static final String CURRENT_VERSION = "1.0.0";
	/** Version of the AR resources this app reads, sent when a preview or download is asked for. */
	public static final String UNITY_VERSION = "1.0";
	public static final String MXR_APPID = "dreambook";
	/** Region id sent with store and search requests. */
	public static final int REGION = 0;
	/** Template id of the store home page. */
	public static final int TEMP_ID = 1;
	/** Channel key used when the APK carries none. */
	public static final String INTERNAL_BOOK_KEY = "dreambook";
	/** When true the channel's bound books are not looked up at start. */
	public static final boolean DOWNLOAD_INTERNAL_BOOK = false;
	/** Set when the app is asked to quit, so screens still open finish on resume. */
	public static boolean exist = false;

	public static final String SHARE_TITLE = "DreamBook";
	public static final String TOPIC_TITLE = "Topic: ";
	public static final String EXAM_qrcode = URLS.SERVER + "/h5/exam/index.html";

	/* folders and files */
	public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "DreamBook" + File.separator;
	public static final String COMMON_PATH = APP_ROOT_PATH + "DreamCommon" + File.separator;
	public static final String IMAGE_ROOT_PATH = APP_ROOT_PATH + "Images" + File.separator;
	public static final String SCREEN_SHOT_PATH = APP_ROOT_PATH + "ScreenShot" + File.separator;
	public static final String PREVIEW_MODEL_PATH = APP_ROOT_PATH + "PreviewModel" + File.separator;
	/** Folder inside a book's folder that keeps its preview pages. */
	public static final String PREVIEW_PATH = "preview";
	/** Marker folder and marker list of a book, appended to the book's folder path. */
	public static final String MARKERS_NAME = File.separator + "markers";
	public static final String MARKER_CONFIG_PATH = MARKERS_NAME + File.separator + "config.json";
	/** Folder of a model's editable resources, appended to the model's folder path. */
	public static final String RESOURCES_EDIT = File.separator + "resources";
	public static final String PHOTO_TAKE_NAME = IMAGE_ROOT_PATH + "photo_take.jpg";
	public static final String SHARED_PICTURE = SCREEN_SHOT_PATH + "shared_picture.png";

	public static final String EXAM_PATH = APP_ROOT_PATH + "Exam" + File.separator;
	public static final String EXAM_TEXT_OUT = EXAM_PATH + "exam_text_out.png";
	public static final String EXAM_TEXT_OUT_BUFFER = EXAM_PATH + "exam_text_out_buffer.png";
	public static final String EXAM_DREAM = EXAM_PATH + "exam_dream.png";
	public static final String EXAM_WORNG_OUT = EXAM_PATH + "exam_wrong_out.png";
	public static final String EXAM_HOME_TEXT_OUT = EXAM_PATH + "exam_home_text_out.png";
	public static final String EXAM_HONE_DREAM = EXAM_PATH + "exam_home_dream.png";
	public static final String PASS_THROUGH_OUT = EXAM_PATH + "pass_through_out.png";
	public static final String PASS_THROUGH_DREAM = EXAM_PATH + "pass_through_dream.png";

	/** Each user's dream moments cache lives in its own folder under this root. */
	public static final String DREAM_COMMENT_ROOT_PATH = APP_ROOT_PATH + "DreamComment" + File.separator;
	/** String.format pattern taking the user id. */
	public static final String DYNAMIC_LOCAL_DATA_FILE = DREAM_COMMENT_ROOT_PATH + "%s" + File.separator + "DynamicData";
	public static final String RECOMMEND_TOPIC_LOCAL_DATA_FILE = APP_ROOT_PATH + "DreamTopic" + File.separator + "RecommendTopicData";
	public static final String UNUPLOAD_DYNAMIC_DATA_FILE = DREAM_COMMENT_ROOT_PATH + "UnUploadDynamicData";
	public static final String UNUPLOAD_BOOK_COMMENT_DATA_FILE = APP_ROOT_PATH + "Comment" + File.separator + "UnUploadBookCommentData";
	public static final String UNUPLOAD_USER_COMMENT_DATA_FILE = APP_ROOT_PATH + "Comment" + File.separator + "UnUploadUserCommentData";
	public static final String BOOK_STORE_DATA_FILE = APP_ROOT_PATH + "BookStore" + File.separator + "BookStoreData";
	public static final String BOOK_STORE_DATA_VIP_FILE = APP_ROOT_PATH + "BookStore" + File.separator + "BookStoreVipData";

	/* Addresses of uploaded pictures; each is replaced by the CDN folder the upload token names. */
	public static String AVATAR_IMAGE_URL = URLS.SERVER + "/cdn/userIcon/";
	public static String DYNAIC_IMAGE_URL = URLS.SERVER + "/cdn/dynamic/";
	public static String LETTER_IMAGE_URL = URLS.LETTER_IMAGE_URL;
	public static String VIDEO_IMAGE_URL = URLS.SERVER + "/cdn/bookShareVideo/";
	public static String SCREENSHOT_IMAGE_URL = URLS.SERVER + "/cdn/screenshot/";

	/** User.getType() of an ECNU account. */
	public static class ACCOUNT_TYPE {
		public static final int ECNU_ACCOUNT = 1;
	}

	public enum ACCOUNT2_TYPE {
		UN_KNOW, ECNU_ACCOUNT, ECNU_RELATE_ACCOUNT
	}

	public enum ACTION_TYPE {
		UN_KNOW, DE_ACTION_AUDIO, DE_ACTION_2D_IMAGE, DE_ACTION_2D_VIDEO, DE_ACTION_2D_ANIMATION, DE_ACTION_3D_BUTTON,
		DE_ACTION_3D_MODEL, DE_ACTION_3D_COMMON_MODEL, DE_ACTION_CUSTOMMODEL, DE_ACTION_GAME, DE_ACTION_WEBSITE,
		DE_ACTION_360_SCENE_IMAGE, DE_ACTION_OFFIC, DE_ACTION_FACE_RECORD, DE_ACTION_COMMENT
	}

	public enum EVENT_TYPE {
		DE_EVENT_TRACKED, DE_EVENT_TOUCH_BUTTON, DE_EVENT_TOUCH_ZONE_BUTTON, DE_EVENT_TOUCH_MODEL, DE_EVENT_TOUCH_360_SCENE
	}

	public enum AUDIO_TYPE {
		UN_KNOW, DEFAULT, CUSTOM, DIY_DEFAULT
	}

	/** PressBanner.getBannerType(); FAIL marks the banner shown when the banner request failed. */
	public enum BANNER_TYPE {
		UN_KNOW, FAIL, BANNER, SPECIAL_TOPIC, SEARCH, QA, TOPIC, WEB, VIP, POPULARITY
	}

	public enum BOOK_MODE_TYPE {
		UN_KNOW, NEW_BOOK
	}

	public enum BOOK_STATE_TYPE {
		UN_KNOW, NO_DATA, WAIT, DOWNLOADING, PAUSE, DOWNLOADED, UPDATE, COLLECT
	}

	public enum BOOK_TYPE {
		NORMAL_BOOK, DIY_BOOK, ECNU_BOOK, COLOR_EGG_BOOK, CARD_DABAIKE, CURRICULUM_SCHEDULE, HAND_DRAW_ACTIVE_BOOK,
		HAND_DRAW_INACTIVE_BOOK
	}

	public enum CARD_TYPE {
		COGNITION, LISTEN, LOOK, BAIKE
	}

	public enum EDIT_TYPE {
		UN_EDIT, EDIT
	}

	public enum FRAGMENT_TYPE {
		BOOKSTORE, BOOKSHELF, FOUND, PK, BOOKMY
	}

	public enum GENDER_TYPE_ENUM {
		MALE, FEMALE
	}

	/** Help screens; each is shown once, recorded under its name. */
	public enum HELP_TYPE {
		HELP_02, HELP_05, HELP_07, HELP_08
	}

	public enum HINT_TYPE {
		FOUR_D_BOOK, HAND_DRAW_BOOK, PUZZLE_BOOK
	}

	public enum HTTP_STATE_TYPE {
		UN_KNOW, GETTING, SUCCESS
	}

	public enum IMAGE_ANIM_TYPE {
		ADD_IMAGE, ADD_DIY, CHANGE_MARKER
	}

	public enum LINE_COUNT_TYPE {
		UN_KNOW, LINE_2
	}

	public enum MODEL_TYPE {
		UN_KNOW, MODEL, GAME
	}

	public enum NORMAL_BOOK_READ_TYPE {
		UN_KOWN, ONLINE, OFFLINE
	}

	public enum READ_TYPE {
		ONLINE, ONLINE_PAINT, OFFLINE
	}

	public enum RETURN_TYPE {
		UN_KNOW, OFFLINE_4D_CLICK, SHOW_TRAIN_MARKER
	}

	public enum UNITY_RECORD_TYPE {
		TAKE_PHOTO, TAKE_PHOTO_SHARE, RECORD_VIDEO
	}

	public enum UNITY_SHARE_TYPE {
		TAKE_PHOTO, SHOW_PHOTO
	}
}
