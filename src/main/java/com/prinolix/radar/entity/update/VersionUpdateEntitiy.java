/*
 * Serializable description of an available app version for the update flow. It holds flags for
 * update, forced, ignorable, silent and auto-install behaviour, plus the version code, name and
 * notes. A nested download entity carries the URL, browser target, checksum, size and notification
 * flag. Every field is a plain getter/setter pair without checks, so combinations such as silent
 * plus force are left to callers to interpret.
 */
package com.prinolix.radar.entity.update;

import java.io.Serializable;

public class VersionUpdateEntitiy implements Serializable {
    private boolean mHasUpdate;//是否有更新
    private boolean mIsForce;//是否强制更新
    private boolean mIsIgnorable;//是否忽略
    private int mVersionCode;//版本code
    private String mVersionName;//版本名称
    private String mUpdateContent;//更新内容
    /**
     * Left null until set, so callers reading download details must check it first.
     */
    private MDownloadEntity mDownloadEntity;
    private boolean mIsSilent;//是否是静默升级，不出现任何通知（需用户同意授权），配合强制升级将自动下载安装包
    private boolean mIsAutoInstall;//是否自动安装apk，静默升级为true

    public boolean ismHasUpdate() {
        return mHasUpdate;
    }

    public void setmHasUpdate(boolean mHasUpdate) {
        this.mHasUpdate = mHasUpdate;
    }

    public boolean ismIsForce() {
        return mIsForce;
    }

    public void setmIsForce(boolean mIsForce) {
        this.mIsForce = mIsForce;
    }

    public boolean ismIsIgnorable() {
        return mIsIgnorable;
    }

    public void setmIsIgnorable(boolean mIsIgnorable) {
        this.mIsIgnorable = mIsIgnorable;
    }

    public int getmVersionCode() {
        return mVersionCode;
    }

    public void setmVersionCode(int mVersionCode) {
        this.mVersionCode = mVersionCode;
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public String getmUpdateContent() {
        return mUpdateContent;
    }

    public void setmUpdateContent(String mUpdateContent) {
        this.mUpdateContent = mUpdateContent;
    }


    public MDownloadEntity getmDownloadEntity() {
        return mDownloadEntity;
    }

    public void setmDownloadEntity(MDownloadEntity mDownloadEntity) {
        this.mDownloadEntity = mDownloadEntity;
    }

    public boolean ismIsSilent() {
        return mIsSilent;
    }

    public void setmIsSilent(boolean mIsSilent) {
        this.mIsSilent = mIsSilent;
    }

    public boolean ismIsAutoInstall() {
        return mIsAutoInstall;
    }

    public void setmIsAutoInstall(boolean mIsAutoInstall) {
        this.mIsAutoInstall = mIsAutoInstall;
    }


    /**
     * Also implements Serializable, because the outer class holds it in a non-transient field and
     * serializing would otherwise throw NotSerializableException.
     */
    public static class MDownloadEntity implements Serializable {
        /**
         * Stored exactly as given, with no URL format check.
         */
        private String mDownloadUrl;
        private String mDownloadBrowser;
        private String mMd5;//安装包md5
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String mSize;//安装包大小byte
        private boolean mIsShowNotification;//是否显示状态栏通知，很多情况需要开启用户才能收到通知

        public String getmDownloadUrl() {
            return mDownloadUrl;
        }

        public void setmDownloadUrl(String mDownloadUrl) {
            this.mDownloadUrl = mDownloadUrl;
        }

        public String getmDownloadBrowser() {
            return mDownloadBrowser;
        }

        public void setmDownloadBrowser(String mDownloadBrowser) {
            this.mDownloadBrowser = mDownloadBrowser;
        }

        public String getmMd5() {
            return mMd5;
        }

        public void setmMd5(String mMd5) {
            this.mMd5 = mMd5;
        }

        public String getmSize() {
            return mSize;
        }

        public void setmSize(String mSize) {
            this.mSize = mSize;
        }

        public boolean ismIsShowNotification() {
            return mIsShowNotification;
        }

        public void setmIsShowNotification(boolean mIsShowNotification) {
            this.mIsShowNotification = mIsShowNotification;
        }
    }
}
