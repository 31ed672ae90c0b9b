/*
 * Runs the converter screen: four fields for decimal, binary, octal and hex, typed into through an
 * on-screen MyKeyboard instead of the system keyboard. Focusing or tapping a field records its id,
 * and setKeyboardToEditText then points the keyboard at that field, sets the input base from it,
 * highlights it and moves the text watcher to it. The calculate button validates the focused
 * field's text, runs Cal.calAll, writes all four results back and shows an approximate label for
 * each flag Cal set. The clear button empties the fields and restores any hidden by the too-long
 * message; onCreate also sets up a rating prompt and a banner ad.
 */
package com.melrerex.numberconverterbinaryoctaldecimalhex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import hotchemi.android.rate.AppRate;

public class MainActivity extends AppCompatActivity {

    MyKeyboard keyboard;

    EditText editText_decimal, editText_binary, editText_octal, editText_hex;
    TextView textView_decimal, textView_binary, textView_octal, textView_hex;
    TextView textView_decApx, textView_binApx, textView_octApx, textView_hexApx;

    /**
     * View id of the field being typed into; every setup step looks the field up by this id, so it
     * must be set before setKeyboardToEditText runs. It is 0 until setInitialFocusToDecimal.
     */
    int focused_editText_id = 0;
    /**
     * Base of the focused field, 2, 8, 10 or 16; it picks the validation limit, the keyboard's
     * base and which result slot echoes the input.
     */
    int inputBase = 10;
    /**
     * Set while the too-long message is showing and cleared by buttonClear.
     */
    boolean limitMessageOccurred = false;

    String inputStringToSend = "";

