/*
 * Lists the device's pictures from the media store, and videos when the arguments ask, in a
 * three-column grid built in code, optionally with a camera cell at position 0 that shifts every
 * media index by one. onCreate reads the arguments and loads the media before onCreateView builds
 * the grid, so the adapter starts on a filled mImages. A tap opens the camera, opens a preview
 * dialog, ends a single pick through the activity, or toggles the path in mResultList. The grid's
 * own later edits to mImages or mResultList end in refresh, which redraws the cells and hands the
 * selection to the activity's done text.
 */
package me.nereo.multi_image_selector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.view.SelectImagePreviewDialog;
import me.nereo.multi_image_selector.view.VideoViewDialog;

/**
 * The grid of MultiImageSelectorActivity: the device's pictures (and videos when asked), newest
 * first, with a camera cell in front. It holds the selected paths, which the preview dialogs share
 * and change through selectImageFromGrid, deleteMultipleImage and notifyImageAdaper.
 */
public class MultiImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Matched in onActivityResult so only the camera launched by openCamera is handled here.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * getView also divides the width by this to get square cells: a 1080 px wide grid gives 360 px
     * rows, with the spacing ignored.
     */
    private static final int COLUMNS = 3;

    /**
     * Selected paths in the order they were picked; that order gives the numbers drawn when
     * mSelectedByNum is set, and this same list object is returned by getResultList and handed to
     * the preview dialogs.
     */
    private ArrayList<String> mResultList = new ArrayList<>();
    /**
     * Grid items in display order, newest first, without the camera cell.
     */
    private List<Image> mImages = new ArrayList<>();
    /**
     * Paths that came from the video store or from a recording; onItemClick uses it to choose the
     * video dialog over the picture one.
     */
    private Set<String> mVideoPaths = new HashSet<>();
    private ImageGridAdapter mAdapter;
    private boolean mShowCamera;
    private boolean mShowDetail;
    private boolean mShowShare;
    private boolean mAllowRecording;
    private boolean mShowVideo;
    private boolean mOnlyVideo;
    private boolean mSelectedByNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The camera cell is on unless the arguments turn it off; every other flag defaults to
        // false.
        mShowCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        mShowDetail = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_DETAIL);
        mShowShare = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_SHARE);
        mAllowRecording = args.getBoolean(MultiImageSelectorActivity.EXTRA_ALLOW_RECORDING);
        mShowVideo = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_VIDEO);
        mOnlyVideo = args.getBoolean(MultiImageSelectorActivity.EXTRA_ONLY_VIDEO);
        mSelectedByNum = args.getBoolean(MultiImageSelectorActivity.EXTRA_SELECTED_BY_NUM);
        // Paths preselected by the caller; a missing list leaves the selection empty.
        ArrayList<String> defaults = args.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            mResultList.addAll(defaults);
        }
        // Queries run on the calling thread here, before any view exists, so the adapter made in
        // onCreateView reads the full list.
        loadMedia();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        // 2 dp in pixels, truncated: at density 3 this is 6 px.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        gridView.setHorizontalSpacing(gap);
        gridView.setVerticalSpacing(gap);
        gridView.setBackgroundColor(Color.BLACK);
        mAdapter = new ImageGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    public ArrayList<String> getResultList() {
        return mResultList;
    }

    private MultiImageSelectorActivity getSelectorActivity() {
        return (MultiImageSelectorActivity) getActivity();
    }

    /**
     * Pictures and/or videos from the media store, newest first.
     */
    private void loadMedia() {
        List<Image> all = new ArrayList<>();
        // Query order does not matter since the merged list is sorted right after.
        if (!mOnlyVideo) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, all, false);
        }
        if (mShowVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, all, true);
        }
        java.util.Collections.sort(all, new java.util.Comparator<Image>() {
            @Override
            public int compare(Image a, Image b) {
                // Arguments reversed for a descending sort; Long.compare avoids the overflow a
                // subtraction could hit.
                return Long.compare(b.time, a.time);
            }
        });
        // The list is refilled in place rather than replaced, so it stays the object the adapter
        // reads.
        mImages.clear();
        mImages.addAll(all);
    }

    private void query(Uri uri, List<Image> into, boolean video) {
        // Column order matches the reads below: getString(0), getString(1), getLong(2). DATE_ADDED
        // is in seconds, which is why a capture gets currentTimeMillis divided by 1000.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is missing are skipped, so the grid holds only files that
                // existed at load time.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                into.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                if (video) {
                    // Video paths are remembered here because the Image itself carries no kind.
                    mVideoPaths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission the grid only offers the camera.
            e.printStackTrace();
        } finally {
            // Runs on success and after a SecurityException alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera only while the camera cell is shown.
        if (mShowCamera && position == 0) {
            openCamera();
            return;
        }
        // With the camera cell, grid position 3 is mImages index 2.
        Image image = mImages.get(mShowCamera ? position - 1 : position);
        if (mShowDetail) {
            // 1 asks the dialog for numbered selection, 0 for plain checks; the dialogs get
            // mResultList itself and can change the selection through it.
            int status = mSelectedByNum ? 1 : 0;
            if (mVideoPaths.contains(image.path)) {
                new VideoViewDialog(getActivity(), image, false, mResultList, mShowShare, status).show();
            } else {
                new SelectImagePreviewDialog(getActivity(), image, mResultList, mShowShare, status).show();
            }
        } else if (getSelectorActivity().getMode() == MultiImageSelectorActivity.MODE_SINGLE) {
            // Single mode finishes at once with just the tapped path and leaves mResultList
            // untouched.
            ArrayList<String> single = new ArrayList<>();
            single.add(image.path);
            getSelectorActivity().completeToSend(single);
        } else {
            // Multi mode toggles the tapped path in the selection.
            selectImageFromGrid(image, MultiImageSelectorActivity.MODE_MULTI);
        }
    }

    /**
     * Selects the picture, or unselects it when it is selected; a full selection takes no more.
     */
    public void selectImageFromGrid(Image image, int mode) {
        // Matching is by path string; remove drops the first equal entry.
        if (mResultList.contains(image.path)) {
            mResultList.remove(image.path);
        } else if (mResultList.size() < getSelectorActivity().getDefaultCount()) {
            // When the selection is full the tap adds nothing, but refresh still runs.
            mResultList.add(image.path);
        }
        refresh();
    }

    /**
     * Deletes the selected files from the device and drops them from the grid.
     */
    public void deleteMultipleImage() {
        // Files that fail to delete stay in the grid, yet still leave the selection because the
        // list is cleared afterwards.
        for (String path : mResultList) {
            if (new File(path).delete()) {
                // Image equality uses the path alone, so this probe with no name and time finds
                // the grid entry.
                mImages.remove(new Image(path, null, 0));
            }
        }
        mResultList.clear();
        refresh();
    }

    /**
     * After the preview deleted one file: resultQuantity is -1 when the delete failed.
     */
    public void notifyImageAdaper(int resultQuantity, String deletePath) {
        // On -1 neither the grid nor the selection changes.
        if (resultQuantity != -1) {
            // The same path-only probe as in deleteMultipleImage finds the entry.
            mImages.remove(new Image(deletePath, null, 0));
            mResultList.remove(deletePath);
            refresh();
        }
    }

    private void refresh() {
        // The adapter is null until onCreateView, and the activity's done text is still updated
        // then.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        getSelectorActivity().updateDoneText(mResultList);
    }

    private void openCamera() {
        // The recording flag picks video capture over photo capture; no output location is passed,
        // so the result comes back inside the returned intent.
        Intent intent = new Intent(mAllowRecording ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Started from the fragment so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed the tap does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other requests and empty results are ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        // Null when the result could not be saved, which ends the handling below.
        String path = mAllowRecording ? saveVideo(data.getData()) : savePhoto(data.getExtras());
        if (path == null) {
            return;
        }
        // Single mode returns the new capture at once without adding it to the grid.
        if (getSelectorActivity().getMode() == MultiImageSelectorActivity.MODE_SINGLE) {
            ArrayList<String> single = new ArrayList<>();
            single.add(path);
            getSelectorActivity().completeToSend(single);
        } else {
            // Put first because it is the newest; time in seconds to match DATE_ADDED of the
            // loaded items.
            mImages.add(0, new Image(path, new File(path).getName(), System.currentTimeMillis() / 1000));
            if (mAllowRecording) {
                mVideoPaths.add(path);
            }
            // The capture is selected only when the selection has room.
            if (mResultList.size() < getSelectorActivity().getDefaultCount()) {
                mResultList.add(path);
            }
            refresh();
        }
    }

    private File newCaptureFile(String suffix) {
        // App-specific external pictures folder; null when external storage is unavailable, so the
        // internal files folder is used.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        // The result is not read, since mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        // The millisecond clock keeps names apart for captures taken in different milliseconds.
        return new File(dir, "CAPTURE_" + System.currentTimeMillis() + suffix);
    }

    /**
     * The camera returns the photo as the "data" bitmap when no output file is given.
     */
    private String savePhoto(Bundle extras) {
        // The bitmap sits in the extras under "data".
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
        if (bitmap == null) {
            return null;
        }
        File file = newCaptureFile(".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and on failure.
            close(out);
        }
    }

    /**
     * The recorder returns the video's uri; it is copied to a file of this app.
     */
    private String saveVideo(Uri uri) {
        // A result without a uri gives no file.
        if (uri == null) {
            return null;
        }
        File file = newCaptureFile(".mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // close catches its own IOException, so the output stream is still closed when closing
            // the input fails.
            close(in);
            close(out);
        }
    }

    /**
     * Null-tolerant close that logs rather than throws, so callers can use it in finally blocks.
     */
    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Only the position is returned; getView reads mImages directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Before layout the parent's width is 0, so the screen width stands in for it.
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // A recycled cell keeps its three children at indices 0, 1 and 2 in the order they are
            // added below.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(getContext());
                ImageView thumbnail = new ImageView(getContext());
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView check = new ImageView(getContext());
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                TextView number = new TextView(getContext());
                number.setTextColor(Color.WHITE);
                number.setGravity(Gravity.CENTER);
                cell.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            // Row height equals the column width, so cells are square.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView thumbnail = (ImageView) cell.getChildAt(0);
            ImageView check = (ImageView) cell.getChildAt(1);
            TextView number = (TextView) cell.getChildAt(2);
            if (mShowCamera && position == 0) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                thumbnail.setImageResource(android.R.drawable.ic_menu_camera);
                // The camera cell shows neither check nor number.
                check.setVisibility(View.GONE);
                number.setVisibility(View.GONE);
                return cell;
            }
            Image image = mImages.get(mShowCamera ? position - 1 : position);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads asynchronously into the recycled view and shows the error drawable when
            // the file can't be decoded.
            Glide.with(MultiImageSelectorFragment.this).load(new File(image.path)).error(R.drawable.mis_default_error).into(thumbnail);
            // The check mark is shown only in multi mode.
            boolean multi = getSelectorActivity().getMode() == MultiImageSelectorActivity.MODE_MULTI;
            check.setVisibility(multi ? View.VISIBLE : View.GONE);
            // The position in the selection gives the badge: the third path picked shows 3.
            int index = mResultList.indexOf(image.path);
            if (index < 0) {
                check.setImageResource(R.drawable.uncheck);
                number.setVisibility(View.GONE);
            } else if (mSelectedByNum) {
                check.setImageResource(R.drawable.check_num);
                // The number is visible only in multi mode.
                number.setVisibility(multi ? View.VISIBLE : View.GONE);
                number.setText(String.valueOf(index + 1));
            } else {
                check.setImageResource(R.drawable.check);
                number.setVisibility(View.GONE);
            }
            return cell;
        }
    }
}
