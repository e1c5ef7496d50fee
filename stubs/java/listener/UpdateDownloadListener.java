// Stand-in for UpdateAppUtils 2.x (packages update, model, listener), which no registry serves:
// reports the apk download (called on the main thread).
package listener;

public interface UpdateDownloadListener {
    void onStart();

    /** progress in percent, 0 to 100. */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