    /**
     * The field currently carrying textWatcher, kept so the watcher can be removed before it is
     * attached to another field.
     */
    EditText watchedEditText;
    TextWatcher textWatcher;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views are looked up first because every later step dereferences these fields.
        setFindViewByIds();
        // Focus is requested before the listeners exist, so no focus callback fires; the id and
        // keyboard setup are done by hand instead.
        setInitialFocusToDecimal();
        getWhoGotTheFocus();
        rateThisApp();
        facebookAds();
    }

    @Override
    protected void onDestroy() {
        // The banner is created in facebookAds and released here before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Initializes the ads SDK, then builds a banner 50 dp high, adds it to the ad_container layout
     * and starts loading it.
     */
    private void facebookAds() {
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.ad_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Prompt thresholds: at least 1 day since install and 10 launches, and 3 days after a later
     * choice; monitor records this launch before the condition check below.
     */
    public void rateThisApp() {
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(10)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void setInitialFocusToDecimal() {
        editText_decimal.requestFocus();
        focused_editText_id = R.id.editText_decimal;
        setKeyboardToEditText();
        indicateApprox();
    }

    private void setFindViewByIds() {

        keyboard = findViewById(R.id.keyboard);

        editText_decimal = findViewById(R.id.editText_decimal);
        editText_binary = findViewById(R.id.editText_binary);
        editText_octal = findViewById(R.id.editText_octal);
        editText_hex = findViewById(R.id.editText_hex);

        textView_decimal = findViewById(R.id.textView_decimal);
        textView_binary = findViewById(R.id.textView_binary);
        textView_octal = findViewById(R.id.textView_octal);
        textView_hex = findViewById(R.id.textView_hex);

        textView_decApx = findViewById(R.id.textView_decApx);
        textView_binApx = findViewById(R.id.textView_binApx);
        textView_octApx = findViewById(R.id.textView_octApx);
        textView_hexApx = findViewById(R.id.textView_hexApx);

    }

    private void getWhoGotTheFocus() {
        // Decimal EditText
        editText_decimal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus needs no action; the field that gains it runs the setup.
                if (hasFocus) {
                    focused_editText_id = v.getId();
                    setKeyboardToEditText();
                }
            }
        });

        editText_decimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focused_editText_id = v.getId();
                setKeyboardToEditText();
            }
        });

        // Binary EditText
        editText_binary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focused_editText_id = v.getId();
                    setKeyboardToEditText();
                }
            }
        });

        editText_binary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focused_editText_id = v.getId();
                setKeyboardToEditText();
            }
        });

        // octal EditText
        editText_octal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focused_editText_id = v.getId();
                    setKeyboardToEditText();
                }
            }
        });

        editText_octal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focused_editText_id = v.getId();
                setKeyboardToEditText();
            }
        });

        // Hex EditText
        editText_hex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focused_editText_id = v.getId();
                    setKeyboardToEditText();
                }
            }
        });

        editText_hex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focused_editText_id = v.getId();
                setKeyboardToEditText();
            }
        });
    }

    /**
     * setInputBase must run before the colouring, the text watcher and setBaseToKeyboard, since
     * they all read inputBase. Running this again for the same field is harmless because
     * textChangeMethod removes the old watcher first.
     */
    private void setKeyboardToEditText() {
        // A fresh InputConnection from the focused field lets the keyboard's key presses edit that
        // field.
        InputConnection inputConnection = findViewById(focused_editText_id).onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);//To pass EditText value to Keyboard
        disableSystemKeyboard();
        setInputBase();
        setEditTextBackground();
        setTextViewBaseBackground();
        textChangeMethod(findViewById(focused_editText_id), inputBase);
        keyboard.setBaseToKeyboard(inputBase);
        keyboard.applyColorToKeys();
    }

    /**
     * If the id matches none of the four fields, inputBase keeps its previous value.
     */
    private void setInputBase() {
        if (focused_editText_id == editText_decimal.getId()) {
            inputBase = 10;
        } else if (focused_editText_id == editText_binary.getId()) {
            inputBase = 2;
        } else if (focused_editText_id == editText_octal.getId()) {
            inputBase = 8;
        } else if (focused_editText_id == editText_hex.getId()) {
            inputBase = 16;
        }
    }

    /**
     * The focused field gets the solid border and each other field the transparent one, so one
     * field is outlined at a time.
     */
    private void setEditTextBackground() {
        EditText focusedEditText = findViewById(focused_editText_id);
        focusedEditText.setBackgroundResource(R.drawable.rounded_border);

        if (focused_editText_id != editText_decimal.getId()) {
            editText_decimal.setBackgroundResource(R.drawable.rounded_border_trans);
        }

        if (focused_editText_id != editText_binary.getId()) {
            editText_binary.setBackgroundResource(R.drawable.rounded_border_trans);
        }

        if (focused_editText_id != editText_octal.getId()) {
            editText_octal.setBackgroundResource(R.drawable.rounded_border_trans);
        }

        if (focused_editText_id != editText_hex.getId()) {
            editText_hex.setBackgroundResource(R.drawable.rounded_border_trans);
        }
    }

    /**
     * All four labels go back to black before the inputBase label is coloured, so an earlier
     * highlight never stays.
     */
    private void setTextViewBaseBackground() {

        textView_binary.setTextColor(getResources().getColor(R.color.colorBlack));
        textView_octal.setTextColor(getResources().getColor(R.color.colorBlack));
        textView_decimal.setTextColor(getResources().getColor(R.color.colorBlack));
        textView_hex.setTextColor(getResources().getColor(R.color.colorBlack));

        if (inputBase == 2) {
            textView_binary.setTextColor(getResources().getColor(R.color.colorBase));
        }

        if (inputBase == 8) {
            textView_octal.setTextColor(getResources().getColor(R.color.colorBase));
        }

        if (inputBase == 10) {
            textView_decimal.setTextColor(getResources().getColor(R.color.colorBase));
        }

        if (inputBase == 16) {
            textView_hex.setTextColor(getResources().getColor(R.color.colorBase));
        }
    }

    /**
     * Stops the system soft keyboard from opening on focus in all four fields, leaving input to
     * the on-screen keyboard.
     */
    private void disableSystemKeyboard() {
        editText_decimal.setShowSoftInputOnFocus(false);
        editText_binary.setShowSoftInputOnFocus(false);
        editText_octal.setShowSoftInputOnFocus(false);
        editText_hex.setShowSoftInputOnFocus(false);
    }

    /**
     * Bound from the layout. E.g. "A" typed in the hex field fills decimal "10", binary "1010",
     * octal "12" and leaves hex as "A".
     */
    public void buttonCalculate(View view) {

        EditText focusedEditText = findViewById(focused_editText_id);
        String inputString = focusedEditText.getText().toString();
        if (!validityCheck(inputString)) return;

        inputStringToSend = inputString;
        String[] resultString = Cal.calAll(inputString, inputBase);
        // Setting the focused field's own text also fires its text watcher, so the keyboard
        // receives the new text too.
        editText_decimal.setText(resultString[0]);
        editText_binary.setText(resultString[1]);
        editText_octal.setText(resultString[2]);
        editText_hex.setText(resultString[3]);
        // The text was replaced, so the cursor is put back at the end for further typing.
        focusedEditText.setSelection(focusedEditText.getText().length());
        // Must follow calAll, which sets the flags read here.
        indicateApprox();
    }

    /**
     * Returns false, after telling the user, for empty text, a lone point, or text longer than the
     * limit for inputBase: 15 characters in decimal, 36 in binary, 16 in octal, 12 in hex. Every
     * character counts, point included, so "1234567890123456" (16 characters) is rejected in
     * decimal.
     */
    private boolean validityCheck(String inputString) {

        if (inputString.length() == 0 || (inputString.length() == 1 && inputString.contains("."))) {
            showToast("Enter a number.");
            return false;
        }

        EditText editText = findViewById(focused_editText_id);

        if ((inputBase == 10 && inputString.length() > 15)
                || (inputBase == 2 && inputString.length() > 36)
                || (inputBase == 8 && inputString.length() > 16)
                || (inputBase == 16 && inputString.length() > 12)) {
            // Over the limit, every field other than the input base's is hidden with its label and
            // the focused field shows a message instead of a number; buttonClear undoes both.
            if (inputBase != 10) {
                editText_decimal.setVisibility(View.GONE);
                textView_decimal.setVisibility(View.GONE);
            }
            if (inputBase != 2) {
                editText_binary.setVisibility(View.GONE);
                textView_binary.setVisibility(View.GONE);
            }
            if (inputBase != 8) {
                editText_octal.setVisibility(View.GONE);
                textView_octal.setVisibility(View.GONE);
            }
            if (inputBase != 16) {
                editText_hex.setVisibility(View.GONE);
                textView_hex.setVisibility(View.GONE);
            }
            showLog("Reached Here in Validity Checked 1");
            limitMessageOccurred = true;
            editText.setText("Hello there! Hope you doing well. Your input number is too big. If you really need this big number, please send me an email, I will update the app. Click Clear All to enter new inputs again.");
            showLog("Reached Here in Validity Checked 2");
            // Cleared so no approximate label from an earlier result stays beside the message.
            setApxFlagsFalse();
            indicateApprox();
            return false;
        }

        return true;
    }

    /**
     * Restores the fields hidden by validityCheck; the input base's own field was never hidden, so
     * it is skipped. Also resets the too-long state and the approximate labels.
     */
    public void buttonClear(View view) {
        editText_decimal.getText().clear();
        editText_binary.getText().clear();
        editText_octal.getText().clear();
        editText_hex.getText().clear();
        if (inputBase != 10) {
            editText_decimal.setVisibility(View.VISIBLE);
            textView_decimal.setVisibility(View.VISIBLE);
        }
        if (inputBase != 2) {
            editText_binary.setVisibility(View.VISIBLE);
            textView_binary.setVisibility(View.VISIBLE);
        }
        if (inputBase != 8) {
            editText_octal.setVisibility(View.VISIBLE);
            textView_octal.setVisibility(View.VISIBLE);
        }
        if (inputBase != 16) {
            editText_hex.setVisibility(View.VISIBLE);
            textView_hex.setVisibility(View.VISIBLE);
        }
        limitMessageOccurred = false;
        setApxFlagsFalse();
        indicateApprox();
    }

    /**
     * Writes Cal's shared static flags directly; indicateApprox must follow to update the labels.
     */
    private void setApxFlagsFalse() {
        Cal.resDes_apx = false;
        Cal.resBin_apx = false;
        Cal.resOct_apx = false;
        Cal.resHex_apx = false;
    }

    /**
     * Passes the field's text, and every edit of it, to the keyboard through setTextYet. The
     * listener moves from the previously watched field, so only the given field is watched.
     */
    public void textChangeMethod(EditText editText, final int base) {
        // Removing before adding keeps repeated taps on one field from stacking watchers, so each
        // edit reaches the keyboard once.
        if (watchedEditText != null) watchedEditText.removeTextChangedListener(textWatcher);
        watchedEditText = editText;
        // Seeds the keyboard with the current text, since onTextChanged reports only later edits.
        keyboard.setTextYet(editText.getText().toString());
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            String textBefore;
            String textAfter;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                keyboard.setTextYet(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hides all four labels, then shows only those whose flag is set, so labels from an earlier
     * run never linger.
     */
    private void indicateApprox() {

        textView_decApx.setVisibility(View.GONE);
        textView_binApx.setVisibility(View.GONE);
        textView_octApx.setVisibility(View.GONE);
        textView_hexApx.setVisibility(View.GONE);

        if (Cal.resDes_apx) textView_decApx.setVisibility(View.VISIBLE);
        if (Cal.resBin_apx) textView_binApx.setVisibility(View.VISIBLE);
        if (Cal.resOct_apx) textView_octApx.setVisibility(View.VISIBLE);
        if (Cal.resHex_apx) textView_hexApx.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.my_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Returns true for every item, including ones matched by neither branch.
        int id = item.getItemId();
        if (id == R.id.about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.rate_us) {
            rateUsMenuClicked();
        }

        return true;
    }

    /**
     * Tries the store app through a market: link first; if no app handles it, startActivity throws
     * ActivityNotFoundException and the same listing opens as a web page.
     */
    private void rateUsMenuClicked() {
        String appPackageName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Shown near the top of the screen, 250 pixels down; showToastLong differs only in duration.
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.show();
    }

    public void showToastLong(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.show();
    }

    /**
     * Same tag as Cal.showLog, so both write to one debug stream.
     */
    public void showLog(String logString) {
        Log.d("MainActivity", logString);
    }
}
