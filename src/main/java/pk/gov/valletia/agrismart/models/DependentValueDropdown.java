/*
 * Sugar ORM record pairing a foreign id and a tag with a column name and value, one row per stored
 * entry. The no-argument constructor lets Sugar ORM rebuild rows when loading them.
 */
package pk.gov.valletia.agrismart.models;

import com.orm.SugarRecord;

public class DependentValueDropdown extends SugarRecord {

    private long fkId;
    private String correspondingTag;
    private String colValue;
    private String colName;


    public DependentValueDropdown() {

    }

    public String getCorrespondingTag() {
        return correspondingTag;
    }

    public void setCorrespondingTag(String correspondingTag) {
        this.correspondingTag = correspondingTag;
    }

    /**
     * Sets only the id and tag; colValue and colName stay null until their setters are called.
     */
    public DependentValueDropdown(long fkId, String correspondingTag) {
        this.fkId = fkId;
        this.correspondingTag = correspondingTag;
    }

    public long getFkId() {
        return fkId;
    }

    public void setFkId(long fkId) {
        this.fkId = fkId;
    }

    public String getColValue() {
        return colValue;
    }

    public void setColValue(String colValue) {
        this.colValue = colValue;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }
}
