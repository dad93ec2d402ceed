/*
 * Plain mutable holder for the outcome of an update check: whether an update exists and must be
 * forced, the new version's code and name, the update notes, and a browser target and URL for the
 * download. Each field has a plain getter and setter with no validation, so unset fields stay
 * false, zero or null.
 */
package com.prinolix.radar.entity.update;

public class UpdateEntity {
    private boolean mHasUpdate;
    private boolean mIsForce;
    private int mVersionCode;
    private String mVersionName;
    /**
     * Typed as CharSequence rather than String, so formatted text as well as plain strings can be
     * stored.
     */
    private CharSequence mUpdateContent;
    private String mDownloadBrowser;
    private String mDownloadUrl;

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

    public CharSequence getmUpdateContent() {
        return mUpdateContent;
    }

    public void setmUpdateContent(CharSequence mUpdateContent) {
        this.mUpdateContent = mUpdateContent;
    }

    public String getmDownloadBrowser() {
        return mDownloadBrowser;
    }

    public void setmDownloadBrowser(String mDownloadBrowser) {
        this.mDownloadBrowser = mDownloadBrowser;
    }

    public String getmDownloadUrl() {
        return mDownloadUrl;
    }

    public void setmDownloadUrl(String mDownloadUrl) {
        this.mDownloadUrl = mDownloadUrl;
    }

    /**
     * Lists every field for logging; string fields are wrapped in single quotes, so a null one
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateEntity{" +
                "mHasUpdate=" + mHasUpdate +
                ", mIsForce=" + mIsForce +
                ", mVersionCode=" + mVersionCode +
                ", mVersionName='" + mVersionName + '\'' +
                ", mUpdateContent=" + mUpdateContent +
                ", mDownloadBrowser='" + mDownloadBrowser + '\'' +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                '}';
    }
}
