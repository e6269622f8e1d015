/*
 * Holds one app's name, icon URL and store URL as plain settable fields. AppAdapter reads the name
 * and the icon URL, and any field left unset stays null.
 */
package rd.statusall.model;

/**
 * One of the maker's apps, as the apps endpoint gives it.
 */
public class TextStatusItem {
    private String appName;
    private String appImgUrl;
    private String appPlayUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public String getAppPlayUrl() {
        return appPlayUrl;
    }

    public void setAppPlayUrl(String appPlayUrl) {
        this.appPlayUrl = appPlayUrl;
    }
}
