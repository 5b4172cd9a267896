// Stand-in for the Zendesk SDK's zendesk.support.request.RequestActivity builder: holds the request tags
// as a UiConfig.
package zendesk.support.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zendesk.commonui.UiConfig;

/**
 * Unlike the SDK's RequestActivity, which is an activity its builder can show, this class cannot
 * be started; its builder only turns tags into a config.
 */
public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestActivityBuilder builder() {
        return new RequestActivityBuilder();
    }

    public static final class RequestActivityBuilder {
        private final List<String> tags = new ArrayList<>();

        public RequestActivityBuilder withTags(String... newTags) {
            tags.addAll(Arrays.asList(newTags));
            return this;
        }

        public UiConfig config() {
            return new RequestUiConfig(tags);
        }
    }

    static final class RequestUiConfig implements UiConfig {
        final List<String> tags;

        RequestUiConfig(List<String> tags) {
            this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
        }
    }
}
