package nro;

/**
 * A mob's animation data; the client draws mobs plainly, so it holds nothing.
 */
public final class EffectData {
}
