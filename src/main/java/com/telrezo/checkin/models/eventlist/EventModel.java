/*
 * Holds one entry of an event-list reply's "data" array: identifiers, name, image and page URLs,
 * status, and start and end date and time as strings. Every field starts as an empty string, so a
 * missing key reads as "" rather than null. Fields are public and can be read directly as well as
 * through the getters.
 */
package com.telrezo.checkin.models.eventlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"unused"})
public class EventModel implements Serializable {

    @SerializedName("id")
    @Expose
    public String id = "";

    @SerializedName("name")
    @Expose
    public String name = "";

    @SerializedName("remote_id")
    @Expose
    public String remoteId = "";

    @SerializedName("theme_url")
    @Expose
    public String themeUrl = "";

    // thumb_url and thumbnailUrl map two different keys, "thumb_url" and "thumbnail_url", and each
    // is filled on its own.
    @SerializedName("thumb_url")
    @Expose
    public String thumb_url = "";

    @SerializedName("thumbnail_url")
    @Expose
    public String thumbnailUrl = "";

    // status has no getter, so it is read through the public field.
    @SerializedName("status")
    @Expose
    public String status = "";


    @SerializedName("url")
    @Expose
    public String url = "";

    // Date and time arrive as separate raw strings. Combining date with time, or dateEnd with
    // timeEnd, is left to the caller, and no format is fixed here.
    @SerializedName("date")
    @Expose
    public String date = "";

    @SerializedName("time")
    @Expose
    public String time = "";

    @SerializedName("date_end")
    @Expose
    public String dateEnd = "";

    @SerializedName("time_end")
    @Expose
    public String timeEnd = "";

    @SerializedName("created_at")
    @Expose
    public String createdAt = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
