package nro;

/**
 * One skill of a class; no job reads its contents.
 */
public final class SkillTemplate {
}
