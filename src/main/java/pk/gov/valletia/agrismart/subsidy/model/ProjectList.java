package pk.gov.valletia.agrismart.subsidy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * A subsidy project, parsed from the subsidy data and stored as a Sugar row. Its projectUrl is
 * where the project's forms are submitted.
 */
public class ProjectList extends SugarRecord {

    @SerializedName("projectID")
    @Expose
    private int projectID;
    @SerializedName("projectName")
    @Expose
    private String projectName;
    @SerializedName("projectUrl")
    @Expose
    private String projectUrl;

    /**
     * Sugar and Gson need this no-arg constructor to create instances.
     */
    public ProjectList() {

    }

    public ProjectList(int projectID, String projectName) {
        this.projectID = projectID;
        this.projectName = projectName;
    }

    public int getProjectID() {
        return projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectUrl() {
        return projectUrl;
    }
}
