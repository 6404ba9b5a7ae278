/*
 * Stores dropdown options as SugarRecord rows that Gson can also fill from JSON, grouped by tag
 * and, for nested lists, by parent id. The static finders all query by tag and keep only rows
 * whose is_needed is 1; getFtpsItemsWithTag then also filters by a date at the start of the name.
 * Sugar maps the camelCase fields to snake_case columns, which is why the queries use object_id
 * and object_parent_id.
 */
package pk.gov.valletia.agrismart.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.annotation.MultiUnique;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The pair objectId and tag must be unique in the table, so one id may repeat under different tags
 * but not within one tag.
 */
@MultiUnique("objectId,tag")
public class SpinnerClassItem extends SugarRecord {
    @SerializedName("object_id")
    @Expose
    private String objectId;
    @SerializedName("object_name")
    @Expose
    private String objectName;
    @SerializedName("object_name_urdu")
    @Expose
    private String objectNameUrdu;
    @SerializedName("object_parent_id")
    @Expose
    private int objectParentId;
    @SerializedName("tag")
    @Expose
    private String tag;
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled additionalData; otherwise it
     * comes from a constructor or the setter.
     */
    private String additionalData;

    @SerializedName("is_needed")
    @Expose
    private int isNeeded = 1;

    public SpinnerClassItem() {
    }

    public SpinnerClassItem(String objectId, String objectName) {
        this.setObjectId(objectId);
        this.setObjectName(objectName);
    }

    /**
     * Leaves objectNameUrdu null and objectParentId 0, so such items match getChildrenItemsWithTag
     * only with id 0.
     */
    public SpinnerClassItem(String id, String name, String tag) {
        this.objectId = id;
        this.objectName = name;
        this.tag = tag;
    }

    public SpinnerClassItem(String objectId, String objectName, String objectNameUrdu, int objectParentId, String tag,
            String additionalData) {
        this.objectId = objectId;
        this.objectName = objectName;
        this.objectNameUrdu = objectNameUrdu;
        this.objectParentId = objectParentId;
        this.tag = tag;
        this.additionalData = additionalData;
    }

    public SpinnerClassItem(String id, String name, String tag, String additionalData) {
        this.objectId = id;
        this.additionalData = additionalData;
        this.objectName = name;
        this.tag = tag;
    }

    /**
     * Falls back to objectName when the Urdu name is null or empty.
     */
    public String getObjectNameUrdu() {
        return (objectNameUrdu != null && !objectNameUrdu.equals("")) ? objectNameUrdu : objectName;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public void setObjectNameUrdu(String objectNameUrdu) {
        this.objectNameUrdu = objectNameUrdu;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return this.objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectParentId() {
        return objectParentId;
    }

    public void setObjectParentId(int objectParentId) {
        this.objectParentId = objectParentId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsNeeded() {
        return isNeeded;
    }

    public void setIsNeeded(int isNeeded) {
        this.isNeeded = isNeeded;
    }


    @Override
    public String toString() {
        return this.objectName;
    }


    /**
     * Finds one ftps-tagged needed item by id; the unique objectId and tag pair allows at most one
     * row to match.
     */
    public static SpinnerClassItem getFTPSObject(String id) {
        return singleFindByQuery(SpinnerClassItem.class, "tag=? and object_id=? and is_needed=?", "ftps", id, "1");
    }


    public static ArrayList<SpinnerClassItem> getItemsWithTag(String tag) {
        return new ArrayList<>(find(SpinnerClassItem.class, "tag=? and is_needed=?", tag, "1"));
    }


    // keeps items whose date (first comma-separated part of the name) lies within the last 9 days
    public static ArrayList<SpinnerClassItem> getFtpsItemsWithTag(String tag) {
        ArrayList<SpinnerClassItem> temporaryList = new ArrayList<>(find(SpinnerClassItem.class, "tag=? and is_needed=?", tag, "1"));
        ArrayList<SpinnerClassItem> finallist=new ArrayList<>();
        if(temporaryList!=null) {
            for (int i = 0; i < temporaryList.size(); i++) {
                String[] dateObject = temporaryList.get(i).getObjectName().split(",");
                if (dateObject.length > 0) {
                    Date currentDate = null;
                    Date ftpsDate = null;
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        ftpsDate = formatter.parse(dateObject[0]);
                        currentDate = Calendar.getInstance().getTime();
                        int compareResult = currentDate.compareTo(ftpsDate);
                        // The first comma part is parsed as yyyy-MM-dd at midnight in the device
                        // time zone. An item dated 9 days ago differs by 9 days and some hours,
                        // which whole-day division turns into 9, so it is kept. One dated 10 days
                        // ago gives 10 and is dropped. Today gives 0 and is kept, and a future
                        // date compares below zero and is dropped.
                        if (compareResult > 0) {
                            long diff = currentDate.getTime() - ftpsDate.getTime();
                            if ((diff / (24 * 60 * 60 * 1000)) < 10) {
                                finallist.add(temporaryList.get(i));
                            }
                        } else if (compareResult >= 0) {
                            if (compareResult == 0) {
                                finallist.add(temporaryList.get(i));
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return  finallist;
    }


    /**
     * Returns the needed children of one parent within a tag; the int id is passed as text because
     * every query argument is a String.
     */
    public static ArrayList<SpinnerClassItem> getChildrenItemsWithTag(String tag, int id) {
        return new ArrayList<>(find(SpinnerClassItem.class, "object_parent_id=? and tag=? and is_needed=?", String.valueOf(id), tag, "1"));
    }

}
