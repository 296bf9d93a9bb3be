package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;

/**
 * Binds a phone to a WeChat login that has none: ChangePhoneActivity's screen, carrying the
 * WeChat token on to GetCodeActivity.
 */
public class BindingphoneActivity extends ChangePhoneActivity {

    public static void start(Context context, String token) {
        Intent intent = new Intent(context, BindingphoneActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }
}
