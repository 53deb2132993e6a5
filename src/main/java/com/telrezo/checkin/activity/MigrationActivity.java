/*
 * Shows a notice screen whose message, button label and link come from the launching intent's
 * migration_text, buttonTitle and infoLink extras. Tapping the button opens the link in an
 * external viewer. The back key is ignored.
 */
package com.telrezo.checkin.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.utils.ValidationUtils;

public class MigrationActivity extends BaseActivity {


    Button btnLearnMore;
    TextView tvMessage;

    String message;
    String learnMoreLink;
    String buttonTitle;


    @Override
    protected void setupViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_react_native_migration);

        message = getIntent().getStringExtra("migration_text");
        learnMoreLink = getIntent().getStringExtra("infoLink");
        buttonTitle = getIntent().getStringExtra("buttonTitle");

        btnLearnMore = (Button) findViewById(R.id.btnLearnMore);

        // A null or empty title keeps the label defined in the layout.
        if (!ValidationUtils.isNullorEmpty(buttonTitle)) {
            btnLearnMore.setText(buttonTitle);
        }

        btnLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing, empty or non-web link makes the tap do nothing, with no message
                // shown.
                if (!ValidationUtils.isNullorEmpty(learnMoreLink)) {

                    if (ValidationUtils.isValidWebURL(learnMoreLink)) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(learnMoreLink));

                        startActivity(browserIntent);
                    }
                }
            }
        });

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText(message);
    }

    /**
     * Tries the store app's market scheme first. If no activity can handle it, startActivity
     * throws ActivityNotFoundException, and the https store page is opened instead.
     */
    public void openInGooglePlay() {
        String appPackageName = getPackageName();
        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onBackPressed() {
        // To disable the back key
    }
}
