/*
 * Shows a dialog with two clean-up actions: deleting dream-group cache files, and opening a screen
 * that deletes downloaded books. Clearing the cache hides the panel and shows a loading dialog. It
 * then collects the cache paths, sums their size and deletes them. Two chained 2-second delays
 * follow: the first shows the cleared size, the second restores the panel with the cache button
 * swapped for its disabled version. The dialog listens on the Otto bus between onActivityCreated
 * and onDestroy, so clearBooks can report how many books were deleted elsewhere.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.react.ClearBooksActivity;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 清理缓存dialog
 */
public class ClearCacheDialog extends DialogFragment implements View.OnClickListener {

    private static final String TOPICDATA = "TopicData";
    /**
     * Step between size units in convertSize; 1024*1024*1024 = 1073741824 still fits in an int, so
     * the int thresholds do not overflow.
     */
    private static final int BASE_NUM = 1024;
    private RelativeLayout relayoutRoot;
    private TextView noMoveRemind;
    private TextView remindContent;
    private Button btnClose;
    private TextView clearBookUnable;
    private TextView clearBook;
    private TextView clearCacheUnable;
    private TextView clearCache;
    /**
     * Static, so every instance reads the value from the most recent newInstance call rather than
     * its own.
     */
    private static boolean isShow;
    // Runs the delayed steps below; onDestroy drops those still waiting, so none shows a dialog
    // over a screen that is gone.
    private final Handler mHandler = new Handler();

