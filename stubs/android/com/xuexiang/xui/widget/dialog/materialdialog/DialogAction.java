// Stand-in for XUI's DialogAction (the library is not served): names a MaterialDialog button.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
