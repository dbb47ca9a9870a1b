/*
 * Shows an info screen with a toolbar, a swinging app icon and two buttons. The up arrow and the
 * back button both go through closeInfo, which asks for the exit transition and finishes the
 * activity. The contact button sends an email intent through a chooser. The privacy button opens a
 * web page with ACTION_VIEW. onCreate binds the views first, because every later step uses the
 * toolbar, the title or the icon.
 */
package com.talvovan.radio;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veraswaves.hiphopradiostations.R;

import animation.ViewAnimation;
import transitions.ActivityTransitions;

public class InfoActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.icon)
    ImageView icon;

    /**
     * closes info activity
     */
    private void closeInfo() {
        ActivityTransitions.exit(this);
        finish();
    }


    @Override
    public boolean onSupportNavigateUp() {
        closeInfo();
        // Returning true reports that up navigation was handled, so the default up behaviour is
        // not used.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closeInfo's transition and finish replace the default back
        // handling.
        closeInfo();
    }

    /**
     * launches email intent when the "contact" button is clicked
     */
    @OnClick(R.id.button_contact)
    public void onContactClicked() {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_email)});
        // The message/rfc822 type limits the chooser to apps that declare they handle email
        // messages.
        Email.setType("message/rfc822");
        // EXTRA_EMAIL expects a String array; here it holds the single address from resources.
        // createChooser shows the picker every time instead of using a default app.
        startActivity(Intent.createChooser(Email, getResources().getString(R.string.about_choose_email)));
    }

    /**
     * opens the privacy policy webpage when the "privacy policy" button is clicked
     */
    @OnClick(R.id.button_privacy)
    public void onPrivacyClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse("http://"+"www.app-developer.example"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The toolbar field stays null until bound, so this must come before setSupportActionBar.
        ButterKnife.bind(this);

        ActivityTransitions.enter(this);

        setSupportActionBar(toolbar);

        // set custom font on toolbar title
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.ttf"));

        // tint toolbar elements to the theme
        toolbarTitle.setTextColor(ContextCompat.getColor(this, android.R.color.white));

        // set toolbar appearance
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow and background are set only when an
        // action bar exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because toolbarTitle shows the name in the custom font.
            ab.setDisplayShowTitleEnabled(false);
            ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }

        // animate in app icon
        ViewAnimation.animate(icon).swing().repeatCount(Animation.INFINITE).duration(5000).start();

    }
}
