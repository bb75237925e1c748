/*
 * Runs a quiz for the qaId in the launching Intent. It fetches and decrypts the question set,
 * shuffles the questions and each question's answers, caches the test to a per-user file, and
 * shows one ExamFragment per question in a ViewPager. Each fragment reports right or wrong through
 * goNext; the last answer triggers CommitAnswer, which scores the test, posts the result and, on a
 * parsed PassThrough reply, captures the result layouts and opens MissionCompleteActivity before
 * reloading the cached test for another round. Network callbacks and delayed tasks hand results to
 * handleMessage through mxrSafeHandler message codes. A share button captures the current question
 * as images and hands them to ShareUtil.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.fragment.ExamFragment;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.ExamTest;
import com.syviria.dreambook.model.PassThrough;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.IPUtil;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.MxrSafeHandler;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.RoundAngleImageView;
import com.syviria.react.MissionCompleteActivity;
import com.syviria.react.ReactUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, page-change listener, handler user and next-question
 * callback, so fragments and mxrSafeHandler all call back into this one instance.
 */
public class ExamActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		MxrSafeHandler.HandlerUser, ExamFragment.NextQuestion {

	private static final String dreamPic = "examDream";
	/**
	 * Starts as an empty list, so the adapter shows no pages; GET_EXAM_SUCCESS points it at
	 * examTest's own list, so answers marked through examTest are the same Question objects that
	 * CommitAnswer scores.
	 */
	private List<Question> questionList = null;
	/**
	 * Holds the live fragments by page position: instantiateItem adds them and destroyItem removes
	 * them.
	 */
	private SparseArray<ExamFragment> examFragments = null;
	private FrameLayout mainFrame;
	private MaterialProgressBar materialProgressBar;
	private ViewPager mPracticeView;
	private ImageView exitImage;
	private ImageView screenHot, shareQrcode;
	private TextView shareExamQuwstion, shareTitle,shareBtn;
	private TextView getHelp;
	private TextView passText, passUserName;
	private CircleImageView passHeadImage;
	private RelativeLayout screenHotLayout, passThroughLayout, passDream;
	private ImageView passThroughImage, passQrcode;
	private LinearLayout shareOutRelative, answerLinear;
	private TextView titleText;
	private TextView answerType;
	/**
	 * Bundle key for the share-panel bitmap that screenshotOut sends with GET_DREAM.
	 */
	private static final String SHAREOUT = "share_out";
	private MxrSafeHandler mxrSafeHandler;
	/**
	 * Message codes for mxrSafeHandler. GET_DREAM, GET_SCREEN_HOT and GET_PASS_HOT chain the
	 * capture steps, and GO_TO_PASSTHROUGH is used as a request code rather than a message.
	 */
	private static final int GET_EXAM_SUCCESS = 1;
	private static final int GET_PASS_THROUGH = 2;
	private static final int GET_SCREEN_HOT = 3;
	private static final int GET_DREAM = 4;
	private static final int GET_PASS_HOT = 5;
	private static final int EXAM_DOWN = 6;
	private static final int GO_TO_PASSTHROUGH = 7;
	private PracticePageAdapter mPracticePageAdapter;
	private PassThrough passThrough;
	public ExamTest examTest;
	private ExamTest examReact = new ExamTest();// 存放传送测验数据的类
	private StoreBook mStoreBook;
	private String accuracy = "0";
	private int mUserID;
	/**
	 * getIntents always replaces this value; when the Intent has no "qaId" extra, it becomes "0".
	 */
	private String qaId = "7";//默认值
	int title = 1;
	private String headPath;
	private String userName;
	/**
	 * Set once in onCreate and sent as startTime with the submitted answers.
	 */
	private long mStartTime;
	/**
	 * Written by the background thread in getCurrentIP and read in getBody; it is still null if
	 * the lookup has not finished by then.
	 */
	private String mCurrentIP;
	private int mStatusBarHeight;
	private int mToolbarHeight;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_layout);
		mUserID = MXRDBManager.getInstance(this).getLoginUserID();

		mStoreBook = new StoreBook();
		questionList = new ArrayList<>();
		examFragments = new SparseArray<>();
		mxrSafeHandler = new MxrSafeHandler(this);
		// The order matters: getIntents sets qaId before initData builds the request URL, and the
		// handler and lists must exist before initView installs the adapter and initData starts
		// the request whose callbacks post to the handler.
		getIntents();
		initView();
		initData();
		mStartTime = System.currentTimeMillis();
		getCurrentIP();
		initToolBar();
		checkLogin();
	}

	/**
	 * Shows the login dialog only when no user is logged in; dismissing it through its button
	 * closes the quiz. LOGIN_REQUEST is a field initializer, so it already holds 1 when onCreate
	 * calls this.
	 */
	private void checkLogin() {
		if (!MethodUtil.getInstance().isUserLogin(this)) {
			MaterialDialogUtil.showLoginDialog(this, LOGIN_REQUEST, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	//获取当前ip
	private void getCurrentIP() {
		// The IP lookup runs off the main thread and stores its result in mCurrentIP.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mCurrentIP = IPUtil.getInstance().getIP();
			}
		}).start();
	}

	private void initShareView() {
		answerLinear = (LinearLayout) findViewById(R.id.answer_linear);
		shareOutRelative = (LinearLayout) findViewById(R.id.share_out_relative);
		answerType = (TextView) findViewById(R.id.answer_type);
		shareExamQuwstion = (TextView) findViewById(R.id.share_exam_quwstion);
	}

	/**
	 * Fills the share panel with the question on the current page, which indexes examTest's list
	 * in the same shuffled order the pager shows. The header counts the correct answers: correct
	 * flags 1,0,1,0 give 2 and the answer_num text; a single correct answer gives single_check.
	 */
	private void initShareData() {
		// Clears the previous answers so that repeated shares do not stack rows.
		answerLinear.removeAllViews();
		int position = mPracticeView.getCurrentItem();
		if (examTest != null && examTest.getQuestionList() != null && examTest.getQuestionList().size() > 0) {
			Question question = examTest.getQuestionList().get(position);

			shareExamQuwstion.setText(question.getQuestionContent().getWord());
			List<Answer> answers = question.getAnswer();

			int answerType = question.getAnswerType();

			int answerNumber = 0;
			for (int i = 0; i < answers.size(); i++) {
				if (answers.get(i).getCorrect() == 1) {
					answerNumber++;
				}
			}
			View answerView = null;

			// Any answer type other than 0 or 1 uses the four-picture layout. The images load only
			// when there are exactly four answers; otherwise the slots stay empty.
			if (answerType != 0 && answerType != 1) {
				answerView = LayoutInflater.from(this).inflate(R.layout.share_out_pic, null);
				RoundAngleImageView answerContent1 = (RoundAngleImageView) answerView
						.findViewById(R.id.answer_content_image_first);
				RoundAngleImageView answerContent2 = (RoundAngleImageView) answerView
						.findViewById(R.id.answer_content_image_se);
				RoundAngleImageView answerContent3 = (RoundAngleImageView) answerView
						.findViewById(R.id.answer_content_image_th);
				RoundAngleImageView answerContent4 = (RoundAngleImageView) answerView
						.findViewById(R.id.answer_content_image_fo);
				TextView answerText1 = (TextView) answerView.findViewById(R.id.exam_an_text_first);
				TextView answerText2 = (TextView) answerView.findViewById(R.id.exam_an_text_se);
				TextView answerText3 = (TextView) answerView.findViewById(R.id.exam_an_text_th);
				TextView answerText4 = (TextView) answerView.findViewById(R.id.exam_an_text_fo);


				if (answers.size() == 4) {
					Picasso.with(this).load(answers.get(0).getAnswerContent().getPic())
							.error(R.drawable.ic_launcher).into(answerContent1);
					Picasso.with(this).load(answers.get(1).getAnswerContent().getPic())
							.error(R.drawable.ic_launcher).into(answerContent2);
					Picasso.with(this).load(answers.get(2).getAnswerContent().getPic())
							.error(R.drawable.ic_launcher).into(answerContent3);
					Picasso.with(this).load(answers.get(3).getAnswerContent().getPic())
							.error(R.drawable.ic_launcher).into(answerContent4);
				}
				// Only type 3 shows a caption under each picture.
				if (answerType == 3) {
					answerText1.setVisibility(View.VISIBLE);
					answerText2.setVisibility(View.VISIBLE);
					answerText3.setVisibility(View.VISIBLE);
					answerText4.setVisibility(View.VISIBLE);
					if (answers.size() == 4) {
						answerText1.setText(answers.get(0).getAnswerContent().getWord());
						answerText2.setText(answers.get(1).getAnswerContent().getWord());
						answerText3.setText(answers.get(2).getAnswerContent().getWord());
						answerText4.setText(answers.get(3).getAnswerContent().getWord());
					}
				} else {
					answerText1.setVisibility(View.GONE);
					answerText2.setVisibility(View.GONE);
					answerText3.setVisibility(View.GONE);
					answerText4.setVisibility(View.GONE);
				}
				answerLinear.addView(answerView);
			} else {
				// This branch runs only for types 0 and 1, so the inner check always passes and
				// each answer gets its own share_out_word row.
				for (int i = 0; i < answers.size(); i++) {
					if (answerType == 0 || answerType == 1) {
						answerView = LayoutInflater.from(this).inflate(R.layout.share_out_word, null);
						TextView answerText = (TextView) answerView.findViewById(R.id.answers_text);
						answerText.setText(answers.get(i).getAnswerContent().getWord());
					}
					answerLinear.addView(answerView);
				}
			}

			// With more than one correct answer, the header shows the count; otherwise it shows
			// the single-choice label.
			if (answerNumber > 1) {
				this.answerType.setText(getString(R.string.answer_num, answerNumber));
			} else {
				this.answerType.setText(getString(R.string.single_check));
			}
		}
	}



	/**
	 * Binds the views and installs the adapter while questionList is still empty; the pages appear
	 * after GET_EXAM_SUCCESS calls notifyDataSetChanged.
	 */
	private void initView() {
		initShareView();
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		passThroughImage = (ImageView) findViewById(R.id.pass_through_image);
		materialProgressBar = (MaterialProgressBar) findViewById(R.id.exam_progressBar);
		getHelp = (TextView) findViewById(R.id.tv_share_get_help);
		passDream = (RelativeLayout) findViewById(R.id.pass_through_dream);
		passText = (TextView) findViewById(R.id.pass_text);
		passThroughLayout = (RelativeLayout) findViewById(R.id.pass_through_layout);
		passHeadImage = (CircleImageView) findViewById(R.id.pass_through_head_image);
		passUserName = (TextView) findViewById(R.id.pass_user_name);
		passQrcode = (ImageView) findViewById(R.id.pass_through_share_qrcode);

		mainFrame = (FrameLayout) findViewById(R.id.main_framelayout);
		mPracticeView = (ViewPager) findViewById(R.id.vp_practice);

		titleText = (TextView) findViewById(R.id.exam_title_text);
		shareTitle = (TextView) findViewById(R.id.share_title);

		// The unnumbered title stays until onPageSelected shows a numbered one.
		titleText.setText(getString(R.string.first_text));
		shareTitle.setText(getString(R.string.first_text));
		mPracticePageAdapter = new PracticePageAdapter(getSupportFragmentManager());
		mPracticeView.setAdapter(mPracticePageAdapter);

		exitImage = (ImageView) findViewById(R.id.iv_edit);
		shareBtn = (TextView) findViewById(R.id.help_btn);
		screenHot = (ImageView) findViewById(R.id.screen_hot);
		shareQrcode = (ImageView) findViewById(R.id.iv_share_qrcode);
		screenHotLayout = (RelativeLayout) findViewById(R.id.screen_layout);

		exitImage.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		mPracticeView.addOnPageChangeListener(this);
		mPracticeView.setCurrentItem(0, false);
	}

	@Override
	protected void onDestroy() {
		// Resets the ".share_no_upload_img" preference to false each time the activity is
		// destroyed.
		PreferenceKit.putBoolean(this, ".share_no_upload_img", false);
		super.onDestroy();

	}

	public void initData() {
		// The avatar path and name are cached for ReactUtils.getMissionInfo in GET_PASS_HOT.
		headPath = MXRDBManager.getInstance(this).getLoginUserImgPath();
		userName = MXRDBManager.getInstance(this).getLoginUserName();
		getQuestions();

	}

	//得到传过来的qaId;
	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			qaId = String.valueOf(intent.getIntExtra("qaId", 0));
		}
	}

	// 获取试卷内容
	private void getQuestions() {
		// Shows the progress bar, then fetches URLS.EXAM with qaId appended. The response's "Body"
		// string is decrypted before it is parsed as JSON.
		materialProgressBar.setVisibility(View.VISIBLE);
		MxrRequest mxrRequest = new MxrRequest(
				Request.Method.GET,
				URLS.EXAM + qaId,
				null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						if (ResponseHelper.isErrorResponse(response, ExamActivity.this)) {
							materialProgressBar.setVisibility(View.GONE);
							return;
						}

						String bodyStr = response.optString("Body");
						String unescapedBody = Cryption.decryption(bodyStr);
						try {
							JSONObject jBody = new JSONObject(unescapedBody);
							examTest = ExamTest.parseItem(jBody);

							// An unparseable test leads to EXAM_DOWN, which shows a toast, sets
							// RESULT_OK and closes the quiz.
							if (examTest == null) {
								mxrSafeHandler.sendEmptyMessage(EXAM_DOWN);
								return;
							}
							mxrSafeHandler.sendEmptyMessage(GET_EXAM_SUCCESS);

							// The shuffle works on the list in place, and questionList later
							// refers to this same list, so the pager shows the shuffled order.
							Collections.shuffle(examTest.getQuestionList());
							for (int i = 0; i < examTest.getQuestionList().size(); i++) {
								Collections.shuffle(examTest.getQuestionList().get(i).getAnswer());
							}

							// The shuffled test is cached under a key built from the user id;
							// GET_PASS_HOT reloads it from this file to restart the quiz.
							FileKit.save(ExamActivity.this, examTest, ".file_exam" + mUserID);

						} catch (JSONException e) {
							// A JSON error is only printed, and the progress bar stays visible.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				materialProgressBar.setVisibility(View.GONE);
				MXRDebug.print("error");
			}

		});
		VolleyManager.getInstance().addRequest(mxrRequest);

	}

	private int LOGIN_REQUEST = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any launched activity, including MissionCompleteActivity, closes this
		// one. A non-OK result from the login screen runs checkLogin again, so the dialog keeps
		// coming back until the user logs in.
		if (resultCode == RESULT_OK) {
			finish();
		} else if (requestCode == LOGIN_REQUEST) {
			checkLogin();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit:
			finish();
			break;
		case R.id.help_btn://分享
			// Fills the share panel first and captures it 1000 ms later. screenshot writes
			// mainFrame to EXAM_DREAM, then screenshotOut writes the panel and posts GET_DREAM,
			// which continues the share.
			initShareData();
			materialProgressBar.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					screenshot();
					screenshotOut();
				}
			}, 1000);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Titles are 1-based: page index 2 shows question 3.
		titleText.setText(getString(R.string.first_text_two, position + 1));
		shareTitle.setText(getString(R.string.first_text_two, position + 1));
	}

	private class PracticePageAdapter extends FragmentPagerAdapter {

		public PracticePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return ExamFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// The page count follows questionList, so swapping or clearing that list changes the
			// count on the next notifyDataSetChanged.
			return questionList == null ? 0 : questionList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			examFragments.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The callback is set on every instantiation, so both newly created fragments and
			// fragments the FragmentManager already holds report to this activity.
			ExamFragment fragment = (ExamFragment) super.instantiateItem(container, position);
			fragment.setNextQuestion(ExamActivity.this);
			examFragments.append(position, fragment);
			return fragment;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// A NullPointerException from the base finishUpdate is logged and ignored.
			try {
				super.finishUpdate(container);
			} catch (NullPointerException nullPointerException) {
				Log.d("FragmentPagerAdapter", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
			// drops and re-instantiates each page after the list is replaced or reshuffled.
			return POSITION_NONE;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns the field itself, the same list the adapter and the scoring use.
	 */
	public List<Question> getQuestionList() {
		return questionList;
	}

	/**
	 * Renders a view's drawing cache to a PNG at path, creating parent folders as needed. A null
	 * view means the window's decor view. Any I/O failure is swallowed, leaving no file.
	 */
	private void screenshot(View view, String path) {
		Bitmap bitmap = null;
		if (view == null) {
			View v = getWindow().getDecorView();
			v.setDrawingCacheEnabled(false);
			v.buildDrawingCache();
			bitmap = v.getDrawingCache();
		} else {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// The cached bitmap is copied before the cache is disabled, because disabling it drops
			// the cached bitmap.
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
		}

		if (bitmap != null) {
			try {
				File file = new File(path);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Captures the share panel to EXAM_TEXT_OUT_BUFFER. The GET_DREAM message carrying the bitmap
	 * is sent only if the file write did not throw.
	 */
	private void screenshotOut() {
		shareOutRelative.setDrawingCacheEnabled(true);
		shareOutRelative.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(shareOutRelative.getDrawingCache());
		shareOutRelative.setDrawingCacheEnabled(false);

		if (bitmap != null) {
			try {
				File file = new File(MXRConstant.EXAM_TEXT_OUT_BUFFER);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				Bundle bundle = new Bundle();
				bundle.putParcelable(SHAREOUT, bitmap);
				Message message = Message.obtain();
				message.what = GET_DREAM;
				message.setData(bundle);
				mxrSafeHandler.sendMessage(message);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Captures the whole quiz frame to EXAM_DREAM, which GET_SCREEN_HOT later passes to shareExam
	 * as the extra image.
	 */
	private void screenshot() {
		mainFrame.setDrawingCacheEnabled(true);
		mainFrame.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
		mainFrame.setDrawingCacheEnabled(false);

		if (bitmap != null) {
			try {
				File file = new File(MXRConstant.EXAM_DREAM);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {

			}
		}
	}

	//设置toolbar
	private void initToolBar() {
		// Views are not measured yet during onCreate, so getHeight usually returns 0 and the
		// dimension value is used.
		mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(this);
		//设置透明状态栏
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
		if (mToolbar.getHeight() != 0)
			mToolbarHeight = mToolbar.getHeight();
		else
			mToolbarHeight = (int) getResources().getDimension(R.dimen.login_register_56);
		// On API 21 and above, the toolbar grows by the status-bar height and pads its top by the
		// same amount. For example, a 24 px status bar and a 56 px toolbar give a height of 80 and
		// a top padding of 24.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			layoutParams.height = mStatusBarHeight + mToolbarHeight;
			mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
		} else {
			layoutParams.height = mToolbarHeight;
		}

		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// Stage one of the share chain: GET_DREAM shows the panel bitmap and a QR code in the
		// screenHot layout, waits 1000 ms, captures that layout to EXAM_TEXT_OUT and then sends
		// GET_SCREEN_HOT. The switch below handles the other codes.
		if (msg.getData() != null) {
			Bundle bundle = msg.getData();
			if (msg.what == GET_DREAM) {
				if (examTest != null && examTest.getQuestionList() != null && examTest.getQuestionList().size() != 0) {
					screenHot.setImageBitmap(bundle.<Bitmap>getParcelable(SHAREOUT));
					// 二维码链接
					shareQrcode.setImageBitmap(MethodUtil.getInstance().encodeQrCode("http://page.example/1516796053357/index.html"));
					materialProgressBar.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							screenshot(screenHotLayout, MXRConstant.EXAM_TEXT_OUT);
							mxrSafeHandler.sendEmptyMessage(GET_SCREEN_HOT);
						}
					}, 1000);
				}
			}
		}
		switch (msg.what) {
		case GET_EXAM_SUCCESS:// 获取试卷成功,
			// Points questionList at the fetched list and refreshes the pager. It also fills the
			// pass-through card with the user's name, avatar and QR code, which are captured
			// later, and returns to the first page.
			materialProgressBar.setVisibility(View.GONE);
			questionList = examTest.getQuestionList();
			if (mPracticePageAdapter != null) {
				mPracticePageAdapter.notifyDataSetChanged();
			}
			getHelp.setText(getString(R.string.exam_find_help));
			String name=MXRDBManager.getInstance(this).getLoginUserName();
			if(StringKit.isNotEmpty(name)){
				passUserName.setText(name);
			}
			if (StringKit.isNotEmpty(MXRDBManager.getInstance(this).getLoginUserImgPath())) {
				Picasso.with(this).load(MXRDBManager.getInstance(this).getLoginUserImgPath())
						.error(R.drawable.message_dreamer_default).into(passHeadImage);
			}
			passQrcode.setImageBitmap(MethodUtil.getInstance().encodeQrCode("http://page.example/1516796053357/index.html"));
			mPracticeView.setCurrentItem(0, false);
			break;
		case GET_PASS_THROUGH:
			// Records, for each question, the positions of the chosen answers in their current
			// shuffled order: choosing the first and third answers gives [0, 2].
			List<Question> list = examTest.getQuestionList();
			for (int i = 0; i < list.size(); i++) {
				List<Integer> selectedIndexArray = new ArrayList<>();
				for (int j = 0; j < list.get(i).getAnswer().size(); j++) {
					if (list.get(i).getAnswer().get(j).isChoose()) {
						selectedIndexArray.add(j);
					}
				}
				list.get(i).setSelectedIndexArray(selectedIndexArray);
			}
			passThrough.setQuestionArray(list);
			passThroughImage.setImageResource(R.drawable.pass_through_icon);

			// Only an accuracy strictly above 60 uses the text with the score, so exactly 60 gets
			// the second text.
			if (examTest.getAccuracy() > 60) {
				String passTags = getString(R.string.pass_text_share, examTest.getQaName(),examTest.getAccuracy());
				passText.setText(Html.fromHtml(passTags));
			} else {
				passText.setText(getString(R.string.pass_text_share_two, examTest.getQaName()));
			}

			materialProgressBar.setVisibility(View.VISIBLE);
			// After 1000 ms, both result layouts are written to their files and GET_PASS_HOT is
			// sent.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					screenshot(passThroughLayout, MXRConstant.PASS_THROUGH_OUT);
					screenshot(passDream, MXRConstant.PASS_THROUGH_DREAM);
					mxrSafeHandler.sendEmptyMessage(GET_PASS_HOT);

				}
			}, 1000);

			break;
		case EXAM_DOWN:
			Toast.makeText(this, getString(R.string.exam_xiajia), Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
			break;
		case GET_SCREEN_HOT:
			materialProgressBar.setVisibility(View.GONE);
			// Without a recommended book, this step only hides the progress bar and does not
			// share.
			if (examTest == null || examTest.getRecommendBook() == null) {
				return;
			}
			mStoreBook.setSdkShareType(1);
			mStoreBook.setBookIconRealPath(examTest.getRecommendBook().getBookIconUrl());
			mStoreBook.setBookDesc(getString(R.string.exam_dynamic));
			mStoreBook.setBookName(examTest.getRecommendBook().getBookName());
			mStoreBook.setGUID(examTest.getRecommendBook().getBookGuid());
			mStoreBook.setQaId(examTest.getQaId());
			mStoreBook.setStars(examTest.getRecommendBook().getBookStar());
			// Builds a share entry from the recommended book and shares the captured question
			// image (EXAM_TEXT_OUT) together with the quiz-frame image (EXAM_DREAM).
			ShareUtil.getInstance().getShareUrlByTagId(examTest.getRecommendBook().getBookGuid());
			ShareUtil.getInstance().supportShareToDreamCircle(true);
			ShareUtil.getInstance().shareExam(this, mStoreBook, MXRConstant.EXAM_TEXT_OUT, " ",
											  MXRConstant.SHARE_TITLE, "", MXRConstant.EXAM_DREAM,
											  null, "exam");

			break;
		case GET_PASS_HOT:
			// Passes the mission summary as a string extra and waits for a result; a RESULT_OK
			// there closes this activity in onActivityResult.
			String passThroughInfo = ReactUtils.getMissionInfo(examTest, passThrough, headPath, mUserID, userName);
			Intent reactIntent = new Intent(ExamActivity.this, MissionCompleteActivity.class);
			reactIntent.putExtra(".react_param", passThroughInfo);
			startActivityForResult(reactIntent, GO_TO_PASSTHROUGH);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 3600 ms, the quiz is reset from the cached file. clear() empties the
					// old list object, which the old examTest also held; the reloaded questions
					// and answers are then reshuffled, and the pager rebuilds from page 0.
					examTest = (ExamTest) FileKit.getObject(ExamActivity.this, ".file_exam" + mUserID);
					questionList.clear();
					questionList = examTest.getQuestionList();
					Collections.shuffle(questionList);
					for (int i = 0; i < questionList.size(); i++) {
						Collections.shuffle(questionList.get(i).getAnswer());
					}
					if (mPracticePageAdapter != null) {
						mPracticePageAdapter.notifyDataSetChanged();
						mPracticeView.setCurrentItem(0, false);
					}
					materialProgressBar.setVisibility(View.GONE);
				}
			}, 3600);
		}

	}

	// 提交成绩
	private void CommitAnswer() {

		// Scores whole questions. A multi-answer question counts only when the number of answers
		// that are both correct and chosen equals getMultiCount; extra wrong picks do not cancel
		// it. A single-answer question adds one for each chosen correct answer.
		int accuracy = 0;
		for (Question question : questionList) {
			if (question.getMultiCount() > 1) {// 多选题
				int multechooseAccuracy = 0;
				for (Answer answer : question.getAnswer()) {
					if (answer.getCorrect() == 1 && answer.isChoose()) {
						multechooseAccuracy++;
					}
				}

				if (multechooseAccuracy == question.getMultiCount()) {
					accuracy++;
				}
			} else {// 单选
				for (Answer answer : question.getAnswer()) {
					if (answer.getCorrect() == 1 && answer.isChoose()) {
						accuracy++;
					}
				}
			}
		}

		// Locale.US guarantees "." as the decimal separator for the check below. The value is then
		// cut off, not rounded: 2 of 3 right gives 66.67 and then "66", and 3 of 4 gives "75".
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMaximumFractionDigits(2);
		String accuracyPercent = numberFormat.format((float) accuracy / (float) questionList.size() * 100);
		if (accuracyPercent.contains(".") && !("0".equals(accuracyPercent)) && !("100".equals(accuracyPercent))) {
			accuracyPercent = accuracyPercent.substring(0, accuracyPercent.indexOf("."));
		}
		examTest.setAccuracy(Integer.parseInt(accuracyPercent));
		String commitAnswerUrl = URLS.COMMITE_ANSWER;
		// Posts the score; a reply that decrypts to a PassThrough sends GET_PASS_THROUGH. A
		// network error is only logged.
		MxrRequest answerRequest = new MxrRequest(

				Request.Method.POST, commitAnswerUrl, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				if (ResponseHelper.isErrorResponse(response, ExamActivity.this)) {
					return;
				}

				String bodyStr = response.optString("Body");
				String unescapedBody = Cryption.decryption(bodyStr);
				try {
					JSONObject jBody = new JSONObject(unescapedBody);
					passThrough = PassThrough.parseItem(jBody);
					if (passThrough != null) {
						mxrSafeHandler.sendEmptyMessage(GET_PASS_THROUGH);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				MXRDebug.print("error");
			}

		}) {

			@Override
			public byte[] getBody() {
				Map<String, Object> body = new HashMap<>();
				body.put("accuracy", examTest.getAccuracy());
				body.put("endTime", System.currentTimeMillis());
				body.put("ip", mCurrentIP);
				body.put("isPk", 1);
				body.put("qaInfoId", examTest.getQaId());
				body.put("startTime", mStartTime);

				List<Map<String, Object>> questionDetail = new ArrayList<>();
				Map<String, Object> questionInfo = null;
				for (Question question : examTest.getQuestionList()) {
					questionInfo = new HashMap<>();
					List<Integer> answerIds = new ArrayList<>();
					for (Answer answer : question.getAnswer()) {
						if (answer.isChoose()) {
							answerIds.add(answer.getAnswerId());
						}
					}
					questionInfo.put("answerIds", answerIds);
					if (question.isRighr()) {
						questionInfo.put("isRight", 1);
					} else {
						questionInfo.put("isRight", 0);
					}
					questionInfo.put("questionId", question.getQuestionId());
					questionDetail.add(questionInfo);
				}

				body.put("questionDetail", questionDetail);

				return encryptionBody(body);
			}

		};
		VolleyManager.getInstance().addRequest(answerRequest);

	}

	@Override
	public void goNext(boolean right) {
		// Does nothing before the questions have loaded.
		if (questionList == null || questionList.size() == 0) {
			return;
		}
		// Marks the question on the current page as right or wrong before deciding whether to
		// submit or move on.
		int currentPage = mPracticeView.getCurrentItem();
		if (right) {
			examTest.getQuestionList().get(currentPage).setRighr(true);
		} else {
			examTest.getQuestionList().get(currentPage).setRighr(false);
		}
		// The position is captured now, so the delayed move goes to the page after the one just
		// answered, even if the page changes within the 600 ms.
		final int CurrentPostion = mPracticeView.getCurrentItem();

		// Answering the last page submits the test instead of advancing.
		if (CurrentPostion + 1 == questionList.size()) {
			CommitAnswer();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Rechecked when the task runs, because questionList may have been replaced
					// during the delay.
					if (CurrentPostion < questionList.size()) {
						mPracticeView.setCurrentItem(CurrentPostion + 1, false);
					}
				}
			}, 600);
		}
	}

}
