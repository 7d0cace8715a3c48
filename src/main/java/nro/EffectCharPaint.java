/*
 * Carries only a public array of ItemObject entries, with no behavior.
 */
package nro;

public final class EffectCharPaint {

    public ItemObject[] arrEfInfo;
}
