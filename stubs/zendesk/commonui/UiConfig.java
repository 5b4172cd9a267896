// Stand-in for the Zendesk SDK's zendesk.commonui.UiConfig.
package zendesk.commonui;

public interface UiConfig {
}
