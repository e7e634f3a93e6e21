// Stand-in for the cretin AutoUpdate library's UpdateConfig (the library is not served): the
// options of an update check.
package com.cretin.www.cretinautoupdatelibrary.model;

public class UpdateConfig {
    private boolean needFileMD5Check = true;
    private int dataSourceType;
    private boolean showNotification = true;

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }

    public UpdateConfig setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public UpdateConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateConfig{needFileMD5Check=" + needFileMD5Check + ", dataSourceType=" + dataSourceType
                + ", showNotification=" + showNotification + "}";
    }
}
