// Stand-in for UpdateAppUtils 2.x (packages update, model, listener), which no registry serves:
// init(context) starts following the resumed activity; getInstance() starts a new update request;
// update() shows the update dialog over the resumed activity. Its confirm button downloads the apk
// (HttpURLConnection, into UpdateConfig's path), reports start, progress, finish and errors, and
// hands the finished package to the system installer through the app's FileProvider.
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public final class UpdateAppUtils {

    private static Activity resumedActivity;
    private static Context appContext;

    private String apkUrl;
    private CharSequence updateTitle;
    private CharSequence updateContent;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();
    private UpdateDownloadListener downloadListener;
    private OnBtnClickListener cancelBtnClickListener;
    private boolean downloading;

    private UpdateAppUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        resumedActivity = activity;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (resumedActivity == activity) resumedActivity = null;
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    /** A new update request. */
    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.downloadListener = listener;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    /** Shows the update dialog over the resumed activity (none is shown when no activity is resumed). */
    public void update() {
        Activity activity = resumedActivity;
        // uiConfig.uiType is never read, and no dialog appears without customLayoutId.
        // UpdateAppUtils, by contrast, shows its built-in dialog styles for the other ui types.
        if (activity == null || uiConfig.customLayoutId == null) return;
        View view = LayoutInflater.from(activity).inflate(uiConfig.customLayoutId, null);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(!updateConfig.force);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = find(view, "tv_update_title");
        if (title != null) title.setText(updateTitle);
        TextView content = find(view, "tv_update_content");
        if (content != null) content.setText(updateContent);
        TextView cancel = find(view, "btn_update_cancel");
        if (cancel != null) {
            cancel.setVisibility(updateConfig.force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> {
                if (cancelBtnClickListener != null && cancelBtnClickListener.onClick()) return;
                dialog.dismiss();
            });
        }
        TextView sure = find(view, "btn_update_sure");
        if (sure != null) {
            sure.setOnClickListener(v -> {
                if (downloading) return;
                boolean stay = updateConfig.force && updateConfig.alwaysShowDownLoadDialog;
                download(stay ? sure : null);
                if (!stay) dialog.dismiss();
            });
        }
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, String idName) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    /** Fetches apkUrl into apkSavePath/apkSaveName.apk; progressView, if given, shows the percentage. */
    private void download(TextView progressView) {
        downloading = true;
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(updateConfig.apkSavePath, updateConfig.apkSaveName + ".apk");
        if (downloadListener != null) downloadListener.onStart();
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + code + " for " + apkUrl);
                long total = connection.getContentLength();
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) dir.mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            main.post(() -> {
                                if (progressView != null) progressView.setText(progress + "%");
                                if (downloadListener != null) downloadListener.onDownload(progress);
                            });
                        }
                    }
                }
                main.post(() -> {
                    downloading = false;
                    if (downloadListener != null) downloadListener.onFinish();
                    install(file);
                });
            } catch (Exception e) {
                main.post(() -> {
                    downloading = false;
                    if (downloadListener != null) downloadListener.onError(e);
                });
            } finally {
                if (connection != null) connection.disconnect();
            }
        }).start();
    }

    /** Opens the system installer on the downloaded package (a content URI of the app's FileProvider). */
    private static void install(File file) {
        Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file);
        appContext.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
