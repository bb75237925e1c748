/*
 * Binds StoreBook search results to search_book_item rows showing a cover, title, description,
 * star rating, read count, lock icon, download progress control and corner badge. Whether the lock
 * shows depends on the account type read from MainApplication at construction, which
 * resetAccountType can replace later. In each row, the progress control and a stub view carry
 * their position as a tag and share one debounced onClick. That handler forwards to the hosting
 * SearchActivity to start a download or open the book's detail page.
 */
package com.syviria.dreambook.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreambook.view.widget.TextProgressBar;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private AppCompatActivity mContext = null;
    private List<StoreBook> mList = null;
    private MXRConstant.ACCOUNT2_TYPE mAccount2Type = MXRConstant.ACCOUNT2_TYPE.UN_KNOW;
    /**
     * Time of the last accepted click, which onClick uses to drop taps that come within 500 ms of
     * it.
     */
    private long mCurrentTime = 0;

    public SearchAdapter(AppCompatActivity c, List<StoreBook> list) {
        mContext = c;
        mList = list;
        // The application context must be a MainApplication for this cast.
        mAccount2Type = ((MainApplication) c.getApplicationContext()).getAccountType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_book_item, parent, false);
        return new BookItemViewHoler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookItemViewHoler holer = (BookItemViewHoler) holder;
        StoreBook book = mList.get(position);
        // ECNU accounts hide the lock for unlock type 3 and break out. Their other unlock types
        // fall through into UN_KNOW, which for type 3 shows the lock unless DBActivationManager
        // reports the book activated, and hides it for every other type.
        switch (mAccount2Type) {
            case ECNU_ACCOUNT:
            case ECNU_RELATE_ACCOUNT:
                if (book.getUnlockType() == 3) {
                    holer.lock.setVisibility(View.GONE);
                    // The lock state is also written back to the StoreBook, so the model matches
                    // what the row shows.
                    book.setShowLockIcon(false);
                    break;
                }
                // other unlock types are handled like UN_KNOW
            case UN_KNOW:
                if (book.getUnlockType() == 3) {
                    if (DBActivationManager.getInstance().isBookActivated(mContext, book.getGUID())) {
                        holer.lock.setVisibility(View.GONE);
                        book.setShowLockIcon(false);
                    } else {
                        holer.lock.setVisibility(View.VISIBLE);
                        book.setShowLockIcon(true);
                    }
                } else {
                    holer.lock.setVisibility(View.GONE);
                    book.setShowLockIcon(false);
                }
                break;
            // Other account types leave both the lock view and the book's flag as they were.
            default:
                break;
        }
        // Stars are halved for the StarView, so a book with 7 stars fills 3.5.
        holer.mStarCount.setStarFillCount(mContext, book.getStars() / 2.0f);
        int readTimes = book.getBookReadTimes();
        holer.mReadTimes.setText(mContext.getResources().getString(R.string.read_times,
                MethodUtil.getInstance().snapExchangeTimes(readTimes)));
        holer.textTitle.setText(ARUtil.getInstance().stringFilter(book.getBookName()));
        if (!TextUtils.isEmpty(book.getBookDesc())) {
            // Literal "#r#n" sequences are stripped out. An empty or null description sets empty
            // text, so a recycled row shows no stale description.
            holer.textDesc.setText(book.getBookDesc().replace("#r#n", ""));
        } else {
            holer.textDesc.setText("");
        }

        // Load states -1 and 4 both display as -1; any unlisted value leaves the progress bar's
        // previous state in place.
        switch (book.getLoadState()) {
            case 3:
                //已经下载过了，做不同处理，目前是显示已经下载
                holer.mTextProgressBar.setStateType(3);
                break;
            case 2:
                //下载完成
                holer.mTextProgressBar.setStateType(2);
                break;
            case 1:
                //暂停
                holer.mTextProgressBar.setStateType(1);
                break;
            case 0:
                //开始
                holer.mTextProgressBar.setStateType(0);
                break;
            case -1:
            case 4:
                //下载失败
                holer.mTextProgressBar.setStateType(-1);
                break;
            case -2:
                //任务失败
                holer.mTextProgressBar.setStateType(-2);
                break;
            default:
                break;
        }
        // Progress is set for every load state, not only while a download is running.
        holer.mTextProgressBar.setProgress(book.getDownloadPercent());
        holer.mTextProgressBar.setOnClickListener(this);
        holer.mTextProgressBar.setEnabled(true);
        // Both clickable views carry the position as a boxed Integer tag, which onClick reads back
        // through toString and parseInt.
        holer.mTextProgressBar.setTag(position);
        holer.mStubView.setTag(position);
        holer.mStubView.setOnClickListener(this);
        PicassoManager.getInstance().displayBookIcon(book.getBookIconRealPath(), holer.img);

        //设置梦学园会员标签
        if (book.getVipFlag() == 1) {
            holer.upperRight.setVisibility(View.GONE);
            holer.vipUpperRight.setVisibility(View.VISIBLE);
        } else {
            holer.vipUpperRight.setVisibility(View.GONE);
            //设置右上角标签
            MethodUtil.getInstance().setRightConer(null, book, holer.upperRight, mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BookItemViewHoler extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView textTitle;
        public TextView mReadTimes;
        public StarView mStarCount;
        public TextView textDesc;
        public View lock;
        public TextProgressBar mTextProgressBar;
        public ImageView mIvBookType;
        public View mStubView;
        private ImageView upperRight;
        private ImageView vipUpperRight;

        public BookItemViewHoler(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.scan_book_icon);
            textTitle = (TextView) v.findViewById(R.id.scan_book_title);
            mStarCount = (StarView) v.findViewById(R.id.rb_heart);
            mReadTimes = (TextView) v.findViewById(R.id.tv_read_times);
            textDesc = (TextView) v.findViewById(R.id.scan_book_desc);
            lock = v.findViewById(R.id.iv_lock);
            mStubView = v.findViewById(R.id.stub_view);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mTextProgressBar = (TextProgressBar) v.findViewById(R.id.cp_download_state);
            mIvBookType = (ImageView) v.findViewById(R.id.iv_book_type);

            upperRight = (ImageView) v.findViewById(R.id.upper_right_icon);
            vipUpperRight = (ImageView) v.findViewById(R.id.upper_right_vip);

            // Sizes come from dimension resources already in pixels, so they are applied with
            // COMPLEX_UNIT_PX to avoid a second scaling.
            int titleSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_14);
            int contentSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_11);
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            mReadTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            textDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        }
    }

    @Override
    public void onClick(View v) {
        // A rejected tap does not move mCurrentTime. So after a tap accepted at 1000 ms, one at
        // 1300 ms is dropped and one at 1600 ms goes through.
        if (System.currentTimeMillis() - mCurrentTime < 500) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.stub_view:
                // The stub view path returns early unless the tag is a digits-only string.
                if (v.getTag() == null || !TextUtils.isDigitsOnly(v.getTag().toString()))
                    return;
                int position = Integer.parseInt(v.getTag().toString());
                StoreBook book = mList.get(position);
                if (book != null) {
                    // A book that needs a newer app and has a download path opens the app download
                    // dialog instead of the detail page.
                    if (book.isAppNeedUpdate() && !TextUtils.isEmpty(book.getAppDownloadPath())) {
                        if (mContext instanceof SearchActivity) {
                            ((SearchActivity) mContext).showDownloadAppDialog(book.getAppDownloadPath(), false);
                        }
                    } else {
                        if (mContext instanceof SearchActivity) {
                            // For a GUID listed in getBookGrade, the praise count is raised by one
                            // only for the duration of the detail call and restored right after it
                            // returns.
                            if (((SearchActivity) mContext).getBookGrade().contains(book.getGUID())) {
                                book.setPraiseTimes(book.getPraiseTimes() + 1);
                                ((SearchActivity) mContext).goBookDetailActivity(book, 9);
                                book.setPraiseTimes(book.getPraiseTimes() - 1);
                            } else {
                                ((SearchActivity) mContext).goBookDetailActivity(book, 9);
                            }
                        }
                    }
                }
                break;
            // Tapping the download control hides the soft keyboard and hands the book to
            // downloadPress; this path requires the context to be a SearchActivity.
            case R.id.cp_download_state:
                ((SearchActivity) mContext).hideSoftKeyBoard();
                position = Integer.parseInt(v.getTag().toString());
                book = mList.get(position);
                if (book != null) {
                    ((SearchActivity) mContext).downloadPress(book);
                }
                break;
        }
    }

    /**
     * Replaces the account type used for lock decisions; rows that are already bound keep their
     * lock state until they are bound again.
     */
    public void resetAccountType(MXRConstant.ACCOUNT2_TYPE account2Type) {
        mAccount2Type = account2Type;
    }
}
