/*
 * Shows the about screen with an up arrow in the action bar, and opens the privacy policy page
 * through an ACTION_VIEW intent when its button is clicked.
 */
package com.melrerex.numberconverterbinaryoctaldecimalhex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Public with a single View parameter so the layout can bind it as a click handler; it shows a
     * short toast and then opens the page.
     */
    public void privacyPolicyClicked(View view) {
        Toast.makeText(this, "Hi there", Toast.LENGTH_SHORT).show();
        openWebPage("https://privacy-policy.example/2020/10/number-converter-binary-octal-decimal.html");
    }

    public void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }
}
