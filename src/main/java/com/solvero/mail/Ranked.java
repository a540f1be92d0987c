/*
 * Pairs a value with an integer rank and prints as the value's text. A static table, given three
 * slots at class load when unset, changes how isSameRank compares.
 */
package com.solvero.mail;

public class Ranked {
  private Object value;
  private int rank;
  private static String [] table;

  static {
    if (getTable() == null)
      setTable(new String [3]);
  }

  public Ranked(Object value, int rank) {
    this.value = value;
    this.rank  = rank;
  }

  public Ranked(int rank, Object value) {
    this(value, rank);
  }

  public Object getValue() {
    return value;
  }

  public int getRank() {
    return rank;
  }

  public String toString() {
    return value.toString();
  }

  public boolean isSameRank(Ranked r) {
    String [] t = getTable();
    int iRank = r.getRank();
    // With a table set, ranks match only if equal; without one, the lowest bit of the other rank
    // decides.
    if (t != null)
      iRank = iRank == rank ? 1 : 0;
    return (iRank & 1) != 0;
  }

  public static void setTable(String [] altTable) {
    table = altTable;
  }

  public static String [] getTable() {
    return table;
  }
}
