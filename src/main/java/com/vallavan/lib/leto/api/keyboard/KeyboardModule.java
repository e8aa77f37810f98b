/*
 * Drives a native text input bar for the game page: one EditText bar is inflated in the
 * constructor, attached hidden at the bottom of the window's decor view, and reused by every
 * showKeyboard call. showKeyboard configures and reveals it, updateKeyboard replaces its text, and
 * hideKeyboard hides it. Meanwhile the module, as text watcher, editor-action listener and layout
 * listener, reports typing, confirm actions and completion back to the page through emitEvent. The
 * bar's visibility is the shared state that gates both repeat shows and input events.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiBase;
import com.vallavan.lib.leto.api.ApiNames;
import com.vallavan.lib.leto.api.ApiCallback;
import com.vallavan.lib.leto.util.ViewUtil;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

@ApiNames(value={"showKeyboard", "hideKeyboard", "updateKeyboard"})
public final class KeyboardModule extends ApiBase implements TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
    private ViewGroup decorView;
    private View inputBar;
    private EditText inputField;
    // Holds the inverse of the caller's confirmHold option; onEditorAction returns its negation,
    // so its starting value of true means confirm actions are not consumed until a show call says
    // otherwise.
    private boolean confirmHold;

    public KeyboardModule(Context context) {
        super(context);

        decorView = (ViewGroup) ((Activity)this.context).getWindow().getDecorView();
        inputBar = LayoutInflater.from(this.context).inflate(MResource.getIdByName(this.context, "R.layout.leto_input_bar"), null);
        inputField = (EditText) inputBar.findViewById(MResource.getIdByName(this.context, "R.id.input"));
        inputField.setOnEditorActionListener(this);
        inputField.addTextChangedListener(this);

        confirmHold = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Starts above the navigation bar; onGlobalLayout overwrites this margin with the measured
        // keyboard height from the first layout pass on.
        params.bottomMargin = ViewUtil.getNavigationBarHeight((Activity)this.context);
        decorView.addView(inputBar, params);
        // GONE takes the bar out of layout and is the state that showKeyboard and hideKeyboard
        // test.
        inputBar.setVisibility(View.GONE);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public final void showKeyboard(String apiName, String params, ApiCallback apiCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String defaultValue = jsonObject.optString("defaultValue", "");
            int maxLength = jsonObject.optInt("maxLength", 0);
            boolean multiple = jsonObject.optBoolean("multiple", false);
            boolean confirmHold = jsonObject.optBoolean("confirmHold", false);
            String confirmType = jsonObject.optString("confirmType", "done");
            // Applied before the visibility check, so a repeat call while the bar is shown still
            // updates confirm handling but none of the other options.
            this.confirmHold = !confirmHold;

            if (inputBar.getVisibility() == View.VISIBLE) {
                apiCallback.onResult(buildResult(0, null));
                return;
            }

            // multiple gives one to four lines; otherwise the field is a single line.
            inputField.setMaxLines(multiple ? 4 : 1);
            inputField.setMinLines(1);
            inputField.setSingleLine(!multiple);
            // A maxLength of 0 or less means no limit, and the empty filter array clears a limit
            // left from an earlier call.
            if (maxLength > 0) {
                InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
                inputField.setFilters(new InputFilter[]{lengthFilter});
            } else {
                inputField.setFilters(new InputFilter[0]);
            }
            // Set while the bar is still GONE, so onTextChanged does not report the default value
            // as onKeyboardInput.
            inputField.setText(defaultValue);
            switch (confirmType) {
                case "go":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;
                case "search":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "send":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;
                case "next":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;
                case "done":
                    inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
                default:
                    // Unknown confirmType values map to IME_ACTION_UNSPECIFIED, which
                    // onEditorAction still reports as a confirm.
                    inputField.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
                    break;
            }

            inputBar.setVisibility(View.VISIBLE);
            inputField.requestFocus();
            ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).
                    showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
            apiCallback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            apiCallback.onResult(buildResult(1, null));
        }
    }

    public final void hideKeyboard(String apiName, String params, ApiCallback apiCallback) {
        if (inputBar.getVisibility() == View.VISIBLE) {
            // Only a visible bar is closed and sends onKeyboardComplete with the final text; a
            // hide while nothing is shown still reports 0.
            inputBar.setVisibility(View.GONE);
            ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(inputBar.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            emitEvent("onKeyboardComplete", inputField.getText().toString());
        }
        apiCallback.onResult(buildResult(0, null));
    }

    public final void updateKeyboard(String apiName, String params, ApiCallback apiCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String value = jsonObject.optString("value", "");
            // While the bar is visible this also fires onKeyboardInput with the new value through
            // onTextChanged.
            inputField.setText(value);
            apiCallback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            e.printStackTrace();
            apiCallback.onResult(buildResult(1, null));
        }
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The part of the decor view below the visible frame is taken as keyboard height: a
        // 2000-pixel view with a frame bottom of 1200 gives 800, lifting the bar to sit on top of
        // the keyboard.
        int keyboardHeight = decorView.getHeight() - rect.bottom;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputBar.getLayoutParams();
        // Only a changed value is applied, since setLayoutParams requests another layout and this
        // listener would otherwise run again on every pass.
        if (params.bottomMargin != keyboardHeight) {
            params.bottomMargin = keyboardHeight;
            inputBar.setLayoutParams(params);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                emitEvent("onKeyboardConfirm", inputField.getText().toString());
                break;
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                emitEvent("onKeyboardConfirm", inputField.getText().toString());
                break;
            default:
                break;
        }
        // Returning true tells the TextView the action is handled, so its default handling (such
        // as closing the keyboard on done) is skipped; this is true exactly when the caller passed
        // confirmHold true.
        return !confirmHold;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while the bar is hidden, such as the default value set in showKeyboard, are
        // not reported.
        if (inputBar.getVisibility() == View.VISIBLE) {
            emitEvent("onKeyboardInput", s.toString());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    // Wraps the value as {"value": text} and dispatches it on the hosting LetoActivity, which the
    // context must be.
    private void emitEvent(String eventName, String value) {
        JSONObject param = new JSONObject();
        try {
            param.put("value", value);
            ((LetoActivity) context).dispatchEvent(eventName, param.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
