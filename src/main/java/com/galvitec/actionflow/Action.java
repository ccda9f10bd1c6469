/*
 * Declares an abstract base holding a name and a data string, with a log method every concrete
 * subclass must implement.
 */
package com.galvitec.actionflow;

abstract public class Action {
	protected String actionName;
	protected String actionData;
	abstract public void log();
}
