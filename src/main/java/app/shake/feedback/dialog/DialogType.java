package app.shake.feedback.dialog;

/**
 * How a DialogBuilder dialog shows its items: DIALOG_TYPE as a plain dialog with one
 * "label: value" row per item.
 */
public enum DialogType {
    DIALOG_TYPE
}
