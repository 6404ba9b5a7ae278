package pk.gov.valletia.agrismart.models;

import java.util.ArrayList;

/**
 * Wraps the data of an activity form as a single object
 */
public class ClassActivityData {

    /**
     * Column values collected from the views of the activity form
     */
    public ArrayList<ClassColumnValue> arrayList_ColumnValueClass;
    /**
     * -1 marks an activity with no id yet. Both the field default and reset() use it.
     */
    public int activity_id = -1;
    public String activity_gps_location;
    public String activity_imei_number;
    public String activity_category;


    public ClassActivityData() {
        this.activity_gps_location = "";
        this.activity_imei_number = "";
        this.arrayList_ColumnValueClass = new ArrayList<>();
    }

    /**
     * Restores the constructor defaults, but activity_category keeps its value. The old list is
     * cleared before it is replaced, so any code still holding that list sees it empty.
     */
    public void reset() {
        this.activity_id = -1;
        this.activity_gps_location = "";
        this.activity_imei_number = "";
        if (this.arrayList_ColumnValueClass != null) this.arrayList_ColumnValueClass.clear();
        this.arrayList_ColumnValueClass = new ArrayList<>();
    }
}
