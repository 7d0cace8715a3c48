/*
 * Holds a short parameter; the constructor stores only paramE, leaving template null.
 */
package nro;

public final class EffectChar {

    public short param;
    public EffectTemplate template = null;

    public EffectChar(byte tempId, int i, int type, short paramE) {
        this.param = paramE;
    }
}
