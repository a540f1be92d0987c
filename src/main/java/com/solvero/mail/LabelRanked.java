package com.solvero.mail;

public class LabelRanked extends Ranked {
  public LabelRanked(String content, int rank) {
    super(content, rank);
  }

  /** The rank holds the match modes as bits */
  public boolean hasMode(MatchMode mode) {
    return (getRank() & mode.getBit()) != 0;
  }
}
