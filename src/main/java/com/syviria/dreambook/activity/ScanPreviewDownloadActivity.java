/*
 * Downloads a model archive and its shader file for preview, shows progress in a circle, then
 * opens ModelViewActivity. onCreate reads the ResFile extra, creates the model folder and asks
 * DownloadBucketListUtils for the bucket list. onBucketSuccess maps the file URLs to OSS object
 * keys when a bucket's CDN matches, queues both items and starts the SingleDownloader. Downloader
 * callbacks post message codes to MXRHandler, which forwards them to onMXRHandler to update the
 * screen. onDestroy releases the downloader and drops pending messages.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.alioss.BucketModel;
import com.syviria.dreambook.util.alioss.DownloadBucketListUtils;
import com.syviria.dreambook.util.alioss.STSGetter;
import com.syviria.dreambook.util.downloader.SingleDownloadItem;
import com.syviria.dreambook.util.downloader.SingleDownloader;
import com.syviria.dreambook.view.widget.CircleProgress;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScanPreviewDownloadActivity extends Activity implements SingleDownloader.ISingleDownloaderListener, DownloadBucketListUtils.DownloadBucketList{
    /**
     * Message codes handled in onMXRHandler; the values only need to be distinct from each other.
     */
    private static final int DOWNLOAD_PREVIEW_FAILED = -1;
    private static final int DOWNDOADING_PROGRESS = 7;
    private static final int DOWNLOAD_SUCCESS = 8;
    private ResFile mResFile;
    private SingleDownloader mPreviewDownloader;
    private MXRHandler mHandler = null;
    private ImageView mBackImage;
    private CircleProgress mCircleProgressPreView;
    /**
     * Written by onDownloading and read when the progress message is handled, as a value from 0 to
     * 100.
     */
    private float mPreviewPercent = 0;
    /**
     * Taken from the model file size only; zero means no progress is ever shown.
     */
    private long mPreviewTotalSize = 0;
    private List<BucketModel> bucketList;

    /**
     * Holds the activity through a SoftReference, so a message handled after the activity has been
     * collected is dropped instead of dispatched.
     */
    private static class MXRHandler extends Handler {
        private SoftReference<Activity> contextSoftRef = null;

        public MXRHandler(Activity context) {
            this.contextSoftRef = new SoftReference<Activity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.contextSoftRef.get() != null) {
                // The cast assumes the handler was built with this activity, as onCreate does.
                ScanPreviewDownloadActivity scanPreviewDownloadActivity = (ScanPreviewDownloadActivity) contextSoftRef.get();
                scanPreviewDownloadActivity.onMXRHandler(msg);
            }
        }
    };

    private void onMXRHandler(Message msg) {
        switch (msg.what) {
            case DOWNDOADING_PROGRESS :
                mCircleProgressPreView.setProgress(mPreviewPercent);
                break;
            case DOWNLOAD_SUCCESS :
                showModel();
                break;
            case DOWNLOAD_PREVIEW_FAILED :
                // On failure the progress circle is hidden and a toast is shown, but the activity
                // stays open until the user goes back.
                String content = getString(R.string.preview_download_failed);
                MethodUtil.getInstance().showCustomToast(this, content, Toast.LENGTH_SHORT);
                mCircleProgressPreView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_download_layout);
        // With no ResFile under ".res_file", nothing is downloaded and the screen only shows the
        // back button and progress at zero.
        mResFile = (ResFile) getIntent().getSerializableExtra(".res_file");
        mHandler = new MXRHandler(this);
        mCircleProgressPreView = (CircleProgress) findViewById(R.id.download_cp_downloading);
        mCircleProgressPreView.setProgress(0);

        mBackImage = (ImageView) findViewById(R.id.iv_back_download);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPreviewDownloader = new SingleDownloader(this);
        mPreviewDownloader.registerDownloadListener(this);
        if (null != mResFile) {
            mPreviewTotalSize = mResFile.getSize();
            String filePath = mResFile.getFileName();
            // The model folder is the preview path plus the last segment of the file name, with
            // every ".zip" removed; for "models/a.zip" the archive goes to PREVIEW_MODEL_PATH +
            // "a.zip" and the folder is PREVIEW_MODEL_PATH + "a". showModel rebuilds the same
            // folder path.
            String disPath = MXRConstant.PREVIEW_MODEL_PATH + filePath.substring(filePath.lastIndexOf('/') + 1);
            String modelPath = disPath.replace(".zip", "");
            File filemodelPath = new File(modelPath);
            filemodelPath.mkdirs();
            DownloadBucketListUtils.getDownloadBucketList(this,false);
        }

    }



    @Override
    public void onBucketSuccess(String string) {
        if (StringKit.isNotEmpty(string)) {
            try {
                // If the list does not parse, bucketList keeps its earlier value (null at first),
                // and both items are then downloaded by plain URL without OSS.
                bucketList = BucketModel.parseList(new JSONArray(string));
            } catch (JSONException e) {
            }

            String url = mResFile.getFileName();
            //换皮服务url
            String shaderUrl = mResFile.getShaderUrl();

            String cdn = "";

            String modelObjKey = "";
            String shaderObjKey = "";
            BucketModel modelBucketModel = null;
            BucketModel shaderBucketModel = null;

            //查找满足object的bucket
            if (bucketList != null && bucketList.size() != 0) {
                // The first bucket whose CDN text occurs in the model URL is used for both files.
                // Its "cdn/" prefix is removed to get the object key; for a model URL
                // "X/models/a.zip" with cdn "X", the key is "models/a.zip".
                for (int i = 0; i < bucketList.size(); i++) {
                    BucketModel bucketModel = bucketList.get(i);
                    cdn = bucketModel.getCdn();
                    if (url.contains(cdn)) {
                        url = url.replaceAll(cdn + "/", "");
                        modelObjKey = url;

                        modelBucketModel = bucketModel;

                        shaderUrl = shaderUrl.replace(cdn + "/", "");
                        shaderObjKey = shaderUrl;

                        shaderBucketModel = bucketModel;
                        break;
                    }
                }
            }

            SingleDownloadItem modelItem = new SingleDownloadItem();
            SingleDownloadItem shaderItem = new SingleDownloadItem();

            // Model and shader share one OSSClient, configured with 15-second connection and
            // socket timeouts, at most five parallel requests and two retries. Credentials come
            // from an STSGetter built from the bucket's CDN.
            if (modelBucketModel != null) {
                STSGetter stsGetter = new STSGetter(modelBucketModel.getCdn());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                OSSClient oss = new OSSClient(this, modelBucketModel.getEndpoint(), stsGetter, conf);

                modelItem.setOss(oss);
                modelItem.setIsOss(true);
                modelItem.setObjKey(modelObjKey);
                modelItem.setBucketModel(modelBucketModel);

                shaderItem.setOss(oss);
                shaderItem.setIsOss(true);
                shaderItem.setObjKey(shaderObjKey);
                shaderItem.setBucketModel(shaderBucketModel);
            }

            modelItem.setGuid("");
            // The current time is added as a query so each attempt requests a distinct URL. The
            // local file keeps the last path segment of the original name, without the query.
            modelItem.setUrl(mResFile.getFileName() + "?t=" + System.currentTimeMillis());
            modelItem.setDisPath(MXRConstant.PREVIEW_MODEL_PATH + mResFile.getFileName().substring(mResFile.getFileName().lastIndexOf('/') + 1));
            modelItem.setSize(mResFile.getSize());
            mPreviewDownloader.addDownloadItem(modelItem);



            //Shader
            shaderItem.setGuid("");
            // The shader is queued after the model and saved under its own file name; unlike the
            // model path, showModel passes this one on unchanged, extension included.
            shaderItem.setUrl(mResFile.getShaderUrl() + "?t=" + System.currentTimeMillis());
            shaderItem.setDisPath(MXRConstant.PREVIEW_MODEL_PATH + mResFile.getShaderUrl().substring(mResFile.getShaderUrl().lastIndexOf('/') + 1));
            shaderItem.setSize(mResFile.getShaderSize());
            mPreviewDownloader.addDownloadItem(shaderItem);

            mPreviewDownloader.start(false);
        }
    }

    @Override
    public void onBucketFailed(VolleyError volleyError) {
        // Only a toast is shown; no download starts and the progress circle stays at zero.
        Toast.makeText(this, getString(R.string.get_book_detail_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (mPreviewDownloader != null) {
            mPreviewDownloader.release();
        }
        if (mHandler != null) {
            // Removes every queued message and callback; with the field set to null, later
            // downloader callbacks skip sending because each checks mHandler first.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFailure(int type, String msg) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(DOWNLOAD_PREVIEW_FAILED);
        }
    }

    @Override
    public void onDownloading(long hasDownloadSize) {
        if (mPreviewTotalSize != 0) {
            // Progress is measured against the model size alone. For a 2,000,000-byte model with
            // 500,000 bytes done the value is 25.0; anything above 100 is shown as 100.
            mPreviewPercent = hasDownloadSize * 100.0F / mPreviewTotalSize;
            if (mPreviewPercent > 100) {
                mPreviewPercent = 100;
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(DOWNDOADING_PROGRESS);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
        }
    }
    /**
     * 显示模型的Activity。
     */
    public void showModel() {
        // 模型名称。
        String filePath = mResFile.getFileName();
        // Both paths are rebuilt from the ResFile exactly as the download destinations were; the
        // model path loses ".zip", so ModelViewActivity receives the folder from onCreate and the
        // shader file path.
        if (StringKit.isNotEmpty(filePath)) {
            filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        String disPath = MXRConstant.PREVIEW_MODEL_PATH + filePath;
        String mModelPath = disPath.replace(".zip", "");
        String mShaderPath;
        // 换皮模型名称。
        String tempShaderPath = mResFile.getShaderUrl();
        if (StringKit.isNotEmpty(tempShaderPath)) {
            tempShaderPath = tempShaderPath.substring(tempShaderPath.lastIndexOf("/") + 1);
        }
        disPath = MXRConstant.PREVIEW_MODEL_PATH + tempShaderPath;

        mShaderPath = disPath;

        if (!TextUtils.isEmpty(mModelPath)) {
            int modelFileType = mResFile.getPreviewType();

            Intent intent = new Intent();
            intent.setClass(this, ModelViewActivity.class);
            intent.putExtra("modelPath", mModelPath);
            intent.putExtra("shaderPath", mShaderPath);
            // The preview type from ResFile is passed on; book name, model type and caption are
            // sent as empty strings.
            intent.putExtra("modelFileType", modelFileType);
            intent.putExtra("bookName", "");

            intent.putExtra("modeltype", "");

            intent.putExtra("caption", "");
            startActivity(intent);
            // This activity finishes once the viewer starts, so going back from the viewer skips
            // the download screen.
            finish();
        }
    }

}
