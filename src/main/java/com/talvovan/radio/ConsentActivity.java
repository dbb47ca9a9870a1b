/*
 * Shows a one-time consent screen. On creation it binds the views, appends a tappable
 * privacy-policy link to the label text and runs the entry transition. Pressing the consent button
 * records consent through PrefsStore, then starts MainActivity as the root of a fresh task.
 * onCreate must bind the views and create consentPrefs before any click arrives, because onClicked
 * uses both.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovan.radio.util.PrefsStore;
import com.veraswaves.hiphopradiostations.R;

import transitions.ActivityTransitions;

public class ConsentActivity extends AppCompatActivity {

    @BindView(R.id.consentButton)
    Button consent;
    @BindView(R.id.textLink)
    TextView tLink;

    private PrefsStore consentPrefs;

    private void launchMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the existing task, so MainActivity
        // becomes the root and back cannot return here; finish() then ends this instance.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivityIntent);
        ActivityTransitions.enter(this);
        finish();
    }

    /**
     * when user "consents" set consent to true and launch main activity
     */
    @OnClick(R.id.consentButton)
    public void onClicked() {
        consentPrefs.setGdprConsent();
        launchMainActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        ButterKnife.bind(this);

        // onClicked dereferences consentPrefs, so it must be set before the button can be pressed.
        consentPrefs = new PrefsStore(this, false);

        ActivityTransitions.enter(this);

        tLink.setClickable(true);
        // Without LinkMovementMethod the anchor built below would be drawn but would not respond
        // to taps.
        tLink.setMovementMethod(LinkMovementMethod.getInstance());
        // The current label text is put into the HTML as it is, followed by a space and an anchor
        // whose text is the lower-cased privacy-policy string. Any markup characters already in
        // the label are therefore parsed by Html.fromHtml.
        String text = "" + tLink.getText() + " <a href='http://"+"www.app-developer.example"+"'>"+getString(R.string.gdpr_privacy_policy).toLowerCase() + "</a>";
        tLink.setText(Html.fromHtml(text));

    }
}
