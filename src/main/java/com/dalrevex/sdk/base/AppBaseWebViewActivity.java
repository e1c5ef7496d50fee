/*
 * Base of the SDK's web pages. A subclass names its layout, reads its extras in initBundleData,
 * finds its views in initView and hands its BridgeWebView to initWebView, which loads the page and
 * wires it up: the title bar takes the page title, the progress bar follows loading, a failed
 * load shows errorView (a click on it reloads), a full-screen video goes into fullVideo, a long
 * press reports the hit to onWebViewLongClickListener, a download link is saved through
 * permission 4129, and every H5 bridge call reaches callBackFromH5. It also holds the share,
 * action and list dialogs, downloads to a file (onUrlDownloadFinish), the QR scan hand-off
 * (callBackScanResult), runtime permissions (afterPermissionOpen, onGpsPermissionCallback) and the
 * results of pages it opened: 4103 reloads, 4134 closes this page too.
 */
package com.dalrevex.sdk.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dalrevex.qzapp.R;
import com.dalrevex.sdk.jsbridge.BridgeHandler;
import com.dalrevex.sdk.jsbridge.BridgeWebView;
import com.dalrevex.sdk.jsbridge.CallBackFunction;
import com.dalrevex.sdk.toolboxlibrary.FileUtils;
import com.dalrevex.sdk.toolboxlibrary.LogUtil;
import com.dalrevex.sdk.toolboxlibrary.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The activity is its own click listener, and onClick acts only on errorView.
 */
public abstract class AppBaseWebViewActivity extends AppBaseActivity implements View.OnClickListener {
    /** A page this one opened (the H5 "showUrl" call) and the results it may send back. */
    private static final int REQUEST_OPEN_PAGE = 4099 + 5;
    /**
     * 4099 + 4 is 4103. A page opened with REQUEST_OPEN_PAGE (4104) that finishes with this result
     * code makes this page reload.
     */
    private static final int RESULT_NEED_RELOAD = 4099 + 4;
    /**
     * When an opened page returns this code, this page also returns it and finishes, so a whole
     * chain of pages closes one after another.
     */
    private static final int RESULT_BACK_HOME = 4134;
    private static final int REQUEST_SCAN = 4120;
    private static final int REQUEST_GPS_PERMISSION = 4131;
    /** The permission code under which a long-pressed or downloaded file is saved. */
    private static final int REQUEST_SAVE_FILE = 4129;
    /** openType of the long-press list and of the bottom action dialog. */
    private static final int ACTION_DIALOG = 4119;
    /**
     * Passed as the argument of onLeftClicked and onRightClicked.
     */
    private static final int SHARE_DIALOG = 4105;

    /**
     * One client shared by every instance; only toFile uses it.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    /**
     * The views below are set by subclasses in initView, and each use of them here checks for
     * null, so a layout may leave any of them out.
     */
    protected TextView showTitleTv;
    protected View allTopTitleLayout;
    protected View appStatusBarView;
    protected View errorView;
    protected ProgressBar loadingProgressBar;
    protected FrameLayout fullVideo;
    protected BridgeWebView bridgeWebView;
    protected Dialog verticalListDialog;
    protected Dialog bottomActionDialog;
    protected Dialog shareDialog;

    protected String fromType = "";
    protected boolean isCloseAll = false;
    /**
     * Read only once, in initWebView, so it must be set before then, typically in initBundleData.
     */
    protected boolean isHideTitle = false;
    /**
     * When true, back closes the page instead of walking back through web history.
     */
    protected boolean isOnlyCloseActivity = false;
    protected boolean isUseCompress = true;
    /** Which entry of the long-press list was chosen; it becomes the download's request id. */
    protected int chooseSaveType = 0;
    /**
     * Set by the download listener; subclasses read it when acting on request 4129.
     */
    protected String onLongFileUrl = "";

    /**
     * Non-null exactly while a full-screen video is showing; onBackClick checks it first.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by a main-frame error, cleared when a page starts loading, and applied to errorView when
     * the page finishes.
     */
    private boolean pageError = false;

    /**
     * Called after super.onCreate has set the content view and before initView, so extras can be
     * read before the views are set up.
     */
    public abstract void initBundleData();

