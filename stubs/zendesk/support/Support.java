// Stand-in for the Zendesk SDK's zendesk.support.Support: keeps the Zendesk instance it was started from.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Zendesk zendesk;

    public void init(Zendesk instance) {
        zendesk = instance;
    }
}
