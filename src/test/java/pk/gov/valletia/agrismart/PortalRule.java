package pk.gov.valletia.agrismart;

import org.junit.rules.ExternalResource;

import pk.gov.valletia.stubportal.PortalServer;

/** A stub portal server of the test's own (Portal.start), stopped when the test ends. */
public class PortalRule extends ExternalResource {
    public PortalServer server;

    @Override
    protected void before() {
        server = Portal.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
