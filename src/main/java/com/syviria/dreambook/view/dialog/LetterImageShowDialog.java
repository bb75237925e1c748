/*
 * Shows a swipeable full-screen gallery in a DialogFragment, opening with a fade-and-grow
 * animation from a thumbnail's position and size and closing on any photo tap. The caller supplies
 * everything through the arguments bundle: the URL array, the starting index, the thumbnail's
 * target point, and its width and height. One PhotoView is built per URL and shared with the pager
 * adapter, which reports taps back through onPhotoTap. A save control writes the image now shown
 * as a PNG into a LetterImages folder and asks the media scanner to index it.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.LetterImageViewPagerAdapter;
import com.syviria.dreambook.constant.MXRConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LetterImageShowDialog  extends DialogFragment implements ViewPager.OnPageChangeListener,PhotoViewAttacher.OnPhotoTapListener {

    private ViewPager mViewPager;
    private TextView mTvPageNumber;
    /**
     * Set in onAttach from the host Activity; initData casts it back to Activity to read the
     * screen size.
     */
    private Context mContext;
    //model
    private String[] mImageUrls;
    /**
     * Index i here matches index i in mImageUrls and the tag on each view, which onPhotoTap reads.
     */
    private PhotoView[] mPhotoViews;
    private int mInitPosition, mTargetX, mTargetY,mImageWidth,mImageHeight;
    private int mScreenWidth, mScreenHeight;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run first because everything below depends on the URLs and screen size it
        // reads; with no "urls" argument the layout is returned without any of this wiring.
        initData();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_letter_image_show_dialog, null);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTvPageNumber = (TextView) view.findViewById(R.id.tv_page_number);
        if(mImageUrls != null) {
            mPhotoViews = new PhotoView[mImageUrls.length];
            for (int i = 0; i < mPhotoViews.length; i++) {
                PhotoView photoView = new PhotoView(mContext);
                mPhotoViews[i] = photoView;
                // The tag carries the page index so that onPhotoTap can tell whether the tapped
                // photo is the one that opened the gallery.
                photoView.setTag(i);
            }
            // The counter is 1-based: a start index of 2 in a list of five shows "3/5".
            mTvPageNumber.setText((mInitPosition + 1) + "/" + mImageUrls.length);

            view.findViewById(R.id.tv_save_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int curIndex = mViewPager.getCurrentItem();
                        // The file name is the last path segment of the current URL, so
                        // "a/b/c.png" gives "c.png".
                        String[] strs = mImageUrls[curIndex].split("/");
                        String tarImageUrl = strs[strs.length - 1];
                        // The cast needs a loaded bitmap drawable; if there is none, that
                        // exception and any from the name split are caught here with nothing
                        // shown.
                        saveBitmap(((BitmapDrawable)mPhotoViews[curIndex].getDrawable()).getBitmap(), tarImageUrl);
                    }catch (Exception e){

                    }
                }
            });


            // Attaching a click listener makes the bottom bar consume taps, so touches on it stop
            // there instead of reaching the views beneath.
            view.findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(600);

            // Starts at thumbnail size and grows to full size, pivoting at the thumbnail's point
            // as a fraction of the screen. Example on 1080x1920 with a 270x480 thumbnail at (540,
            // 960): the scale starts at 0.25 on both axes about the view's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation((float) mImageWidth / mScreenWidth, 1, (float) mImageHeight / mScreenHeight, 1, Animation.RELATIVE_TO_SELF, (float) mTargetX / mScreenWidth, Animation.RELATIVE_TO_SELF, (float) mTargetY / mScreenHeight);
            scaleAnimation.setDuration(600);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            // Only the starting photo animates; pages reached by swiping appear without it.
            mPhotoViews[mInitPosition].startAnimation(animationSet);

            LetterImageViewPagerAdapter adapter = new LetterImageViewPagerAdapter(mContext, mPhotoViews, mImageUrls);
            adapter.setOnPhoneTagListener(this);
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(mInitPosition);
            mViewPager.setOnPageChangeListener(this);
        }
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here; every key other than "urls" falls back to 0.
        mImageUrls = bundle.getStringArray("urls");
        mInitPosition = bundle.getInt("initPosition", 0);
        mTargetX = bundle.getInt("targetX", 0);
        mTargetY = bundle.getInt("targetY", 0);
        mImageWidth = bundle.getInt("width", 0);
        mImageHeight = bundle.getInt("height", 0);
        Window window = ((Activity)mContext).getWindow();
        mScreenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        mTvPageNumber.setText((mViewPager.getCurrentItem() + 1) + "/" + mImageUrls.length);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPhotoTap(View view, float v, float v2) {
        // The closing animation mirrors the opening one but runs only for the starting photo,
        // while a tap on any page dismisses.
        if((Integer)view.getTag() == mInitPosition) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(600);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, (float) mImageWidth / mScreenWidth, 1, (float) mImageHeight / mScreenHeight, Animation.RELATIVE_TO_SELF, (float) mTargetX / mScreenWidth, Animation.RELATIVE_TO_SELF, (float) mTargetY / mScreenHeight);
            scaleAnimation.setDuration(600);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            view.startAnimation(animationSet);
        }
        dismiss();
    }

    public void saveBitmap(Bitmap bm, String picName) {
        // mkdir makes only the final folder, so IMAGE_ROOT_PATH must already exist; otherwise
        // opening the stream fails and the failure toast is shown.
        File bookFile = new File(MXRConstant.IMAGE_ROOT_PATH+"LetterImages");
        if(!bookFile.exists()){
            bookFile.mkdir();
        }
        File f = new File(bookFile.getAbsolutePath() + File.separator + picName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 85 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.picture_has_save)+bookFile.getAbsolutePath()+File.separator+mContext.getResources().getString(R.string.file_message), Toast.LENGTH_SHORT).show();

            // Broadcasting the file URI asks the media scanner to index the new file so that
            // gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally{
            // Closing in finally releases the stream whether the write succeeded or threw.
            if(out != null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface LoginInputListener{
        public void onLoginInputComplete(String phoneNumber, String verifyCode);
    }
}
