/*
 * Holds a clan's details; new instances start with an empty name and slogan, zero level and
 * members, and a 50-member cap.
 */
package nro;

public final class Clan {
   public int imgID;
   public int date;
   public int ID;
   public int leaderName;
   public String leaderID;
   public int level;
   public int maxMember;
   public String name;
   public String slogan;
   public String powerPoint;
   public int currMember;
    {
      this.name = "";
      this.slogan = "";
      this.currMember = 0;
      this.maxMember = 50;
      this.level = 0;
   }
}