    /**
     * findViewById works here because the layout is already set; this is also where initWebView is
     * expected to be called.
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundleData();
        initView();
    }

    /**
     * It reads isHideTitle, allTopTitleLayout and errorView once, so those must be set before this
     * call.
     */
    public void initWebView(BridgeWebView webView, String url) {
        bridgeWebView = webView;
        if (allTopTitleLayout != null) {
            allTopTitleLayout.setVisibility(isHideTitle ? View.GONE : View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setOnClickListener(this);
        }
        WebSettings settings = webView.getSettings();
        // DOM storage enables the pages' localStorage; the two viewport settings make a wide page
        // fit the screen width.
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                callBackFromH5(data, function);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Resetting per load keeps an earlier failure from hiding the page after a
                // successful reload.
                pageError = false;
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // This runs on every finished load, so each new document gets the bridge before
                // onUrlCustomPageFinished runs.
                bridgeWebView.injectBridge();
                if (errorView != null) {
                    // onPageFinished also fires after a failed load, so pageError keeps the error
                    // view visible in that case.
                    errorView.setVisibility(pageError ? View.VISIBLE : View.GONE);
                }
                onUrlCustomPageFinished(view, pageUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count; a broken image or script inside a page does not
                // show the error view.
                if (request.isForMainFrame()) {
                    pageError = true;
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                    // Returning false lets the WebView load these schemes itself.
                    return false;
                }
                // tel:, weixin:, alipays: and the like belong to other apps.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                } catch (ActivityNotFoundException e) {
                    LogUtil.showLog("shouldOverrideUrlLoading", e);
                }
                // Returning true stops the WebView from trying the URL; when no app handles it,
                // the failure is only logged.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setProgress(newProgress);
                    // Example: at 60 the bar shows 60 percent; at 100 it hides.
                    loadingProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title passed in by the opener stays; otherwise the page's own title shows.
                if (showTitleTv != null && TextUtils.isEmpty(showTitleTv.getText())
                        && !TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title)) {
                    showTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Without a container the WebView is told right away that the custom view is gone,
                // so the video stays inline.
                if (fullVideo == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                fullVideo.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onWebViewLongClickListener(bridgeWebView.getHitTestResult());
                // Returning false leaves the WebView's own long-press handling, such as text
                // selection, in place.
                return false;
            }
        });
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            onLongFileUrl = downloadUrl;
            chooseSaveType = REQUEST_SAVE_FILE;
            // The base afterPermissionOpen reacts only to 4131, so acting on 4129 is left to an
            // override, which finds the URL in onLongFileUrl.
            backPermissionUtils(REQUEST_SAVE_FILE).checkUsePermission(CTX, PermissionUtils.ALBUM);
        });
        // Loading comes last, so every client and handler is in place before the first callback.
        webView.loadUrl(url);
    }

    private void hideCustomView() {
        // With nothing showing this returns, so calling it again after the video has closed does
        // nothing.
        if (customView == null) {
            return;
        }
        fullVideo.removeView(customView);
        fullVideo.setVisibility(View.GONE);
        customView = null;
        if (customViewCallback != null) {
            // Tells the WebView that full screen has ended; clearing the callback afterwards means
            // it is never called twice.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view sent to this listener do nothing unless a subclass overrides
        // onClick.
        if (v == errorView) {
            onReload();
        }
    }

    /**
     * Hook called after the bridge is injected and the error view updated; the base does nothing.
     */
    public void onUrlCustomPageFinished(WebView view, String url) {
    }

    /**
     * Every call the H5 page makes through the bridge arrives here with its data; the answer goes
     * back through function.
     */
    public void callBackFromH5(String data, CallBackFunction function) {
    }

    /**
     * Receives the scanner's SCAN_RESULT text, only when the scan returned RESULT_OK with data.
     */
    protected void callBackScanResult(String result) {
    }

    /**
     * The hit-test result's type and extra tell what was pressed, for example an image and its
     * URL; the base does nothing.
     */
    public void onWebViewLongClickListener(WebView.HitTestResult hitTestResult) {
    }

    /**
     * Called with true once the permission is granted, and with false when it is denied.
     */
    public void onGpsPermissionCallback(boolean isAllow) {
    }

    /**
     * path is absolute. toFile calls this on the main thread; toSaveBase64Pic calls it on the
     * caller's thread.
     */
    public void onUrlDownloadFinish(int requestId, String path) {
    }

    public void showToast(String msg) {
        Toast.makeText(CTX, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTitle(String title) {
        if (showTitleTv != null) {
            showTitleTv.setText(title);
        }
    }

    /**
     * Order: first leave a full-screen video, then go back in web history unless
     * isOnlyCloseActivity is set, and only then finish.
     */
    public void onBackClick() {
        if (customView != null) {
            hideCustomView();
        } else if (!isOnlyCloseActivity && bridgeWebView != null && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the title bar's back button.
        onBackClick();
    }

    public void onReload() {
        // The error view is hidden first, so it comes back only if the reload fails too.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (bridgeWebView != null) {
            bridgeWebView.reload();
        }
    }

    public void appStartActivityForResult(Intent intent, int requestCode) {
        // To get the 4103 and 4134 handling in onActivityResult, the request code must be
        // REQUEST_OPEN_PAGE (4104).
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            if (resultCode == RESULT_OK && data != null) {
                callBackScanResult(data.getStringExtra("SCAN_RESULT"));
            }
        } else if (requestCode == REQUEST_OPEN_PAGE) {
            if (resultCode == RESULT_NEED_RELOAD) {
                onReload();
            } else if (resultCode == RESULT_BACK_HOME) {
                // Passes 4134 on to this page's own opener before closing.
                setResult(RESULT_BACK_HOME);
                finish();
            }
        }
    }

    /**
     * Hands the QR scan to a barcode scanner app; its text comes back in callBackScanResult.
     */
    public void toCallScan() {
        // The barcode-scanner intent action; the result text comes back in the SCAN_RESULT extra.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            // startActivityForResult throws ActivityNotFoundException when no installed app
            // handles the action, which turns into a toast here.
            startActivityForResult(intent, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            showToast("未找到扫码应用");
        }
    }

    public PermissionUtils backPermissionUtils(int requestCode) {
        // Each call builds a new PermissionUtils for requestCode with afterPermissionOpen as its
        // callback.
        return new PermissionUtils(this, requestCode, this::afterPermissionOpen);
    }

    public void checkGpsPermission() {
        backPermissionUtils(REQUEST_GPS_PERMISSION).checkUsePermission(CTX, PermissionUtils.LOCATION);
    }

    /**
     * Runs once every permission asked for under requestCode is granted.
     */
    public void afterPermissionOpen(int requestCode) {
        // Only the GPS request is handled here; any other code is left to overrides.
        if (requestCode == REQUEST_GPS_PERMISSION) {
            onGpsPermissionCallback(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request was cancelled, counts as not granted. Example:
        // results {GRANTED, DENIED} give false.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            afterPermissionOpen(requestCode);
        } else if (requestCode == REQUEST_GPS_PERMISSION) {
            onGpsPermissionCallback(false);
        } else {
            showToast("未获得所需权限");
        }
    }

    /**
     * Downloads url into the SDK's folder (FileUtils.getExternalDir), with a progress dialog when
     * title is not empty, then calls onUrlDownloadFinish(requestId, path) on the main thread.
     */
    public void toFile(final String url, String title, final int requestId) {
        final ProgressDialog progressDialog;
        // An empty title means the download runs with no dialog and no progress updates.
        if (!TextUtils.isEmpty(title)) {
            progressDialog = new ProgressDialog(CTX);
            progressDialog.setTitle(title);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        // The file name is FileUtils.backHasTimeFileName(), then "_", then the name URLUtil
        // guesses from the URL.
        final File target = new File(FileUtils.getExternalDir(CTX),
                FileUtils.backHasTimeFileName() + "_" + URLUtil.guessFileName(url, null, null));
        // execute blocks, so the download runs on its own thread, and every UI change goes back
        // through runOnUiThread.
        new Thread(() -> {
            boolean ok = false;
            try (Response response = HTTP_CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // contentLength is -1 when the server does not send a length; then no progress
                    // is posted and the bar stays at 0.
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (progressDialog != null && total > 0) {
                                // Example: 4096 bytes done of 16384 gives 25.
                                final int percent = (int) (done * 100 / total);
                                runOnUiThread(() -> progressDialog.setProgress(percent));
                            }
                        }
                    }
                    // Reached only after the whole body is copied and both streams are closed; a
                    // response that is not successful leaves ok false without throwing.
                    ok = true;
                }
            } catch (Exception e) {
                LogUtil.showLog("toFile", e);
            }
            final boolean success = ok;
            // The dialog is dismissed on every path, and exactly one of success or the failure
            // toast follows.
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (success) {
                    onUrlDownloadFinish(requestId, target.getAbsolutePath());
                } else {
                    showToast("下载失败");
                }
            });
        }).start();
    }

    /**
     * Writes a data:image/...;base64 picture to a file and calls onUrlDownloadFinish with it.
     */
    public void toSaveBase64Pic(String base64Url, int requestId) {
        try {
            // Only a data:image/png prefix gives .png; any other data URL is saved as .jpg.
            String extension = base64Url.startsWith("data:image/png") ? ".png" : ".jpg";
            // Decodes what follows the first comma; with no comma, indexOf returns -1 and the
            // whole string is decoded.
            byte[] bytes = Base64.decode(base64Url.substring(base64Url.indexOf(',') + 1), Base64.DEFAULT);
            File target = new File(FileUtils.getExternalDir(CTX), FileUtils.backHasTimeFileName() + extension);
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(bytes);
            }
            onUrlDownloadFinish(requestId, target.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.showLog("toSaveBase64Pic", e);
            showToast("图片保存失败");
        }
    }

    /**
     * Shared by all three dialogs: no title, anchored to the bottom, full width and as tall as its
     * content.
     */
    private Dialog bottomDialog(View content) {
        Dialog dialog = new Dialog(CTX);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * The bottom menu: refresh, share to Moments, share to a chat, close (indexes 0 to 3, reported
     * to onOtherClicked with openType 4119). The share entries show only when isShowShare is true.
     */
    public void showActionDialog(boolean isShowShare) {
        View content = LayoutInflater.from(CTX).inflate(R.layout.qz_dialog_action, null);
        int[] ids = {R.id.qz_action_refresh, R.id.qz_action_timeline, R.id.qz_action_session, R.id.qz_action_close};
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            // Index 0 is refresh, 1 Moments, 2 chat and 3 close. An entry tap does not dismiss the
            // dialog; that is left to onOtherClicked.
            content.findViewById(ids[i]).setOnClickListener(v -> onOtherClicked(index, ACTION_DIALOG));
        }
        // Hidden entries keep their indexes, so close stays 3 even when sharing is hidden.
        content.findViewById(R.id.qz_action_timeline).setVisibility(isShowShare ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.qz_action_session).setVisibility(isShowShare ? View.VISIBLE : View.GONE);
        bottomActionDialog = bottomDialog(content);
        // The lambda reads the field when clicked, so cancel dismisses whichever action dialog was
        // created last.
        content.findViewById(R.id.qz_action_cancel).setOnClickListener(v -> bottomActionDialog.dismiss());
        bottomActionDialog.show();
    }

    /**
     * Moments on the left (onLeftClicked(4105)), a WeChat chat on the right (onRightClicked(4105)).
     */
    public void showShareDialog() {
        View content = LayoutInflater.from(CTX).inflate(R.layout.qz_dialog_share, null);
        // Both buttons pass SHARE_DIALOG (4105) rather than a position.
        content.findViewById(R.id.qz_share_timeline).setOnClickListener(v -> onLeftClicked(SHARE_DIALOG));
        content.findViewById(R.id.qz_share_session).setOnClickListener(v -> onRightClicked(SHARE_DIALOG));
        shareDialog = bottomDialog(content);
        content.findViewById(R.id.qz_share_cancel).setOnClickListener(v -> shareDialog.dismiss());
        shareDialog.show();
    }

    /**
     * A list of the given entries; a tap reports its index to onOtherClicked(index, openType),
     * cancel reports -1.
     */
    public void showChoosePicDialog(String[] items, final int openType) {
        View content = LayoutInflater.from(CTX).inflate(R.layout.qz_dialog_list, null);
        LinearLayout container = content.findViewById(R.id.qz_list_container);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            // Inflating with the container but without attaching gives each row the container's
            // layout params; the row is then added explicitly.
            TextView item = (TextView) LayoutInflater.from(CTX).inflate(R.layout.qz_item_list, container, false);
            item.setText(items[i]);
            item.setOnClickListener(v -> onOtherClicked(index, openType));
            container.addView(item);
        }
        // Cancel reports -1 but does not dismiss; closing verticalListDialog is up to
        // onOtherClicked.
        content.findViewById(R.id.qz_list_cancel).setOnClickListener(v -> onOtherClicked(-1, openType));
        verticalListDialog = bottomDialog(content);
        verticalListDialog.show();
    }

    /**
     * The base version only dismisses the share dialog; index carries 4105 from showShareDialog.
     */
    public void onLeftClicked(int index) {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    public void onRightClicked(int index) {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * The base does nothing, so the list and action dialogs stay open unless an override dismisses
     * them.
     */
    public void onOtherClicked(int index, int openType) {
    }
}
