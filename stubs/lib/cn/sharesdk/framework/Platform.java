// Stand-in for MobTech ShareSDK (cn.sharesdk, not served): a sharing service. share() hands the
// post on and answers onComplete through the listener, on the main thread, or onCancel when the
// person backs out of the platform's share screen (userBacksOut); signing in (showUser) answers with
// the service's account signed in on the device (ACCOUNT_*), kept in getDb(), through onComplete on
// the main thread. Each post handed on is kept, as a service would record it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private static final List<String[]> sShared = new ArrayList<>();
    /** Whether the person backs out of the platform's share screen instead of posting. */
    private static volatile boolean sBacksOut;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** The stand-in has no single-sign-on client to switch off. */
    public void SSOSetting(boolean disabled) {
    }

    /** The stand-in stands for an installed client. */
    public boolean isClientValid() {
        return true;
    }

    /** The account signed in to the service on the device the host stands for: id, name, gender, e-mail. */
    static final String ACCOUNT_ID = "100020003000401", ACCOUNT_NAME = "Sam Reader", ACCOUNT_GENDER = "m",
            ACCOUNT_EMAIL = "sam.reader@example.com";

    public void showUser(String account) {
        mDb.signIn(ACCOUNT_ID, ACCOUNT_NAME, ACCOUNT_GENDER, "");
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final HashMap<String, Object> user = new HashMap<>();
        user.put("id", ACCOUNT_ID);
        user.put("name", ACCOUNT_NAME);
        user.put("gender", ACCOUNT_GENDER);
        user.put("email", ACCOUNT_EMAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
            }
        });
    }

    /** The posts handed on so far: platform name, text, image path, file path, title, link. */
    public static synchronized List<String[]> getShared() {
        return new ArrayList<>(sShared);
    }

    /** From now on the person backs out of the platform's share screen (true) or posts (false, at first). */
    public static void userBacksOut(boolean backsOut) {
        sBacksOut = backsOut;
    }

    public void share(ShareParams params) {
        final boolean backsOut = sBacksOut;
        if (!backsOut) {
            synchronized (Platform.class) {
                sShared.add(new String[] {getName(), params.mText, params.mImagePath, params.mFilePath, params.mTitle, params.mUrl});
            }
        }
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (backsOut) {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        private int mShareType;
        private String mText;
        private String mImagePath;
        private String mFilePath;
        private String mTitle;
        private String mUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setFilePath(String filePath) {
            mFilePath = filePath;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
