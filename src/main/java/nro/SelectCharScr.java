/*
 * A screen subclass with no code of its own apart from a static instance field.
 */
package nro;

/**
 * The character selection screen; the stand-in server logs straight into the game, so no one
 * opens it.
 */
public final class SelectCharScr extends mScreen {

	public static SelectCharScr instance;
}
