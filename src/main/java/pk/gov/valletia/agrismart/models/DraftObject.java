/*
 * Sugar ORM record for a saved draft of a grid form, holding the form's name, type and module, the
 * location and its source, the creation time and a pipe-separated history of time stamps. It also
 * implements Serializable so a whole draft can be passed between components as one object. The
 * six-argument constructor fills everything except ftpsId, which stays 0, and timeStamps, which
 * stays null until insertNewTimeStamp or setTimeStamps is called.
 */
package pk.gov.valletia.agrismart.models;

import com.orm.SugarRecord;

import java.io.Serializable;

public class DraftObject extends SugarRecord implements Serializable {

    private String gridFormName;
    private String gridFormType;
    private String moduleName;
    private String locationSource;
    private String location;
    private int ftpsId;

    private String createdTimeStamp;


    /**
     * Pipe-separated list built by insertNewTimeStamp; null means no stamp has been added yet.
     */
    private String timeStamps;


    public DraftObject() {

    }

    // Appends a time stamp to the pipe separated list
    public void insertNewTimeStamp(String timeStamp) {
        // On the first call the leading pipe is cut off, so null plus "t1" gives "t1" and a later
        // "t2" gives "t1|t2"; a non-null empty string skips this branch and yields "|t1".
        if (timeStamps == null) {
            timeStamps = "";
            timeStamps += "|" + timeStamp;
            timeStamps = timeStamps.substring(1);
        } else {
            timeStamps += "|" + timeStamp;
        }

    }

    public DraftObject(String gridFormName, String gridFormType, String moduleName, String createdTimeStamp, String location, String locationSource) {

        this.gridFormName = gridFormName;
        this.gridFormType = gridFormType;
        this.moduleName = moduleName;
        this.locationSource = locationSource;
        this.location = location;
        this.createdTimeStamp = createdTimeStamp;
    }

    public String getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp(String createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }

    public String getGridFormName() {
        return gridFormName;
    }

    public void setGridFormName(String gridFormName) {
        this.gridFormName = gridFormName;
    }

    public String getGridFormType() {
        return gridFormType;
    }

    public void setGridFormType(String gridFormType) {
        this.gridFormType = gridFormType;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getFtpsId() {
        return ftpsId;
    }

    public void setFtpsId(int ftpsId) {
        this.ftpsId = ftpsId;
    }
}
