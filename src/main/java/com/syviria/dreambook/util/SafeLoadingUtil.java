/*
 * Plays a looping frame animation on a set of ImageViews while the frames are decoded in the
 * background. start() clears the state and submits LoadPrepare to a three-thread pool. LoadPrepare
 * maps each id to a path through XMLParse's resources, adds an Item to mItems in id order and
 * submits a LoadBitmap for it. When the item at list position 0 is decoded, the Handler starts
 * showing the items in turn every DEALY ms, still moving on past frames whose bitmap is not ready.
 * mItems is shared with the worker threads and is read or changed under its own lock.
 */
package com.syviria.dreambook.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeLoadingUtil {

    /**
     * Delay between frames in ms, i.e. ten frames per second.
     */
    private final int DEALY = 100;

    private List<ImageView> mImageViews;
    private String[] mLoadImageIds;

    private ArrayList<Item> mItems = new ArrayList<Item>();
    private ExecutorService mExecutorService;
    private boolean mIsStop = false;
    private int mCurrentPosition = 0;
    /**
     * Each message shows one frame on every view and schedules the next, so a single message chain
     * drives the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Item item;
            int size;
            synchronized (mItems) {
                // Being stopped, or having no views or no frames yet, ends this chain without
                // rescheduling.
                if (mIsStop || mImageViews.isEmpty() || mItems.isEmpty()) {
                    return;
                }

                item = mItems.get(mCurrentPosition);
                size = mItems.size();
            }
            if (item.mBitmap != null) {
                for (ImageView imageView : mImageViews) {
                    imageView.setImageBitmap(item.mBitmap);
                }
            }

            // Wraps to 0 after the last item, e.g. with 4 items the order is 0, 1, 2, 3, 0.
            if (mCurrentPosition >= size - 1) {
                mCurrentPosition = 0;
            } else {
                mCurrentPosition++;
            }

            //循环
            mHandler.sendEmptyMessageDelayed(0, DEALY);
        }
    };

    /**
     * A frame together with its position in mLoadImageIds; compareTo orders items by that
     * position.
     */
    private class Item implements Comparable<Item> {

        private int index;
        private String mImagePath;
        private Bitmap mBitmap;

        @Override
        public int compareTo(Item another) {
            return index - another.index;
        }
    }

    public SafeLoadingUtil(List<ImageView> imageViews, String[] loadImageIds) {
        mImageViews = imageViews;
        mLoadImageIds = loadImageIds;
    }

    public void start() {
        mIsStop = false;
        // Drops any loop message left from an earlier run before the list is reset.
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mItems) {
            mItems.clear();
            mCurrentPosition = 0;
        }
        int count = 3;
        // A new pool on each start; LoadPrepare and every LoadBitmap share it, so up to three
        // tasks run at once.
        mExecutorService = Executors.newFixedThreadPool(count);
        mExecutorService.submit(new LoadPrepare());
    }

    public void stop() {
        mIsStop = true;
        // Interrupts running tasks and discards queued ones; the tasks also check mIsStop
        // themselves.
        mExecutorService.shutdownNow();
        synchronized (mItems) {
            for (Item item : mItems) {
                try {
                    if (item.mBitmap != null) {
                        // Bitmaps are recycled but stay in mItems; start() clears the list before
                        // the next run.
                        item.mBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class LoadPrepare implements Runnable {

        @Override
        public void run() {
            HashMap<String, String> resources = XMLParse.getInstance().getResources();

            int length = mLoadImageIds.length;
            for (int i = 0; i < length; i++) {
                if (mIsStop) {
                    break;
                }
                String id = mLoadImageIds[i];
                // Ids with no path in the map are skipped, so an item's index keeps its array
                // position even when its list position is smaller.
                String imagePath = resources.get(id);
                if (!TextUtils.isEmpty(imagePath)) {
                    Item item = new Item();
                    item.index = i;
                    item.mImagePath = imagePath;
                    synchronized (mItems) {
                        mItems.add(item);
                    }
                    // The item joins the list before its decode is queued, so list order follows
                    // id order even if decodes finish out of order.
                    mExecutorService.submit(new LoadBitmap(item));
                }
            }
        }
    }

    private class LoadBitmap implements Runnable {

        private Item mItem;

        public LoadBitmap(Item item) {
            mItem = item;
        }

        @Override
        public void run() {
            if (mIsStop) {
                return;
            }

            mItem.mBitmap = ARUtil.getInstance().createChangedImage(mItem.mImagePath);

            // Only the first listed frame starts the loop, so playback begins once it is decoded.
            // Later frames show as they finish.
            boolean isFirst;
            synchronized (mItems) {
                isFirst = !mItems.isEmpty() && mItems.get(0) == mItem;
            }
            if (isFirst) {
                mHandler.sendEmptyMessage(0);
            }

        }
    }

}
