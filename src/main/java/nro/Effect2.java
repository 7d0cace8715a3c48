/*
 * Abstract base for effects that update and paint themselves, plus shared static lists, each
 * MyVector tagged with its own name string.
 */
package nro;

public abstract class Effect2 {

    /**
     * Subclasses put per-frame state changes here and drawing in paint.
     */
    public abstract void update();

    public abstract void paint(mGraphics g);

    public static MyVector vEffect2Outside = new MyVector("vEffect2Outside");
    public static MyVector vEffect3 = new MyVector("vEffect3");

    public static MyVector vEffectFeet = new MyVector("vEffectFeet");

    public static MyVector vRemoveEffect2 = new MyVector("vRemoveEffect2");

    public static MyVector vAnimateEffect = new MyVector("vAnimateEffect");

    public static MyVector vEffect2 = new MyVector("vEffect2");
}
