/*
 * Singleton that keeps at most one page-loading flow and one read-through flow, stopping the old
 * one whenever a new one starts, and passes progress messages from its MXRHandler to a single
 * LoadPageListener. The handler is created along with the instance, so it uses the Looper of the
 * thread that first calls getInstance. getHandler exposes that handler so that messages sent to it
 * reach onMXRHandler.
 */
package com.syviria.dreambook.util.downloader;

import android.os.Message;

import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.util.FileOperator;

import java.util.ArrayList;

public class MxrLoadPageManager implements IHandler{
	
    /**实例*/
    private static MxrLoadPageManager sMxrLoadPageManager;
    private static Object mSync = new Object();

    private LoadPageFlow mLoadPageFlow;
    private LoadReadThroughFlow mLoadReadThroughFlow;
    private LoadPageListener mLoadPageListener;
    private String mStartMarkerName;

    private MXRHandler mHandler = new MXRHandler(this);

    private MxrLoadPageManager() {
        
    }

    public static MxrLoadPageManager getInstance() {
        if (sMxrLoadPageManager == null) {
            synchronized (mSync) {
                if (sMxrLoadPageManager == null) {
                    sMxrLoadPageManager = new MxrLoadPageManager();
                }
            }
        }
        return sMxrLoadPageManager;
    }
    
    public void setLoadPageListener(LoadPageListener listener) {
        mLoadPageListener = listener;
    }

    @Override
    public void onMXRHandler(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MXRHandler.SEND_DOWNLOAD_PROGRESS:
                    ResFile resFile = (ResFile) msg.obj;
                    // Progress is reported only while a page flow and a listener exist. The marker
                    // name is the file name taken from the ResFile path, and a progress of 100 or
                    // more counts as loaded.
                    if (resFile != null && mLoadPageFlow != null && mLoadPageListener != null) {
                        String fileName = FileOperator.getFileNameByPath(resFile.getFileName());
                        mLoadPageListener.pageLoad(fileName, resFile.getProgress(), resFile.getProgress() >= 100f);
                    }
                    break;
                case MXRHandler.EXCEPTION_DOWNLOAD_EXCEPTION: 
                    // Clearing the remembered marker lets the same start marker be requested again
                    // after a failure.
                    mStartMarkerName = null;
                    break;
            }
        }
    }

    /**
     * 读过页 load
     * */
    public void startLoadReadThrough(String bookGuid) {
        if (mLoadReadThroughFlow != null){
            mLoadReadThroughFlow.stop();
        }
        mLoadReadThroughFlow = new LoadReadThroughFlow(bookGuid);
        mLoadReadThroughFlow.start();
    }

    /**
     * 正常页 load
     * 
     * @param bookGuid
     * @param startMarkerName
     * @param markers
     */
    public synchronized void startLoadPage(String bookGuid, String startMarkerName, ArrayList<Marker> markers) {
        // A repeat request for the current start marker is ignored, and startMarkerName must not
        // be null. The marker is remembered before the search, so a name that matches no marker
        // still blocks its own repeat.
        if (startMarkerName.equals(mStartMarkerName)) {
            return;
        }
        mStartMarkerName = startMarkerName;
        int startIndex = -1;
        int size = markers.size();
        // Finds the first marker whose folder name matches; for example, folders [a, b, c] with
        // start b give index 1. With no match, the running flow is left alone.
        for (int i = 0; i < size; i++) {
            if (markers.get(i).getFolderName().equals(startMarkerName)) {
                startIndex = i;
                break;
            }
        }
        if (startIndex < 0) {
            return;
        }
        if (mLoadPageFlow != null) {
            mLoadPageFlow.stop();
        }
        mLoadPageFlow = new LoadPageFlow(bookGuid);
        mLoadPageFlow.addToDownloadList(startIndex, markers);
        mLoadPageFlow.start();
    }

    public static interface LoadPageListener {

        void pageLoad(String markerName, float progress, boolean isLoadSuccess);
    }

    public MXRHandler getHandler() {
        return mHandler;
    }
}
