/*
 * Keeps one shared, static list of Effect objects. Callers add effects, remove them by id, update
 * every effect, and draw them by layer. Positive layers 1 to 4 are drawn with paint, and negative
 * layers are drawn with paintBackGround.
 */
package nro;

public final class EffecMn {

    public static MyVector effId = new MyVector("vEff");

    public static void addEff(Effect eff) {
        effId.addElement(eff);
    }

    /**
     * Only the first effect whose effId matches is removed; an unknown id leaves the list
     * unchanged.
     */
    public static void removeEff(int EffId) {
        if (getEffById(EffId) != null) {
            effId.removeElement(getEffById(EffId));
        }
    }

    /**
     * Scans in insertion order and returns the earliest match, or null when no effect matches.
     */
    private static Effect getEffById(int id) {
        for (int i = 0; i < effId.size(); i++) {
            Effect eff = (Effect) effId.elementAt(i);
            if (eff.effId == id) {
                return eff;
            }
        }
        return null;
    }

    public static void paintBackGroundUnderLayer(mGraphics g, int xOffset, int yOffset, int layer) {
        for (int i = 0; i < effId.size(); i++) {
            // Background effects store a negated layer, so a call with layer 2 draws effects whose
            // layer is -2.
            if (((Effect) effId.elementAt(i)).layer == -layer) {
                ((Effect) effId.elementAt(i)).paintBackGround(g, xOffset, yOffset);
            }
        }
    }

    public static void paintLayer1(mGraphics g) {
        for (int i = 0; i < effId.size(); i++) {
            if (((Effect) effId.elementAt(i)).layer == 1) {
                ((Effect) effId.elementAt(i)).paint(g);
            }
        }
    }

    public static void paintLayer2(mGraphics g) {
        for (int i = 0; i < effId.size(); i++) {
            if (((Effect) effId.elementAt(i)).layer == 2) {
                ((Effect) effId.elementAt(i)).paint(g);
            }
        }
    }

    public static void paintLayer3(mGraphics g) {
        for (int i = 0; i < effId.size(); i++) {
            if (((Effect) effId.elementAt(i)).layer == 3) {
                ((Effect) effId.elementAt(i)).paint(g);
            }
        }
    }

    public static void paintLayer4(mGraphics g) {
        for (int i = 0; i < effId.size(); i++) {
            if (((Effect) effId.elementAt(i)).layer == 4) {
                ((Effect) effId.elementAt(i)).paint(g);
            }
        }
    }

    public static void update() {
        // Updates every effect in list order, whatever its layer.
        for (int i = 0; i < effId.size(); i++) {
            ((Effect) effId.elementAt(i)).update();
        }
    }
}
