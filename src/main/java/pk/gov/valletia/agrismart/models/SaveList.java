/*
 * Sugar ORM record storing one entered value per row, keyed by a foreign id and a view id and
 * tagged with the view type name. The empty constructor is what Sugar ORM uses to rebuild rows
 * when loading, and the four-argument one fills every field at once.
 */
package pk.gov.valletia.agrismart.models;

import com.orm.SugarRecord;

public class SaveList extends SugarRecord {

    private int fkId;
    private int viewId;
    private String colValue;
    private String viewTypeName;


    public SaveList() {

    }

    public SaveList(int fkId, int viewId, String colValue, String viewTypeName) {
        this.fkId = fkId;
        this.viewId = viewId;
        this.colValue = colValue;
        this.viewTypeName = viewTypeName;
    }

    public String getViewTypeName() {
        return viewTypeName;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public int getFkId() {
        return fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }
}
