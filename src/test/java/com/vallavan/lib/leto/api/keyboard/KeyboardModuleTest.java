/*
 * Drives showKeyboard, updateKeyboard and hideKeyboard for a game launched with 20. It checks the
 * bar's visibility, the field's text and IME action, and the events pushed back to the game.
 */
package com.vallavan.lib.leto.api.keyboard;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.TestGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavan.lib.leto.TestGame.status;
import static org.junit.Assert.assertEquals;

/** The input bar a game shows over the soft keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardModuleTest {

    /** The data of the last pushed event, which must be the named one. */
    static JSONObject pushed(TestGame game, String event) throws Exception {
        String script = null;
        for (String s : game.scripts) {
            // Keeps the last script that starts with leto.onEvent(. If none does, script stays
            // null and the substring below throws.
            script = s.startsWith("leto.onEvent(") ? s : script;
        }
        // Strips the call prefix and the closing parenthesis and wraps the arguments in brackets,
        // so both parse as a JSON array. getString(1) then works whether the data is an object or
        // a quoted string.
        JSONArray args = new JSONArray("[" + script.substring("leto.onEvent(".length(), script.length() - 1) + "]");
        assertEquals(event, args.getString(0));
        return new JSONObject(args.getString(1));
    }

    @Test
    public void inputBarShowsTypesConfirmsAndHides() throws Exception {
        TestGame game = TestGame.launch(20);
        EditText input = (EditText) game.activity.getWindow().getDecorView().findViewById(R.id.input);
        View bar = (View) input.getParent();
        assertEquals(View.GONE, bar.getVisibility());
        // Malformed JSON fails and leaves the bar hidden.
        assertEquals(1, status(game.call("showKeyboard", "{defaultValue")));
        assertEquals(View.GONE, bar.getVisibility());

        assertEquals(0, status(game.call("showKeyboard",
                "{\"defaultValue\":\"ab\",\"maxLength\":5,\"confirmHold\":true,\"confirmType\":\"send\"}")));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("ab", input.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_SEND, input.getImeOptions());

        // ab plus cdefg is seven characters, and maxLength 5 cuts the text to abcde.
        input.append("cdefg");
        TestGame.idle();
        assertEquals("abcde", pushed(game, "onKeyboardInput").getString("value"));
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestGame.idle();
        assertEquals("abcde", pushed(game, "onKeyboardConfirm").getString("value"));

        assertEquals(0, status(game.call("updateKeyboard", "{\"value\":\"xy\"}")));
        assertEquals(0, status(game.call("hideKeyboard", "{}")));
        assertEquals(View.GONE, bar.getVisibility());
        // hideKeyboard pushes onKeyboardComplete with the value set by updateKeyboard, not the
        // typed text.
        assertEquals("xy", pushed(game, "onKeyboardComplete").getString("value"));

        // Shown again with other options: the limit goes and "go" is the action.
        game.call("showKeyboard", "{\"defaultValue\":\"1234567\",\"confirmType\":\"go\"}");
        assertEquals("1234567", input.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_GO, input.getImeOptions());
    }
}
