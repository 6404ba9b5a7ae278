/*
 * Sugar ORM record describing one field of a dynamically built form: its label and hint in English
 * and Urdu, the parameter name and view type, whether it is optional, its selectable values, and
 * the rules tying it to other fields. Filter dependency links this field's values to another field
 * by id and value, while visibility dependency uses a separate int id together with two visibility
 * levels. formType, formModule, gridForm and formNumber place the field within a particular form.
 * Every property has only a plain getter and setter, and toString reports just the row id.
 */
package pk.gov.valletia.agrismart.models;

import com.orm.SugarRecord;

public class FieldsRule extends SugarRecord {

    /**
     * rowId is a field of its own, apart from the primary key Sugar ORM manages, and it is the
     * value toString returns.
     */
    private int rowId; // row id


    private String label; // field name
    private String hint; // field hint
    private String parameterName; // field parameter name
    private String viewType; // field view type
    private String dependencyType; // dependency type
    /**
     * The getter is isOptional() and the setter is setOptional(), not setIsOptional(), which
     * matters when looking up the accessors by name.
     */
    private boolean isOptional; // if the field is optional or not
    private String fieldValues; // field values


    /**
     * Held as a String, while the visibility dependency id below is an int, so the two kinds of id
     * are not directly interchangeable.
     */
    private String dependencyIdOfFilter; // dependency id, the id of the field on which this field is depending
    private String dependencyValue; // dependency value, the value against which this field's value is being set

    private int dependencyIdOfVisibility;

    private int visibilityLevel;
    private int visibilityLevelOfLoop;

    private String formType; // form type

    private String formModule; // module on which the form can be inflated

    private String gridForm;

    private int formNumber;

    private String groupViewLabel;

    private String urduLabel; // urdu field name
    private String urduHint; // urdu field hint
    /**
     * Stored as an int rather than a boolean; this class attaches no meaning to particular values
     * and only passes them through its getter and setter.
     */
    private int isNeeded;

    public String getUrduLabel() {
        return urduLabel;
    }

    public void setUrduLabel(String urduLabel) {
        this.urduLabel = urduLabel;
    }

    public String getUrduHint() {
        return urduHint;
    }

    public void setUrduHint(String urduHint) {
        this.urduHint = urduHint;
    }

    public String getGroupViewLabel() {
        return groupViewLabel;
    }

    public void setGroupViewLabel(String groupViewLabel) {
        this.groupViewLabel = groupViewLabel;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getFormNumber() {
        return formNumber;
    }

    public void setFormNumber(int formNumber) {
        this.formNumber = formNumber;
    }

    public String getGridForm() {
        return gridForm;
    }

    public void setGridForm(String gridForm) {
        this.gridForm = gridForm;
    }

    public String getFormModule() {
        return formModule;
    }

    public void setFormModule(String formModule) {
        this.formModule = formModule;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public int getVisibilityLevel() {
        return visibilityLevel;
    }

    public void setVisibilityLevel(int visibilityLevel) {
        this.visibilityLevel = visibilityLevel;
    }

    public int getVisibilityLevelOfLoop() {
        return visibilityLevelOfLoop;
    }

    public void setVisibilityLevelOfLoop(int visibilityLevelOfLoop) {
        this.visibilityLevelOfLoop = visibilityLevelOfLoop;
    }

    public String getDependencyValue() {
        return dependencyValue;
    }

    public void setDependencyValue(String dependencyValue) {
        this.dependencyValue = dependencyValue;
    }

    public String getDependencyIdOfFilter() {
        return dependencyIdOfFilter;
    }

    public void setDependencyIdOfFilter(String dependencyIdOfFilter) {
        this.dependencyIdOfFilter = dependencyIdOfFilter;
    }

    public int getDependencyIdOfVisibility() {
        return dependencyIdOfVisibility;
    }

    public void setDependencyIdOfVisibility(int dependencyIdOfVisibility) {
        this.dependencyIdOfVisibility = dependencyIdOfVisibility;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getDependencyType() {
        return dependencyType;
    }

    public void setDependencyType(String dependencyType) {
        this.dependencyType = dependencyType;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(String fieldValues) {
        this.fieldValues = fieldValues;
    }

    public int getIsNeeded() {
        return isNeeded;
    }

    public void setIsNeeded(int isNeeded) {
        this.isNeeded = isNeeded;
    }

    /**
     * Returns only the row id as text, e.g. rowId 12 gives "12", so two rules sharing a rowId
     * print alike even when their labels differ.
     */
    @Override
    public String toString() {
        return getRowId() + "";
    }


}
