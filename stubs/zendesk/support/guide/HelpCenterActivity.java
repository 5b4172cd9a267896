// Stand-in for the Zendesk SDK's zendesk.support.guide.HelpCenterActivity: show() opens the help centre
// screen, as the SDK does. The articles live on Zendesk's servers, which nothing here reaches, so the
// screen lists none; it shows the contact-us button when the builder asked for it.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.commonui.UiConfig;

public final class HelpCenterActivity extends Activity {
    static final String EXTRA_CONTACT_US_BUTTON_VISIBLE = "zendesk.support.guide.contact_us_visible";

    public static HelpCenterActivityBuilder builder() {
        return new HelpCenterActivityBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Help Center");
        screen.addView(title);
        TextView articles = new TextView(this);
        articles.setText("No articles");
        screen.addView(articles);
        Button contactUs = new Button(this);
        contactUs.setText("Contact us");
        contactUs.setVisibility(getIntent().getBooleanExtra(EXTRA_CONTACT_US_BUTTON_VISIBLE, false) ? View.VISIBLE : View.GONE);
        screen.addView(contactUs);
        setContentView(screen);
    }

    public static final class HelpCenterActivityBuilder {
        private boolean contactUsButtonVisible;

        public HelpCenterActivityBuilder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public void show(Context context, UiConfig... configs) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            intent.putExtra(EXTRA_CONTACT_US_BUTTON_VISIBLE, contactUsButtonVisible);
            context.startActivity(intent);
        }
    }
}
