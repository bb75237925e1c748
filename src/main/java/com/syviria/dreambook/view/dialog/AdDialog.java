/*
 * The ad list is read from the cache file once, in onCreate, into two lists. mAllAds is the whole
 * list that gets written back to the file. mShownAds holds the unclicked ads that the pager
 * displays. A tap on a page goes from the adapter to onAdClick. onAdClick sets the flag on the
 * shared model object, saves the whole list and sets the preference. It then closes the dialog and
 * hands the ad to the book store fragment, which it finds by its tag.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogAdLayoutBinding;
import com.syviria.dreambook.fragment.BookSecondFragment;
import com.syviria.dreambook.model.AdvertisementModel;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.PreferenceKit;

import java.util.ArrayList;
import java.util.List;

/**
 * The book store's pop-up ads: the not yet clicked ads of the ad cache file (".file_advert") as
 * swipeable banners with dots. Tapping one marks it clicked in the file, sets "adv_click", closes
 * the dialog and lets the book store open its target.
 */
public class AdDialog extends MxrDialogFragment {

    /**
     * FileKit reads and writes the ads under this same name.
     */
    private static final String ADVERT_FILE = ".file_advert";

    /**
     * The list exactly as read from the file, and null when nothing is cached. It is kept whole so
     * that saving it also keeps the flags of ads that were clicked earlier.
     */
    private List<AdvertisementModel> mAllAds;
    /**
     * Filled once in onCreate and never changed afterwards, so it is the fixed data set of the
     * pager.
     */
    private final List<AdvertisementModel> mShownAds = new ArrayList<>();

    public static AdDialog newInstance() {
        return new AdDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so the file must hold a List of AdvertisementModel.
        mAllAds = (List<AdvertisementModel>) FileKit.getObject(getActivity(), ADVERT_FILE);
        if (mAllAds != null) {
            for (AdvertisementModel ad : mAllAds) {
                // For example, with three cached ads of which the second was clicked, the pager
                // shows two pages.
                if (!ad.isClick()) {
                    mShownAds.add(ad);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, and onCreateView runs
        // before the fragment hands the view to the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        DialogAdLayoutBinding binding = DialogAdLayoutBinding.inflate(inflater, container, false);
        binding.viewpagerImage.setAdapter(new AdAdapter());
        // The indicator is bound after the adapter is set, so it can read the page count from the
        // adapter.
        binding.indicator.setViewPager(binding.viewpagerImage);
        binding.btnAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return binding.getRoot();
    }

    private void onAdClick(AdvertisementModel ad) {
        // This is the same object that mAllAds holds, because mShownAds was filled from it. Saving
        // mAllAds therefore records the flag.
        ad.setClick(true);
        FileKit.save(getActivity(), mAllAds, ADVERT_FILE);
        PreferenceKit.putBoolean(getActivity(), "adv_click", true);
        // The fragment is looked up while getActivity() is still attached, before the dialog is
        // dismissed.
        Fragment fragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(BookSecondFragment.class.getSimpleName());
        dismissAllowingStateLoss();
        // When no fragment with that tag exists, the ad is still marked as clicked, but nothing
        // opens.
        if (fragment instanceof BookSecondFragment) {
            ((BookSecondFragment) fragment).comeToAd(ad);
        }
    }

    private class AdAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mShownAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdvertisementModel ad = mShownAds.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // banner_disable is shown while the banner loads and again if loading fails.
            Picasso.with(container.getContext()).load(ad.getBannerUrl())
                    .placeholder(R.drawable.banner_disable).error(R.drawable.banner_disable).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick(ad);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
