/*
 * Holds a class id together with its skill templates.
 */
package nro;

public final class NClass {

    public int classId;
    public SkillTemplate[] skillTemplates;

}
