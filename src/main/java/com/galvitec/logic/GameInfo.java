/*
 * Declares an empty class in the logic package with no fields or methods.
 */
package com.galvitec.logic;

public class GameInfo {
}
