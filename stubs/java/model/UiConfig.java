// Stand-in for UpdateAppUtils 2.x (packages update, model, listener), which no registry serves:
// the look of the update dialog. With uiType "CUSTOM" the dialog is customLayoutId, whose views
// tv_update_title, tv_update_content, btn_update_sure and btn_update_cancel get the title, the
// content and the two button actions.
package model;

public class UiConfig {
    public String uiType;
    public Integer customLayoutId;
}
