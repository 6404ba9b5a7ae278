/*
 * Gson target for a JSON object holding a "user_info" object and a "locality" array of
 * SpinnerClassItem. A missing key leaves its field null, so getLocality can return null.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataObject {
    @SerializedName("user_info")
    @Expose
    private UserInfo userInfo;
    @SerializedName("locality")
    @Expose
    private List<SpinnerClassItem> locality = null;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<SpinnerClassItem> getLocality() {
        return locality;
    }

    public void setLocality(List<SpinnerClassItem> locality) {
        this.locality = locality;
    }
}
