package com.melrerex.numberconverterbinaryoctaldecimalhex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The keys 0-9, A-F, "." and delete. Keys write into the field whose InputConnection MainActivity
 * hands over; only the digits of the input base can be pressed.
 */
public class MyKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Indexed by digit value, so the first base entries are the digits of that base.
     */
    private static final int[] DIGIT_KEY_IDS = {
            R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7,
            R.id.key_8, R.id.key_9, R.id.key_A, R.id.key_B, R.id.key_C, R.id.key_D, R.id.key_E, R.id.key_F};

    Button[] digitKeys = new Button[DIGIT_KEY_IDS.length];
    Button key_dot, key_delete;

    InputConnection inputConnection;
    /**
     * The focused field's text so far, kept up to date by MainActivity's text watcher.
     */
    String textYet = "";

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);

        for (int i = 0; i < DIGIT_KEY_IDS.length; i++) {
            digitKeys[i] = findViewById(DIGIT_KEY_IDS[i]);
            digitKeys[i].setOnClickListener(this);
        }
        key_dot = findViewById(R.id.key_dot);
        key_dot.setOnClickListener(this);
        key_delete = findViewById(R.id.key_delete);
        key_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == key_delete) {
            // Deletes the selection if there is one, else the character before the cursor.
            CharSequence selectedText = inputConnection.getSelectedText(0);
            if (TextUtils.isEmpty(selectedText)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                inputConnection.commitText("", 1);
            }
        } else if (view == key_dot) {
            // Cal reads one point only, so a second one is not written.
            if (!textYet.contains(".")) {
                inputConnection.commitText(".", 1);
            }
        } else {
            inputConnection.commitText(((Button) view).getText(), 1);
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /**
     * Enables the digits below base and disables the rest. The point and delete stay enabled.
     */
    public void setBaseToKeyboard(int base) {
        for (int i = 0; i < digitKeys.length; i++) {
            digitKeys[i].setEnabled(i < base);
        }
    }

    /**
     * Colours enabled and disabled keys apart, so the keys of the input base stand out.
     */
    public void applyColorToKeys() {
        for (Button key : digitKeys) {
            if (key.isEnabled()) {
                key.setBackgroundColor(getResources().getColor(R.color.colorKey));
                key.setTextColor(getResources().getColor(R.color.colorBlack));
            } else {
                key.setBackgroundColor(getResources().getColor(R.color.colorKeyDisabled));
                key.setTextColor(getResources().getColor(R.color.colorKeyTextDisabled));
            }
        }
    }

    public void setTextYet(String textYet) {
        this.textYet = textYet;
    }
}
