package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the structure sync, and the shape of res/raw/localdata:
 * {"status","message","data":[SpinnerClassItem...]}.
 */
public class SyncStructure {

    @SerializedName("data")
    @Expose
    private List<SpinnerClassItem> structureList;

    public List<SpinnerClassItem> getStructureList() {
        return structureList;
    }
}
