/*
 * Each instance is both a Sugar ORM row and, through the Gson annotations, a JSON object whose
 * keys are lat_lng, date_time, reason, accuracy and gps. All five values are kept as strings. Each
 * constructor fills a different subset of them, and any field it skips stays null.
 */
package pk.gov.valletia.agrismart.models;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * This model class is used to save location coordinates in the database
 */
public class LocationCoordinates extends SugarRecord {


    @SerializedName("lat_lng")
    @Expose
    private String coordinates; // latitude and longitude

    @SerializedName("date_time")
    @Expose
    private String dayTime; // date and time of the coordinates

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("accuracy")
    @Expose
    private String accuracy;

    @SerializedName("gps")
    @Expose
    private String gps;

    public LocationCoordinates() {
    }

    public LocationCoordinates(String coordinates, String dayTime) {
        this.coordinates = coordinates;
        this.dayTime = dayTime;
    }

    public LocationCoordinates(String coordinates, String dayTime, String accuracy, String gps) {
        this.coordinates = coordinates;
        this.dayTime = dayTime;
        this.accuracy = accuracy;
        this.gps = gps;
    }

    /**
     * Only the accuracy is read from the Location, as a float turned to text (12.5f becomes
     * "12.5"); latitude and longitude come from the coordinates argument, gps stays null, and a
     * null location throws NullPointerException.
     */
    public LocationCoordinates(String coordinates, Location location, String dayTime, String reason) {
        this.coordinates = coordinates;
        this.dayTime = dayTime;
        this.reason = reason;
        this.accuracy = "" + location.getAccuracy();
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
