package com.solvero.mail;

public class LabelRanked extends Ranked {
  public LabelRanked(String content, int rank) {
    super(content, rank);
  }
}
