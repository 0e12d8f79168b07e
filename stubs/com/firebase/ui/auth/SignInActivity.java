// Stand-in for FirebaseUI Auth's sign-in screens (not on Maven Central): an e-mail field and a button that
// sign the FirebaseAuth stand-in's user in and return RESULT_OK; Back returns RESULT_CANCELED. With smart
// lock on, the field offers the last address signed in with.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {
    private static String lastEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in (" + getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS) + ")");
        EditText email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (getIntent().getBooleanExtra(AuthUI.EXTRA_SMART_LOCK, false) && lastEmail != null) email.setText(lastEmail);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (!address.contains("@")) {
                email.setError("Enter an email address");
                return;
            }
            lastEmail = address;
            FirebaseAuth.getInstance().signIn(address, address.substring(0, address.indexOf('@')));
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }
}
