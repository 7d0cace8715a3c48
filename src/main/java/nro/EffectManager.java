/*
 * Keeps four static layers of Effect_End objects. Each layer is an EffectManager, which is itself
 * a MyVector. Effects enter a layer through the static add methods, are stepped by update(), are
 * drawn one layer at a time with paintAll, and are emptied by remove(). An effect leaves its layer
 * during update() once it sets isRemove.
 */
package nro;

public final class EffectManager extends MyVector {

    private EffectManager(String s) {
        super(s);
    }

    /**
     * Walks backwards so that removing element i does not shift the entries still to be visited.
     * Null entries are skipped and stay in the list.
     */
    private void updateEffects() {
        for (int i = this.size() - 1; i >= 0; i--) {
            Effect_End effect = (Effect_End) this.elementAt(i);
            if (effect != null) {
                effect.upd_End_Rock();
                if (effect.isRemove) {
                    this.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Steps the layers in the order hi, mid, mid2, low. Drawing is separate, since each layer is
     * painted only through its own paintAll.
     */
    public static void update() {
        high_2Effects.updateEffects();
        midEffects.updateEffects();
        mid_2Effects.updateEffects();
        lowEffects.updateEffects();
    }

    /**
     * Walks forwards and draws only non-null effects not yet flagged isRemove, so a flagged effect
     * is not drawn even before update() drops it.
     */
    public void paintAll(mGraphics g) {
        for (int i = 0; i < this.size(); i++) {
            Effect_End effect = (Effect_End) this.elementAt(i);
            if (effect != null && !effect.isRemove) {
                effect.pnt_End_Rock(g);
            }
        }
    }

    /**
     * Sets isRemove on each non-null effect as it is taken out, walking backwards for the same
     * index reason as updateEffects. Null entries remain.
     */
    private void removeEffect() {
        for (int i = this.size() - 1; i >= 0; i--) {
            Effect_End effect = (Effect_End) this.elementAt(i);
            if (effect != null) {
                effect.isRemove = true;
                this.removeElementAt(i);
            }
        }
    }

    public static void remove() {
        high_2Effects.removeEffect();
        lowEffects.removeEffect();
        midEffects.removeEffect();
        mid_2Effects.removeEffect();
    }

    public static void addHiEffect(Effect_End effect) {
        high_2Effects.addElement(effect);
    }

    public static void addMidEffects(Effect_End effect) {
        midEffects.addElement(effect);
    }

    public static void addMid_2Effects(Effect_End effect) {
        mid_2Effects.addElement(effect);
    }

    public static void addLowEffect(Effect_End effect) {
        lowEffects.addElement(effect);
    }
    public static EffectManager lowEffects = new EffectManager("low");
    public static EffectManager midEffects = new EffectManager("mid");
    public static EffectManager mid_2Effects = new EffectManager("mid2");
    public static EffectManager high_2Effects = new EffectManager("hi");
}
