/*
 * Holds the RadarTrackItem list that Gson reads from the JSON key "context", alongside whatever
 * BaseBean contributes.
 */
package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RadarTrack extends BaseBean implements Serializable {
    @SerializedName("context")
    private List<RadarTrackItem> tracks;

    public List<RadarTrackItem> getTracks() {
        return tracks;
    }

    public void setTracks(List<RadarTrackItem> tracks) {
        this.tracks = tracks;
    }
}
