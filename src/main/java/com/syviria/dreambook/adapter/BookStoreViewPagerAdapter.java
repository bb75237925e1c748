/*
 * Supplies the pages of a ViewPager, one for each BookStoreModuleInfo in the list, and builds each
 * page as a card with a cover, name, star rating, description, read count and a read button.
 * instantiateItem inflates the card, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 * Taps on the read button or on the card root go to the listener from
 * setOnViewPagerItemClickListener, together with the page index and the position given to the
 * constructor. The handlers call that listener directly, so it has to be set before pages can be
 * tapped.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookStoreModuleInfo;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookStoreViewPagerAdapter extends PagerAdapter {
	private List<BookStoreModuleInfo> mModuleInfoList;
	private Context mContext;
	private ViewPagerItemClickListener mViewPagerItemClickListener;
	/**
	 * Fixed at construction and handed to every click callback as its tabposition argument,
	 * alongside the page index.
	 */
	private int position;
	
	public BookStoreViewPagerAdapter(List<BookStoreModuleInfo> moduleInfoList,
			Context context,int position){
		mModuleInfoList = moduleInfoList;
		mContext = context;
		this.position = position;
	}
	
	public void setOnViewPagerItemClickListener(ViewPagerItemClickListener listener){
		mViewPagerItemClickListener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list reads as zero pages, so the pager shows nothing instead of failing.
		return mModuleInfoList == null ? 0 : mModuleInfoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object value) {
		// Each page is keyed by its own root view, which is the object instantiateItem returns, so
		// an identity check is enough.
		return view == value;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
	 * that already exist instead of rebuilding them.
	 */
	@Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
	
	@Override
	public Object instantiateItem(ViewGroup container, final int index) {
		final BookStoreModuleInfo item = mModuleInfoList.get(index);
		// Inflated with no parent, so the layout's root size attributes are dropped and the
		// container supplies default layout params when addView runs.
		final View v = LayoutInflater.from(mContext).inflate(R.layout.book_store_first_type_item, null);
		RoundedImageView ivPic = (RoundedImageView) v.findViewById(R.id.iv_first_type_pic);
		ImageView ivBookType = (ImageView) v.findViewById(R.id.iv_book_type);
		TextView tvName = (TextView) v.findViewById(R.id.tv_first_type_name);
		StarView starView = (StarView) v.findViewById(R.id.star_first_type);
		TextView tvDesc = (TextView) v.findViewById(R.id.tv_first_type_desc);
		TextView tvReadTime = (TextView) v.findViewById(R.id.tv_first_type_read_time);
		Button btnRead = (Button) v.findViewById(R.id.btn_first_type_read);
		View rootLayout = v.findViewById(R.id.root_view);
		// Pixel sizes are applied with COMPLEX_UNIT_PX so the text is not scaled a second time.
		int textSize12 = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_12);
		int textSize10 = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_10);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize10);
		tvReadTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize10);
		btnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
		tvName.setText(item.getItemName());
		tvDesc.setText(item.getItemDesc());
		tvReadTime.setText(String.format(mContext.getString(R.string.read_time), item.getItemReadTimes()));
		// The star value is halved with float division, so a value of 7 fills 3.5 stars.
		starView.setStarFillCount(mContext, item.getItemStar() / 2.0F);
		setPic(ivPic, item.getItemIcon());
		
		btnRead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				// Both handlers send the page view and the view that was tapped, so the listener
				// can tell a button tap from a card tap.
				mViewPagerItemClickListener.onViewPagerItemClick(v, clickedView, index,BookStoreViewPagerAdapter.this.position);
			}
		});
		
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				mViewPagerItemClickListener.onViewPagerItemClick(v, clickedView, index,BookStoreViewPagerAdapter.this.position);
			}
		});
		
		// The page has to be in the container before it is returned, because the pager looks it up
		// there through isViewFromObject.
		container.addView(v);
		return v;
	}
	
	/**
	 * For a non-empty URL, the remote image loads with default_pic as both placeholder and error
	 * image. For an empty or null URL, default_pic is loaded through Picasso instead.
	 */
	private void setPic(RoundedImageView ivPic,String url){
    	if(!TextUtils.isEmpty(url)){
        	Picasso.with(mContext)
        	.load(url)
        	.placeholder(R.drawable.default_pic)
        	.error(R.drawable.default_pic)
        	.into(ivPic);
        }else{
        	Picasso.with(mContext)
        	.load(R.drawable.default_pic)
        	.into(ivPic);
        }
    }
	
	public interface ViewPagerItemClickListener{
		public void onViewPagerItemClick(View itemView,View v,int position,int tabposition);
	}
}
