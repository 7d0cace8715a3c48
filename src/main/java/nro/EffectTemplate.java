/*
 * Declares an empty final type with no fields or methods.
 */
package nro;

public final class EffectTemplate {

}
