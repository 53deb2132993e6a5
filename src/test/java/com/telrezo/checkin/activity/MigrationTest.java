/*
 * Checks that the migration notice shows the text and button title given as intent extras, that
 * its button opens infoLink as a view intent for a browser, and that an unusable link starts
 * nothing while back is ignored.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.R;

import org.junit.Test;

public class MigrationTest extends AppTestCase {

    /**
     * Builds the launch intent; only the link varies between the two tests.
     */
    private static MigrationActivity open(String link) {
        return launch(MigrationActivity.class, new Intent()
                .putExtra("migration_text", "We have moved")
                .putExtra("infoLink", link)
                .putExtra("buttonTitle", "Read on"));
    }

    @Test
    public void showsMessageAndOpensLinkInBrowser() {
        MigrationActivity activity = open("https://www.example.com/checkin/info");
        assertEquals("We have moved", ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString());
        Button learnMore = activity.findViewById(R.id.btnLearnMore);
        assertEquals("Read on", learnMore.getText().toString());
        click(learnMore);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/checkin/info", browser.getDataString());
    }

    @Test
    public void badLinkAndBackDoNothing() {
        MigrationActivity activity = open("not a link");
        click(activity.findViewById(R.id.btnLearnMore));
        // A link that cannot be parsed is expected to start no activity at all, rather than an
        // intent with bad data.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The test expects back to leave the screen open, so the notice cannot be dismissed this
        // way.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
