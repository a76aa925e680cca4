package com.talrilia.training.common;

import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.bean.RadarTrack;

/**
 * Callback for requests whose result parses into a RadarTrack.
 */
public interface RadarTrackCallback extends ResultCallback<RadarTrack> {
}
