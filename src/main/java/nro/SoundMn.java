/*
 * Hands out one lazily created SoundMn, which has no other behaviour.
 */
package nro;

/**
 * Sound manager; the client plays no sound, so callers only take the instance.
 */
public final class SoundMn {

	private static SoundMn instance;

	public static SoundMn gI() {
		if (instance == null)
			instance = new SoundMn();
		return instance;
	}
}
