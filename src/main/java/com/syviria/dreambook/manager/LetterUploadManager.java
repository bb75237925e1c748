/*
 * Queues letters whose images are uploading and, when an upload finishes, posts a reply or share
 * message that points at the uploaded image. Callers register each letter under its upload oid
 * through addLetter. The shared ImageUpload reports progress and completion back through this
 * listener, keyed by the same oid. A successful completion runs letterReply, which sends an
 * encrypted POST; on a valid answer it stores the server's message ids and hands the letter to the
 * registered LetterCallable. Server errors, network errors, failed uploads and successful replies
 * each remove the oid from both maps.
 */
package com.syviria.dreambook.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.LetterContent;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.upload.ImageUpload;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterUploadManager implements ImageUpload.ImageUploadListener {

	/**
	 * Lazily created singleton; getInstance has no locking.
	 */
	private static LetterUploadManager sLetterUploadManager;
	/**
	 * Pending letters keyed by upload oid, in insertion order. The progress and complete callbacks
	 * look letters up here and ignore oids that are not present.
	 */
	private LinkedHashMap<String, LetterContent> mLetterLoadMap = new LinkedHashMap<String, LetterContent>();
	private ImageUpload mImageUpload = new ImageUpload("letter");
	private Context mContext;
	private LetterCallable mLetterCallable;
	/**
	 * Receiver id from the most recent addLetter call; letterReply uses it only when no per-oid
	 * entry exists.
	 */
	private int mReceiverId;
	/**
	 * Per-oid receiver ids, removed together with the letter in removeLetter.
	 */
	private HashMap<String, Integer> mReceiverIds = new HashMap<String, Integer>();

	private LetterUploadManager() {
	}

	public static LetterUploadManager getInstance() {
		if (sLetterUploadManager == null) {
			sLetterUploadManager = new LetterUploadManager();
		}
		return sLetterUploadManager;
	}

	public ImageUpload getImageUpload() {
		return mImageUpload;
	}
	
	public void setLetterCallable(LetterCallable letterCallable){
		mLetterCallable = letterCallable;
	}
	
	/**
	 * Context is a single field shared by all queued letters. The receiver id is kept per oid,
	 * so each pending share is sent to the receiver passed with it.
	 */
	public void addLetter(String oid,LetterContent letter, Context context,int receiverId) {
		mContext = context;
		this.mReceiverId = receiverId;
		mReceiverIds.put(oid, receiverId);
		mLetterLoadMap.put(oid, letter);
	}
	
	public void removeLetter(String oid) {
		mLetterLoadMap.remove(oid);
		mReceiverIds.remove(oid);
	}
	
	public LinkedHashMap<String, LetterContent> getLetters(){
		return mLetterLoadMap;
	}
	
	private void letterReply(final String oid, final LetterContent letterContent){
		// The message content is the image URL prefix with the oid appended, so the message refers
		// to the uploaded image by its oid.
		final String letterReplyContent = MXRConstant.LETTER_IMAGE_URL + oid;
		final Integer storedReceiverId = mReceiverIds.get(oid);
		// Prefers the receiver stored for this oid and falls back to the last one passed to
		// addLetter.
		final int receiverId = storedReceiverId != null ? storedReceiverId : mReceiverId;
		if (letterReplyContent.length() > 0) {
			// Share letters go to the share endpoint with sender and receiver fields. Other
			// letters go to the private-reply endpoint with message-list and replier ids, matching
			// the two branches in getBody.
			String baseURL = letterContent.getIsShare() ? URLS.SHARE_IMAGE_TO_LETTER : URLS.PRIVATE_LETTER_REPLY;
			MxrRequest letterReq = new MxrRequest(Request.Method.POST, baseURL, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// On an error response the letter is dropped without calling back.
					if (ResponseHelper.isErrorResponse(response, mContext)) {
						removeLetter(oid);
						return;
					}
					String bodyStr = response.optString("Body");
					// Body is an encrypted string that decrypts to JSON holding messageContentId
					// and messageListId; optInt gives 0 for an absent key.
					String bodyJson = Cryption.decryption(bodyStr);
					try {
						JSONObject json = new JSONObject(bodyJson);
						int messageContentID = json.optInt("messageContentId");
						letterContent.setMessageID(messageContentID);
						int messageListId = json.optInt("messageListId");
						letterContent.setMessageListId(messageListId+"");
						// The callback is optional; without it the reply is still sent and the
						// letter still removed.
						if(mLetterCallable!=null){
							mLetterCallable.onLetterContent(letterContent);
						}
						removeLetter(oid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					MXRDebug.print("error");
					removeLetter(oid);

				}
			}) {
				@Override
				public byte[] getBody() {
					HashMap<String, Object> params = new HashMap<String, Object>();
					if (letterContent.getIsShare()) {
						params.put("senderId", MXRDBManager.getInstance(mContext).getLoginUserID());
						params.put("receiverId", receiverId);
						params.put("contentType", "image");
						params.put("content", letterReplyContent);
					} else {
						params.put("messageListID", letterContent.getMessageListId());
						params.put("replierID", letterContent.getReplierID()+"");
						params.put("replyContent", letterReplyContent);
						params.put("replyContentType", "image");
					}
					return encryptionBody(params);
				}
			};
			VolleyManager.getInstance().addRequest(letterReq);
		}
	}

	@Override
	public void progress(String oid, double progress) {
		LetterContent letter = mLetterLoadMap.get(oid);
		if (letter == null) {
			return;
		}
		// Progress arrives as a fraction; for example, 0.375 times 100 is 37.5, which truncates to
		// 37.
		letter.setProgress((int)(progress*100));
	}

	@Override
	public void complete(String oid, boolean successful) {
		LetterContent letter = mLetterLoadMap.get(oid);
		if (letter == null) {
			return;
		}
		// A failed upload drops the letter without sending any message.
		if (!successful) {
			removeLetter(oid);
			return;
		}
		letterReply(oid, letter);
	}
	
	public interface LetterCallable{
		void onLetterContent(LetterContent letter);
	}

}
