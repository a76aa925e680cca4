/*
 * Resolves ids from hand-written R classes of two packages through the resource table of a plain
 * Application. Each id must map back to the entry name of the resource it stands for, so a shifted
 * or stale id fails with the wrong name.
 */
package com.talrilia.training;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-written R classes keep their ids: each id the code reads names its resource in the built table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {

    @Test
    public void handWrittenIdsResolveToTheirResources() {
        // With a plain Application configured, only the resource table is loaded and none of the
        // app's own start-up runs.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("sort", res.getResourceEntryName(com.example.demohlistview.R.drawable.sort));
        assertEquals("arrow_up", res.getResourceEntryName(com.example.demohlistview.R.drawable.arrow_up));
        assertEquals("item", res.getResourceEntryName(com.example.demohlistview.R.layout.item));
        assertEquals("horizontalScrollView1", res.getResourceEntryName(com.example.demohlistview.R.id.horizontalScrollView1));
        assertEquals("stock", res.getResourceEntryName(com.talrilia.caidao.hangqing.R.raw.stock));
    }
}
