package zygame.listeners;

import zygame.dialog.Alert;

/** Each answer says whether the dialog closes. */
public interface AlertCallListener {
    Boolean onOk(Alert alert);

    Boolean onCannel(Alert alert);
}
