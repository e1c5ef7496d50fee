// Stand-in for UpdateAppUtils 2.x (packages update, model, listener), which no registry serves:
// a button callback of the update dialog; returning true keeps the dialog from its own handling.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
