/*
 * Carries the server's version policy as parsed by Gson: the current version code and name, plus
 * flags on whether older builds may still be used. Unlike UserInfo it does not extend SugarRecord,
 * so it has no local persistence of its own.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionObject {

    /**
     * allow_old_versions is taken as a String, not a boolean, so callers must compare its text.
     * allow_old_activity below is a true boolean and stays false when its key is absent.
     */
    @SerializedName("allow_old_versions")
    @Expose
    private String allowOldVersions;
    @SerializedName("allow_old_versions_till")
    @Expose
    private String allowOldVersionsTill;
    @SerializedName("allow_old_activity")
    @Expose
    private boolean allowOldActivity;
    @SerializedName("version_code")
    @Expose
    private int versionCode;
    @SerializedName("version_name")
    @Expose
    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isAllowOldActivity() {
        return allowOldActivity;
    }

    public void setAllowOldActivity(boolean allowOldActivity) {
        this.allowOldActivity = allowOldActivity;
    }

    public String getAllowOldVersions() {
        return allowOldVersions;
    }

    public void setAllowOldVersions(String allowOldVersions) {
        this.allowOldVersions = allowOldVersions;
    }

    public String getAllowOldVersionsTill() {
        return allowOldVersionsTill;
    }

    public void setAllowOldVersionsTill(String allowOldVersionsTill) {
        this.allowOldVersionsTill = allowOldVersionsTill;
    }
}
