/*
 * Plain holder for one form view's entry: which fragment and view it came from, what kind of view
 * it is, the column it maps to and the value entered. Unlike the other models here it does not
 * extend SugarRecord, so it is not stored by Sugar ORM on its own; ClassActivityData keeps a list
 * of these instead. Each field is reached only through its getter and setter, and unset fields
 * keep Java defaults: 0 for the ids, false for viewOptional and null for the strings.
 */
package pk.gov.valletia.agrismart.models;

/**
 * This class is used as a member of activity data class, for more details reference activity data class in models
 */
public class ClassColumnValue {

    private int fragmentId;

    private int fkId;
    private int viewId;
    private String viewType;
    private String spinnerValuesType;
    private boolean viewOptional;
    /**
     * Two names are kept per column, colName and colParameterName; each is set on its own and
     * neither is derived from the other.
     */
    private String colName;
    private String colParameterName;
    private String colValue;

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public int getFkId() {
        return this.fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }

    public int getViewId() {
        return this.viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getSpinnerValuesType() {
        return this.spinnerValuesType;
    }

    public void setSpinnerValuesType(String spinnerValuesType) {
        this.spinnerValuesType = spinnerValuesType;
    }

    public boolean isViewOptional() {
        return this.viewOptional;
    }

    public void setViewOptional(boolean viewOptional) {
        this.viewOptional = viewOptional;
    }

    public String getColName() {
        return this.colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColParameterName() {
        return colParameterName;
    }

    public void setColParameterName(String colParameterName) {
        this.colParameterName = colParameterName;
    }

    public String getColValue() {
        return this.colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }

}
