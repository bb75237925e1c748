/*
 * Watches download progress and, when a book of type "105" is downloading, opens
 * OpenMgExperienceActivity for the first default book of tag 12. Callers use getInstance, then
 * init with a context, then registerDownloadListener. mGuids remembers which downloading books
 * already triggered the screen, and deleteDownloadBook clears an entry. Once ARUtil reports the
 * experience as done, mHasExprience stops every further check.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.Intent;

import com.syviria.dreambook.activity.OpenMgExperienceActivity;
import com.syviria.dreambook.manager.TagListManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;

import java.util.HashSet;

public class MagicglassUtils implements IDownloadListener{
    private static MagicglassUtils sMagicglassUtils;
    
    private Context mContext;
    
    /**
     * Refreshed from ARUtil on each showExprienceDilaog call; once true, onDownLoading returns
     * immediately.
     */
    private boolean mHasExprience;
    
    /**
     * GUIDs of downloading books for which the experience screen was already started.
     */
    private HashSet<String> mGuids;
    
    public MagicglassUtils(){
        mHasExprience = false;
        mGuids = new HashSet<String>();
    }
    
    public static MagicglassUtils getInstance(){
        if(sMagicglassUtils == null ){
            sMagicglassUtils = new MagicglassUtils();
        }
        
        return sMagicglassUtils;
    }

    public void init( Context context ){
        mContext = context;
    }
    
    public void registerDownloadListener(){
        // Registers the static instance, so getInstance must have been called before this.
        MXRDownloadManager.getInstance(mContext).registerDownloadListener(sMagicglassUtils);
    }
    
    public void unregisterDownloadListener(){
        // The listener is removed by the string form of the same static instance used when
        // registering.
        MXRDownloadManager.getInstance(mContext).unregisterDownloadListener(sMagicglassUtils.toString());
    }
    
    @Override
    public void onDownLoading(LoadInfor loadInfor) {
        if( loadInfor == null || mHasExprience ){
            return ;
        }
        
        // "105" is the magic glass book type
        if( "105".equals(loadInfor.getBookType())  ){
            showExprienceDilaog( loadInfor.getBookGUID() );
        }
    }

    @Override
    public void onDownloadSuccessful(LoadInfor loadInfor) {
    }

    
    @Override
    public void onUpdateQueueView() {
    }
    
    /**
     * Removing the GUID lets the screen be shown again for that book on a later download.
     */
    public void deleteDownloadBook(String bookGuid){
        mGuids.remove(bookGuid);
    }
    
    public void showExprienceDilaog(String currentDownLoadingBookGuid) {
        mHasExprience = ARUtil.getInstance().getMGExprience(mContext);
        String[] defaultBooks = TagListManager.getInstance(mContext).getDefaultBookByTagId(12);
        if(defaultBooks == null || defaultBooks.length <=0 ){
            return;
        }
        String bookGUID = defaultBooks[0];
        // No screen when the book being downloaded is itself the experience book.
        if(currentDownLoadingBookGuid.equals(bookGUID)){
            return;
        }
        Book book = MXRDBManager.getInstance(mContext).getBook(bookGUID);
        if(book == null){
            return; 
        }
        
        // Shows only if the experience book is unread, the experience is not recorded and this
        // download has not triggered it yet.
        if(!book.hasRead() && !mHasExprience && !mGuids.contains(currentDownLoadingBookGuid)) {
            mGuids.add(currentDownLoadingBookGuid);
            final Intent intent = new Intent(mContext, OpenMgExperienceActivity.class);
            intent.putExtra("guid", bookGUID);
            // NEW_TASK lets the start succeed from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
