// Stand-in for UpdateAppUtils 2.x (packages update, model, listener), which no registry serves:
// how the update runs. force hides the cancel button and makes the dialog impossible to dismiss;
// with alwaysShowDownLoadDialog too, the dialog stays open during the download and shows its
// progress. The apk is saved as apkSavePath/apkSaveName.apk. needCheckMd5, checkWifi,
// showNotification and notifyImgRes are kept as set; the stand-in does not act on them.
package model;

public class UpdateConfig {
    public boolean force;
    public boolean alwaysShowDownLoadDialog;
    public boolean needCheckMd5;
    public boolean checkWifi;
    public boolean showNotification = true;
    public int notifyImgRes;
    public String apkSavePath;
    public String apkSaveName;
}
