/*
 * Base class for sync callbacks: either a success flag with a warning text, or a failure described
 * by a HandlerAction.
 */
package pk.gov.valletia.agrismart.library.handler;

public abstract class HandlerDataSync {

	abstract public void onSyncSuccessful(boolean success, String warning);

	abstract public void onSyncError(HandlerAction handlerAction);

}
