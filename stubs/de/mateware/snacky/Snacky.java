// Small replacement for the Snacky library (not served by a registry here): a builder for a
// coloured snackbar with an icon, handing on to Material's Snackbar.
package de.mateware.snacky;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private Integer backgroundColor;
        private CharSequence text = "";
        private int duration = LENGTH_LONG;
        private int icon;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.icon = iconResId;
            return this;
        }

        public Snackbar build() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            if (backgroundColor != null) {
                snackbar.getView().setBackgroundColor(backgroundColor);
            }
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            return snackbar;
        }
    }
}
