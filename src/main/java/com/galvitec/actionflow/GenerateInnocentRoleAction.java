/*
 * Declares an empty class with no members; it does not extend Action.
 */
package com.galvitec.actionflow;

public class GenerateInnocentRoleAction {
}
