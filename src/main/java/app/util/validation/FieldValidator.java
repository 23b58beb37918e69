package app.util.validation;

import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;

import app.ui.field.CustomFieldView;
import uk.co.valroro.bildetbandendgb.R;
import uk.co.valroro.disciple.core.kernel.model.entity.Choice;
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField;

/**
 * Checks custom profile fields: a mandatory field needs a value, a link field a web address and a
 * field with choices one of them. An empty optional field is valid.
 */
public class FieldValidator {

    /** Shows the field's error, or clears it; true when the field is valid. */
    public boolean validateField(CustomFieldView view) {
        Integer error = errorOf(view);
        view.showError(error == null ? null : view.getContext().getString(error));
        return error == null;
    }

    public boolean isValid(ViewGroup container) {
        return validate(container, false);
    }

    /** Checks every field in the container, showing their errors when showErrors is set. */
    public boolean validate(ViewGroup container, boolean showErrors) {
        boolean valid = true;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CustomFieldView) {
                CustomFieldView field = (CustomFieldView) child;
                valid &= showErrors ? validateField(field) : errorOf(field) == null;
            }
        }
        return valid;
    }

    private static Integer errorOf(CustomFieldView view) {
        String text = view.getText().trim();
        CustomUserField field = view.getField();
        if (text.isEmpty()) {
            return field.getMandatory() ? R.string.custom_field_required : null;
        }
        switch (field.getValueType()) {
            case URL:
                return Patterns.WEB_URL.matcher(text).matches() ? null : R.string.custom_field_invalid_url;
            case ENUM:
                for (Choice choice : field.getChoices()) {
                    if (choice.getLabel().equals(text)) {
                        return null;
                    }
                }
                return R.string.custom_field_invalid_choice;
            default:
                return null;
        }
    }
}
