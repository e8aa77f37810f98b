/*
 * Runnable that reports a login failure, status 1 with the given JSON, through the owner's
 * notifyResult for its stored callback and event.
 */
package com.vallavan.lib.leto.api.session;

import org.json.JSONObject;

final class LoginFailureNotifier implements Runnable {
    final LoginCallback owner;
    final JSONObject result;

    LoginFailureNotifier(LoginCallback callback, JSONObject json) {
        owner = callback;
        result = json;
    }

    @Override
    public void run() {
        owner.owner.notifyResult(owner.callback, owner.event, 1, result);
    }
}
