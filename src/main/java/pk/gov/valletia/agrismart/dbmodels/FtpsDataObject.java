/*
 * Gson wrapper whose "ftps" array becomes a list of FTPS records; the list stays null when the key
 * is absent.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FtpsDataObject {
    @SerializedName("ftps")
    @Expose
    private List<FTPS> ftpsList = null;

    public List<FTPS> getFtpsList() {
        return ftpsList;
    }

    public void setFtpsList(List<FTPS> ftpsList) {
        this.ftpsList = ftpsList;
    }

}
