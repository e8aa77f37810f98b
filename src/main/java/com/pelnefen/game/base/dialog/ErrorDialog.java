/*
 * Non-cancelable, bottom-aligned dialog with a message and two buttons, whose text and click
 * handlers callers can replace after construction.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallavan.lib.leto.R;

public final class ErrorDialog extends Dialog {

    private TextView messageText;
    private Button button1;
    private Button button2;

    public ErrorDialog(@NonNull Context context) {
        super(context, R.style.LetoErrorDialog);
        // Back presses and outside touches cannot dismiss it, so it stays up until a button
        // handler or other code dismisses it.
        setCancelable(false);
        setContentView(R.layout.leto_error_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        // Views are looked up after setContentView, because before it findViewById would find
        // nothing and return null.
        messageText = findViewById(R.id.text_dialog);
        button1 = findViewById(R.id.btn1);
        // These are default handlers; setButton1Listener and setButton2Listener replace them,
        // since a view holds only one click listener.
        button1.setOnClickListener(new CancelClickListener(this));
        button2 = findViewById(R.id.btn2);
        button2.setOnClickListener(new ConfirmClickListener(this));
    }

    public final void setMessage(String message) {
        messageText.setText(message);
    }

    public final void setButton2Text(String text) {
        button2.setText(text);
    }

    public final void setButton1Listener(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
    }

    public final void setButton2Listener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }
}
