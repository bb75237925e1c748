/*
 * Provides static helpers that turn app state into JSON strings with fastjson: server hosts, an
 * encrypted identity header, the logged-in user's profile, quiz and PK results, downloaded books
 * and category info. Each method builds a fresh map or org.json object and returns its string, and
 * none of them keep state between calls. getPKMissionInfo builds on getMissionInfo by parsing that
 * output back into a map and adding the opponent. Any JSONException while building is logged, and
 * the partly filled value is returned.
 */
package com.syviria.react;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Answer;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.ClearBooksReactData;
import com.syviria.dreambook.model.ExamTest;
import com.syviria.dreambook.model.PKExamTest;
import com.syviria.dreambook.model.PassThrough;
import com.syviria.dreambook.model.Question;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.wondar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class ReactUtils {

    /**
     * Returns an object with two keys, api_host and html_host, taken from the URL constants.
     */
    public static String getServerHost() {
        Map<String, String> serverMap = new HashMap<>();
        serverMap.put("api_host", URLS.BASIC_URL);
        serverMap.put("html_host", URLS.ACTIVATION_URL);
        return JSON.toJSONString(serverMap);
    }

    /**
     * Collects the user id, device id, region, version, device UUID and app id into JSON, encrypts
     * it with Cryption, Base64-encodes the bytes, and wraps the result as the value of "mxr-key".
     * If building the JSON fails, mxr-key is left empty.
     */
    public static String getMxrKey() {
        JSONObject jsonObject = new JSONObject();
        String base64Str = "";
        MXRDBManager manager = MXRDBManager.getInstance(MainApplication.getApplication());
        int userId = manager.getLoginUserID();
        String deviceId = DBUserManager.getInstance().getDeviceId(MainApplication.getApplication(), String.valueOf(userId));
        String uuid = ((MainApplication) MainApplication.getApplication()).getUUID();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("region", MXRConstant.REGION);
            jsonObject.put("appVersion", MXRConstant.CURRENT_VERSION);
            jsonObject.put("osType", 2);
            jsonObject.put("deviceUnique", uuid);
            jsonObject.put("appId", MXRConstant.MXR_APPID);
            byte[] bytes = Cryption.encryption(jsonObject.toString(), true);
            base64Str = Base64.encode(bytes);
            // Strips line breaks from the encoded text so the key is a single line.
            base64Str = base64Str.replace("\r", "").replace("\n", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mxrHeader = new HashMap<>();
        mxrHeader.put("mxr-key", base64Str);
        return JSON.toJSONString(mxrHeader);
    }

    /**
     * Returns an empty string when no user is stored; otherwise it returns a flat map of profile
     * fields.
     */
    public static String getUserInfo(Context context) {
        String userInfo = "";
        MXRDBManager manager = MXRDBManager.getInstance(context);
        User loginUser = manager.getUserIfExist();
        if (loginUser != null) {
            Map<String, Object> userMap = new HashMap<>();
            // Any isRealLogin value other than 1 counts as a guest login.
            userMap.put("isGuestLogin", loginUser.getIsRealLogin() != 1);
            userMap.put("userAge", loginUser.getAge());
            userMap.put("userClassID", loginUser.getClassID());
            userMap.put("userDiamonad", "0");
            userMap.put("userID", loginUser.getUserID());
            userMap.put("userImage", loginUser.getImagePath());
            userMap.put("userHasBandlePhoneOrEmail", loginUser.getIsBindPhone());

            String userName = loginUser.getName();
            String fullName = loginUser.getFullName();
            String account = loginUser.getAccount();
            // The nickname falls back from name to fullName, skipping empty values and the literal
            // text "null". If both are skipped, the part of the account before its last '@' is
            // used, so name@domain gives name. An account without '@' gives an empty nickname, and
            // a null account leaves the key out.
            if (!TextUtils.isEmpty(userName) && !"null".equals(userName)) {
                userMap.put("userNickName", userName);
            } else if (!TextUtils.isEmpty(fullName) && !"null".equals(fullName)) {
                userMap.put("userNickName", fullName);
            } else {
                //字符串去除@后面内容
                if (account != null) {
                    int index = account.lastIndexOf("@");
                    if (index != -1) {
                        userMap.put("userNickName", account.substring(0, index));
                    } else {
                        userMap.put("userNickName", "");
                    }

                }
            }

            // An all-digit account is treated as the phone number; otherwise the bound phone is
            // used.
            if (!TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account) && !"null".equals(account)) {
                userMap.put("userPhone", account);
            } else {
                userMap.put("userPhone", loginUser.getBindPhone());
            }

            userMap.put("userSex", loginUser.getGender());

            // Any nonzero account source marks a third-party login.
            if (loginUser.getAccountSource() != 0) {
                userMap.put("userThirdLogin", 1);
            } else {
                userMap.put("userThirdLogin", 0);
            }

            userMap.put("userThirdLoginDetail", loginUser.getAccountSource());
            userMap.put("userTotalCount", loginUser.getMxrCoin());
            userMap.put("userType", loginUser.getAccountType());
            userMap.put("language", "en");
            userInfo = JSON.toJSONString(userMap);
        }
        return userInfo;
    }

    /**
     * Builds the payload that NewMissionCompleteActivity parses into PkResult. It contains
     * mineResult with one entry per question, pkQuestionLibModel as the whole serialized examTest,
     * and submitResult with a nested qaRankingVo. examTest, its question list and submitResult
     * must be non-null.
     */
    public static String getMissionInfo(ExamTest examTest, PassThrough submitResult,
                                        String icon, int uid, String name) {
        Map<String, Object> examMap = new HashMap<>();
        //我的结果
        Map<String, Object> mineResultMap = new HashMap<>();
        mineResultMap.put("userIcon", icon);//用户头像
        mineResultMap.put("userId", uid);//用户id
        mineResultMap.put("userName", name);//用户名
        mineResultMap.put("qaId", examTest.getQaId());//试卷id
        mineResultMap.put("accuracy", examTest.getAccuracy());//正确率

        List<Map<String, Object>> questionList = new ArrayList<>();
        for (Question question : examTest.getQuestionList()) {
            Map<String, Object> questionMap = new HashMap<>();
            List<Integer> answerList = new ArrayList<>();
            // Keeps only the chosen answer ids, so a question with nothing chosen gets an empty
            // list.
            for (Answer answer : question.getAnswer()) {
                if (answer.isChoose()) {
                    answerList.add(answer.getAnswerId());
                }
            }
            questionMap.put("answerIds", answerList);
            // The flag is written as 1 or 0 rather than as a boolean.
            if (question.isRighr()) {
                questionMap.put("isRight", 1);
            } else {
                questionMap.put("isRight", 0);
            }
            questionMap.put("questionId", question.getQuestionId());
            questionList.add(questionMap);
        }
        mineResultMap.put("questionModelList", questionList);
        examMap.put("mineResult", mineResultMap);

        examMap.put("pkQuestionLibModel", examTest);

        //测验信息
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("awardMxbNum", submitResult.getAwardMxbNum());
        submitMap.put("isGetMxb", submitResult.getIsGetMxb());
        submitMap.put("isNeedMxbAnalysis", submitResult.getIsNeedMxbAnalysis());
        submitMap.put("isNeedMxbAnalysisNum", submitResult.getIsNeedMxbAnalysisNum());
        submitMap.put("isCanContinue", submitResult.getIsCanContinue());
        submitMap.put("integral", submitResult.getIntegral());
        submitMap.put("medalList", submitResult.getMedalList());
        submitMap.put("promotionDetailResult", submitResult.getPromotionDetailResult());
        submitMap.put("promotionName", submitResult.getPromotionName());
        submitMap.put("promotionResult", submitResult.getPromotionResult());
        submitMap.put("promotionNameImage", submitResult.getPromotionNameImage());

        //qaRankingVo
        Map<String, Object> qaRankingVoMap = new HashMap<>();
        qaRankingVoMap.put("currentRankingSort", submitResult.getCurrentRankingSort());
        qaRankingVoMap.put("surpassPersons", submitResult.getSurpassPersons());
        qaRankingVoMap.put("rankingList", submitResult.getQaRankings());

        submitMap.put("qaRankingVo", qaRankingVoMap);
        examMap.put("submitResult", submitMap);
        return JSON.toJSONString(examMap);
    }

    /**
     * Passes the PK test to getMissionInfo as an ExamTest, parses the returned JSON into a
     * HashMap, and adds randomOpponentResult. The result has the same keys as the regular mission
     * payload plus the opponent.
     */
    public static String getPKMissionInfo(PKExamTest examTest, PassThrough submitResult,
                                          String icon, int uid, String name) {
        String missionInfo = getMissionInfo(examTest, submitResult, icon, uid, name);
        Map paramsMap = JSON.parseObject(missionInfo, HashMap.class);
        paramsMap.put("randomOpponentResult", examTest.getRandomOpponentResult());
        return JSON.toJSONString(paramsMap);
    }

    /**
     * Lists shelf books and keeps only those at 100% download or more. It returns them as
     * {"booksData": [...]}, converting the fastjson string into an org.json array.
     */
    public static String getDownloadBooks(Context context) {
        ArrayList<Book> shelfs = DBBookShelfManager.getInstance().getShelfItem(context, 1);
        List<ClearBooksReactData> downloadBooks = new ArrayList<>();
        for (Book book : shelfs) {
            if (book.getDownloadPercent() >= 100) {
                ClearBooksReactData reactData = new ClearBooksReactData();
                reactData.setBookCategory(book.getBookCategory());
                reactData.setBookCoverUrl(book.getBookIconRealPath());
                reactData.setBookName(book.getBookName());
                // Divides the size in bytes by 1024², so 5242880 bytes becomes 5.0, which is
                // formatted through the clear_books_size string.
                reactData.setBookSize(context.getString(R.string.clear_books_size, (float) book.getBookSize() / Math.pow(1024, 2)));
                reactData.setBookGUID(book.getGUID());
                downloadBooks.add(reactData);
            }
        }

        JSONObject dataObject = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray(JSON.toJSONString(downloadBooks));
            dataObject.put("booksData", dataArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObject.toString();
    }

    /**
     * Returns an object with classifyId and name keys.
     */
    public static String getCatInfo(int catId, String catName) {
        Map<String, Object> catMap = new HashMap<>();
        catMap.put("classifyId", catId);
        catMap.put("name", catName);
        return JSON.toJSONString(catMap);
    }
}
