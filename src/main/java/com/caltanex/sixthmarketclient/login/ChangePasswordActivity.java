package com.caltanex.sixthmarketclient.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.binding.ActivityChangePasswordBinding;
import com.caltanex.sixthmarketclient.registration.PreRegistrationActivity;

import org.json.JSONObject;

import app.dialog.callbacks.ApiCallback;

/**
 * The forgot-password screen, opened from the login screen once the user's country is known: the
 * user gives the account's email and name, and the server mails a link to set a new password.
 */
public final class ChangePasswordActivity extends AppCompatActivity {
    private ActivityChangePasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.emailSentText.setVisibility(View.GONE);
        binding.proceedButton.setOnClickListener(v -> requestPasswordReset());
        // Back to the login screen that opened this one.
        binding.alreadyHaveAccountText.setOnClickListener(v -> finish());
        binding.signupButton.setOnClickListener(v -> {
            startActivity(new Intent(this, PreRegistrationActivity.class));
            finish();
        });
    }

    /**
     * An empty or malformed email is marked on its field and nothing is sent. The answer is shown
     * under the form: the sent message, or that the account is not active.
     */
    private void requestPasswordReset() {
        String email = binding.emailTextView.getText().toString().trim();
        if (email.isEmpty()) {
            binding.emailLayout.setError(getString(R.string.label_cannot_be_empty));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailLayout.setError(getString(R.string.error_invalid_email));
            return;
        }
        binding.emailLayout.setError(null);
        String firstName = binding.firstNameInput.getText().toString().trim();
        String lastName = binding.lastNameInput.getText().toString().trim();
        binding.proceedButton.setEnabled(false);
        binding.sxcProgressView.show();
        CaltaNexApi.getInstance().forgetPassword(this, firstName, lastName, email, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                showAnswer(Color.GREEN, getString(R.string.label_email_sent));
            }

            @Override
            public void onFailure(String errorMessage) {
                showAnswer(Color.RED, getString(R.string.not_active_account));
                binding.proceedButton.setEnabled(true);
            }
        });
    }

    private void showAnswer(int color, String text) {
        binding.sxcProgressView.hide();
        binding.emailSentText.setTextColor(color);
        binding.emailSentText.setText(text);
        binding.emailSentText.setVisibility(View.VISIBLE);
    }
}
