/*
 * Checks that the dislike wrapper passes a choice made in its dialog and a cancel of its dialog on
 * to the interaction callback, as two events in that order.
 */
package com.ss.union.sdk.ad_mediation.views;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.TTAdDislike;
import com.ss.union.game.sdk.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LGMediationAdDislikeTest {

    @Test
    public void dialogPassesOnReasonAndCancelOnly() {
        // Recorder turns each call on the interface it builds into one text entry in calls.events.
        Recorder calls = new Recorder();
        LGMediationAdDislike dislike = new LGMediationAdDislike(new TTAdDislike(Robolectric.buildActivity(Activity.class).setup().get()));
        dislike.setDislikeInteractionCallback(calls.of(LGMediationAdDislike.InteractionCallback.class));
        dislike.showDislikeDialog();
        // Clicking item 2 should report both the index and that item's label, as "onSelected 2
        // <label>".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        dislike.showDislikeDialog();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Runs any work the cancel posted to the main looper, so the cancel event is recorded
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two events are expected, so neither dialog may add anything more when it closes.
        assertEquals(Arrays.asList("onSelected 2 内容质量差", "onCancel"), calls.events);
    }
}
