/*
 * Plain mutable holder for an action code, an error code and a message, where -1 means unset.
 */
package pk.gov.valletia.agrismart.library.handler;

public class HandlerAction {

	public int handlerActionCode = -1;

	public int handlerErrorCode = -1;

	public String handlerActionString = "";
}
