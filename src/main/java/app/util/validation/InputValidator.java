/*
 * Static checks on email and password fields that share one reporting helper, showErrorAndFocus.
 * That helper sets the error text and focus when a condition holds and returns true only when the
 * input passes.
 */
package app.util.validation;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.valroro.bildetbandendgb.R;

public class InputValidator {

    public static boolean isValidEmail(String email) {
        // The email must be non-null, because matcher is called on it directly.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateEmail(EditText email) {
        // An empty field fails before the pattern is tried.
        return showErrorAndFocus(email, R.string.error_message_validate_email,
                TextUtils.isEmpty(email.getText()) || !android.util.Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches());
    }

    /**
     * The return value is the inverse of errorCondition: true means valid, and false means an
     * error was shown.
     */
    public static boolean showErrorAndFocus(TextView view, int errorMessageId, boolean errorCondition) {
        if (errorCondition) {
            view.setError(view.getResources().getString(errorMessageId));
            view.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    public static boolean validatePassword(EditText password) {
        boolean isEmpty = TextUtils.isEmpty(password.getText());
        int passwordLength = password.getText().toString().length();

        // Example: a 9-character password fails and returns false, while a 10-character one
        // passes.
        return showErrorAndFocus(password, R.string.error_message_validate_password,
                isEmpty || !(passwordLength >= 10));
    }

    public static boolean validateSpecialCharacterRule(EditText password){
        return checkSpecialCharacters(password);
    }

    public static boolean validatePasswordComplete(EditText password){
        // Because of && short-circuiting, a password that contains tabs or line breaks never
        // reaches the length check, so only that one error shows.
        return checkSpecialCharacters(password) && validatePassword(password);
    }

    // Rejects passwords containing line breaks or tabs
    public static boolean checkSpecialCharacters(EditText password) {
        // (?s) lets . match line terminators, so a \n, \t or \r anywhere in the text makes the
        // whole string match.
        return showErrorAndFocus(password, R.string.error_message_validate_password_special_characters, password.getText().toString().matches("(?s).*[\n\t\r].*"));
    }
}
