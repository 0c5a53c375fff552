/*
 * Hosts an H5 page in a WebView-based activity and bridges it to native features. The back key
 * first steps back through the WebView's history. A file-picker result with request code 111 is
 * handed to the pending filePathCallback. The inner JsInterface offers script-callable methods:
 * close the activity, open a URL through a browser chooser, report the navigation mode, return
 * device and SDK config values as JSON, and save an image. saveImage queues work on
 * ImageSaveTask.executor, and its callback moves the bitmap write onto the UI thread.
 */
package com.cy.ysb.ui.activity;

import app.web.container.WebActivityBase;
import app.web.core.util.DeviceInfo;
import app.web.core.util.ImageSaveRequest;
import app.web.core.util.ImageSaveTask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import sysalia.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class YSBWebActivity extends WebActivityBase {
    //文件上传回调
    public ValueCallback<Uri[]> filePathCallback;
    public TextView titleView;
    //H5界面容器
    public WebView webView;
    public FrameLayout container;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the WebView exists and has history; otherwise the
        // base class decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            //返回上一页面
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    // 上传图片之后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 marks the file chooser result; every other code is left to the base
        // class call above.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {

            // An OK result without a Uri still answers the callback with null, and the field is
            // cleared so the next chooser starts with a fresh callback.
            if (data == null || data.getData() == null) {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
            if (filePathCallback != null) {
                // Only the single returned Uri is passed on, wrapped in a one-element array.
                filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                filePathCallback = null;
            }
        } else if (requestCode == 111) {
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }


    }

    /**
     * As an inner class, its methods reach the hosting activity through YSBWebActivity.this.
     */
    public class JsInterface {

        //关闭H5界面
        @android.webkit.JavascriptInterface
        public void closeCurrentUI() {
            YSBWebActivity.this.finish();
        }

        //打开系统浏览器，H5界面跳转
        @android.webkit.JavascriptInterface
        public void openSystemBrowser(String url) {
            //隐式意图，打开系统浏览器
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The chooser is started only if some activity can handle the VIEW intent; otherwise
            // the call does nothing and the page gets no signal.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        }

        /**
         * Keeps savePath only as the text for the toast shown after saving; ImageSaveTask reports
         * back through onDownloaded.
         */
        class SaveImageCallback implements ImageSaveTask.ImageSaveCallback {
            private final String savePath;

            public SaveImageCallback(String savePath) {
                this.savePath = savePath;
            }
            class SaveImageTask implements Runnable{
                private final SaveImageCallback saveCallback;
                private final String imagePath;
                private final String outputPath;

                public SaveImageTask(
                        SaveImageCallback saveCallback,
                        String imagePath,
                        String outputPath) {
                    this.saveCallback = saveCallback;
                    this.imagePath = imagePath;
                    this.outputPath = outputPath;
                }
                @Override
                public void run() {
                    // The file is written only if storage permission is already granted; otherwise
                    // nothing is saved and no permission is requested.
                    if (ContextCompat.checkSelfPermission(YSBWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        DeviceInfo.saveBitmap(BitmapFactory.decodeFile(imagePath), outputPath);
                        // The toast shows the savePath text itself, and only when it is non-null
                        // and non-empty.
                        if (saveCallback.savePath != null && !"".equals(saveCallback.savePath))
                            Toast.makeText(
                                   YSBWebActivity.this,
                                   saveCallback.savePath,
                                    Toast.LENGTH_SHORT
                            ).show();
                    }
                }

            }
            @Override
            public void onDownloaded(String imagePath, String outputPath) {
                // runOnUiThread posts the task to the main thread, or runs it at once if already
                // there, so the decode and write happen on the main thread.
                runOnUiThread(new SaveImageTask(this, imagePath, outputPath));
            }
        }

        @JavascriptInterface
        public void saveImage(String imagePath, String savePath) {
            SaveImageCallback callback = new SaveImageCallback(savePath);
            // Returns immediately; the request carries imagePath and the callback to the shared
            // executor.
            ImageSaveTask.executor.execute(new ImageSaveRequest(imagePath, callback));
        }

        @JavascriptInterface
        public int getNavigationMode() {
            return SdkManager.getInstance().getConfig().getNavigationMode();

        }

        //收集本地参数给h5前端
        @android.webkit.JavascriptInterface
        public String getNativeParam() {
            // Values are collected into one JSON object and returned as a string; if any put
            // throws, the page receives an empty string instead.
            JSONObject json = new JSONObject();

            try {
                json.put("imei", DeviceInfo.getImei());
                json.put("uuid", DeviceInfo.getUuid());
                json.put("oaid", SdkManager.getInstance().getConfig().getOaid());
                json.put("media_id", SdkManager.getInstance().getConfig().getMediaId());
                json.put("media_userid", SdkManager.getInstance().getConfig().getMediaUserId());
                json.put("root", DeviceInfo.isRoot());
                json.put("emulator", DeviceInfo.isEmulator());
                json.put("net", DeviceInfo.getNetType());
                json.put("device_brand", Build.BRAND);
                json.put("device_type", Build.BRAND);
                json.put("system_version", Build.VERSION.RELEASE);
                // The numeric API level, such as 29, sits beside the release string in
                // system_version, such as "10".
                json.put("system_version_int", Build.VERSION.SDK_INT);
                json.put("nickname", SdkManager.getInstance().getConfig().getNickName());
                json.put("headimgurl", SdkManager.getInstance().getConfig().getHeadImageUrl());
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

        }

    }


}