    /**
     * The flag goes into a static field instead of the fragment arguments, so onViewCreated reads
     * whatever the last call stored.
     */
    public static ClearCacheDialog newInstance(boolean isShowCacheSize) {
        isShow = isShowCacheSize;
        return new ClearCacheDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here until onDestroy unregisters, clearBooks receives posted BusLoadShelfBooks
        // events.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before inflating and returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_clear_cache_layout, container,
                false);
        clearCache = (TextView) view.findViewById(R.id.clear_cache);
        clearBook = (TextView) view.findViewById(R.id.clear_book);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        noMoveRemind = (TextView) view.findViewById(R.id.no_move_remind);
        remindContent = (TextView) view.findViewById(R.id.remind_content);
        relayoutRoot = (RelativeLayout) view.findViewById(R.id.relayout_dia);
        clearCacheUnable = (TextView) view.findViewById(R.id.clear_cache_unable);
        clearBookUnable = (TextView) view.findViewById(R.id.clear_book_unable);
        clearCache.setOnClickListener(this);
        clearBook.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        noMoveRemind.setOnClickListener(this);
        // Decides at creation whether the enabled or the disabled clear-book control is shown.
        checkClearBookButtonState();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the cache size option, the "don't remind" link is hidden and the alternate
        // reminder text is used.
        if (!isShow) {
            noMoveRemind.setVisibility(View.GONE);
            remindContent.setText(getString(R.string.remind_content_two));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                // The main panel is hidden but keeps its layout space while the loading and result
                // dialogs are on top.
                relayoutRoot.setVisibility(View.INVISIBLE);
                btnClose.setVisibility(View.INVISIBLE);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image_load, null);
                final MyDialog loadingDialog = new MyDialog(getActivity());
                loadingDialog.setContentView(view);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                // Order matters: this builds the path list that delDreamGroupCache walks, and
                // measures the size before the files are gone.
                calculateDreamGroupCacheSize();
                delDreamGroupCache();
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clear_layout, null);
                final MyDialog toastDialog = new MyDialog(getActivity());
                TextView toastContent = (TextView) inflate.findViewById(R.id.txt_toastcontent);
                toastDialog.setCanceledOnTouchOutside(false);
                // The size string is empty when nothing was found, so the message then shows no
                // amount.
                toastContent.setText(getString(R.string.already_clear, mDreamGroupCacheSize));
                toastDialog.setContentView(inflate);
                // Deletion already finished synchronously above; the loading dialog just stays up
                // for a fixed 2 seconds, then the result shows for another 2.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        toastDialog.show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastDialog.dismiss();    // hide the dialog that shows the cleared size
                                // Swapping in the disabled control keeps the cache from being
                                // cleared twice in the same dialog.
                                clearCacheUnable.setVisibility(View.VISIBLE);
                                clearCache.setVisibility(View.GONE);
                                btnClose.setVisibility(View.VISIBLE);
                                relayoutRoot.setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                    }
                }, 2000);

                break;

            case R.id.no_move_remind:
                // Stores false under is_clear_cache before closing the dialog.
                PreferenceKit.putBoolean(getActivity(),
                        "is_clear_cache", false);
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;

            case R.id.clear_book:
                // The outcome of that screen arrives later through clearBooks as a bus event.
                startActivity(new Intent(getActivity(), ClearBooksActivity.class));
                break;
        }

    }

    private String mDreamGroupCacheSize;
    private List<String> mDreamGroupCachePathList;

    //delete dream group cache file
    private void delDreamGroupCache() {
        // Null or empty means nothing was collected, so there is nothing to delete.
        if (mDreamGroupCachePathList != null && !mDreamGroupCachePathList.isEmpty()) {
            for (String path : mDreamGroupCachePathList) {
                // A path containing "TopicData" is treated as a single file; every other path is
                // deleted as a whole folder.
                if (path.contains("TopicData")) {
                    FileOperator.delFile(path);
                } else {
                    FileOperator.delFolder(path);
                }
            }
        }
    }

    private void calculateDreamGroupCacheSize() {
        searchDreamGroupFile();
        long totalSize = 0;
        // searchDreamGroupFile has just assigned a fresh list, so it is never null here.
        for (String path : mDreamGroupCachePathList) {
            totalSize += FileOperator.getDirectoryAndFileSize(new File(path));
        }
        mDreamGroupCacheSize = convertSize(totalSize);
    }

    // search dream group cache file list
    private void searchDreamGroupFile() {
        // A new list on each call keeps paths from an earlier search from piling up.
        mDreamGroupCachePathList = new ArrayList<>();
        searchDreamGroupDynamicCache();
        searchDreamGroupTopicCache();
    }

    // collect the directories under the dream comment root
    private void searchDreamGroupDynamicCache() {
        File dreamRootDir = new File(MXRConstant.DREAM_COMMENT_ROOT_PATH);
        // listFiles returns null when the root is missing or not a directory, which leaves no
        // entries from this source.
        File[] commentDirs = dreamRootDir.listFiles();
        if (commentDirs != null) {
            // The try wraps the whole loop, so an IOException from getCanonicalPath stops the scan
            // but keeps the paths added so far.
            try {
                for (File commentDir : commentDirs) {
                    if (commentDir != null && commentDir.isDirectory()) {
                        mDreamGroupCachePathList.add(commentDir.getCanonicalPath());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void searchDreamGroupTopicCache() {
        File topicFile = new File(MXRConstant.RECOMMEND_TOPIC_LOCAL_DATA_FILE);
        try {
            // The path is added whether or not the file exists.
            mDreamGroupCachePathList.add(topicFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the largest unit the length strictly exceeds: 1536 bytes gives 1536/1024.0 = "1.50KB",
     * exactly 1024 gives "<1KB", and 0 gives "". String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    private String convertSize(long fileTotalLen) {
        String size;
        if (fileTotalLen - BASE_NUM * BASE_NUM * BASE_NUM > 0) {
            // 1.073741824E9 is 1024^3, matching the threshold above.
            double d = fileTotalLen / 1.073741824E9;
            size = String.format("%.2f", d) + "GB";
        } else if (fileTotalLen - BASE_NUM * BASE_NUM > 0) {
            double d = fileTotalLen / 1048576.0;
            size = String.format("%.2f", d) + "MB";
        } else if (fileTotalLen - BASE_NUM > 0) {
            double d = fileTotalLen / 1024.0;
            size = String.format("%.2f", d) + "KB";
        } else if (fileTotalLen != 0) {
            size = "<1KB";
        } else {
            size = "";
        }
        return size;
    }

    /**
     * Shows the deleted-book count for 2 seconds. If FileOperator.isOutOfSpace() still returns
     * true, it restores the panel for more cleaning; otherwise it closes this dialog as well.
     */
    @Subscribe
    public void clearBooks(BusLoadShelfBooks event) {
        int deleteBooksNum = event.getDeleteBooksNum();
        relayoutRoot.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.INVISIBLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clear_layout, null);
        final MyDialog toastDialog = new MyDialog(getActivity());
        TextView toastContent = (TextView) inflate.findViewById(R.id.txt_toastcontent);
        toastDialog.setCanceledOnTouchOutside(false);
        toastContent.setText(getString(R.string.already_delete_books, deleteBooksNum));
        toastDialog.setContentView(inflate);
        toastDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FileOperator.isOutOfSpace()) {
                    toastDialog.dismiss();
                    // Re-checked because the deletion may have left no downloaded books, which
                    // should switch to the disabled control.
                    checkClearBookButtonState();
                    btnClose.setVisibility(View.VISIBLE);
                    relayoutRoot.setVisibility(View.VISIBLE);
                } else {
                    toastDialog.dismiss();
                    dismiss();
                }
            }
        }, 2000);
    }

    /**
     * 检查清理绘本按钮状态。
     * 若无下载的绘本，则禁用清理按钮
     */
    private void checkClearBookButtonState() {
        // An empty list of downloaded books from the shelf database switches to the disabled
        // control.
        if (DBBookShelfManager.getInstance().getDownloadedBooks(getActivity()).size() == 0) {
            clearBook.setVisibility(View.GONE);
            clearBookUnable.setVisibility(View.VISIBLE);
        } else {
            clearBook.setVisibility(View.VISIBLE);
            clearBookUnable.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // Unregistering here stops bus events from reaching a dialog whose views are gone.
        OttoBus.getInstance().unregister(this);
    }
}
