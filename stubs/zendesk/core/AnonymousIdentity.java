// Stand-in for the Zendesk SDK's zendesk.core.AnonymousIdentity: a name and an e-mail address.
package zendesk.core;

public final class AnonymousIdentity implements Identity {
    private final String name;
    private final String email;

    private AnonymousIdentity(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public static final class Builder {
        private String name;
        private String email;

        public Builder withNameIdentifier(String nameIdentifier) {
            name = nameIdentifier;
            return this;
        }

        public Builder withEmailIdentifier(String emailIdentifier) {
            email = emailIdentifier;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(name, email);
        }
    }
}
