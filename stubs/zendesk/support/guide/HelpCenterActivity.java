// Stand-in for the Zendesk SDK's zendesk.support.guide.HelpCenterActivity builder: the help centre lives on
// a remote server, so show() opens nothing.
package zendesk.support.guide;

import android.content.Context;

import zendesk.commonui.UiConfig;

public final class HelpCenterActivity {
    private HelpCenterActivity() {
    }

    public static HelpCenterActivityBuilder builder() {
        return new HelpCenterActivityBuilder();
    }

    public static final class HelpCenterActivityBuilder {
        private boolean contactUsButtonVisible;

        public HelpCenterActivityBuilder withContactUsButtonVisible(boolean visible) {
            contactUsButtonVisible = visible;
            return this;
        }

        public void show(Context context, UiConfig... configs) {
        }
    }
}
