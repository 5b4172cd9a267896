// Stand-in for the Zendesk SDK's zendesk.core.Identity.
package zendesk.core;

public interface Identity {
}
