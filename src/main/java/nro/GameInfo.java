/*
 * Holds one info entry made of an id, a main text, its content and a boolean.
 */
package nro;

public final class GameInfo {

    public short id;

    public String main;

    public String content;

    public boolean d;
}
