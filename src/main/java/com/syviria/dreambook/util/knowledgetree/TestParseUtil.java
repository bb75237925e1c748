/*
 * Loads a unit's chapters and quiz questions from an encrypted JSON file in the app's storage and
 * hands them out in random order. parseTestFile finds and decrypts the file, then passes its two
 * arrays to parseChapterList and parseQuestionList, which replace the lists held by the shared
 * instance. getAllChapters and getAllTests only read those lists, so a parse must run first for
 * them to return anything.
 */
package com.syviria.dreambook.util.knowledgetree;

import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Chapter;
import com.syviria.dreambook.model.Option;
import com.syviria.dreambook.model.Test;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestParseUtil {

	private List<Test> testList = new ArrayList<Test>();
	/**
	 * Created on the first getInstance call; the lists parsed through it persist between calls.
	 */
	private static TestParseUtil testParseUtil;
	private List<Chapter> chapters = new ArrayList<Chapter>();
	private static int randomSeed = 1;
	
	public static TestParseUtil getInstance() {
		if (testParseUtil == null) {
			testParseUtil = new TestParseUtil();
		}
		return testParseUtil;
	}
	
	public void parseTestFile(String assetPath, int unitId) {
		String realPath = MXRConstant.APP_ROOT_PATH + assetPath;
		File root = new File(realPath);
		// A path that is missing or is not a directory leaves both lists as they were.
		if (root.isDirectory()) {
			String[] examinations = root.list(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.startsWith("examination")) {
						return true;
					} else {
						return false;
					}
				}

			});

			if (examinations == null || examinations.length == 0) {
				return;
			}

			// Only the first matching name that list() returns is read; any other examination
			// files are ignored.
			String fileString = FileOperator.getStringFromFilePath(realPath + File.separator + examinations[0]);
			try {
				fileString = Cryption.decryption(fileString);
				JSONObject jsonObject = new JSONObject(fileString);
				JSONArray chapterList = jsonObject.optJSONArray(CHAPTER_LIST);
				JSONArray questionList = jsonObject.optJSONArray(QUESTION_LIST);
				parseChapterList(chapterList);
				parseQuestionList(questionList, unitId);
				
			} catch (JSONException e) {
				// If the decrypted text is not a valid JSON object, both lists are cleared, so
				// callers get empty results rather than the previous unit's data.
				e.printStackTrace();
				chapters.clear();
				testList.clear();
			}
		}
	}
	
	private static final String CHAPTER_LIST = "chapterList";
	
	public void parseChapterList(JSONArray jsonArray) {
		// A missing chapterList keeps the chapters from the previous parse.
		if (jsonArray == null) {
			return;
		}
		chapters.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object;
			try {
				object = jsonArray.getJSONObject(i);
				Chapter chapter = new Chapter();
				chapter.setId(object.optInt(ID));
				chapter.setName(object.optString(NAME));
				chapter.setParentId(object.optInt(PARENT_ID));
				// Chapters are replaced on each parse, like questions.
				chapters.add(chapter);
			} catch (JSONException e) {
				// An element that is not an object is skipped, and the remaining chapters still
				// load.
				e.printStackTrace();
			}
		}
	}
	
	private static final String QUESTION_LIST = "questionList";
	private static final String SECTION_ID = "sectionId";
	private static final String CHAPTER_ID = "chapterId";
	private static final String QUESTION_ID = "questionId";
	private static final String BOOK_ID = "bookId";
	private static final String QUESTION_CONTENT = "questionContent";
	private static final String ANSWER = "answer";
	private static final String ANSWER_ID = "answerId";
	private static final String CORRECT = "correct";
	private static final String ANSWER_CONTENT = "answerContent";
	
	public void parseQuestionList(JSONArray jsonArray, int unitId) {
		if (jsonArray == null) {
			return;
		}
		// Questions are replaced on each parse, like chapters.
		testList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object;
			try {
				object = jsonArray.getJSONObject(i);
				int sectionId = object.optInt(SECTION_ID);
				int chapterId = object.optInt(CHAPTER_ID);
				// A question is kept only when its chapterId equals unitId and its sectionId is
				// either -1 or also equals unitId; with unitId 5, chapter 5 with section -1 is
				// kept, and chapter 5 with section 3 is skipped.
				if (sectionId != -1 && unitId != sectionId) {
					continue;
				}
				if (unitId != chapterId) {
					continue;
				}
				
				Test test = new Test();
				test.setChapterId(chapterId);
				test.setSectionId(sectionId);
				test.setId(object.optInt(QUESTION_ID));
				test.setBookId(object.optInt(BOOK_ID));
				JSONObject questionObject = object.optJSONObject(QUESTION_CONTENT);
				test.setQuestion(questionObject.optString(WORD));
				test.setQuestion_type(questionObject.optInt(TYPE));
				test.setQuestion_pic(questionObject.optString(PIC));
				
				JSONArray answers = object.optJSONArray(ANSWER);
				for (int j = 0; j < answers.length(); j ++) {
					JSONObject answerObject = answers.getJSONObject(j);
					Option option = new Option();
					option.setId(answerObject.optInt(ANSWER_ID));
					JSONObject contentObject = answerObject.optJSONObject(ANSWER_CONTENT);
					String picUrl = contentObject.optString(PIC);
					// Each answer overwrites the test type, so the last answer decides it: 1 if
					// that answer has a picture, 0 if not.
					if (TextUtils.isEmpty(picUrl)) {
						test.setType(0);
					} else {
						test.setType(1);
					}
					option.setAnswer(contentObject.optString(WORD));
					option.setImgPath(contentObject.optString(PIC));
					// An answer counts as correct only when its correct field is exactly 1.
					option.setCorrect(answerObject.optInt(CORRECT) == 1);
					test.addOption(option);
				}
				testList.add(test);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public List<Chapter> getAllChapters() {
		return chapters;
	}
	
	/**
	 * unitId serves both as the number of questions to return and as the random seed.
	 */
	public List<Test> getAllTests(int unitId) {
		int size = testList.size();
		// With 10 tests and unitId 3, three distinct tests are drawn. Because of the fixed seed,
		// the draw repeats for a list in the same order. The loop ends because size exceeds
		// unitId, so enough distinct tests exist.
		if (size > unitId) {
			Random random = new Random(unitId);
			List<Test> randomList = new ArrayList<Test>();
			while (randomList.size() < unitId) {
				int index = random.nextInt(size);
				Test test = testList.get(index);
				if (!randomList.contains(test)) {
					Collections.shuffle(test.getOptions());
					randomList.add(test);
				}
			}
			Collections.shuffle(randomList);
			return randomList;
		} else {
			// Otherwise the stored list itself is shuffled and returned, so any change the caller
			// makes to it shows up in later calls.
			Collections.shuffle(testList);
			for (Test test : testList) {
				Collections.shuffle(test.getOptions());
			}
			return testList;
		}
	}
	
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String PARENT_ID = "parentId";
	private static final String TYPE = "type";
	private static final String WORD = "word";
	private static final String PIC = "pic";
}
